/*
 * Exposes the level 3 overage split as a quote-level Header field. getValue delegates to a fresh
 * L3OverageSplit, so both fields compute the same figure for the same source.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3OverageSplitPerTransaction extends CurrencyField {
	@Override
	public String getName() { return "L3OverageSplitPerTransaction"; }
	@Override
	public String getDisplayName() { return "Quote Total Level 3 OverageSplit"; }
	@Override
	public String getColumnName() { return "L3 OSplit"; }
	@Override
	public String getDescription() { return "Total rep take of the overage on the order - Level 3"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		L3OverageSplit overageSplit = new L3OverageSplit();
		return overageSplit.getValue(context, oSource);
	}
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		return oValue;
	}
	
	@Override
	public boolean isTotalable() { return true; }
	public Object getExampleValue() { return new Currency(new BigDecimal(7.5)); }
	@Override
	public String getReportSectionType() { return "Header"; }
}
