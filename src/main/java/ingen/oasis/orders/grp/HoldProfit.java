/*
 * Computes the hold-item profit as margin times quantity. For a transaction set it sums every
 * non-cancelled row of the referenced PO that has a margin. For a single row it prices only rows
 * on sell POs. The instance flag bIncludeCanceledLines, raised by getSplitValue during a
 * CanceledValueSplit or by setEvaluateCancelledLines, lets the row path price cancelled customer
 * lines from their markup.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * A field that totals the profit of the hold items on an order.
 */
public class HoldProfit extends CurrencyField
{
	/**
	 * Read only by the single-row path. It chooses whether a cancelled customer line is priced
	 * from its markup or skipped.
	 */
	private boolean	bIncludeCanceledLines = false;

	public HoldProfit()
	{
	}

	public String getName()
	{
		return "HoldProfit";
	}
	public String getDisplayName()
	{
		return "Hold Profit";
	}
	public String getColumnName()
	{
		return "Hold Profit";
	}
	public String getDescription()
	{
		return "Profit of hold items added to the landed buy price";
	}

    public Object getValue(UserContext context, Object o) throws Exception
    {
        Currency curVal = null;
        BigDecimal bd = null;

        if (o instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet)o;
            CHSC_PO po = tset.getReferencedPO();
            // A null PO leaves bd null. Unlike the row path, there is no sell check here.
            if (po != null)
            {
                for(ITransactionSetRow row : tset.getRowsForTransaction(po))
                {
					// Lots and charges count 1 until any release, then 0. Other rows use the net
					// quantity of their hold.
					BigDecimal bdQty;
					if(!row.isLot() && !row.isCharge())
					{
						bdQty = row.getNetQuantity(row.getHold());
					}
					else
					{
						// lots and charges count once until released
						if(row.getReleased() > 0)
							bdQty = BigDecimal.valueOf(0);
						else
							bdQty = BigDecimal.valueOf(1);
					}
                    // The first priced row seeds bd and later rows add to it. Cancelled rows and
                    // rows lacking a margin or quantity are skipped without breaking the chain.
                    if (bd == null)
                    {
                        if (!row.isCancelled())
                        {
                        	if ((row.getMargin() != null) && (bdQty != null))
                        	{
                        		BigDecimal	bdC = row.getMargin(); //margin
                        		bd = BDMath.multiply(bdC, bdQty);
                        	}
                        }
                    }
                    else
                    {
                        if (!row.isCancelled())
                        {
                        	if ((row.getMargin() != null) && (bdQty != null))
                        	{
                        		BigDecimal	bdC = row.getMargin(); //margin
                        		// Worked example: margins 4 and 6 on hold quantities 2 and 3 give
                        		// 8 and then 8 + 18 = 26.
                        		bd = bd.add(BDMath.multiply(bdC, bdQty));
                        	}
                        }
                    }
                }
            }
        }
        else if (o instanceof ITransactionSetRow)
        {
        	ITransactionSetRow row = (ITransactionSetRow)o;
        	ITransactionSet tset = row.getTransactionSet();

        	CHSC_PO po = tset.getReferencedPO();

        	if (po != null)
        	{
        		// Row-level profit is produced only for sell POs; other PO types leave bd null.
        		if (po.isSell())
        		{
        			if (bIncludeCanceledLines)
        			{
        				CHSC_POLINE	l = row.getCustomerPOLine();
        				// A missing customer line is treated like a live one, so the row margin is
        				// used.
        				if (l == null || ! l.isCancelled())
        				{
							// This path takes the net hold quantity even for lots and charges,
							// unlike the set path.
							BigDecimal bdQty = row.getNetQuantity(row.getHold());
							bd = BDMath.multiply(row.getMargin(), bdQty);
        				}
        				else
        				{
							BigDecimal bdQty = row.getNetQuantity(row.getHold());
							// For a cancelled customer line, the line's markup replaces the row
							// margin.
							bd = BDMath.multiply(l.getMarkup(), bdQty);
        				}
        			}
        			else
        			{
        				// Without the flag, only the row's own cancelled state is checked.
        				if (!row.isCancelled())
        				{
							BigDecimal bdQty = row.getNetQuantity(row.getHold());
							bd = BDMath.multiply(row.getMargin(), bdQty);
        				}
        			}
        		}
        	}
        }

        // bd may be null here when nothing qualified.
        curVal = new Currency(bd);
        return(curVal);
    }

	public Object	getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
		throws Exception
	{
		if (split instanceof CanceledValueSplit)
		{
			// The flag is raised only for the superclass call and dropped afterwards.
			bIncludeCanceledLines = true;
			Currency	curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return(curVal);
		}
		else
			return(super.getSplitValue(context, oTransaction, oValue, split));
	}

	public boolean isTotalable()
	{
		return(true);
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(10));
	}

	public void setEvaluateCancelledLines()
	{
		// Stays raised until a CanceledValueSplit evaluation clears it.
		bIncludeCanceledLines = true;
	}

}
