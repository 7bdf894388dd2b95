/*
 * A header-section version of Cost: each call delegates to a fresh Cost, and each split receives
 * the whole transaction value unchanged.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CostPerTransaction extends CurrencyField {

	public String getName() {
		return ("CostPerTransaction");
	}

	public String getDisplayName() {
		return ("Quote Total Cost");
	}

	public String getColumnName() {
		return ("Cost");
	}

	public String getDescription() {
		return ("Total price from the factory in factory currency");
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		// Cost keeps no fields, so a new instance per call changes nothing but avoids holding one.
		Cost cost = new Cost();
		return (cost.getValue(context, oSource));
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// The transaction-level value is returned as is for every split and is not divided among
		// them.
		return (oValue);
	}

	public boolean isTotalable() {
		return (true);
	}

	public Object getExampleValue() {
		return (new Currency(new BigDecimal(90)));
	}

	public String getReportSectionType() {
		return ("Header");
	}

}
