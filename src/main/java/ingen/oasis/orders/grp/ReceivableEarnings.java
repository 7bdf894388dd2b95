/*
 * Computes the amount still to be earned on an order as a currency report field. For a
 * commissioned order it adds the territory commission and overage credits and subtracts what has
 * been received. Otherwise it derives the figure from the Earnings, EarningsPercentage, Received
 * and Receivable fields, each created fresh and asked for its value on the same source. During a
 * CanceledValueSplit a flag is raised around the inherited split computation.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class ReceivableEarnings extends CurrencyField
{
	// set by the getSplitValue function while a canceled value split is being computed
	private boolean bIncludeCanceledLines = false;
	
	public ReceivableEarnings()
	{
	}
	
	public String	getName()
	{
		return "ReceivableEarnings";
	}
	
	public String	getDescription()
	{
		return "The total remaining money earned on this order";
	}
	
	/**
	 * This method returns the Receivable Earnings based on whether or not the order is Commissioned.  
	 * If the order is Commissioned, it uses the Agency Commission / Overage credits as the Earnings and then subtracts out the Paid amount.
	 * If the order is NOT Commissioned, it uses the Earnings and Earnings Percentage
	 */

	public Object getValue(UserContext context,Object oSource) throws Exception
	{
		Currency curVal		= new Currency();
		BigDecimal bd		= null;
		
		if (oSource instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)oSource;

			// Without a referenced order, the method returns the empty Currency created above, as
			// it also does for a transaction set row.
			if(tset.getReferencedPO() != null)
			{
				CHSC_PO po = tset.getReferencedPO();
				if(po.isCommissioned() == false)
				{
					Earnings earnings = new Earnings();
					EarningsPercentage earningsPercentage = new EarningsPercentage();
					PercentTotaller percentEarnings = (PercentTotaller) earningsPercentage.getValue(context, oSource);
					// With no earnings percentage, or further down with nothing received yet, the
					// full Earnings value is used unchanged.
					if(percentEarnings == null)
					{
						curVal = (Currency)earnings.getValue(context, oSource);
					}
					else
					{
						Received received = new Received();
						Currency currReceived = (Currency)received.getValue(context, oSource);
						if(currReceived.getValue().compareTo(BigDecimal.ZERO) == 0)
						{
							curVal = (Currency)earnings.getValue(context, oSource);
						}
						else
						{
							Receivable receivable = new Receivable();
							Currency currReceivable = (Currency) receivable.getValue(context, oSource);
							// Receivable is scaled by the earnings percentage, e.g. 1000
							// receivable at 25 percent gives 1000 × 25/100 = 250. Dividing by 100
							// always terminates, so no rounding mode is needed, and the amount is
							// recorded under USD.
							curVal.add("USD", currReceivable.getValue().multiply( percentEarnings.getPercent().divide(BigDecimal.valueOf(100.0))));
							curVal.getValue();
						}
					}
				}
				else
				{					
					TerritoryCommissionCredit agencyCommission = new TerritoryCommissionCredit();
					Currency currAgencyCommission = (Currency)agencyCommission.getValue(context, oSource);

					// Commission 500 plus overage 100 less received 200 leaves 400.
					curVal.add(currAgencyCommission);
					
					TerritoryOverageCredit agencyOverage = new TerritoryOverageCredit();
					Currency currAgencyOverage = (Currency)agencyOverage.getValue(context, oSource);
					curVal.add(currAgencyOverage);
						
					Received received = new Received();
					Currency currReceived = (Currency)received.getValue(context, oSource);
					
					curVal.subtract(currReceived);
				}
			}
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			
		}
		
		return curVal;
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception 
	{
		if(split instanceof CanceledValueSplit)
		{
			// The flag is raised only for the length of the inherited call and cleared before
			// returning, so other splits see it false.
			bIncludeCanceledLines = true;
			Currency curVal = (Currency) super.getSplitValue(context, oTransaction, oValue, split);
			bIncludeCanceledLines = false;
			return curVal;
		}
		else
		{
			return super.getSplitValue(context, oTransaction, oValue, split);
		}
	}
	
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue() {
		return new Currency(new BigDecimal(1000));
	}	

}
