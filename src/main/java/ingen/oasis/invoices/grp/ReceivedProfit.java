/*
 * Report currency column giving the profit collected so far on invoices that are neither buy nor
 * commissioned, read from the invoice a TransactionSet references. Received and Profit are weighed
 * against InvoiceSellAmount, all in the default currency. Full receipt reports the whole profit;
 * partial receipt scales received by the profit-to-sell ratio. Other invoices, rows and missing
 * invoices give an empty Currency.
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

public class ReceivedProfit extends CurrencyField {
	public String getName() {
		return "ReceivedProfit";
	}

	public String getDisplayName() {
		return "Received Profit";
	}

	public String getColumnName() {
		return "Recvd Profit";
	}

	public String getDescription() {
		return "Profit received as payment";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception  {
		Currency curVal = null;
		
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				if (!invoice.isBuy() && !invoice.isCommissioned()) {
					// Break out the received profit based on the portion of
					// the invoice total that has been received.
					InvoiceSellAmount invoiceSellAmount = new InvoiceSellAmount();
					Currency curInvoiceTotalAmount = (Currency) invoiceSellAmount.getValue(context, oSource);
					BigDecimal bdInvoiceTotalAmount = curInvoiceTotalAmount.get(Currency.getDefaultCurrency());
					
					Received received = new Received();
					Currency currReceived = (Currency)received.getValue(context, oSource);
					BigDecimal bdReceived = currReceived.get(Currency.getDefaultCurrency());
					
					Profit profit = new Profit();
					Currency currProfit = (Currency)profit.getValue(context, oSource);
					BigDecimal bdProfit = currProfit.get(Currency.getDefaultCurrency());
					
					boolean bReceivedAll = false;
					// Nonzero received at or above the sell amount returns the full profit, e.g.
					// sell 500, received 500 and profit 80 give 80.
					if (!BDMath.isZero(bdReceived) && BDMath.greaterThanEqual(bdReceived, bdInvoiceTotalAmount)) {
						curVal = currProfit;
						bReceivedAll = true;
					}
					if (!bReceivedAll) {
						if (bdInvoiceTotalAmount != null && 
								bdProfit != null &&
								bdInvoiceTotalAmount.compareTo(BigDecimal.ZERO) != 0) {
							// Partial receipt scales received by profit over sell amount: sell
							// 500, profit 80 and received 250 hand 0.16 to getPercentOf on 250. A
							// null or zero sell amount skips this.
							double d = bdProfit.doubleValue() / bdInvoiceTotalAmount.doubleValue();
							curVal = currReceived.getPercentOf(d);
						}
					}
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			// TODO: Find out how to get financial info as a set row.
		}
		
		// Buy or commissioned invoices, rows and skipped ratios fall through to an empty Currency.
		if (curVal == null) {
			curVal = new Currency();
		}
		return curVal;
	}
	/**
	 * Percentage splits scale the value; value splits are computed by the ValueSplit itself with
	 * an InvoiceSellAmount field as base; other splits or non-Currency values throw.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		Currency curVal = null;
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
