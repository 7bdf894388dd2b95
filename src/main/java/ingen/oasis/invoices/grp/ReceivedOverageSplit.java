/*
 * Report currency column giving the overage credit collected so far, computed only for buy or
 * commissioned invoices referenced by a TransactionSet. Received, TerritoryEarningsCredit and
 * TerritoryOverageCredit are each read in the default currency. Until received reaches the
 * earnings credit, the overage is scaled down in proportion; once it does, the whole overage
 * credit is reported. Sell invoices, rows and missing invoices yield an empty Currency.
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

public class ReceivedOverageSplit extends CurrencyField {
	public String getName() {
		return "ReceivedOverageSplit";
	}

	public String getDisplayName() {
		return "Received Overage Split";
	}

	public String getColumnName() {
		return "Rcvd Ovr Splt";
	}

	public String getDescription() {
		return "Rep take of the overage received as payment";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception  {
		Currency curVal = null;
		
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				// Only computed for buy and commissioned invoices.
				if (invoice.isBuy() || invoice.isCommissioned()) {
					// Break out the received overage based on the portion of
					// the earnings credit that has been received.
					Received received = new Received();
					Currency currReceived = (Currency)received.getValue(context, oSource);
					BigDecimal bdReceived = currReceived.get(Currency.getDefaultCurrency());

					TerritoryEarningsCredit earningsCredit = new TerritoryEarningsCredit();
					Currency currEarnings = (Currency)earningsCredit.getValue(context, oSource);
					BigDecimal bdEarnings = currEarnings.get(Currency.getDefaultCurrency());
					
					TerritoryOverageCredit overageCredit = new TerritoryOverageCredit();
					Currency currOverageSplit = (Currency)overageCredit.getValue(context, oSource);
					BigDecimal bdOverageSplit = currOverageSplit.get(Currency.getDefaultCurrency());
					
					boolean bReceivedAll = false;
					// A nonzero received amount at or above the earnings credit means the credit
					// is fully paid, so the whole overage credit is returned, e.g. credit 100,
					// received 100 and overage 30 give 30.
					if (!BDMath.isZero(bdReceived) && BDMath.greaterThanEqual(bdReceived, bdEarnings)) {
						curVal = currOverageSplit;
						bReceivedAll = true;
					}
					if (!bReceivedAll) {
						if (bdEarnings != null && 
								bdOverageSplit != null &&
								bdEarnings.compareTo(BigDecimal.ZERO) != 0) {
							// Below that, received is scaled by overage over earnings credit:
							// credit 100, overage 30 and received 40 hand 0.3 to getPercentOf on
							// 40. A null or zero credit leaves the result empty.
							double d = bdOverageSplit.doubleValue() / bdEarnings.doubleValue();
							curVal = currReceived.getPercentOf(d);
						}
					}
				}
			}
		} else if (oSource instanceof TransactionSetRow) {
			// TODO: Find out how to get financial info as a set row.
		}
		
		// Empty Currency for every path that set nothing, so callers never see null.
		if (curVal == null) {
			curVal = new Currency();
		}
		return curVal;
	}
	/**
	 * Same split rules as ReceivedEarnings: percentage splits scale the value, value splits are
	 * worked out by the ValueSplit against an InvoiceSellAmount field, and other splits or
	 * non-Currency values throw UnsupportedOperationException.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		Currency curVal = null;
		if (oValue == null) {
			BigDecimal bd = null;
			// A null value maps to a Currency holding a null BigDecimal.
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
