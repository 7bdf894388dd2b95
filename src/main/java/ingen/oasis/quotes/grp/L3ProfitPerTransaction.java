/*
 * Presents level 3 sell profit as a quote-level Header field. getValue hands the source to a new
 * L3Profit, so this field and L3Profit give the same number for the same source.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class L3ProfitPerTransaction extends CurrencyField {
	@Override
	public String getName() { return "L3ProfitPerTransaction"; }
	@Override
	public String getDisplayName() { return "Quote Total Level 3 Sell Profit"; }
	@Override
	public String getColumnName() { return "L3 Profit"; }
	@Override
	public String getDescription() { return "Total profit for the sell price - Level 3"; }
	
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		L3Profit profit = new L3Profit();
		return profit.getValue(context, oSource);
	}
	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		return oValue;
	}
	
	@Override
	public boolean isTotalable() { return true; }
	public Object getExampleValue() { return new Currency(new BigDecimal(50)); }
	@Override
	public String getReportSectionType() { return "Header"; }
}
