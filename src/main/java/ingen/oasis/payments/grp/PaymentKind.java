/*
 * Report field that turns a payment's numeric type code into a text label.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;

public class PaymentKind extends TextField
{

	public String getName()
	{
		return "Payment Kind";
	}

	public String getDescription()
	{
		return "Payment Kinds:\nCustomer Payment, Vendor Payment, Commission Payment";
	}

	public Object getValue
		(
			UserContext uc,
			Object oSource	
		)
		throws Exception
	{
		String strPaymentKind = null;

		if (oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT) oSource;
			// Codes 1, 2 and 3 map to "Commissioned", "Customer" and "Vendor". Any other code, and
			// any source that is not a CHSC_PAYMENT, such as a payment link, gives null.
			switch (payment.getPaymentTypeCode())
			{
				case 1:
				strPaymentKind = "Commissioned";
				break;
				case 2:
				strPaymentKind = "Customer";
				break;
				case 3:
				strPaymentKind = "Vendor";
				break;
			} // switch
		}
		return strPaymentKind;	
	}

}
