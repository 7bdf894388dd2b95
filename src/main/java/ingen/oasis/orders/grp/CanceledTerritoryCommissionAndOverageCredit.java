/*
 * Report currency column that adds the canceled territory commission credit and the canceled
 * territory overage credit. It does this by creating those two columns and passing each the same
 * set or row it was given. The set and row branches run the same steps. Each delegate decides for
 * itself how to treat a set versus a row. When there is no PO or the commissioned/buy/manufacturer
 * test fails, an empty Currency is returned.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritoryCommissionAndOverageCredit extends CurrencyField {

	@Override
	public String getName() {

		return "CanceledTerritoryCommissionAndOverageCredit";
	}

	@Override
	public String getDisplayName() {
		return "Canceled Territory Comm+Over Credit";
	}

	@Override
	public String getColumnName() {
		return "Cncld Comm+Over Credit";
	}

	@Override
	public String getDescription() {
		return "Canceled Comission Credit + Overage Credit";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		// This empty Currency is the result for a missing PO, a failed test or an argument that is
		// neither a set nor a row.
		Currency curVal = new Currency();
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null
					&& (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())) {
				CanceledTerritoryCommissionCredit CanceledCommissionCredit = new CanceledTerritoryCommissionCredit();
				Currency curCanceledCommissionCredit = (Currency) CanceledCommissionCredit.getValue(uc, o);
				CanceledTerritoryOverageCredit CanceledOverageCredit = new CanceledTerritoryOverageCredit();
				Currency curCanceledOverageCredit = (Currency) CanceledOverageCredit.getValue(uc, o);
				// curVal is the commission column's own result object, so the value returned is
				// whatever add leaves in that object. The return value of add is not used.
				curVal = curCanceledCommissionCredit;
				curVal.add(curCanceledOverageCredit);
			}
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			// The row branch tests the row's own set PO, so every row of an order that fails the
			// test gets the empty default.
			if (po != null
					&& (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())) {
				CanceledTerritoryCommissionCredit CanceledCommissionCredit = new CanceledTerritoryCommissionCredit();
				Currency curCanceledCommissionCredit = (Currency) CanceledCommissionCredit.getValue(uc, o);
				CanceledTerritoryOverageCredit CanceledOverageCredit = new CanceledTerritoryOverageCredit();
				Currency CurCanceledOverageCredit = (Currency) CanceledOverageCredit.getValue(uc, o);
				curVal = curCanceledCommissionCredit;
				curVal.add(CurCanceledOverageCredit);
			}
		}
		return curVal;
	}

	public boolean isTotalable() {
		return true;
	}

	@Override
	public int getDefaultWidth() {
		// A fixed default column width of 75, the same as CanceledTerritoryCommissionCredit.
		return 75;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(50));
	}
}
