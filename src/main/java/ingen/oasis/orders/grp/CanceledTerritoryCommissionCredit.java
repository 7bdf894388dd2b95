/*
 * Report currency column for canceled territory commission credit. The value is the canceled
 * commission, read from the CanceledCommission column in the default currency, multiplied by the
 * value of the TerritoryCommissionPercentage column. The set and row branches run the same steps.
 * Neither branch checks the PO itself; any gating is left to the two columns it reads.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritoryCommissionCredit extends CurrencyField {

	@Override
	public String getName() {

		return "CanceledTerritoryCommissionCredit";
	}

	@Override
	public String getDisplayName() {
		return "Canceled Territory Comm Credit";
	}

	@Override
	public String getColumnName() {

		return "Cncld Comm Credit";
	}

	@Override
	public String getDescription() {

		return "Canceled commission credit";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		Currency curVal = null;
		BigDecimal bdCanceledCommissionCredit = null;
		if (o instanceof ITransactionSet) {
			CanceledCommission CanceledCommission = new CanceledCommission();
			Currency curCanceledTotalCommission = (Currency) CanceledCommission.getValue(uc, o);
			// Only the default-currency amount of the canceled commission is used in the product.
			BigDecimal bdCanceledTotalCommission = curCanceledTotalCommission
					.get(Currency.getDefaultCurrency());
			TerritoryCommissionPercentage AgencyCommissionPercentage = new TerritoryCommissionPercentage();
			BigDecimal bdCanceledCommissionCreditPercentage = (BigDecimal) AgencyCommissionPercentage.getValue(uc, o);
			// The percentage column's value is used as a multiplier with no further scaling. For
			// example, 200 with a value of 0.04 gives 8.
			bdCanceledCommissionCredit = BDMath.multiply(bdCanceledTotalCommission,
					bdCanceledCommissionCreditPercentage);
		} else if (o instanceof ITransactionSetRow) {
			CanceledCommission CanceledCommission = new CanceledCommission();
			Currency curTotalCanceledCommission = (Currency) CanceledCommission.getValue(uc, o);
			BigDecimal bdTotalCanceledCommission = curTotalCanceledCommission
					.get(Currency.getDefaultCurrency());
			TerritoryCommissionPercentage AgencyCanceledCommissionPercentage = new TerritoryCommissionPercentage();
			BigDecimal bdCanceledCommissionCreditPercentage = (BigDecimal) AgencyCanceledCommissionPercentage
					.getValue(uc, o);
			bdCanceledCommissionCredit = BDMath.multiply(bdTotalCanceledCommission,
					bdCanceledCommissionCreditPercentage);
		}
		// An argument that is neither a set nor a row leaves the amount null.
		curVal = new Currency(bdCanceledCommissionCredit);
		return curVal;
	}

	public boolean isTotalable() {
		return true;
	}

	@Override
	public int getDefaultWidth() {
		// A fixed default column width of 75.
		return 75;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(8));
	}
}
