/*
 * Text report column showing an invoice's resolved value, reached from either a TransactionSet or
 * a row through its owning set.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

public class Resolved extends TextField {

	public String getName() {
		return "Resolved";
	}

	public String getDisplayName() {
		return "Resolved";
	}

	public String getColumnName() {
		return "Resolved";
	}

	public String getDescription() {
		return "Invoice Resolved";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		TransactionSet tset = null;
		
		if (oSource instanceof TransactionSet) {
			tset = (TransactionSet)oSource;
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row  = (TransactionSetRow)oSource;
			// A row whose set is null leaves tset null, so the check below returns null instead of
			// throwing.
			tset = (TransactionSet)row.getTransactionSet();
		}
		
		if (tset != null) {
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				str = invoice.getResolved();
			}
		}
		// Null when the source is neither type, has no set, or the set references no invoice.
		return str;
	}

	public Object getExampleValue() {
		return " ";
	}
}
