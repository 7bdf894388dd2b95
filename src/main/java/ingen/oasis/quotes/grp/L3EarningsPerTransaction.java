package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Header-section field for the whole-quote Level 3 earnings. It returns the same value as
 * L3Earnings.
 */
public class L3EarningsPerTransaction extends CurrencyField
{
	public String     getName()                     { return("L3EarningsPerTransaction"); }
	public String     getDisplayName()              { return("Quote Total Level 3 Earnings"); }
	public String     getColumnName()               { return("L3 Earn"); }
	public String     getDescription()              { return("Total Commission + OverageSplit + Profit at Level 3"); }
	public String     getReportSectionType()        { return("Header"); }

	/**
	 * Return the value of this field for the passed in source
	 */
	public Object     getValue(UserContext cx, Object oSource) throws Exception
	{
		L3Earnings       l3Earnings  = new L3Earnings();

		return(l3Earnings.getValue(cx, oSource));
	}

	/**
	 * Return a split value for this field
	 */
	public Object getSplitValue(UserContext cx, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// The value is passed back unsplit, so every split shows the full quote total.
		return(oValue);
	}

	/**
	 * Return a value indicating whether this field can be totaled
	 */
	public boolean    isTotalable() { return(true); }
	public Object  getExampleValue() { return(new Currency(new BigDecimal(135))); }
}
