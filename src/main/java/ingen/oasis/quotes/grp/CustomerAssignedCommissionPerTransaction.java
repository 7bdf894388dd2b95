/*
 * A header-section version of CustomerAssignedCommission: each call delegates to a new instance,
 * and each split receives the transaction value unchanged.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CustomerAssignedCommissionPerTransaction extends CurrencyField {

	public String getName() {
		return ("CustomerAssignedCommissionPerTransaction");
	}

	public String getDisplayName() {
		return ("Quote Total Customer Assigned Commission");
	}

	public String getColumnName() {
		return ("Cust Comm");
	}

	public String getDescription() {
		return ("Based on customer assignment:  Commission for the sell price");
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
    	CustomerAssignedCommission commission = new CustomerAssignedCommission();
    	// CustomerAssignedCommission keeps no fields, so a fresh instance per call carries nothing
    	// over; as that class shows, transaction-set sources give a Currency wrapping null here.
    	return (commission.getValue(context, oSource));
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// The transaction-level commission is passed through for every split rather than divided
		// among them.
		return (oValue);
	}

	public boolean isTotalable() {
		return (true);
	}

	public Object getExampleValue() {
		return (new Currency(new BigDecimal(10)));
	}

	public String getReportSectionType() {
		// Same section type as CostPerTransaction, so both header figures are grouped together.
		return ("Header");
	}

}
