/*
 * Expresses level 1 commission against the level 1 sell price as a PercentTotaller rather than a
 * plain ratio. For each supported source (a quote transaction set, either customer split type, a
 * quote row or a quote Recalculate), getValue takes the default-currency amounts from L1Commission
 * and Level1 and adds them as numerator and denominator. A source of any other type returns an
 * empty totaller. getSplitValue hands the totaller to a ValueSplit, and formatValue renders it
 * through the totaller's own format method.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.quotes2.data.Recalculate;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class L1CommissionPercentage extends PercentageField
{
	@Override
	public String getName()
	{
		return "L1CommissionPercentage";
	}

	@Override
	public String getDisplayName()
	{
		return "Level 1 Commission Percentage";
	}

	@Override
	public String getColumnName()
	{
		return "L1 Comm%";
	}

	@Override
	public String getDescription()
	{
		return "Percentage of commission for the sell price - Level 1";
	}
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Created empty up front so an unmatched source still returns a totaller instead of null.
		PercentTotaller pct = new PercentTotaller();
		
		// All five branches do the same work on the source as given; for example a commission of
		// 10 and a sell of 200 add 10 to the numerator and 200 to the denominator.
		if (oSource instanceof IQuoteTransactionSet)
		{
			L1Commission Commission = new L1Commission();
			Currency curCommission = (Currency) Commission.getValue(context, oSource);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());

			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, oSource);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
					
			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);			
		}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			L1Commission Commission = new L1Commission();
			Currency curCommission = (Currency) Commission.getValue(context, oSource);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());

			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, oSource);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
			
			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);		
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			L1Commission Commission = new L1Commission();
			Currency curCommission = (Currency) Commission.getValue(context, oSource);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());

			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, oSource);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
			
			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);		
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			
			L1Commission Commission = new L1Commission();
			Currency curCommission = (Currency) Commission.getValue(context, row);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
			
			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, row);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
					
			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);
		} 
		else if (oSource instanceof Recalculate)
		{
			Recalculate recalc = (Recalculate) oSource;

			L1Commission Commission = new L1Commission();
			Currency curCommission = (Currency) Commission.getValue(context, recalc);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());
			
			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, recalc);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
					
			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);
		}
		return pct;
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// A null value returns null without checking the split type.
		PercentTotaller pct = null;
		
		if (oValue != null)
		{
			if (oValue instanceof PercentTotaller)
			{
				 // This assignment only confirms the type; the result is replaced by the
				 // ValueSplit's answer below.
				 pct = (PercentTotaller)oValue;
			}
			else
			{
				throw new UnsupportedOperationException("Requested value to split not supported");
			}
			// Only a ValueSplit can split this value; any other split type throws
			// UnsupportedOperationException.
			if (split instanceof ValueSplit)
			{
				ValueSplit vs = (ValueSplit) split;
				// The ValueSplit receives this field along with the transaction and the unsplit
				// totaller, and works out the split share itself.
				pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);
			} 
			else 
			{
				throw new UnsupportedOperationException("Requested split operation not supported");
			}
		}
		return pct;
	}
	
	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception
	{
		String s = "";
		
		// Any other value, including null, formats as an empty string.
		if (oValue instanceof PercentTotaller)
		{
			PercentTotaller pct = (PercentTotaller)oValue;
			s = pct.format();
		}	
		return s;
	}
	
	@Override
	public int getDefaultWidth()
	{
		return 40;
	}
	
	public Object getExampleValue() {
		return "10%";
	}
}
