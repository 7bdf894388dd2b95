/*
 * Report currency column estimating how much of an invoice's earnings has been collected, read
 * from the invoice referenced by a TransactionSet. When the invoice is neither buy nor
 * commissioned, the received amount is scaled by the ratio of earnings to invoice sell amount.
 * When it is buy or commissioned, the received amount is capped at the territory earnings credit.
 * Each input comes from a new instance of a sibling field (InvoiceSellAmount, Received, Earnings,
 * TerritoryEarningsCredit) and is read in the default currency. Row sources, a missing invoice or
 * a skipped ratio give an empty Currency.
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
import istad.math.Currency;

import java.math.BigDecimal;

import norian.math.BDMath;

public class ReceivedEarnings extends CurrencyField {
	public String getName() {
		return "ReceivedEarnings";
	}

	public String getDisplayName() {
		return "Received Earnings";
	}

	public String getColumnName() {
		return "Recvd Earn";
	}

	public String getDescription() {
		return "Earnings received as payment";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception  {
		Currency curVal = null;
		
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				if (!invoice.isBuy() && !invoice.isCommissioned()) {
					// Break out the received earnings based on the portion of
					// the invoice total that has been received.
					InvoiceSellAmount invoiceSellAmount = new InvoiceSellAmount();
					Currency curInvoiceTotalAmount = (Currency) invoiceSellAmount.getValue(context, oSource);
					// Every comparison below uses the default-currency amounts, so the three
					// figures must share that currency to be comparable.
					BigDecimal bdInvoiceTotalAmount = curInvoiceTotalAmount.get(Currency.getDefaultCurrency());
					
					Received received = new Received();
					Currency currReceived = (Currency)received.getValue(context, oSource);
					BigDecimal bdReceived = currReceived.get(Currency.getDefaultCurrency());
					
					Earnings earningsCalc = new Earnings();
					Currency currEarnings = (Currency)earningsCalc.getValue(context, oSource);
					BigDecimal bdEarnings = currEarnings.get(Currency.getDefaultCurrency());
					
					boolean bReceivedAll = false;
					// Receipt counts as complete when received is nonzero and at least the sell
					// amount; then the whole earnings figure is returned, e.g. sell 200, received
					// 200 and earnings 40 give 40.
					if (!BDMath.isZero(bdReceived) && BDMath.greaterThanEqual(bdReceived, bdInvoiceTotalAmount)) {
						curVal = currEarnings;
						bReceivedAll = true;
					}
					if (!bReceivedAll) {
						if (bdEarnings != null && 
								bdInvoiceTotalAmount != null &&
								bdInvoiceTotalAmount.compareTo(BigDecimal.ZERO) != 0) {
							// Otherwise received is scaled by earnings over sell amount, computed
							// in double: sell 200, earnings 40 and received 50 hand 0.2 to
							// getPercentOf on 50. A null or zero sell amount skips this and leaves
							// the result empty.
							double d = bdEarnings.doubleValue() / bdInvoiceTotalAmount.doubleValue();
							curVal = currReceived.getPercentOf(d);
						}
					}
				} else {
					// Simple case, the received amount is capped at the
					// earnings credit.
					Received received = new Received();
					Currency currReceived = (Currency)received.getValue(context, oSource);
					BigDecimal bdReceived = currReceived.get(Currency.getDefaultCurrency());
					
					TerritoryEarningsCredit earningsCredit = new TerritoryEarningsCredit();
					Currency currEarnings = (Currency)earningsCredit.getValue(context, oSource);
					BigDecimal bdEarnings = currEarnings.get(Currency.getDefaultCurrency());
					
					boolean bReceivedAll = false;
					// Received above the credit is cut to the credit: credit 100 with received 120
					// gives 100, received 80 gives 80, and equal amounts fall through to received,
					// which is the same figure.
					if (!BDMath.isZero(bdReceived) && bdEarnings != null && (bdReceived.compareTo(bdEarnings) > 0)) {
						curVal = currEarnings;
						bReceivedAll = true;
					}
					if (!bReceivedAll) {
						curVal = currReceived;
					}
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			// TODO: Find out how to get financial info as a set row.
		}
		
		// Reached with no value for row sources, a missing invoice or a skipped ratio, so callers
		// get an empty Currency rather than null.
		if (curVal == null) {
			curVal = new Currency();
		}
		return curVal;
	}
	/**
	 * Divides an already computed value for a split: a PercentageSplit takes its percentage of the
	 * value, a ValueSplit works the share out itself with an InvoiceSellAmount field as base, and
	 * any other split or a non-Currency value throws UnsupportedOperationException.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		Currency curVal = null;
		// A null value gives a Currency built from a null BigDecimal instead of an exception.
		if (oValue == null) {
			BigDecimal bd = null;
			curVal = new Currency(bd);
		} else {
			if (oValue instanceof Currency) {
				curVal = (Currency) oValue;
				if (split instanceof PercentageSplit) {
					PercentageSplit pSplit = (PercentageSplit) split;
					curVal = curVal.getPercentOf(pSplit.getPercentage());
				} else if (split instanceof ValueSplit) {
					// Rebase the split against the invoice sell amount.
					ValueSplit vs = (ValueSplit) split;
					InvoiceSellAmount sellAmount = new InvoiceSellAmount();
					curVal = (Currency) vs.getSplitValue(context, sellAmount, oTransaction, oValue, split);
				} else {
					throw new UnsupportedOperationException("Requested split operation not supported");
				}
			} else {
				throw new UnsupportedOperationException("Requested value to split not supported");
			}
		}
		return curVal;
	}
	public boolean isTotalable() {
		return true;
	}

	public Object getExampleValue() {
		return new Currency(new BigDecimal(50));
	}
}
