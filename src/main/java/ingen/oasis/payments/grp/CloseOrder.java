/*
 * Supplies a narrow report text column showing a payment link's close-order indicator, read from
 * its close-PO value; only payment link rows carry a value.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class CloseOrder extends TextField {

	public CloseOrder() {
	}

	public String getName() {
		return "CloseOrder";
	}

	public String getDisplayName() {
		return "Close Order";
	}

	public String getColumnName() {
		return "CL O";
	}

	public String getDescription() {
		return "Order is closed indicator";
	}

	public int getDefaultWidth() {
		return (18);
	}

	/**
	 * Payments and other sources give null, leaving the column empty outside link rows.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		String str = null;
		if (oSource instanceof CHSC_PAYMENTLINK) {
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			str = pmtLink.getClosePO();
		}
		return (str);
	}

	public Object getExampleValue() {
		return ("Y");
	}

}
