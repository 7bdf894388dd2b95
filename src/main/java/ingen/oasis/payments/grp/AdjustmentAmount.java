/*
 * Report field giving a payment's total deduction as a negative currency amount, so a deduction of
 * 15.00 is reported as -15.00. A payment link resolves to its parent payment, so every link of one
 * payment shows the same total. Any other source gives a Currency holding null.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;

import java.math.BigDecimal;

public class AdjustmentAmount extends CurrencyField
{
	public AdjustmentAmount()
	{
	}

	public String getName()
	{
		return "AdjustmentAmount";
	}

	public String getDisplayName()
	{
		return "Adjustment Amount";
	}

	public String getColumnName()
	{
		return "Adjust Amt";
	}

	public String getDescription()
	{
		return "Total adjustment amount in the payment";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;

		if(oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
			bd = payment.getTotalDeduction(context.getAnyConnection());
			if(bd != null)	//Negate the value for reporting
			{
				bd = bd.negate();
			}
		}
		else if(oSource instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			// Each link costs a lookup of its payment by database id and payment id.
			CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(context,pmtLink.getDBID(),pmtLink.getPaymentID());
			bd = payment.getTotalDeduction(context.getAnyConnection());
			if(bd != null)	//Negate the value for reporting
			{
				bd = bd.negate();
			}
		}

		return new Currency(bd);
	}

	public boolean isTotalable()
	{
		return true;
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
	{
		// Splits pass the whole value through unchanged, and merge keeps the first of two values.
		return oValue;
	}

	public Object merge(Object o1, Object o2)
	{
		return o1;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(10));
	}

	public String getReportSectionType()
	{
		return "Header";
	}
}
