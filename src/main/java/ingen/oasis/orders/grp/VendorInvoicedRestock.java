/*
 * Declares a totalable currency column for restock charges invoiced by the vendor, with no filter
 * offered. getValue tests the source against a PO, a transaction set, a PO line and a set row, in
 * that order, and then wraps bd in a Currency. None of the branches assigns bd, so every source
 * gives the same value.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IFilter;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

public class VendorInvoicedRestock extends CurrencyField {

	@Override
	public String getName() {
		return "VendorInvoicedRestock";
	}

	@Override
	public String getDescription() {
		return "Amount invoiced by Vendor - Restock";
	}

	@Override
	public Object getValue(UserContext context, Object o) throws Exception {
		Currency curVal = null;
		BigDecimal bd = null;

		if (o instanceof _CHSC_PO) {

			CHSC_PO po = (CHSC_PO) o;
			// TODO not available yet:

		} else if (o instanceof ITransactionSet) {

			ITransactionSet set = (ITransactionSet) o;
			// TODO not available yet:

		} else if (o instanceof CHSC_POLINE) {

			CHSC_POLINE poline = (CHSC_POLINE) o;
			// TODO not available yet:

		} else if (o instanceof ITransactionSetRow) {

			ITransactionSetRow row = (ITransactionSetRow) o;
			// TODO not available yet:
		}
		// A Currency object is always built, even when bd is null, so the column never returns a
		// bare null.
		curVal = new Currency(bd);
		return curVal;
	}

	@Override
	public boolean isTotalable() {
		return true;
	}

	@Override
	public IFilter getFilter(UserContext context, ArrayList al)
			throws Exception {
		return null;
	}
}
