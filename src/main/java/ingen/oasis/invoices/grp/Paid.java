/*
 * Reports the amount paid against a transaction set's referenced buy invoice as a totalable
 * currency field. getValue takes the invoice total from the transaction set, while getSplitValue
 * either rebuilds the amount for one payment month through getPaymentForMonth or splits the given
 * value by percentage or through a value split. The dateFormat field is shared by every
 * getPaymentForMonth call on the same instance.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.BDMath;
import istad.math.Constants;
import istad.math.Currency;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Invoice Paid Amount
 */
public class Paid extends CurrencyField
{
	/**
	 * Turns payment dates into year-month text, which getPaymentForMonth compares
	 * case-insensitively with the month string carried by a PaymentMonthValueSplit.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");

	public Paid()
	{
	}
	
	public String getName()
	{
		return "Paid";
	}


	/**
	 * @see ITypedField#getDescription()
	 */
	public String getDescription()
	{
		return "Invoice Paid Amount";
	}

	/**
	 * Get the field value from the transaction set.
	 * If the referenced invoice is a buy, return the total paid against it.
	 * @see ITypedField#getValue(UserContext, Object) 
	 */
	public Object getValue(UserContext context,Object oSource) throws Exception
	{
		// Stays null for rows, sell invoices or sets without an invoice, so those sources yield a
		// Currency built from null.
		BigDecimal bd = null;
		if(oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet ) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice != null && invoice.isBuy())
			{
				bd = tset.getTotalPaid(tset.getReferencedInvoice(),true);
			}
		}
		else if(oSource instanceof TransactionSetRow) {
		}
		return new Currency(bd);	
	}

	/**
	 * Can we be totaled?
	 * @see ITypedField#isTotalable()
	 */
	public boolean isTotalable()
	{
		return true;
	}

	/**
	 * Give an example of our value
	 */
	public Object getExampleValue()
	{
		return new Currency(new BigDecimal(50));
	}
	
	/**
	 * Adds amount paid, cash discount and misc discount from the payment link of each posted
	 * payment marked "V" received in strMonth. For example, matching links of 100+2+0 and 50+0+1
	 * give 153. Returns null when no payment matches.
	 */
	public BigDecimal getPaymentForMonth(UserContext context,String strMonth ,CHSC_INVOICE invoice) throws Exception
	{
		BigDecimal bdPaid = null;
		CHSC_PAYMENT[] payments = invoice.getPayments(context);
		for (CHSC_PAYMENT payment : payments)
		{
			if(payment.isPosted() && payment.getBuySell().equalsIgnoreCase("V"))
			{
				CHSC_PAYMENTLINK pmtLink = CHSC_PAYMENTLINK.getLink(context.getAnyConnection() , payment , invoice);
				//check the date of the payment
				Date paymentDate = payment.getDateReceived();
				if(paymentDate != null  && paymentDate instanceof java.util.Date)
				{
					String strPaymentMonth = dateFormat.format(paymentDate);
					if(strPaymentMonth.equalsIgnoreCase(strMonth))
					{
						//Only account for payments received within the requested month
						bdPaid = BDMath.add(bdPaid,pmtLink.getAmountPaid());
						bdPaid = BDMath.add(bdPaid,pmtLink.getCashDiscount());
						bdPaid = BDMath.add(bdPaid,pmtLink.getMiscDiscount());
					}
				}
			}
		}
		return bdPaid;
	}

	/**
	 * Split by payment month, by percentage or by the invoice sell amount.
	 */
	public Object getSplitValue(UserContext context,Object oTransaction , Object oValue , ISplit split) throws Exception
	{
		Currency curVal = null;
		// The month split is checked before anything else. The incoming Currency is only
		// type-checked, and the result is recomputed from the invoice's payments.
		if(split instanceof PaymentMonthValueSplit) {
			if(oValue == null) {
			BigDecimal bd = null;
			curVal = new Currency(bd);
			}
			else if (oValue instanceof Currency ) {
		
				String strPaymentMonth = (String )split.getValue();
				// Starting at zero makes a month with no matching payments, or a set with no
				// invoice, return a zero Currency rather than one built from null.
				BigDecimal bd = Constants.bd0;
				
				if(oTransaction instanceof TransactionSet){
					TransactionSet tset = (TransactionSet ) oTransaction;
					if(tset.getReferencedInvoice() != null)	//only show payments against invoices and not POs
					{
						CHSC_INVOICE invoice = tset.getReferencedInvoice();
						BigDecimal bdInvoiceAmt = getPaymentForMonth(context,strPaymentMonth , invoice);
						if(bdInvoiceAmt != null)
						{
							bd = BDMath.add(bd,bdInvoiceAmt);
						}
					}
				}

				//create new value to return
				curVal = new Currency(bd);
	
			}
			else {
			throw new java.lang.UnsupportedOperationException("Requested value to split not supported");
			}
		}
		else if(oValue == null) {
		BigDecimal bd = null;
		curVal = new Currency(bd);
		}
		else if (oValue instanceof Currency ) {
			curVal = (Currency )oValue;
			if(split instanceof PercentageSplit) {
				PercentageSplit pSplit = (PercentageSplit )split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			}
			else if (split instanceof ValueSplit) {
				ValueSplit vs = (ValueSplit )split;
				InvoiceSellAmount Sell = new InvoiceSellAmount();
				// Hands the value split an InvoiceSellAmount field, so the split is worked out
				// from the invoice sell amount instead of from this field.
				curVal = (Currency )vs.getSplitValue(context,Sell,oTransaction,oValue,split);
			}
			else {
				// Any split besides the month, percentage and value kinds is rejected.
				throw new java.lang.UnsupportedOperationException("Requested split operation not supported");		
			}
		}
		else {
		throw new java.lang.UnsupportedOperationException("Requested value to split not supported");
		}
		return curVal;
	}
}
