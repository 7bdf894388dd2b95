/*
 * Gives the level 3 earnings of a quote source as a Currency. Whole-quote sources (transaction
 * set, customer split and customer-customer split) are wrapped in the report Recalculate to reach
 * the quotes2 recalculation, whose level 3 total earnings are read. A quotes2 recalculation passed
 * in directly is read the same way. A single row instead adds its L3Commission, L3OverageSplit and
 * L3Profit values.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3Earnings extends CurrencyField
{
	public String     getName()                     { return("L3Earnings"); }
	public String     getDisplayName()              { return("Level 3 Earnings"); }
	public String     getColumnName()               { return("L3 Earn"); }
	public String     getDescription()              { return("Commission + OverageSplit + Profit at Level 3"); }

	/**
	 * Return the value of this field for the passed in source
	 */
	public Object     getValue(UserContext cx, Object oSource) throws Exception
	{
		BigDecimal      bd;
		// The result starts from a Currency built with a null amount. The total branches set its
		// default-currency amount, the row branch adds the three parts into it, and an unmatched
		// source returns it untouched.
		Currency        curEarnings = new Currency(bd = null);
		
		if (oSource instanceof IQuoteTransactionSet) {
			// Recalculate here is the report-side quotes.calc class; getQuoteRecalc yields the
			// quotes2.data recalculation that holds the totals.
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalEarnings(3);
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}
		else if (oSource instanceof QuoteCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalEarnings(3);
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();

			bd = recalc.getTotalEarnings(3);
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}
		else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;

			L3Commission Commission = new L3Commission();
			Currency curCommission = (Currency)Commission.getValue(cx, row);

			L3OverageSplit OverageSplit = new L3OverageSplit();
			Currency curOverageSplit = (Currency)OverageSplit.getValue(cx, row);

			L3Profit Profit = new L3Profit();
			Currency curProfit = (Currency)Profit.getValue(cx, row);

			// For example, a row with commission 60, overage split 25 and profit 50 adds up to
			// 135, the amount in the example value.
			curEarnings.add(curCommission);
			curEarnings.add(curOverageSplit);
			curEarnings.add(curProfit);
		}
		else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate)oSource;

			bd = recalc.getTotalEarnings(3);
			curEarnings.set(Currency.getDefaultCurrency(), bd);
		}

		return(curEarnings);
	}

	/**
	 * Return a value indicating whether this field can be totaled
	 */
	public boolean    isTotalable() { return(true); }
	public Object  getExampleValue() { return(new Currency(new BigDecimal(135))); }
}
