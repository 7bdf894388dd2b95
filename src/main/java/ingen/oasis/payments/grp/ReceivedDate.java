/*
 * Supplies the date a payment's check was received as a date field value. It reads the date from a
 * payment or from the payment behind a link, and returns null for any other source.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.util.Date;

public class ReceivedDate extends DateField{
 	public ReceivedDate(){
 	}

	public String getName(){
		return "ReceivedDate";
	}
	public String getDisplayName(){
		return "Received Date";
	}	
	public String getColumnName(){
		return "Rcvd Date";
	}
	public String getDescription(){
		return "Date the check was received";
	}
	public Object getValue(UserContext context, Object oSource) throws Exception{
		Date	date=null;
		
		if (oSource instanceof CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oSource;
			date=payment.getDateReceived();
		} else if (oSource instanceof CHSC_PAYMENTLINK){
			CHSC_PAYMENTLINK	pmtLink=(CHSC_PAYMENTLINK)oSource;
			// The received date is read from the payment, not the link, so the payment is loaded
			// through the context using the link's DBID and payment ID.
			CHSC_PAYMENT	payment=CHSC_PAYMENT.getPayment(context,pmtLink.getDBID(),pmtLink.getPaymentID());
			date=payment.getDateReceived();
		}
		
		return date;
	}
	public int getDefaultWidth(){ return 45;}
	public Object getExampleValue(){ return "Apr 01, 2012";}
}
