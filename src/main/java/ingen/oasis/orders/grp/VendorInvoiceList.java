/*
 * Produces a text column listing an order's buy-side vendor invoices as "number (date)" entries
 * joined by commas. For a transaction set it walks every row; for a single row it walks only that
 * row. In both cases a row's split rows are visited before the row itself, and each invoice line
 * is resolved to its invoice. Entries are kept in first-seen order with repeats dropped, so an
 * invoice covering many lines appears once.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_INVOICELINE;
import istad.print.Styles;

import java.util.ArrayList;
import java.util.List;

public class VendorInvoiceList extends TextField {

	@Override
	public String getName() {
		return "VendorInvoiceList";
	}

	@Override
	public String getDisplayName() {
		return "Vendor Invoice List";
	}

	@Override
	public String getColumnName() {
		return "Vendor Invoices";
	}

	@Override
	public String getDescription(){
		return "Vendor invoice number(s) for order";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception {

		String result = null; 
		// A list keeps the order in which entries are first met, and that order carries through to
		// the final text.
		List<String> invoiceList = new ArrayList<String>();
		
		if (o instanceof ITransactionSet) {
			
			ITransactionSet tset = (ITransactionSet)o; 
			CHSC_PO po = tset.getReferencedPO(); 
			// Only buy POs are listed. For any other PO the list stays empty and the method
			// returns null.
			if (po.isBuy()) {
				ArrayList<ITransactionSetRow> rows = tset.getRows();
				for (ITransactionSetRow row : rows) {
					// Split rows carry their own invoice lines, so they are scanned as well as the
					// parent row's lines.
					if (!row.getSplits().isEmpty()) {
						ArrayList<ITransactionSetRow> splits = row.getSplits();
						for (ITransactionSetRow split : splits) {
							ArrayList<CHSC_INVOICELINE> invoices = split.getInvoices();
							for (CHSC_INVOICELINE entry : invoices) {
								CHSC_INVOICE invoice = entry.getInvoice();
								// Invoice lines belonging to invoices that are not buy invoices
								// are left out.
								if (invoice.isBuy()) {
									String date = Styles.getInstance().DFormat(invoice.getInvoiceDate());
									// The date goes through the shared Styles formatter, so the
									// same invoice always yields identical text and the contains
									// check catches it when it is met again on another line.
									String invoiceEntry = invoice.getInvoiceNumber() + " (" + date + ")"; 
									if (!invoiceList.contains(invoiceEntry)) {
										invoiceList.add(invoiceEntry);
									}
								}
							}
						}
					}
					ArrayList<CHSC_INVOICELINE> invoices = row.getInvoices();
					for (CHSC_INVOICELINE entry : invoices) {
						CHSC_INVOICE invoice = entry.getInvoice();
						if (invoice.isBuy()) {
							String date = Styles.getInstance().DFormat(invoice.getInvoiceDate());
							String invoiceEntry = invoice.getInvoiceNumber() + " (" + date + ")"; 
							if (!invoiceList.contains(invoiceEntry)) {
								invoiceList.add(invoiceEntry);
							}
						}
					}
				}
			}
		} else if (o instanceof ITransactionSetRow) {
			
			// The row branch repeats the set logic for this one row, reaching the PO through the
			// parent set.
			ITransactionSetRow row = (ITransactionSetRow)o; 
			ITransactionSet tset = row.getTransactionSet();
			CHSC_PO po = tset.getReferencedPO(); 
			if (po.isBuy()) {
				if (!row.getSplits().isEmpty()) {
					ArrayList<ITransactionSetRow> splits = row.getSplits();
					for (ITransactionSetRow split : splits) {
						ArrayList<CHSC_INVOICELINE> invoices = split.getInvoices();
						for (CHSC_INVOICELINE entry : invoices) {
							CHSC_INVOICE invoice = entry.getInvoice();
							if (invoice.isBuy()) {
								String date = Styles.getInstance().DFormat(invoice.getInvoiceDate());
								String invoiceEntry = invoice.getInvoiceNumber() + " (" + date + ")"; 
								if (!invoiceList.contains(invoiceEntry)) {
									invoiceList.add(invoiceEntry);
								}
							}
						}
					}
				}
				ArrayList<CHSC_INVOICELINE> invoices = row.getInvoices();
				for (CHSC_INVOICELINE entry : invoices) {
					CHSC_INVOICE invoice = entry.getInvoice();
					if (invoice.isBuy()) {
						String date = Styles.getInstance().DFormat(invoice.getInvoiceDate());
						String invoiceEntry = invoice.getInvoiceNumber() + " (" + date + ")"; 
						if (!invoiceList.contains(invoiceEntry)) {
							invoiceList.add(invoiceEntry);
						}
					}
				}
			}
		}
		
		// Joining starts from null, so an empty list returns null rather than an empty string. For
		// example, the entries A and B become "A, B".
		for (String entry : invoiceList) {
			if (result == null) {
				result = "";
			} else {
				result += ", ";
			}
			result += entry;
		}
		
		return result;
	}
}
