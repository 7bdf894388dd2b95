/*
 * Report currency column for the sell value of canceled lines. For a transaction set, it asks the
 * set for its total canceled sell price against the referenced PO. For a row, it multiplies the
 * row's sell price by its net quantity when the row is canceled. Missing PO, a failed order-type
 * test or a non-canceled row all give zero.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledSellPrice extends CurrencyField {

	public CanceledSellPrice() {
		super();
	}

	public String getName() {
		return "CanceledSellPrice";
	}

	public String getDisplayName() {
		return "Canceled Sell Price";
	}

	public String getColumnName() {
		return "Cncld Sell";
	}

	public String getDescription() {
		return "Amount of sell that was canceled";
	}

	public Object getValue(UserContext uc, Object o) throws Exception {
		Currency curVal = null;
		BigDecimal bd = null;
		if (o instanceof ITransactionSet) {
			ITransactionSet tset = (ITransactionSet) o;
			CHSC_PO po = tset.getReferencedPO();
			// The set level uses the same commissioned/buy/manufacturer test as the row
			// level below.
			if (po != null
					&& (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())) {
				// The set computes the total itself, and the true flag is passed unchanged to that
				// call.
				bd = tset.getTotalCanceledSellPrice(po, true);
			}
		} else if (o instanceof ITransactionSetRow) {
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO();
			if (po != null
					&& (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer())
					&& row.isCancelled()) {
				BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
				// For example, a sell price of 2.50 on a net quantity of 8 gives 20.00.
				bd = BDMath.multiply(row.getSellPrice(), bdQty);
			}
		}
		// No qualifying PO or row leaves the value null, so zero is returned instead.
		if (bd == null)
			bd = BigDecimal.ZERO;
		return (curVal = new Currency(bd));
	}

	public boolean canGroup() {
		return false;
	}

	public boolean isTotalable() {
		return true;
	}
}
