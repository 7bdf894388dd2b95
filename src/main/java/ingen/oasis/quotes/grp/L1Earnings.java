/*
 * Gives level 1 earnings, the sum of commission, overage split and profit, as a Currency.
 * Transaction sets and both customer split types go through the report Recalculate and read its
 * quote recalculation's total earnings, and a quote Recalculate is read directly. A row instead
 * adds the L1Commission, L1OverageSplit and L1Profit values computed for it. An unmatched source
 * returns the Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**<p>Calculates Total Estimated Commission + Total Estimated OverageSplit + Total Estimated Profit on a quote.</p>*/
public class L1Earnings extends CurrencyField
{	
	@Override
	public String getName()
	{
		return "L1Earnings";
	}

	@Override
	public String getDisplayName()
	{
		return "Level 1 Earnings";
	}

	@Override
	public String getDescription()
	{
		return "Commission + OverageSplit + Profit at Level 1";
	}

	@Override
	public String getColumnName()
	{
		return "L1 Earn";
	}

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;
		// Starts from a Currency built from null; the aggregate branches set the default-currency
		// amount on it, and the row branch adds into it.
		Currency curEarnings = new Currency(bd);
		if (oSource instanceof IQuoteTransactionSet)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			// The earnings total is taken whole from the recalculation rather than summed from the
			// three separate fields.
			bd = recalc.getTotalEarnings(1);
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}
		else if (oSource instanceof QuoteCustomerSplit)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalEarnings(1);
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit)
		{
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();
			bd = recalc.getTotalEarnings(1);
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}
		else if (oSource instanceof IQuoteTransactionSetRow)
		{
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
			
			L1Commission Commission = new L1Commission();
			Currency curCommission = (Currency) Commission.getValue(context, row);
			
			L1OverageSplit OverageSplit = new L1OverageSplit();
			Currency curOverageSplit = (Currency) OverageSplit.getValue(context, row);
			
			L1Profit Profit = new L1Profit();
			Currency curProfit = (Currency) Profit.getValue(context, row);
			
			// Example: commission 10, overage split 25 and profit 100 add up to 135, the amount
			// getExampleValue uses.
			curEarnings.add(curCommission);
			curEarnings.add(curOverageSplit);
			curEarnings.add(curProfit);
		} 
		else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate )
		{
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate) oSource;
			bd = recalc.getTotalEarnings(1);
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}
		return curEarnings;
	}

	@Override
	public boolean isTotalable()
	{
		return true;
	}
	
	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(135));
	}
}
