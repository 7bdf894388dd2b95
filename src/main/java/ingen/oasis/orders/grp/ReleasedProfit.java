/*
 * Computes a currency report value for profit on released quantities as margin times released
 * quantity. It sums over the rows of a transaction set's referenced PO, or values one row of a
 * sell PO. The bIncludeCanceledLines flag, raised by getSplitValue for a CanceledValueSplit or by
 * setEvaluateCancelledLines, lets a single row with a cancelled customer line be valued from that
 * line's markup. When nothing qualifies, the Currency is built from a null total.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * 
 * This class defines a calculated field which calculates the profit of the released items on the order.
 */
public class ReleasedProfit extends CurrencyField
{
	/**
	 * Consulted only in the single-row branch of getValue.
	 */
	private boolean bIncludeCanceledLines = false;

	public String getName()
	{
		return "ReleasedProfit";
	}

	public String getDisplayName()
	{
		return "Released Profit";
	}

	public String getColumnName()
	{
		return "Rel. Profit";
	}

	public String getDescription()
	{
		return "Profit of released items added to the landed buy price";
	}

	public Object getValue(UserContext context, Object o) throws Exception
	{
		Currency curVal = null;
		BigDecimal bd = null;

		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null)
			{
				// Unlike the single-row path, the set path has no sell check; any referenced PO is
				// summed.
				for (ITransactionSetRow row : tset.getRowsForTransaction(po))
				{
					BigDecimal bdQty = null;
					if (!row.isLot() && !row.isCharge())
					{
						bdQty = row.getNetQuantity(row.getReleased());
					}
					else
					{
						if (row.getReleased() > 0)
							bdQty = BigDecimal.valueOf(1);
						else
							bdQty = BigDecimal.valueOf(0);
					}

					// The first qualifying row starts the total and later rows add to it. For
					// example, margins 2 and 3 with quantities 5 and 1 give 10, then 13. Cancelled
					// rows and rows without a margin are skipped.
					if (bd == null && !row.isCancelled() && 
							row.getMargin() != null && bdQty != null)
					{
						BigDecimal bdC = row.getMargin();
						bd = istad.math.BDMath.multiply(bdC, bdQty);
					}
					else if (!row.isCancelled() && row.getMargin() != null && bdQty != null)
					{
						BigDecimal bdC = row.getMargin();
						bd = bd.add(istad.math.BDMath.multiply(bdC, bdQty));
					}
				}
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			// Rows of a PO that is not a sell leave the value unset.
			if (po != null && po.isSell())
			{
				// getCustomerPOLine may return no line; such a row is valued like one whose
				// customer line is not cancelled.
				if(bIncludeCanceledLines)
				{
					CHSC_POLINE l = row.getCustomerPOLine();
                    if(l == null || !l.isCancelled())
                    {
                    	BigDecimal bdQty = row.getNetQuantity(row.getReleased());
                    	bd = istad.math.BDMath.multiply(row.getMargin(), bdQty);
                    }
                    else
                    {
                    	BigDecimal bdQty = row.getNetQuantity(row.getReleased());
                    	// Cancelled customer line: its markup replaces the row margin, still
                    	// scaled by the row's net released quantity.
                    	bd = istad.math.BDMath.multiply(l.getMarkup(), bdQty);
                    }
				}
				else
				{
					// Without the flag a cancelled row yields no value.
					if (!row.isCancelled())
					{
						BigDecimal bdQty = row.getNetQuantity(row.getReleased());
						bd = istad.math.BDMath.multiply(row.getMargin(), bdQty);
					}
				}
			}
		}

		curVal = new Currency(bd);
		return curVal;
	}
	/**
	 * Raises the flag only around the superclass call for a CanceledValueSplit, then lowers it
	 * again.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ingen.oasis.interapp.reports.ISplit split) throws Exception
	 {
	     if(split instanceof CanceledValueSplit)
	     {
	    	bIncludeCanceledLines = true;
	    	Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
	    	bIncludeCanceledLines = false;
	    	return curVal;
	    }
	    return super.getSplitValue(context, oTransaction, oValue, split);
	 }
	public boolean isTotalable()
	{
		return true;
	}

	@Override
	public Object getExampleValue() 
	{
		return new Currency(new BigDecimal(10));
	}
	/**
	 * The flag stays true until a CanceledValueSplit pass through getSplitValue resets it.
	 */
	public void setEvaluateCancelledLines()
	{
		bIncludeCanceledLines = true;
	}
}
