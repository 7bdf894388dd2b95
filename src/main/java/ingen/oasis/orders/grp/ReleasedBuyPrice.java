/*
 * Currency report field for the buy-side value of released purchase order quantities. getValue
 * wraps getOrderValue. For a transaction set, getOrderValue uses PO-level released totals plus
 * overage; for a single row, it multiplies the buy price by the row's net released quantity.
 * bIncludeCanceledLines decides whether cancelled rows count in the row branch. getSplitValue sets
 * it around a CanceledValueSplit, and setEvaluateCancelledLines sets it for good.
 */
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

public class ReleasedBuyPrice extends CurrencyField
{
	/**
	 * Read only in the row branch of getOrderValue. The set branch's row loop skips cancelled rows
	 * whatever this flag holds.
	 */
	private boolean bIncludeCanceledLines = false;
	@Override
	public String getName()
	{
		return "ReleasedBuyPrice";
	}

	@Override
	public String getColumnName()
	{
		return "Rel. Buy Price";
	}
	
	@Override
	public String getDisplayName()
	{
		return "Released Buy Price";
	}

	@Override
	public String getDescription()
	{
		return "Total price of released items from the factory in factory currency";
	}

	@Override
	public Object getValue(UserContext context,
			 Object o)
		throws Exception
	{
		BigDecimal bd = getOrderValue(context, o);

		return new Currency(bd);
	}

	public BigDecimal getOrderValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		if(oSource instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)oSource;
			CHSC_PO po = tset.getReferencedPO();
			if(po != null)
			{
				// A commissioned PO, or a set with no PO, yields null.
				if(po.isCommissioned())
					return bd;
				
				// In manufacturer mode, the PO's released net total is used, plus the
				// ReleasedOverage value whenever that value is non-null.
				if(Specialization.getApplication().isManufacturer()){
					bd = po.getTotalNetPriceReleased();
					
					ReleasedOverage Overage = new ReleasedOverage();
					if (Overage.getValue(context, oSource) != null ){ 
						Currency Curval = new Currency();
						Curval = (Currency) Overage.getValue(context, oSource);
						bd = BDMath.add(bd, Curval.getValue());
					}
				}
				else
				{
					po.getPONumber();
					ReleasedNetPrice Net = new ReleasedNetPrice();
					Currency Curval = new Currency();
					Curval = (Currency) Net.getValue(context, oSource);
					bd = (BigDecimal) Curval.getValue();
					// add overage for each released, non-cancelled row
					for(ITransactionSetRow r : tset.getRowsForTransaction(po))
					{
						r.getReleased();
						if(r.isCancelled() == false)
						{
							r.getType();
							BigDecimal bdQty = r.getNetQuantity(r.getReleased());
							// Each non-cancelled row adds its overage times its net released
							// quantity, so an overage of 2 on 5 units adds 10. A null overage adds
							// zero.
							if(r.getOverage() == null)
							{
								bd = bd.add(BDMath.multiply(BigDecimal.ZERO, bdQty));
							}
							else
							{								
								bd = bd.add(BDMath.multiply(r.getOverage(), bdQty));
							}
						}
					}
				}			
			}
		}
		else if(oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)oSource;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			if(po != null)
			{
				// A row counts when its PO is not a sell PO, or in manufacturer mode even on a
				// sell PO. A sell PO outside manufacturer mode, or a missing PO, yields null.
				if(po.isSell() == false)
				{
					if(bIncludeCanceledLines || row.isCancelled() == false){
						BigDecimal bdQty = row.getNetQuantity(row.getReleased());
						bd = BDMath.multiply(row.getBuyPrice(), bdQty);
					}
				}
				else if (Specialization.getApplication().isManufacturer() == true){
					if(bIncludeCanceledLines || row.isCancelled() == false){
						BigDecimal bdQty = row.getNetQuantity(row.getReleased());
						bd = BDMath.multiply(row.getBuyPrice(), bdQty);
					}
				}
			}
		}

		return bd;
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		if(split instanceof CanceledValueSplit)
		{
			// The flag is set only for the base call, so rows evaluated inside it include
			// cancelled lines and later calls do not.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
			bIncludeCanceledLines = false;

			return curVal;
		}
		return super.getSplitValue(context, oTransaction, oValue, split);
	}

	@Override
	public boolean isTotalable()
	{
		return true;
	}
	
	public void setEvaluateCancelledLines()
	{
		bIncludeCanceledLines = true;
	}
}
