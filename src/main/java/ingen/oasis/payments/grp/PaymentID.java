/*
 * Report field exposing a payment's internal ID as a BigDecimal, read from either a CHSC_PAYMENT
 * or a CHSC_PAYMENTLINK; any other source gives null.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JPanel;

public class PaymentID extends TextField
{

	public String getName()
	{
		return "PaymentID";
	}

	public String getDisplayName()
	{
		return "Payment ID";
	}

	public String getColumnName()
	{
		return "Payment ID";
	}

	public String getDescription()
	{
		return "Behind the scenes ID for the Payment in OASIS";
	}

	public Object getValue
		(
			UserContext uc,
			Object oSource	
		)
		throws Exception
	{
		BigDecimal bd = null;

		if (oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT) oSource;
			bd = new BigDecimal(payment.getPaymentID());
		}
		else if (oSource instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
			bd = new BigDecimal(pmtLink.getPaymentID());
		}

		return bd;
		
	}

	public Object getExampleValue()
	{
		return "1212";
	}

	/**
	 * No filter controls are offered; an empty panel is returned.
	 */
	public JPanel getFilterPanel
		(
			UserContext uc,
			ArrayList alValues
		)
		throws Exception
	{
		return new JPanel();
	}

	/**
	 * When two values are merged, the first is kept and the second is dropped, so a merged group
	 * shows a single payment ID.
	 */
	public Object merge
		(
			Object oValue1,
			Object oValue2
		)
	{
		return oValue1;
	}

}
