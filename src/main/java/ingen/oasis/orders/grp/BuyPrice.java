package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class BuyPrice extends CurrencyField
{
	/**
	 * Normally false. getSplitValue turns it on only for the duration of a CanceledValueSplit,
	 * while setEvaluateCancelledLines turns it on for the life of the instance.
	 */
	private boolean bIncludeCanceledLines = false;

	public String getName()
	{
		return "BuyPrice";
	}

	public String getColumnName()
	{
		return "Buy Price";
	}

	public String getDescription()
	{
		return "Total price from the factory in factory currency";
	}

	public Object getValue(UserContext context, Object o) throws Exception
	{
		BigDecimal bd = getOrderValue(context, o);
		return (new Currency(bd));
	}

	/**
	 * Returns null when there is no referenced PO, for commissioned orders, and for rows of sell
	 * orders outside the manufacturer application.
	 */
	public BigDecimal getOrderValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		if (oSource instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)oSource;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null)
			{
				// Check to see if this order is commissioned.  If so, the Buy Price has no value.
				if (po.isCommissioned())
				{
					return bd;
				}

				if (Specialization.getApplication().isManufacturer())
				{
					bd = tset.getTotalBuyPrice(po);
				}
				else
				{
					// we'll start by getting the net price total

					po.getPONumber();
					// Example: a net price total of 1000 plus a row with overage 2 and net
					// quantity 10 gives 1020. Cancelled rows add nothing, and a null overage adds
					// zero.
					bd = po.getTotalNetPrice();

					// Add amounts for the overage on each line item.

					for (ITransactionSetRow r : tset.getRows())
					{
						BigDecimal bdQty;
						if (!r.isCancelled())
						{
							r.getType();
							bdQty = r.getNetQuantity(r.getQuantity());
							if (r.getOverage() == null)
							{
								BigDecimal val = BigDecimal.ZERO;
								val = BDMath.multiply(val, bdQty);
								bd = bd.add(val);
							}
							else
							{
								BigDecimal val = BDMath.multiply(r.getOverage(), bdQty);
								bd = bd.add(val);
							}
						}
					}
				}
			}
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			if(po != null)
			{
				// For rows, the value is buy price times net quantity. Cancelled rows stay null
				// unless bIncludeCanceledLines is set.
				if (!po.isSell()){
					BigDecimal bdQty;
					if (bIncludeCanceledLines) {
						//TODO: We should acumulate the quantity of the linked child POs minus the quantities of the received minus those cancelled
						bdQty = row.getNetQuantity(row.getQuantity());						
						bd = BDMath.multiply(row.getBuyPrice(), bdQty);						
					}
					else {
						if (!row.isCancelled()) {
							//TODO: We should acumulate the quantity of the linked child POs minus the quantities of the received minus those cancelled
							bdQty = row.getNetQuantity(row.getQuantity());						
							bd = BDMath.multiply(row.getBuyPrice(), bdQty);							
						}						
					}
				}
				else{				
					if(Specialization.getApplication().isManufacturer()){
						if (bIncludeCanceledLines) {
							//TODO: We should acumulate the quantity of the linked child POs minus the quantities of the received minus those cancelled
							BigDecimal bdQty = row.getNetQuantity(row.getQuantity());						
							bd = BDMath.multiply(row.getBuyPrice(), bdQty);
						}
						else{
							if (!row.isCancelled()){
								//TODO: We should acumulate the quantity of the linked child POs minus the quantities of the received minus those cancelled
								BigDecimal bdQty = row.getNetQuantity(row.getQuantity());						
								bd = BDMath.multiply(row.getBuyPrice(), bdQty);
							}
						}
					}
				}
			}
		}

		return bd;
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		if (split instanceof CanceledValueSplit)
		{
			// Reset right after the call so that later plain values again skip cancelled rows.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return curVal;
		}
		else
			return super.getSplitValue(context, oTransaction, oValue, split);
	}

	public boolean isTotalable() { return true; }

	/**
	 * There is no matching reset, so every later call on this instance includes cancelled rows.
	 */
	public void setEvaluateCancelledLines()
	{
		bIncludeCanceledLines = true;
	}

}
