/*
 * Report field for applied amounts: a payment's total commission, or a link's amount paid. For an
 * invoice, it is the amount paid on the link between that invoice and the transaction being
 * processed. getSplitValue records the current payment or link in fields that getValue reads for
 * invoices, so it must run for the parent transaction before invoice values are requested.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;

import java.math.BigDecimal;

public class AppliedAmount extends CurrencyField
{
	/**
	 * The last payment and link seen by getSplitValue; both stay set across calls on this
	 * instance.
	 */
	private CHSC_PAYMENT	currentPayment;
	private CHSC_PAYMENTLINK currentPmtLink;
	
	public AppliedAmount()
	{
	}

	public String getName()
	{
		return "AppliedAmount";
	}

	public String getDisplayName()
	{
		return "Applied Amount";
	}

	public String getColumnName()
	{
		return "Applied Amt";
	}

	public String getDescription()
	{
		return "Total applied amount in the payment";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		BigDecimal bd = null;

		if(oSource instanceof CHSC_PAYMENT)
		{
			CHSC_PAYMENT payment = (CHSC_PAYMENT)oSource;
			bd = payment.getTotalCommission();
		}
		else if(oSource instanceof CHSC_PAYMENTLINK)
		{
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
			bd = pmtLink.getAmountPaid();
		}
		else if(oSource instanceof CHSC_INVOICE)
		{
			CHSC_INVOICE invoice = (CHSC_INVOICE)oSource;
			CHSC_PAYMENTLINK pmtLink = null;

			//Since the Paymentlink and the Payment are transactions higher up,
			//the handling is done using a class variable for efficiency.
			if(currentPmtLink != null)
			{
				pmtLink = currentPmtLink;
			}
			else if(currentPayment != null)
			{
				pmtLink = CHSC_PAYMENTLINK.getLink(invoice.getContext().getAnyConnection(),currentPayment,invoice);
			}

			if(pmtLink != null)
			{
				bd = pmtLink.getAmountPaid();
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
		if(oTransaction instanceof CHSC_PAYMENT)
		{
			currentPayment = (CHSC_PAYMENT)oTransaction;
		}
		else if(oTransaction instanceof CHSC_PAYMENTLINK)
		{
			currentPmtLink = (CHSC_PAYMENTLINK)oTransaction;
		}

		Currency curVal = null;
		if(oValue == null)
		{
			BigDecimal bd = null;
			curVal = new Currency(bd);
		}
		else if(oValue instanceof Currency)
		{
			curVal = (Currency)oValue;

			// Percentage splits take that percentage of the value, and value splits delegate to
			// the split itself. Any other split type, or a non-Currency value, throws
			// UnsupportedOperationException.
			if(split instanceof PercentageSplit)
			{
				PercentageSplit pSplit = (PercentageSplit)split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if(split instanceof ValueSplit)
			{
				ValueSplit vs = (ValueSplit)split;
				curVal = (Currency)vs.getSplitValue(context,this,oTransaction,oValue,split);
			}
			else
			{
				throw new UnsupportedOperationException("Requested split operation not supported");
			}
		}
		else
		{
			throw new UnsupportedOperationException("Requested value to split not supported");
		}

		return curVal;
	}

	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(20));
	}
}
