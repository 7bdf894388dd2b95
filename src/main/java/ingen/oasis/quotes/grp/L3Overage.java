/*
 * Gives the level 3 sell overage as a Currency. Quotes, customer splits and customer-customer
 * splits go through the report Recalculate wrapper to the quotes2 recalculation's level 3 total
 * overage. A quotes2 recalculation passed in directly is read the same way. A row asks its quote
 * line for the overage over the row's quantity, and unmatched sources yield a Currency built from
 * null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.quotes.calc.Recalculate;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3Overage extends CurrencyField
{
	public String     getName()                     { return("L3Overage"); }
	public String     getDisplayName()              { return("Level 3 Sell Overage"); }
	public String     getColumnName()               { return("L3 Over"); }
	public String     getDescription()              { return("Overage for the sell price - Level 3"); }

	/**
	 * Return the value of this field for the passed in source
	 */
	public Object     getValue(UserContext cx, Object oSource) throws Exception
	{
		BigDecimal        bd           = null;
		
		if (oSource instanceof IQuoteTransactionSet) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();

			bd          = recalc.getTotalOverage(3);
		}
		else if (oSource instanceof QuoteCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();

			bd          = recalc.getTotalOverage(3);
		}
		else if (oSource instanceof QuoteCustomerCustomerSplit) {
			Recalculate rptRecalc = new Recalculate(oSource);
			ingen.oasis.quotes2.data.Recalculate recalc = rptRecalc.getQuoteRecalc();

			bd          = recalc.getTotalOverage(3);
		}
		else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow  row            = (IQuoteTransactionSetRow)oSource;
			// Casting through Object lets the value from getQuoteLine be cast to QUOTELINE
			// whatever its declared type; a line of another class throws ClassCastException here.
			QUOTELINE                line           = (QUOTELINE)(Object)row.getQuoteLine();
			// getQuantity is inherited from the field base class. The quantity it gives scales the
			// line's overage, whereas L3OveragePerUnit passes one.
			BigDecimal               bdQty          = this.getQuantity(row);

			bd          = line.getTotalOverage(3, bdQty, null);
		}
		else if (oSource instanceof ingen.oasis.quotes2.data.Recalculate) {
			ingen.oasis.quotes2.data.Recalculate recalc = (ingen.oasis.quotes2.data.Recalculate)oSource;

			bd          = recalc.getTotalOverage(3);
		}

		return(new Currency(bd));
	}

	/**
	 * Return a value indicating whether this field can be totaled
	 */
	public boolean    isTotalable() { return(true); }
	public Object  getExampleValue() { return(new Currency(new BigDecimal(75))); }
}
