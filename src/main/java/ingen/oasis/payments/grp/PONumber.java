/*
 * Supplies the text column for the order number of a payment entry, following a payment link to
 * its invoice and then to the invoice's order.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class PONumber extends TextField {

	public PONumber() {

	}

	public String getName() {

		return "PONumber";
	}

	public String getDisplayName() {

		return "PO Number";
	}

	public String getColumnName() {

		return "Order #";
	}

	public String getDescription() {

		return "Order number of a payment entry";
	}

	public int getDefaultWidth() {

		return 75;
	}

	/**
	 * Only payment links produce a value. Other sources, and invoices whose order lookup returns
	 * null, give null.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		if (oSource instanceof CHSC_PAYMENTLINK) {
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
			CHSC_INVOICE invoice = pmtLink.getInvoice(context);
			CHSC_PO po = invoice.getPO(context);
			if (po != null)
				str = po.getPONumber();
		}

		return str;
	}

	public Object getExampleValue() {
		return "PO1234";
	}

}
