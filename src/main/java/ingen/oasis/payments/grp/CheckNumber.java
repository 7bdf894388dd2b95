/*
 * Supplies a report text column holding a payment's check number. It reads the number from a
 * payment directly, or looks the payment up through a payment link's database ID and payment ID.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class CheckNumber extends TextField {

	public CheckNumber() {
	}

	public String getName() {
		return "CheckNumber";
	}

	public String getDisplayName() {
		return "Check Number";
	}

	public String getColumnName() {
		return "Check #";
	}

	public String getDescription() {
		return "Payment check number";
	}

	public int getDefaultWidth() {
		return (35);
	}

	/**
	 * Any source that is neither a payment nor a payment link leaves the result null. A link row
	 * costs one getPayment call each time it is evaluated.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		if (oSource instanceof CHSC_PAYMENT) {
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
			str = payment.getCheckNumber();
		} else if (oSource instanceof CHSC_PAYMENTLINK) {
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(context, pmtLink.getDBID(), pmtLink.getPaymentID());
			str = payment.getCheckNumber();
		}
		return (str);
	}

	public Object getExampleValue() {
		return ("1234");
	}

}
