/*
 * Report field giving the payment type name of a payment, or of the payment that a payment link
 * belongs to.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class PaymentType extends TextField
{

	public String getName()
	{
		return "PaymentType";
	}

	public String getDisplayName()
	{
		return "Payment Type";
	}

	public String getColumnName()
	{
		return "Payment Type";
	}

	public String getDescription()
	{
		return "Brings in the name field from Payment Type";
	}

	public Object getValue
		(
			UserContext uc,
			Object oSource	
		)
		throws Exception
	{
		String strPaymentType = null;

		if (oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT) oSource;
			strPaymentType = payment.getPaymentType();
		}
		// A link is resolved by loading its owning payment with CHSC_PAYMENT.getPayment, using the
		// link's database ID and payment ID, before the type is read. Sources of any other type
		// give null.
		if (oSource instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK paymentLink = (CHSC_PAYMENTLINK) oSource;
			CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(uc, paymentLink.getDBID(), paymentLink.getPaymentID());
			strPaymentType = payment.getPaymentType();
		}
		return strPaymentType;
	}

}
