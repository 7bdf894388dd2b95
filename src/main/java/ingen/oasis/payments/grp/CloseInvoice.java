/*
 * Supplies a narrow report text column showing a payment link's close-invoice indicator; only
 * payment link rows carry a value.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class CloseInvoice extends TextField {

	public CloseInvoice() {
	}

	public String getName() {
		return "CloseInvoice";
	}

	public String getDisplayName() {
		return "Close Invoice";
	}

	public String getColumnName() {
		return "CL I";
	}

	public String getDescription() {
		return "Invoice is closed indicator";
	}

	public int getDefaultWidth() {
		return (18);
	}

	/**
	 * Payments and any other source give null, so the column is blank on payment-level rows.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		if (oSource instanceof CHSC_PAYMENTLINK) {
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			str = pmtLink.getCloseInvoice();
		}
		return (str);
	}

	public Object getExampleValue() {
		return ("Y");
	}

}
