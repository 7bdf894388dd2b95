/*
 * Header-section report column that shows the combined canceled commission and overage credit once
 * per order. For a transaction set, it returns the value of
 * CanceledTerritoryCommissionAndOverageCredit for that set. Every other argument, including a
 * single row, gets a Currency with a null amount. Split values are passed through unchanged.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritoryCommissionAndOverageCreditPerTransaction extends CurrencyField {

	@Override
	public String getName() {
		return "CanceledTerritoryCommissionAndOverageCreditPerTransaction";
	}

	@Override
	public String getDisplayName() {
		return "Order Total Canceled Comm+Over Credit";
	}

	@Override
	public String getColumnName() {
		return "Cncld Comm+Over Credit";
	}

	@Override
	public String getDescription() {
		return "Canceeled Commission Credit + Overage Credit on the orders";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		if (o instanceof ITransactionSet) {
			CanceledTerritoryCommissionAndOverageCredit CanceledTerritoryCommissionAndOverageCredit = new CanceledTerritoryCommissionAndOverageCredit();
			return CanceledTerritoryCommissionAndOverageCredit.getValue(uc, o);
		}
		// Rows and any other objects get a Currency built from a null amount, not the row-level
		// credit.
		BigDecimal bd = null;
		return new Currency(bd);
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// The value is returned as given, so a split does not portion out the order total.
		return oValue;
	}

	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(50));
	}

	@Override
	public String getReportSectionType() {
		// Marks this column as belonging to the report's "Header" section rather than to the row
		// lines.
		return "Header";
	}
}
