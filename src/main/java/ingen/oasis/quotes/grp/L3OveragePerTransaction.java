/*
 * Reuses L3Overage to report the level 3 sell overage in the header section, once per quote rather
 * than per row. getValue delegates with the same source, so it handles exactly the sources that
 * L3Overage handles. The field is marked totalable and gives the same example amount as L3Overage.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3OveragePerTransaction extends CurrencyField
{
	public String getName()        { return("L3OveragePerTransaction"); }
	public String getDisplayName() { return("Quote Total Level 3 Sell Overage"); }
	public String getColumnName()  { return("L3 Over"); }
	public String getDescription() { return("Total overage for the sell price - Level 3"); }
	public String getReportSectionType()        { return("Header"); }

	/**
	 * Return the value of this field for the passed in source
	 */
	public Object     getValue(UserContext cx, Object oSource) throws Exception
	{
		L3Overage       l3Overage  = new L3Overage();

		return(l3Overage.getValue(cx, oSource));
	}

	/**
	 * Return a split value for this field
	 */
	public Object getSplitValue(UserContext cx, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// The value is returned unchanged, so a split does not divide the header overage among the
		// split parts.
		return(oValue);
	}

	public boolean    isTotalable() { return(true); }
	public Object  getExampleValue() { return(new Currency(new BigDecimal(75))); }
}
