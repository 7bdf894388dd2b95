/*
 * Computes an earnings percentage as a PercentTotaller whose numerator is the Earnings field's
 * value and whose denominator is a price from BuyPrice or SellPrice, each read in the default
 * currency. Which price is used depends on whether the application is a manufacturer and on the
 * referenced order's type, and the source may be a whole transaction set or a single row.
 * getSplitValue delegates to a ValueSplit, and for a CanceledValueSplit it sets a flag that makes
 * the row path evaluate cancelled lines. formatValue turns a PercentTotaller into text.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/*******************************************************
 * EarningsPercentage
 * 
 *
 *********************************************************/
public class EarningsPercentage extends PercentageField
{
	/**
	 * Read only by the row path of getValue, where true makes Earnings, BuyPrice and SellPrice
	 * evaluate cancelled lines; getSplitValue sets it for the span of a CanceledValueSplit and
	 * clears it afterwards.
	 */
	private boolean		 bIncludeCanceledLines = false;
		
	public EarningsPercentage()
	{
		super();
	}
	
	public String getName()
	{
		return "EarningsPercentage";
	}
	
	public String getDisplayName()
	{
		return "Earnings %";
	}
	
	public String getColumnName()
	{
		return "Earn%";
	}
	
	public String getDescription()
	{
		return "Percentage of the Earnings";
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Starts empty, and is returned as is when the source is neither a transaction set nor a
		// row, when there is no referenced order, or when a non-manufacturer order is none of buy,
		// commissioned or sell.
		PercentTotaller	 pct = new PercentTotaller();
		
		if(oSource instanceof ITransactionSet)
		{
			ITransactionSet			 tset = (ITransactionSet)oSource;
			CHSC_PO			 po = tset.getReferencedPO();
			
			if(po != null)
			{
				if(Specialization.getApplication().isManufacturer() == false)
				{
					// Buy orders measure earnings against the buy price, while commissioned and
					// sell orders below use the sell price.
					if(po.isBuy())
					{
						Earnings			 earnings = new Earnings();
						Currency			 curEarnings = (Currency)earnings.getValue(context, oSource);
						BigDecimal		 bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
						
						BuyPrice			 buyPrice = new BuyPrice();
						Currency			 curBuyPrice = (Currency)buyPrice.getValue(context, oSource);
						BigDecimal		 bdSell = curBuyPrice.get(Currency.getDefaultCurrency());
						
						// For a whole transaction set, a missing earnings or price amount makes
						// the method return null rather than a totaller.
						if(bdEarnings == null || bdSell == null ){
							pct = null;
							return pct;
						}
						
						// compareTo is used so a zero of any scale, such as 0.00, counts as zero,
						// where equals would treat 0 and 0.00 as different. A zero on either side
						// also returns null, which keeps a zero denominator out of the totaller.
						if(bdEarnings.compareTo(new BigDecimal(0)) == 0 || bdSell.compareTo(new BigDecimal(0)) == 0){
							pct = null;
							return pct;
						}						

						// Example: earnings of 150 against a buy price of 1000 add 150 to the
						// numerator and 1000 to the denominator, a ratio of 0.15.
						pct.addNumerator(bdEarnings);
						pct.addDenominator(bdSell);						
						
					}
					else if(po.isCommissioned())
					{
						Earnings			 earnings = new Earnings();
						Currency			 curEarnings = (Currency)earnings.getValue(context, oSource);
						BigDecimal		 bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
						
						SellPrice			 sellPrice = new SellPrice();
						Currency			 curSellPrice = (Currency)sellPrice.getValue(context, oSource);
						BigDecimal		 bdSell = curSellPrice.get(Currency.getDefaultCurrency());
						
						if(bdEarnings == null || bdSell == null ){
							pct = null;
							return pct;
						}
						
						if(bdEarnings.compareTo(new BigDecimal(0)) == 0 || bdSell.compareTo(new BigDecimal(0)) == 0){
							pct = null;
							return pct;
						}						
						
						pct.addNumerator(bdEarnings);
						pct.addDenominator(bdSell);
					}
					else if(po.isSell())
					{
						if(Specialization.getApplication().isManufacturer() == false){
							
							Earnings			 earnings = new Earnings();
							Currency			 curEarnings = (Currency)earnings.getValue(context, oSource);
							BigDecimal		 bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
							
							SellPrice			 sellPrice = new SellPrice();
							Currency			 curSellPrice = (Currency)sellPrice.getValue(context, oSource);
							BigDecimal		 bdSell = curSellPrice.get(Currency.getDefaultCurrency());						

							if(bdEarnings == null || bdSell == null ){
								pct = null;
								return pct;
							}
							
							if(bdEarnings.compareTo(new BigDecimal(0)) == 0 || bdSell.compareTo(new BigDecimal(0)) == 0){
								pct = null;
								return pct;
							}								

							pct.addNumerator(bdEarnings);
							pct.addDenominator(bdSell);							
							
						}
					}
					
				}
				else if(Specialization.getApplication().isManufacturer() == true)
				{
					
					// Manufacturer applications measure against the sell price for any order type,
					// with the same null and zero checks.
					Earnings			 earnings = new Earnings();
					Currency			 curEarnings = (Currency)earnings.getValue(context, oSource);
					BigDecimal		 bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
					
					SellPrice			 sellPrice = new SellPrice();
					Currency			 curSellPrice = (Currency)sellPrice.getValue(context, oSource);
					BigDecimal		 bdSell = curSellPrice.get(Currency.getDefaultCurrency());						
					
					if(bdEarnings == null || bdSell == null ){
						pct = null;
						return pct;
					}	
					
					if(bdEarnings.compareTo(new BigDecimal(0)) == 0 || bdSell.compareTo(new BigDecimal(0)) == 0){
						pct = null;
						return pct;
					}					

					pct.addNumerator(bdEarnings);
					pct.addDenominator(bdSell);										
					
				}
				
				
			}
			
		}
		else if(oSource instanceof ITransactionSetRow)
		{
			// For one row the order is reached through the row's transaction set, and the amounts
			// come from the helper fields evaluated on the row itself.
			ITransactionSetRow	 row = (ITransactionSetRow)oSource;
			ITransactionSet			 tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();

			if(po != null)
			{
				if(Specialization.getApplication().isManufacturer() == false)
				{
					// For rows, commissioned and buy orders both use the buy price as the
					// denominator, and no null or zero check is made before adding the amounts.
					if(po.isCommissioned() || po.isBuy())
					{
						Earnings			 earnings = new Earnings();
						
						// Each helper field is a fresh instance, so the cancelled-lines setting
						// has to be applied to it here before its value is read.
						if(bIncludeCanceledLines){
							earnings.setEvaluateCancelledLines();
						}

						Currency			 curEarnings = (Currency)earnings.getValue(context, oSource);
						BigDecimal		 bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
						
						BuyPrice			 buyPrice = new BuyPrice();
						
						if(bIncludeCanceledLines){
							buyPrice.setEvaluateCancelledLines();
						}
						
						Currency			 curBuyPrice = (Currency)buyPrice.getValue(context, oSource);
						BigDecimal		 bdSell = curBuyPrice.get(Currency.getDefaultCurrency());						

						pct.addNumerator(bdEarnings);
						pct.addDenominator(bdSell);						
						
					}
					else if(po.isSell())
					{
						if(Specialization.getApplication().isManufacturer() == false){
							
							Earnings			 earnings = new Earnings();
							
							if(bIncludeCanceledLines){
								earnings.setEvaluateCancelledLines();
							}

							Currency			 curEarnings = (Currency)earnings.getValue(context, oSource);
							BigDecimal		 bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
							
							SellPrice			 sellPrice = new SellPrice();
							
							if(bIncludeCanceledLines){
								sellPrice.setEvaluateCancelledLines();
							}
							
							Currency			 curSellPrice = (Currency)sellPrice.getValue(context, oSource);
							BigDecimal		 bdSell = curSellPrice.get(Currency.getDefaultCurrency());						

							pct.addNumerator(bdEarnings);
							pct.addDenominator(bdSell);							
							
						}
					}
					
				}
				else if(Specialization.getApplication().isManufacturer() == true)
				{
					// This branch creates Earnings and SellPrice, applying
					// bIncludeCanceledLines to both.
					Earnings			 earnings = new Earnings();
					
					if(bIncludeCanceledLines){
						earnings.setEvaluateCancelledLines();
					}

					Currency			 curEarnings = (Currency)earnings.getValue(context, oSource);
					BigDecimal		 bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
					
					SellPrice			 sellPrice = new SellPrice();
					
					if(bIncludeCanceledLines){
						sellPrice.setEvaluateCancelledLines();
					}
					
					Currency			 curSellPrice = (Currency)sellPrice.getValue(context, oSource);
					BigDecimal		 bdSell = curSellPrice.get(Currency.getDefaultCurrency());						

					pct.addNumerator(bdEarnings);
					pct.addDenominator(bdSell);										
					
				}
				
			}
			
		}
		
		return pct;
	}
	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// A null value to split yields null, while a value that is not a PercentTotaller or a
		// split that is not a ValueSplit throws UnsupportedOperationException.
		PercentTotaller	 pct = null;
		
