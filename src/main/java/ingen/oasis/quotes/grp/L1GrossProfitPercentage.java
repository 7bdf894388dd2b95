/*
 * Expresses level 1 earnings as a share of the level 1 sell price, held in a PercentTotaller. For
 * a quote transaction set, either customer split type, a quote row or a quote Recalculate,
 * getValue adds the default-currency amount from L1Earnings as numerator and from Level1 as
 * denominator; other sources return an empty totaller. Because L1Earnings sums commission, overage
 * split and profit for a row, a row's result depends on all three of those fields. getSplitValue
 * and formatValue behave as in L1CommissionPercentage.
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

/**Returns Earnings as a Percent of Sell at Level 1 (IE. Gross Profit %).*/
public class L1GrossProfitPercentage extends PercentageField
{
	@Override
	public String getName()
	{
		return "L1GrossProfitPercentage";
	}

	@Override
	public String getDisplayName()
	{
		return "Level 1 Gross Profit Percentage";
	}

	@Override
	public String getColumnName()
	{
		return "L1 GP%";
	}

	@Override
	public String getDescription()
	{
		return "Percentage of total earnings for the sell price - Level 1";
	}
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		// Left empty when the source matches none of the branches below.
		PercentTotaller pct = new PercentTotaller();
		
		if (oSource instanceof IQuoteTransactionSet)
		{
			// The cast changes nothing; the same object is passed to both fields, as in the other
			// branches.
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;
			L1Earnings Earnings = new L1Earnings();
			Currency curEarnings = (Currency) Earnings.getValue(context, tset);
			BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
			
			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, tset);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
			
			// Example: earnings 135 over a sell of 245 give numerator 135 and denominator 245, a
			// ratio of about 0.55.
			pct.addNumerator(bdEarnings);
			pct.addDenominator(bdSell);
		}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			L1Earnings Earnings = new L1Earnings();
			Currency curEarnings = (Currency) Earnings.getValue(context, oSource);
			BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
			
			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, oSource);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
			
			pct.addNumerator(bdEarnings);
			pct.addDenominator(bdSell);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			L1Earnings Earnings = new L1Earnings();
			Currency curEarnings = (Currency) Earnings.getValue(context, oSource);
			BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
			
			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, oSource);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
			
			pct.addNumerator(bdEarnings);
			pct.addDenominator(bdSell);
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			
			L1Earnings Earnings = new L1Earnings();
			Currency curEarnings = (Currency) Earnings.getValue(context, row);
			BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
			
			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, row);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());
					
			pct.addNumerator(bdEarnings);
			pct.addDenominator(bdSell);
		} 
		else if (oSource instanceof Recalculate)
		{
			Recalculate recalc = (Recalculate) oSource;

			L1Earnings Earnings = new L1Earnings();
			Currency curEarnings = (Currency) Earnings.getValue(context, recalc);
			BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
			
			Level1 Sell = new Level1();
			Currency curSell = (Currency) Sell.getValue(context, recalc);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

			pct.addNumerator(bdEarnings);
			pct.addDenominator(bdSell);
		}
		return pct;
	}
	
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		PercentTotaller pct = null;
		
		// A null value returns null without looking at the split.
		if (oValue != null)
		{
			if (oValue instanceof PercentTotaller)
			{
				// Only checks the type; the ValueSplit result below replaces it.
				pct = (PercentTotaller)oValue;
			}
			else
			{
				throw new UnsupportedOperationException("Requested value to split not supported");
			}
			// Any split other than ValueSplit throws UnsupportedOperationException, as does any
			// value that is not a PercentTotaller.
			if (split instanceof ValueSplit)
			{
				ValueSplit vs = (ValueSplit) split;
				// The ValueSplit gets this field, the transaction and the whole totaller, and
				// works out the split share.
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
		
		// Anything else, null included, formats as an empty string.
		if (oValue instanceof PercentTotaller)
		{
			PercentTotaller pct = (PercentTotaller)oValue;
			s = pct.format();
		}	
		return s;
	}
	
	public Object getExampleValue() {
		return "55%";
	}
}
