/*
 * Reports a payment's posted flag as text. The flag is read directly from a payment or, for a
 * payment link, from the payment it refers to; other sources produce null.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class Posted extends TextField{
 	public Posted(){
 	}

	public String getName(){
		return "Posted";
	}
	public String getColumnName(){
		return "Po";
	}
	public String getDescription(){
		return "Is the payment posted - Y/N";
	}
	public Object getValue(UserContext context, Object oSource) throws Exception{
		String	str=null;
		
		if (oSource instanceof CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oSource;
			str=payment.getPosted();
		} else if (oSource instanceof CHSC_PAYMENTLINK){
			CHSC_PAYMENTLINK	pmtLink=(CHSC_PAYMENTLINK)oSource;
			// A link carries only the DBID and payment ID, so each link row costs one payment
			// lookup through the context before the posted value can be read.
			CHSC_PAYMENT	payment=CHSC_PAYMENT.getPayment(context,pmtLink.getDBID(),pmtLink.getPaymentID());
			str=payment.getPosted();
		}
		
		return str;
	}
	public int getDefaultWidth(){ return 10;}
	public Object getExampleValue(){ return "Y";}
}
