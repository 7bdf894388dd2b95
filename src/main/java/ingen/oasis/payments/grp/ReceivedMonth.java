/*
 * Turns a check's received date into a "yyyy-MM" text value so rows can be grouped by month. The
 * date comes from a payment, or from the payment behind a link, and any other source gives null.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.text.SimpleDateFormat;

public class ReceivedMonth extends TextField{
 	/**
 	 * One formatter is built in the constructor and reused by every getValue call on this
 	 * instance; a check received on 1 April 2012 formats as "2012-04".
 	 */
 	SimpleDateFormat dateFormat;
 	public ReceivedMonth(){
 		dateFormat=new SimpleDateFormat("yyyy-MM");
 	}

	public String getName(){
		return "ReceivedMonth";
	}
	public String getDisplayName(){
		return "Received Month";
	}	
	public String getColumnName(){
		return "Rcvd Month";
	}
	public String getDescription(){
		return "Month the check was received";
	}
	public Object getValue(UserContext context, Object oSource) throws Exception{
		String	str=null;
		
		if (oSource instanceof CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oSource;
			str=dateFormat.format(payment.getDateReceived());
		} else if (oSource instanceof CHSC_PAYMENTLINK){
			CHSC_PAYMENTLINK	pmtLink=(CHSC_PAYMENTLINK)oSource;
			// The link is resolved to its payment by DBID and payment ID before formatting, so
			// both branches format the same received date.
			CHSC_PAYMENT	payment=CHSC_PAYMENT.getPayment(context,pmtLink.getDBID(),pmtLink.getPaymentID());
			str=dateFormat.format(payment.getDateReceived());
		}
		
		return str;
	}
	public Object getExampleValue(){ return "2012-04";}
}
