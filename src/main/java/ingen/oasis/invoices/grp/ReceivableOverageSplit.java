/*
 * Computes the overage share still owed as TerritoryOverageCredit minus ReceivedOverageSplit, both
 * taken from the same TransactionSet, and divides that result across report splits. getSplitValue
 * expects the Currency that getValue returns and only scales or redistributes it.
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

public class ReceivableOverageSplit extends CurrencyField {

	public String getName() {
		return "ReceivableOverageSplit";
	}
	
	public String getDisplayName() {
		return "Receivable Overage Split";
	}

	public String getColumnName() {
		return "RcvbleOvSplt";
	}

	public String getDescription() {
		return "Rep take of the overage less any received";
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency curVal = null;
		if (oSource instanceof TransactionSet) {
			TerritoryOverageCredit overageCredit = new TerritoryOverageCredit();
			Currency currOverageSplit = (Currency) overageCredit.getValue(context, oSource);
			ReceivedOverageSplit receivedOverage = new ReceivedOverageSplit();
			Currency currReceivedOverageSplit = (Currency) receivedOverage.getValue(context, oSource);
			// curVal is the very object returned by TerritoryOverageCredit, and the return value
			// of subtract is discarded, so the difference is taken on that instance. Example: an
			// overage credit of 80 with 30 received leaves 50.
			curVal = currOverageSplit;
			curVal.subtract(currReceivedOverageSplit);
		} else if (oSource instanceof TransactionSetRow) {
		}
		// Sources other than a TransactionSet never set curVal, so they report an empty Currency.
		if (curVal==null) { 
			curVal = new Currency();
		}
		return curVal;
	}
	
	/**
	 * A null value yields a Currency from a null BigDecimal. A Currency is scaled by a
	 * PercentageSplit or apportioned through a ValueSplit against InvoiceSellAmount. Anything else
	 * throws UnsupportedOperationException.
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
