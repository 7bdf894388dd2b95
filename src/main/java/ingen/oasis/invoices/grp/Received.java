/*
 * Reports money received against a TransactionSet's referenced invoice. For most splits this is
 * one total from the TransactionSet. For a PaymentMonthValueSplit it is the sum of posted payments
 * whose received date falls in the split's month. That month path formats each payment date with
 * the shared yyyy-MM formatter and compares it to the month string the split carries, so that
 * string must use the same form.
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

public class Received extends CurrencyField {

	/**
	 * The formatter is held on the instance and reused on every call. It turns a payment date into
	 * the year-month key that getReceivedForMonth compares.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM"); 

	public String getName() {
		return "Received";
	}

	public String getDescription() {
		return "Total received on the invoice";
	}

	/**
	 * Without a TransactionSet or a referenced invoice, bd stays null and the result is a Currency
	 * built from a null BigDecimal.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;

		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE inv = tset.getReferencedInvoice();
			if (inv!=null) {
				bd = tset.getTotalReceived(inv, true);
			}
		} else if (oSource instanceof TransactionSetRow) {
		}
		return new Currency(bd);
	}
	
	/**
	 * Returns null when no payment matches, because bdReceived is only changed for a matching
	 * payment.
	 */
	public BigDecimal getReceivedForMonth(UserContext context, String strMonth, CHSC_INVOICE invoice) throws Exception{
		BigDecimal bdReceived = null;
		CHSC_PAYMENT [] payments = invoice.getPayments(context);
		for (CHSC_PAYMENT payment : payments) {
			// A payment counts only if it is posted. On a buy invoice it must also carry buy/sell
			// flag "N" (case-insensitive), while commissioned or sell invoices accept any posted
			// payment.
			if (payment.isPosted() && ((invoice.isBuy() && payment.getBuySell().equalsIgnoreCase("N")) || invoice.isCommissioned() || invoice.isSell())) {
				CHSC_PAYMENTLINK pmtLink = CHSC_PAYMENTLINK.getLink(context.getAnyConnection(), payment, invoice);
				Date paymentDate = payment.getDateReceived();
				if (paymentDate!=null && paymentDate instanceof Date) {
					String strPaymentMonth = dateFormat.format(paymentDate);			
					// The month keys are compared ignoring case.
					if (strPaymentMonth.equalsIgnoreCase(strMonth)) {
						// Each matching payment adds the amount paid on its link plus both
						// discounts. Example: paid 100, cash discount 2 and misc discount 3 add
						// 105.
						bdReceived = BDMath.add(bdReceived, pmtLink.getAmountPaid());
						bdReceived = BDMath.add(bdReceived, pmtLink.getCashDiscount());
						bdReceived = BDMath.add(bdReceived, pmtLink.getMiscDiscount());
					}
				}
			}
		}	
		return bdReceived;
	}
	
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		Currency curVal = null;
		// For month splits, the incoming value is only type-checked. The result is rebuilt from
		// the invoice's payments for the month in split.getValue(), starting from Constants.bd0.
		if (split instanceof PaymentMonthValueSplit) {
			if (oValue==null) {
				BigDecimal bd = null;
				curVal = new Currency(bd);
			} else if (oValue instanceof Currency) {
				String strPaymentMonth = (String) split.getValue();
				BigDecimal bd = Constants.bd0;
				
				if (oTransaction instanceof TransactionSet) {
					TransactionSet tset = (TransactionSet) oTransaction;
					if (tset.getReferencedInvoice()!=null) {
						CHSC_INVOICE invoice = tset.getReferencedInvoice();						
						BigDecimal bdInvoiceAmt = getReceivedForMonth(context, strPaymentMonth, invoice);
						if (bdInvoiceAmt!=null) {
							bd = BDMath.add(bd, bdInvoiceAmt);
						}
					}
				}
				curVal = new Currency(bd);
			} else {
				throw new UnsupportedOperationException("Requested value to split not supported");
			}
		} else if (oValue==null) {
			BigDecimal bd = null;
			curVal = new Currency(bd);
		} else if (oValue instanceof Currency) {
			curVal = (Currency) oValue;
			if (split instanceof PercentageSplit) {
				PercentageSplit pSplit = (PercentageSplit) split;
				curVal = curVal.getPercentOf(pSplit.getPercentage());
			} else if (split instanceof ValueSplit) {
				ValueSplit vs = (ValueSplit) split;
				InvoiceSellAmount sellAmount = new InvoiceSellAmount();
				curVal = (Currency) vs.getSplitValue(context, sellAmount, oTransaction, oValue, split);				
			} else {
				throw new UnsupportedOperationException("Requested split operation not supported");
			}
		} else {
			throw new UnsupportedOperationException("Requested value to split not supported");
		}
		return curVal;
	}	

	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(5));
	}

}
