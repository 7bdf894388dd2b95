/*
 * Computes profit not yet received as Profit minus ReceivedProfit on the same TransactionSet, and
 * apportions that amount across report splits. getValue builds the figure. getSplitValue only
 * rescales or redistributes the Currency it is given.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class ReceivableProfit extends CurrencyField {

	public String getName() {
		return "ReceivableProfit";
	}
	
	public String getDisplayName() {
		return "Receivable Profit";
	}

	public String getColumnName() {
		return "RcvableProfit";
	}

	public String getDescription() {
		return "Profit less any received";
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency curVal = null;
		if (oSource instanceof TransactionSet) {
			Profit profit = new Profit();
			Currency currProfit = (Currency) profit.getValue(context, oSource);
			ReceivedProfit receivedProfit = new ReceivedProfit();
			Currency currReceivedProfit = (Currency) receivedProfit.getValue(context, oSource);
			// curVal refers to the Currency object returned by Profit, and the return value of
			// subtract is not used, so the difference is taken on that object. Example: a profit
			// of 500 with 200 received gives 300.
			curVal = currProfit;
			curVal.subtract(currReceivedProfit);
		} else if (oSource instanceof TransactionSetRow) {
		}
		// Non-TransactionSet sources leave curVal null and fall back to an empty Currency.
		if (curVal==null) { 
			curVal = new Currency();
		}
		return curVal;
	}
	
	/**
	 * A null input gives a Currency from a null BigDecimal. Percentage splits scale the amount,
	 * and value splits apportion it against InvoiceSellAmount. Other types throw
	 * UnsupportedOperationException.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		Currency curVal = null;
		if (oValue==null) {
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
		return new Currency(new BigDecimal(200));
	}
	
}
