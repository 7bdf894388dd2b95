/*
 * Currency report column for the restocking amount invoiced to the customer. Because getColumnName
 * is not declared here, the heading comes from CurrencyField. getValue branches on whether the
 * source is a PO, a transaction set, a PO line or a transaction-set row, then wraps bd in a
 * Currency. The column is totalable and unfiltered.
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

public class CustomerInvoicedRestock extends CurrencyField {

	public String getName() {
		return "CustomerInvoicedRestock";
	}
	
	public String getDescription() {
		return "Amount invoiced to customer - Restock";
	}

	@Override
	public Object getValue(UserContext ctx, Object oSource) throws Exception {

		Currency curVal = null;
		
		BigDecimal bd = null;

		// Branch order matters: only the first type the source matches is entered.
		if ( oSource instanceof _CHSC_PO ) {

			CHSC_PO po = (CHSC_PO) oSource;

		} else if ( oSource instanceof ITransactionSet ) {

			ITransactionSet set = (ITransactionSet) oSource;

		} else if ( oSource instanceof CHSC_POLINE ) {

			CHSC_POLINE poline = (CHSC_POLINE) oSource;

		} else if ( oSource instanceof ITransactionSetRow ) {

			ITransactionSetRow row = (ITransactionSetRow) oSource;

		}

		// Unmatched sources also reach this line, so the result is never null.
		curVal = new Currency(bd);
		
		return curVal;
	}
		
	public boolean isTotalable() {
		return true;
	}
	
	/**
	 * Returns no IFilter; alReportData is not used.
	 */
	public IFilter getFilter(UserContext ctx, ArrayList alReportData) throws Exception {
		// unfiltered
		return null;
	}
}
