/*
 * Report field for a payment's check amount. A payment link reports the check amount of its parent
 * payment, loaded by database id and payment id, and any other source gives a Currency holding
 * null.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;

import java.math.BigDecimal;

public class CheckAmount extends CurrencyField
{
	public CheckAmount()
	{
	}

	public String getName()
	{
		return "CheckAmount";
	}

	public String getDisplayName()
	{
		return "Check Amount";
	}
	
	public String getColumnName()
	{
		return "Check Amt";
	}
	
	public String getDescription()
	{
		return "Total amount of the payment";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;

		if(oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
			bd = payment.getCheckAmount();
		}
		else if(oSource instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(context,pmtLink.getDBID(),pmtLink.getPaymentID());
			bd = payment.getCheckAmount();
		}

		return new Currency(bd);
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Splits get no value, so split rows show no check amount.
		return null;
	}

	public Object merge(Object o1, Object o2)
	{
		// When two values are merged, the first is kept.
		return o1;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(50));
	}
}
