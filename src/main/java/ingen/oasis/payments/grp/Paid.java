/*
 * Supplies the paid-amount currency column: how much of a check was applied to an invoice. For a
 * payment link, the amount comes straight from the link. For an invoice, getValue depends on the
 * transaction last passed to getSplitValue on the same instance. A split call must therefore come
 * first for an invoice to resolve to a link. getSplitValue also apportions a computed Currency by
 * a percentage or value split.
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

public class Paid extends CurrencyField {

	private CHSC_PAYMENT currentPayment;
	private CHSC_PAYMENTLINK currentPmtLink;

	public Paid() {

	}

	public String getName() {

		return "Paid";
	}

	public String getDisplayName() {

		return "Paid Amount";
	}

	public String getColumnName() {

		return "Paid";
	}

	public String getDescription() {

		return "Amount of the overall check applied to the invoice";
	}

	/**
	 * Always returns a Currency. When no amount is found, including for unsupported sources, it
	 * wraps a null BigDecimal.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception {
		BigDecimal bd = null;
		if (oSource instanceof CHSC_PAYMENTLINK) {
			CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
			bd = pmtLink.getAmountPaid();
		} else if (oSource instanceof CHSC_INVOICE) {
			CHSC_INVOICE invoice = (CHSC_INVOICE) oSource;
			// Use the link or payment remembered from the last split call
			CHSC_PAYMENTLINK pmtLink = null;
			// For an invoice, the result depends on what the last getSplitValue call recorded on
			// this instance. Both fields are cleared on each split call, so only the latest
			// transaction is used.
			if (currentPmtLink != null)
				pmtLink = currentPmtLink;
			else if (currentPayment != null)
				pmtLink = CHSC_PAYMENTLINK.getLink(invoice.getContext().getAnyConnection(), currentPayment, invoice);

			// The amount stays null when neither field is set or when getLink returns null for the
			// recorded payment and this invoice.
			if (pmtLink != null) {
				bd = pmtLink.getAmountPaid();
			}
		}
		return new Currency(bd);
	}

	public boolean isTotalable() {
		return true;
	}

	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		// Transactions of any other type leave both fields null, so a later invoice lookup finds
		// no link.
		currentPayment = null;
		currentPmtLink = null;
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
				// Only Currency values are split. A percentage split scales the amount, and a
				// value split computes the share itself.
				if (split instanceof PercentageSplit) {
					PercentageSplit pSplit = (PercentageSplit) split;
					curVal = curVal.getPercentOf(pSplit.getPercentage());
				} else if (split instanceof ValueSplit) {
					ValueSplit vs = (ValueSplit) split;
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
		return new Currency(new BigDecimal(20));
	}

}