		if(oValue != null)
		{
			if(oValue instanceof PercentTotaller)
			{
				pct = (PercentTotaller)oValue;
				
				// CanceledValueSplit is tested before ValueSplit because it is also cast to
				// ValueSplit, so the plainer branch would otherwise take it first.
				if(split instanceof CanceledValueSplit)
				{
					ValueSplit		 vs;
					
					// cancelled lines are evaluated only while this split runs
					bIncludeCanceledLines = true;
					
					vs = (ValueSplit)split;
					
					// This field is passed in so the split can work with it while the flag is set,
					// and the flag is cleared right after the call returns.
					pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
					
					bIncludeCanceledLines = false;
					
				}
				else if(split instanceof ValueSplit)
				{
					ValueSplit		 vs;
					
					vs = (ValueSplit)split;
					
					pct = (PercentTotaller)vs.getSplitValue(context, this, oTransaction, oValue, split);
					
				}
				else
				{
					throw new UnsupportedOperationException("Requested split operation not supported");
				}
			}
			else
			{
				throw new UnsupportedOperationException("Requested value to split not supported");
			}
		}
		
		return pct;
	}

	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		// Anything else, null included, is shown as an empty string.
		if(oValue instanceof PercentTotaller)
		{
			PercentTotaller		 pct;
			
			pct = (PercentTotaller)oValue;
			
			return pct.format();
		}
		else
		{
			return "";
		}
	}
	
	public int getDefaultWidth()
	{
		return 35;
	}

	public Object getExampleValue() {
		return "10%";
	}
}
