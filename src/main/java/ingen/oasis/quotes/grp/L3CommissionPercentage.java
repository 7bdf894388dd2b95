/*
 * Computes the level 3 commission as a percentage of the level 3 sell price for a quote, a
 * customer split, a customer-customer split, a quote row or a recalculation. getValue asks the
 * L3Commission and Level3 fields for the same source and takes each amount in the default
 * currency. It stores them as the numerator and denominator of a PercentTotaller, which
 * formatValue later turns into text. When a report splits the figure, getSplitValue passes the
 * totaller through a ValueSplit.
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

public class L3CommissionPercentage extends PercentageField
{
	public String     getName()             { return("L3CommissionPercentage"); }
	public String     getDisplayName()      { return("Level 3 Commission Percentage"); }
	public String     getColumnName()       { return("L3 Comm%"); }
	public String     getDescription()      { return("Percentage of commission for the sell price - Level 3"); }

	/**
	 * Return the value of this field for the passed in source
	 */
	public Object     getValue(UserContext cx, Object oSource) throws Exception
	{
		// A source that matches none of the branches gets this totaller back with nothing added to
		// it.
		PercentTotaller pct  = new PercentTotaller();
		
		// The branches differ only in the static type passed on, and each asks L3Commission and
		// Level3 for the same source, so both fields must accept every type tested here. An object
		// that implements several of these types takes the first matching branch.
		if (oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet)oSource;

			L3Commission Commission = new L3Commission();
			Currency curCommission = (Currency)Commission.getValue(cx, tset);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());

			Level3 Sell = new Level3();
			Currency curSell = (Currency)Sell.getValue(cx, tset);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

			// The two parts are kept separate rather than divided here; for example, a commission
			// of 50 over a sell price of 1000 stores numerator 50 and denominator 1000.
			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);
		}
		else if (oSource instanceof QuoteCustomerSplit) {

			L3Commission Commission = new L3Commission();
			Currency curCommission = (Currency)Commission.getValue(cx, oSource);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());

			Level3 Sell = new Level3();
			Currency curSell = (Currency)Sell.getValue(cx, oSource);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit) {

			L3Commission Commission = new L3Commission();
			Currency curCommission = (Currency)Commission.getValue(cx, oSource);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());

			Level3 Sell = new Level3();
			Currency curSell = (Currency)Sell.getValue(cx, oSource);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);
		}
		else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow  row = (IQuoteTransactionSetRow)oSource;

			L3Commission Commission = new L3Commission();
			Currency curCommission = (Currency)Commission.getValue(cx, row);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());

			Level3 Sell = new Level3();
			Currency curSell = (Currency)Sell.getValue(cx, row);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);
		}
		else if (oSource instanceof Recalculate) {
			Recalculate recalc = (Recalculate)oSource;

			L3Commission Commission = new L3Commission();
			Currency curCommission = (Currency)Commission.getValue(cx, recalc);
			BigDecimal bdCommission = curCommission.get(Currency.getDefaultCurrency());

			Level3 Sell = new Level3();
			Currency curSell = (Currency)Sell.getValue(cx, recalc);
			BigDecimal bdSell = curSell.get(Currency.getDefaultCurrency());

			pct.addNumerator(bdCommission);
			pct.addDenominator(bdSell);
		}
		return(pct);
	}

	/**
	 * See if this field has a custom split.
	 */
	public Object getSplitValue
					(UserContext cx, Object oTransaction, Object oValue, ISplit split) 
					throws Exception
	{
		PercentTotaller pct  = null;

		// A null value passes straight through as null. Only a PercentTotaller can be split, and
		// only by a ValueSplit; every other case throws UnsupportedOperationException.
		if (oValue != null) {
			if (!(oValue instanceof PercentTotaller)) {
				throw(new UnsupportedOperationException("Requested value to split not supported"));
			}

			pct = (PercentTotaller)oValue;

			//
			//	Make sure for now we only support the what we know about
			//
			if (!(split instanceof ValueSplit)) {
				throw(new UnsupportedOperationException("Requested split operation not supported"));
			}

			ValueSplit      vs  = (ValueSplit)split;

			// The ValueSplit receives this field and the original value and does the splitting;
			// its result must be a PercentTotaller or the cast throws ClassCastException.
			pct = (PercentTotaller)vs.getSplitValue(cx, this, oTransaction, oValue, split);

		}

		return(pct);
	}

	public String     formatValue(UserContext cx, Object oValue) throws Exception
	{
		// Any other value, including null, formats as an empty string.
		if (oValue instanceof PercentTotaller) {
			PercentTotaller pct  = (PercentTotaller)oValue;

			return(pct.format());
		}
		else {
			return("");
		}
	}
	public int     getDefaultWidth() { return(40); }
	/**
	 * The example is a ready-made string rather than a PercentTotaller.
	 */
	public Object  getExampleValue() { return("10%"); }
}
