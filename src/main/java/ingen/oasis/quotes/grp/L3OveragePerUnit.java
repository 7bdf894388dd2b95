/*
 * Gives the level 3 sell overage of a single quote row for one unit, as a Currency; any source
 * that is not a row yields a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3OveragePerUnit extends CurrencyField
{
	public String getName()        { return("L3OveragePerUnit"); }
	public String getDisplayName() { return("Per Unit Level 3 Sell Overage"); }
	public String getColumnName()  { return("L3 Ov/Unit"); }
	public String getDescription() { return("Per unit overage for the sell price - Level 3"); }

	/**
	 * Return the value of this field for the passed in source
	 */
	public Object     getValue(UserContext cx, Object oSource) throws Exception
	{
		BigDecimal        bd           = null;
		
		if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow  row            = (IQuoteTransactionSetRow)oSource;
			// The double cast lets the line be treated as a QUOTELINE; a line of another class
			// throws ClassCastException.
			QUOTELINE                line           = (QUOTELINE)(Object)row.getQuoteLine();

			// Passing one as the quantity, where L3Overage passes the row's quantity, makes this
			// the figure for a single unit; isTotalable below returns false for it.
			bd          = line.getTotalOverage(3, BigDecimal.ONE, null);
		}

		return(new Currency(bd));
	}

	/**
	 * Return a value indicating whether this field can be totaled
	 */
	public boolean    isTotalable() { return(false); }
	public Object  getExampleValue() { return(new Currency(new BigDecimal(7.5))); }
}
