/*
 * Header-section form of the base total. getValue hands every source to a new Base, so it returns
 * the same Currency values that Base gives. getSplitValue passes the computed value through
 * unchanged, so a split shows the full amount and not a share of it.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class BasePerTransaction extends CurrencyField {

	@Override
	public String getName() { return "BasePerTransaction"; }

	@Override
	public String getDisplayName() { return "Quote Total Base"; }

	@Override
	public String getColumnName() { return "Base"; }

	@Override
	public String getDescription() { return "Total for the base column on the quote"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Base Base1 = new Base();
		return Base1.getValue(context,oSource);
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// Returns the unsplit value as is.
		return oValue;
	}

	@Override
	public boolean isTotalable() { return true; }

	public Object getExampleValue() { return new Currency(new BigDecimal(100)); }

	@Override
	public String getReportSectionType() { return "Header"; }


}
