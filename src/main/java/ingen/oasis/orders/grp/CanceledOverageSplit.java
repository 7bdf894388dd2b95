/*
 * Computes a report currency column: the overage amount on canceled, non-split order rows,
 * weighted by each row's overage percentage and net quantity. Given a transaction set, it sums
 * this over the set's rows. Given a single row, it computes that row alone. Both paths need the
 * set's referenced PO to be commissioned or a buy, or the application to be a manufacturer. When
 * nothing qualifies, the result is a zero Currency. CanceledTerritoryOverageCredit builds its
 * credit on this value.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledOverageSplit extends CurrencyField {
	public CanceledOverageSplit() {
		super();
	}

	public String getName() {
		return "CanceledOverageSplit";
	}

	public String getDisplayName() {
		return "Canceled Overage Split";
	}

	public String getColumnName() {
		return "Cncld O/Split";
	}

	public String getDescription() {
		return "Rep take of the overage on the order that was canceled";
	}

	public Object getValue(UserContext uc, Object o) throws Exception {
		Currency curVal = null;
		BigDecimal bdOverSplit = null;
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			if (po != null
					&& (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())) {
				for (ITransactionSetRow row : tset.getRows()) {
					// Split rows and rows that are not canceled add nothing to the sum.
					if (!row.isSplit() && row.isCancelled()) {
						BigDecimal bdA = row.getOverage();
						// Scales the row's overage percentage by Constants.bdP100 to four decimal
						// places before it is applied to the overage amount.
						BigDecimal bdP = BDMath.multiply(row.getOveragePercent(), Constants.bdP100, 4);
						BigDecimal bdOverageSplit = BDMath.multiply(bdA, bdP);
						BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
						BigDecimal bd = BDMath.multiply(bdOverageSplit, bdQty);
						// Each qualifying row's product is added to the running total, which is
						// still null until the first qualifying row.
						bdOverSplit = BDMath.add(bdOverSplit, bd);
					}
				}
			}
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			if (po != null
					&& (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())
					&& !row.isSplit() && row.isCancelled()) {
				BigDecimal bd100 = new BigDecimal(100);
				BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
				BigDecimal bdTotalOverage = row.getOverage();
				// For example, a percentage of 25 becomes 0.2500. An overage of 2.00 then gives
				// 0.50, and a net quantity of 10 gives 5.00.
				BigDecimal bdOveragePerc = BDMath.divide(row.getOveragePercent(), bd100, 4);
				BigDecimal bdOverageSplit = BDMath.multiply(bdTotalOverage, bdOveragePerc);
				bdOverSplit = BDMath.multiply(bdOverageSplit, bdQty);
			}
		}
		// No PO, a failed test or no qualifying row leaves the sum null, so zero is returned
		// instead.
		if (bdOverSplit == null)
			bdOverSplit = BigDecimal.ZERO;
		return (curVal = new Currency(bdOverSplit));
	}

	public boolean canGroup() {
		return false;
	}

	public boolean isTotalable() {
		return true;
	}
}
