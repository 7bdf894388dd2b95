/*
 * Header-section report column that shows the canceled territory commission credit once per order.
 * For a transaction set, it returns the value of CanceledTerritoryCommissionCredit for that set.
 * Any other argument gets a Currency with a null amount. The value here is the commission credit
 * alone; no overage credit is added in this code.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritoryCommissionCreditPerTransaction extends CurrencyField {

	@Override
	public String getName() {

		return "CanceledTerritoryCommissionCreditPerTransaction";
	}

	@Override
	public String getDisplayName() {

		return "Order Total Canceled Territory Comm Credit";
	}

	@Override
	public String getColumnName() {

		return "Cncld Comm Credit";
	}

	@Override
	public String getDescription() {

		return "Canceled Commission Credit + Canceled Overage Credit on the order";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		if (o instanceof ITransactionSet) {
			CanceledTerritoryCommissionCredit CanceledTerritoryCommissioncredit = new CanceledTerritoryCommissionCredit();
			return CanceledTerritoryCommissioncredit.getValue(uc, o);
		}
		// Rows get a Currency built from a null amount, so the total appears only on the set.
		BigDecimal bd = null;
		return new Currency(bd);
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// The order total is passed through as given rather than being divided across splits.
		return oValue;
	}

	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(8));
	}

	@Override
	public String getReportSectionType() {

		// Places this column in the report's "Header" section.
		return "Header";
	}
}
