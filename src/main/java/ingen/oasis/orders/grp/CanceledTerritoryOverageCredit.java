/*
 * Report currency column for canceled territory overage credit. The value is the
 * CanceledOverageSplit value, read in the default currency, multiplied by the value of the
 * TerritoryOveragePercentage column. The set and row branches run the same steps. The PO and
 * order-type tests happen only inside CanceledOverageSplit. When those tests fail, that column
 * returns zero, so the credit is the zero overage times the percentage.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritoryOverageCredit extends CurrencyField {

	public CanceledTerritoryOverageCredit() {
		super();
	}

	@Override
	public String getName() {
		return "CanceledTerritoryOverageCredit";
	}

	@Override
	public String getDisplayName() {
		return "Canceled Territory Overage Credit";
	}

	@Override
	public String getColumnName() {
		return "Cncld Over Credit";
	}

	@Override
	public String getDescription() {
		return "Canceled territory overage credit including split";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		Currency curVal = null;
		BigDecimal bdCanceledOverageCredit = null;
		if (o instanceof ITransactionSet) {
			CanceledOverageSplit CanceledOveragesSplit = new CanceledOverageSplit();
			Currency curCanceledOverageSplit = (Currency) CanceledOveragesSplit.getValue(uc, o);
			BigDecimal bdCanceledOverageSplit = curCanceledOverageSplit
					.get(Currency.getDefaultCurrency());
			TerritoryOveragePercentage AgencyOveragePercentage = new TerritoryOveragePercentage();
			BigDecimal bdOverageCreditPercentage = (BigDecimal) AgencyOveragePercentage.getValue(uc, o);
			// For example, an overage split of 5.00 with a percentage value of 0.5 gives 2.50.
			bdCanceledOverageCredit = BDMath.multiply(bdCanceledOverageSplit, bdOverageCreditPercentage);

		} else if (o instanceof ITransactionSetRow) {
			CanceledOverageSplit CanceledOveragesSplit = new CanceledOverageSplit();
			Currency curCanceledOveragesSplit = (Currency) CanceledOveragesSplit.getValue(uc, o);
			BigDecimal bdCanceledOverageSplit = curCanceledOveragesSplit
					.get(Currency.getDefaultCurrency());
			TerritoryOveragePercentage AgencyOveragePercentage = new TerritoryOveragePercentage();
			BigDecimal bdOverageCreditPercentage = (BigDecimal) AgencyOveragePercentage.getValue(uc, o);
			bdCanceledOverageCredit = BDMath.multiply(bdCanceledOverageSplit, bdOverageCreditPercentage);

		}
		// An argument that is neither a set nor a row leaves the amount null.
		curVal = new Currency(bdCanceledOverageCredit);
		return curVal;
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		return super.getSplitValue(context, oTransaction, oValue, split);
	}

	public boolean isTotalable() {
		return true;
	}

	public int getDefaultWidth() {
		// Default width of 65, narrower than the 75 used by the commission credit columns.
		return 65;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}
}
