/*
 * Builds a text value of the form "Payment:<DBID>:<PaymentID>" for a payment. For a payment link,
 * it first loads the linked payment and builds the same string. Any other source yields null, and
 * totals concatenate the strings rather than summing them.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class PaymentURIs extends TextField{
 	public PaymentURIs(){
 	}

	public String getName(){
		return "PaymentURIs";
	}
	public String getDescription(){
		return "Payment URIs";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception{
		String	str=null;
		
		if (oSource instanceof CHSC_PAYMENT){
			CHSC_PAYMENT	payment=(CHSC_PAYMENT)oSource;
			str="Payment:"+payment.getDBID()+":"+payment.getPaymentID();
		} else if (oSource instanceof CHSC_PAYMENTLINK){
			CHSC_PAYMENTLINK	pmtLink=(CHSC_PAYMENTLINK)oSource;
			// The link only carries the DBID and payment ID, so the payment is fetched and both
			// branches produce the same key format.
			CHSC_PAYMENT	payment=CHSC_PAYMENT.getPayment(context,pmtLink.getDBID(),pmtLink.getPaymentID());
			str="Payment:"+payment.getDBID()+":"+payment.getPaymentID();
		}
		
		return str;
	}
	public Object getExampleValue(){ return "Payment:DB0001:10234";}

	public boolean isTotalable(){ return true;}

	// Totals are the URIs joined with ';'
	public Object add(Object oValue1, Object oValue2){
		String	str1=(String)oValue1;
		String	str2=(String)oValue2;
		String	str;
		// A null side is dropped, so no stray ';' appears, and two nulls give null; for example
		// "Payment:A:1" added to null gives "Payment:A:1".
		if (str1!=null){
			if (str2!=null){
				str=str1+";"+str2;
			} else {
				str=str1;
			}
		} else{
			str=str2;
		}
		return str;
	}
}
