/*
 * Report currency column for canceled territory earnings credit, with the formula chosen by order
 * type. A PO that is commissioned or a buy, or any PO when the application is a manufacturer, gets
 * the canceled commission credit plus the canceled overage credit, taken from those two columns.
 * Otherwise a sell PO gets the Profit column's default-currency amount times the
 * TerritorySalesPercentage value. The set and row branches are alike, and each passes its own
 * argument on to the columns it reads. A missing PO, or one that matches neither test, gives a
 * Currency with a null amount.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledTerritoryEarningsCredit extends CurrencyField {
	public CanceledTerritoryEarningsCredit() {
		super();
	}

	public String getName() {
		return "CanceledTerritoryEarningsCredit";
	}

	public String getDisplayName() {
		return "Canceled Territory Earnings Credit";
	}

	public String getColumnName() {
		return "Cncld Earnings Credit";
	}

	public String getDescription() {
		return "Canceled territory earnings credit";
	}

	public Object getValue(UserContext uc, Object o) throws Exception {
		BigDecimal bd = null;
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				Currency curVal;
				// This test runs first, so a PO that would also pass isSell takes the
				// commission-plus-overage path.
				if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()) {
					CanceledTerritoryCommissionCredit CanceledCommision = new CanceledTerritoryCommissionCredit();
					Currency curCanceledCommission = (Currency) CanceledCommision.getValue(uc, o);
					curVal = curCanceledCommission;
					CanceledTerritoryOverageCredit CanceledOverageSplit = new CanceledTerritoryOverageCredit();
					Currency curCanceledOverageSplit = (Currency) CanceledOverageSplit.getValue(uc, o);
					// curVal is the commission column's own result object, so its state after add
					// is what this method returns.
					curVal.add(curCanceledOverageSplit);
					return curVal;
				}
				if (po.isSell()) {
					// This path reads the Profit column, not CanceledProfit.
					Profit Profit = new Profit();
					Currency curProfit = (Currency) Profit.getValue(uc, o);
					BigDecimal bdProfit = curProfit.get(Currency.getDefaultCurrency());
					TerritorySalesPercentage AgencySalesPercentage = new TerritorySalesPercentage();
					BigDecimal bdTerritorySalesPercentage = (BigDecimal) AgencySalesPercentage.getValue(uc, o);
					// For example, a profit of 100 with a percentage value of 0.3 gives 30.
					bd = BDMath.multiply(bdProfit, bdTerritorySalesPercentage);
				}
			}
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			if (po != null) {
				// Same order of tests as the set branch, applied to the row's parent set PO. Both
				// delegates receive the row itself.
				if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()) {
					CanceledTerritoryCommissionCredit CanceledCommission = new CanceledTerritoryCommissionCredit();
					CanceledTerritoryOverageCredit CanceledOverageSplit = new CanceledTerritoryOverageCredit();
					Currency curCanceledCommission = (Currency) CanceledCommission.getValue(uc, o);
					Currency curVal = curCanceledCommission;
					Currency curCanceledOverageSplit = (Currency) CanceledOverageSplit.getValue(uc, o);
					curVal.add(curCanceledOverageSplit);
					return curVal;
				}
				if (po.isSell()) {
					Profit Profit = new Profit();
					Currency curProfit = (Currency) Profit.getValue(uc, o);
					BigDecimal bdProfit = curProfit.get(Currency.getDefaultCurrency());
					TerritorySalesPercentage AgencySalesPercentage = new TerritorySalesPercentage();
					BigDecimal bdTerritorySalesPerrcentage = (BigDecimal) AgencySalesPercentage.getValue(uc, o);
					bd = BDMath.multiply(bdProfit, bdTerritorySalesPerrcentage);
				}
			}
		}
		// Reached by the sell path and by a PO that matches neither test. In the second case, bd
		// is still null.
		return new Currency(bd);
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// Split handling is the parent's, unchanged.
		return super.getSplitValue(context, oTransaction, oValue, split);
	}

	public boolean isTotalable() {
		return true;
	}

}
