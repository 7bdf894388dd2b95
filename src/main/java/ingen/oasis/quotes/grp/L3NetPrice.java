/*
 * Gives the lower of two total sell prices of a whole quote, as a Currency: the level 3 total and
 * the total for level -4. Only a transaction set source is handled; any other source yields a
 * Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3NetPrice extends CurrencyField
{
	public String     getName()           { return("L3NetPrice"); }
	public String     getDescription()    { return("Lower price between Obase and Level 3"); }
	public String     getColumnName()     { return("L3 Net"); }
	public String     getDisplayName()    { return("Level 3 Net Price"); }

	/**
	 * Return the value for this reporting field
	 */
	public Object     getValue(UserContext cx, Object oSource) throws Exception
	{
		Currency        curVal  = null;
		BigDecimal      result  = null;

		if (oSource instanceof IQuoteTransactionSet) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();

			// Both totals come from the quotes2 recalculation, reached through the report
			// Recalculate wrapper.
			BigDecimal oBase = recalc.getTotalSellPrice(-4);
			BigDecimal L3 = recalc.getTotalSellPrice(3);

			// A missing level 3 total gives null, and a missing level -4 total falls back to the
			// level 3 total. Otherwise the smaller total wins: for example, level 3 of 1200
			// against level -4 of 1000 gives 1000, while level 3 of 900 gives 900.
			if (L3 == null) result = null;
			else if (oBase == null) result = L3;
			else if (L3 == BigDecimal.ZERO && oBase == BigDecimal.ZERO) result = BigDecimal.ZERO;
			else if (L3.compareTo(oBase) == 0) result = L3;
			else if (BDMath.greaterThan(L3, oBase)) result = oBase;
			else if (BDMath.lessThan(L3, oBase)) result = L3;
		}

		// If no branch assigned result, it is still null here.
		curVal = new Currency(result);
		return(curVal);
	}

	/**
	 * Return a value indicating whether this field can be totaled
	 */
	public boolean    isTotalable() { return(true); }


}
