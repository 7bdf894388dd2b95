/*
 * Gives one quote row's per-unit net price as a Currency: the lower of its level 3 price and its
 * OBase price. Any source that is not a row gives a Currency built from null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3NetPricePerUnit extends CurrencyField
{
	public String     getName()           { return("L3NetPricePerUnit"); }
	public String     getDescription()    { return("Per Unit lower ammount between Obase and Level 3 price"); }
	public String     getColumnName()     { return("L3 U/Net"); }
	public String     getDisplayName()    { return("Per Unit Level 3 Net Price"); }

	/**
	 * Return the value for this reporting field
	 */
	public Object     getValue(UserContext cx, Object oSource) throws Exception
	{
		Currency        curVal  = null;
		BigDecimal      bd      = null;

		if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow)oSource;

			BigDecimal L3 = row.getLevel3();
			BigDecimal oBase = row.getOBase();
			// Blank rows, note rows and rows without a level 3 price give null, even when an OBase
			// price exists.
			if (L3 == null || row.isBlank() || row.isNote()) bd = null;
			else if (oBase == null || L3.compareTo(oBase) == 0) bd = L3;
			else if (BDMath.greaterThan(L3, oBase)) bd = oBase;
			else if (BDMath.lessThan(L3, oBase)) bd = L3;
		}

		curVal = new Currency(bd);
		return(curVal);
	}

	public int getDefaultWidth() { return(35); }

	/**
	 * Return a value indicating whether this field can be totaled
	 */
	public boolean    isTotalable() { return(false); }


}
