/*
 * Supplies a payment-report currency column for the total sell amount on an order. Values come
 * from the invoice-level POSell field. The source's invoice, either taken from a payment link or
 * given directly, is turned into a TransactionSet by the shared factory and evaluated by a freshly
 * created field. getSplitValue shares a computed amount between split portions, either by
 * percentage or through a ValueSplit that calls back with this field. Totals can be taken over the
 * column.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;

import java.math.BigDecimal;

public class POSell extends CurrencyField {

	private CHSC_PAYMENT currentPayment;
	private CHSC_PAYMENTLINK currentPmtLink;

	public POSell() {

	}

	public String getName() {

		return "POSell";
	}

	public String getDisplayName() {
		return "PO Sell";
	}

	public String getColumnName() {
		return "PO Sell";
	}

	public String getDescription() {
		return "Total sell amount on the PO";
	}

	/**
	 * The two branches differ only in how the invoice is obtained. A missing transaction set
	 * leaves the result null.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency curVal = null;
		if (oSource instanceof CHSC_PAYMENTLINK) {
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
			CHSC_INVOICE invoice = pmtLink.getInvoice(context);
			TransactionSet invSet = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context,
					invoice);
			if (invSet != null) {
				ingen.oasis.invoices.grp.POSell invPOSell = new ingen.oasis.invoices.grp.POSell();
				curVal = (Currency) invPOSell.getValue(context, invSet);
			}
		} else if (oSource instanceof CHSC_INVOICE) {
			CHSC_INVOICE invoice = (CHSC_INVOICE) oSource;
			TransactionSet invSet = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context,
					invoice);
			if (invSet != null) {
				ingen.oasis.invoices.grp.POSell invPOSell = new ingen.oasis.invoices.grp.POSell();
				curVal = (Currency) invPOSell.getValue(context, invSet);
			}
		}

		return curVal;
	}

	public boolean isTotalable() {
		return true;
	}

	/**
	 * A null value short-circuits to a Currency of null, skipping the split entirely.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		if (oTransaction instanceof CHSC_PAYMENT) {
			currentPayment = (CHSC_PAYMENT) oTransaction;
		} else if (oTransaction instanceof CHSC_PAYMENTLINK) {
			currentPmtLink = (CHSC_PAYMENTLINK) oTransaction;
		}
		Currency curVal = null;
		if (oValue == null) {
			BigDecimal bd = null;
			curVal = new Currency(bd);
		} else {
			if (oValue instanceof Currency) {
				curVal = (Currency) oValue;
				if (split instanceof PercentageSplit) {
					PercentageSplit pSplit = (PercentageSplit) split;
					// For a percentage split, the Currency's own getPercentOf does the scaling,
					// with the split's percentage as its argument.
					curVal = curVal.getPercentOf(pSplit.getPercentage());
				} else if (split instanceof ValueSplit) {
					ValueSplit vs = (ValueSplit) split;
					// The value split receives the unsplit value, and its result is cast, so it
					// must return a Currency.
					curVal = (Currency) vs.getSplitValue(context, this, oTransaction, oValue, split);
				} else {
					throw new UnsupportedOperationException("Requested split operation not supported");
				}
			} else {
				throw new UnsupportedOperationException("Requested value to split not supported");
			}
		}
		return curVal;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(30));
	}

}
