package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Currency field that picks its formula by order type and application. For commissioned or buy
 * orders it is commission plus overage split. For sell orders it is profit. For a manufacturer
 * application it is net price minus buy price minus commission plus overage minus overage split.
 */
public class Earnings extends CurrencyField
{
	/**
	 * Set only around a CanceledValueSplit evaluation or by setEvaluateCancelledLines. Only the
	 * row branch passes it on to Commission, OverageSplit and Profit.
	 */
	private boolean bIncludeCanceledLines = false; // whether Canceled Lines are included or not.
	/*
	 * Gets the name of this field as it would appear in the database.
	 */
	@Override
	public String getName()
	{
		return "Earnings";
	}
	/*
	 * Gets description of this field for use in documentation and in the JColorPoint help.
	 */
	@Override
	public String getDescription()
	{
		return "Commission/Overage (Vendor/Commission order) & Profit (Customer order)";
	}
	/*
	 * Given a transaction set, returns a value to be displayed.
	 */
	@Override
	public Object getValue( UserContext context, Object oSource ) throws Exception
	{
		BigDecimal bd = null;
		if ( oSource instanceof ITransactionSet )
		{
			ITransactionSet tset = (ITransactionSet) oSource;
			CHSC_PO					 po = tset.getReferencedPO();
			if ( po != null )
			{
				// At set level the manufacturer check applies to commissioned orders too. In the
				// row branch it applies only to buy orders.
				if ( (po.isCommissioned() || po.isBuy( )) && !Specialization.getApplication( ).isManufacturer( ) )
				{
					Commission commission = new Commission();
					Currency curVal = (Currency) commission.getValue( context, oSource );
					OverageSplit ovs = new OverageSplit();
					Currency curOverageSplit = (Currency) ovs.getValue( context, oSource );
					curVal.add( curOverageSplit );
					return curVal;
				}
				else if ( po.isSell( ) && !Specialization.getApplication( ).isManufacturer( ) )
				{
					Profit profit = new Profit();
					return (Currency) profit.getValue( context, oSource );
				}
					else if ( Specialization.getApplication( ).isManufacturer( ) )
				{
						// Example: net 1000, buy 600, commission 100, overage 50, overage split 20
						// gives 1000 - 600 - 100 + 50 - 20 = 330.
						NetPrice nprice = new NetPrice();
						Currency curVal = (Currency) nprice.getValue( context, oSource );
						
						BuyPrice bprice = new BuyPrice();
						Currency curBuyPrice = (Currency) bprice.getValue( context, oSource );
						curVal.subtract(curBuyPrice);

						Commission commission = new Commission();
						Currency curCommission = (Currency) commission.getValue( context, oSource );
						curVal.subtract(curCommission);
						
						Overage overage = new Overage();
						Currency curOverage = (Currency) overage.getValue( context, oSource );
						curVal.add(curOverage);
						
						OverageSplit overageSplit = new OverageSplit();
						Currency curOverageSplit = (Currency) overageSplit.getValue( context, oSource );
						curVal.subtract(curOverageSplit);
						
						return curVal;
				}
			}
		}
		else if ( oSource instanceof ITransactionSetRow )
		{
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			ITransactionSet		tset = row.getTransactionSet();
			CHSC_PO					po = tset.getReferencedPO();
			if ( po != null )
			{
				// A commissioned PO takes this branch even in a manufacturer application, unlike
				// the set-level check.
				if ( po.isCommissioned() || (po.isBuy( ) && !Specialization.getApplication( ).isManufacturer( )) )
				{
					// add the overage split to the commission for report and ticker calculations
					Commission commission = new Commission();
					OverageSplit ovs = new OverageSplit();

					// if flag bIncludeCanceledLines is set, then we need to add Canceled Lines to the Commission and OverageSplit calculation.
					if(bIncludeCanceledLines)
					{
						commission.setEvaluateCancelledLines(); // Let commission know that we need to evaluate the canceled line items.
						ovs.setEvaluateCancelledLines(); // Let OverageSplit know that we need to evaluate the canceled line items.
					}
					Currency curCommission = (Currency) commission.getValue( context, oSource );
					Currency curVal = curCommission;
					Currency curOverageSplit = (Currency) ovs.getValue( context, oSource );
					curVal.add( curOverageSplit );
					return curVal;
				}
				else if ( po.isSell( ) && !Specialization.getApplication( ).isManufacturer( ) )
				{
					Profit profit = new Profit();

					// Profit needs to know if Canceled Lines is flagged or not.
					if(bIncludeCanceledLines)
					{
						profit.setEvaluateCancelledLines();
					}

					return (Currency) profit.getValue( context, oSource );
				}
				else if ( Specialization.getApplication( ).isManufacturer( ) )
				{
						NetPrice nprice = new NetPrice();
						Currency curVal = (Currency) nprice.getValue( context, oSource );
						
						BuyPrice bprice = new BuyPrice();
						Currency curBuyPrice = (Currency) bprice.getValue( context, oSource );
						curVal.subtract(curBuyPrice);

						Commission commission = new Commission();
						Currency curCommission = (Currency) commission.getValue( context, oSource );
						curVal.subtract(curCommission);
						
						Overage overage = new Overage();
						Currency curOverage = (Currency) overage.getValue( context, oSource );
						curVal.add(curOverage);
						
						OverageSplit overageSplit = new OverageSplit();
						Currency curOverageSplit = (Currency) overageSplit.getValue( context, oSource );
						curVal.subtract(curOverageSplit);
						
						return curVal;
				}
			}
		}


		// Reached when there is no referenced PO, the source type is unrecognised, or no branch
		// applies. The result always wraps a null amount.
		return new Currency(bd);
	}
	/**
	 * Returns the value of this field for a given split of a transaction set.
	 */
	@Override
	public Object getSplitValue ( UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// for a CanceledValueSplit, include the canceled lines in the calculation
				
			if ( split instanceof CanceledValueSplit ) {
				// The flag is instance state, set only for the duration of the inherited split
				// evaluation so getValue includes canceled lines. It is cleared afterwards,
				// including any value set earlier by setEvaluateCancelledLines.
				bIncludeCanceledLines = true;
				Currency curVal = (Currency ) super.getSplitValue(context, oTransaction, oValue, split);
				bIncludeCanceledLines = false;
				return curVal;
			}else{
				return super.getSplitValue(context, oTransaction, oValue, split);
			}
			
	}
	
	@Override
	public boolean isTotalable()
	{
		return true;
	}

	/*
	 * Gets an example value of this field (for documentation)
	 */
	public Object getExampleValue()
	{
		return new Currency( new BigDecimal( 1000 ) );
	}
	// indicates that Canceled Lines should be included in the Earnings (or Commission) calculation.
	public void setEvaluateCancelledLines(){
		bIncludeCanceledLines = true;
	}
}
