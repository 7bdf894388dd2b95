/*
 * Supplies a payment's posted date as a date field value. The date is taken directly from a
 * payment or from the payment a link points to; any other source gives null.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.util.Date;

public class PostedDate extends DateField{
 	public PostedDate(){
 	}

	public String getName(){
		return "PostedDate";
	}
	public String getDisplayName(){
		return "Posted Date";
	}	
	public String getColumnName(){
		return "Post Date";
	}
	public String getDescription(){
		return "The date the payment was posted";
	}
	public Object getValue(UserContext context, Object oSource) throws Exception{
		Date	date=null;
		
		if (oSource instanceof CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oSource;
			date=payment.getPostedDate();
		} else if (oSource instanceof CHSC_PAYMENTLINK){
			CHSC_PAYMENTLINK	pmtLink=(CHSC_PAYMENTLINK)oSource;
			// The posted date is read from the payment, not the link, so the payment is loaded
			// through the context using the link's DBID and payment ID.
			CHSC_PAYMENT	payment=CHSC_PAYMENT.getPayment(context,pmtLink.getDBID(),pmtLink.getPaymentID());
			date=payment.getPostedDate();
		}
		
		return date;
	}
	public int getDefaultWidth(){ return 45;}
	public Object getExampleValue(){ return "Apr 01, 2012";}
}
