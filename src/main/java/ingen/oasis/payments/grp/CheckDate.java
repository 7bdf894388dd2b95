/*
 * Supplies a report date column holding a payment's check date. It reads the date from a payment
 * directly, or, for a payment link, from the payment that the link points to.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.util.Date;

public class CheckDate extends DateField {

	public CheckDate() {
	}

	public String getName() {
		return "CheckDate";
	}

	public String getDisplayName() {
		return "Check Date";
	}

	public String getColumnName() {
		return "Check Date";
	}

	public String getDescription() {
		return "The create date of the payment";
	}

	/**
	 * Any other source type gives null. A payment link needs one payment lookup by its database ID
	 * and payment ID before the date can be read.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Date date = null;
		if (oSource instanceof CHSC_PAYMENT) {
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
			date = payment.getCheckDate();
		} else if (oSource instanceof CHSC_PAYMENTLINK) {
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(context, pmtLink.getDBID(), pmtLink.getPaymentID());
			date = payment.getCheckDate();
		}
		return (date);
	}

	public int getDefaultWidth() {
		return (45);
	}

	public Object getExampleValue() {
		return ("Apr 01, 2012");
	}

}
