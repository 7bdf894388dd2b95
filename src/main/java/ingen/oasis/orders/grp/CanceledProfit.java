/*
 * Report currency column for the margin on canceled lines of sell orders. For a transaction set,
 * the value is the set's total canceled margin for its PO. For a row, it is the row's margin times
 * its net quantity, and only when the row is canceled. When no branch applies, the Currency is
 * built from a null amount rather than zero.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledProfit extends CurrencyField {

	@Override
	public String getName() {
		return "CanceledProfit";
	}

	@Override
	public String getDisplayName() {
		return "Canceled Profit";
	}

	@Override
	public String getColumnName() {
		return "Cncld Profit";
	}

	@Override
	public String getDescription() {
		return "Canceled profit added to the landed buy price";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {
		Currency curVal = null;
		BigDecimal bd = null;
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			// Only sell orders qualify, unlike the commissioned/buy/manufacturer test used by the
			// neighbouring canceled columns.
			if (po != null && po.isSell()) {
				bd = tset.getTotalCanceledMargin(po);
			}
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			if (po != null && po.isSell() && row.isCancelled()) {
				BigDecimal bdQty = row.getNetQuantity(row.getQuantity());

				// For example, a margin of 3 on a net quantity of 4 gives 12.
				bd = BDMath.multiply(row.getMargin(), bdQty);
			}
		}
		curVal = new Currency(bd);
		return curVal;
	}

	@Override
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// Both branches return the parent's split value. The CanceledValueSplit branch only casts
		// that value to Currency, so every kind of split is handled the same way.
		if (split instanceof CanceledValueSplit) {
			return (Currency) super.getSplitValue(context, oTransaction, oValue, split);
		}
		return super.getSplitValue(context, oTransaction, oValue, split);
	}

	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(10));
	}

}
