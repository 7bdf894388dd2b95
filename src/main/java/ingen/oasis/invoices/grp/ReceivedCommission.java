/*
 * Works out how much of the money received on a buy or commissioned invoice counts as commission.
 * getValue reads Received, TerritoryEarningsCredit and TerritoryCommissionCredit for the same
 * TransactionSet, each in the default currency. Once receipts reach the earnings total, the whole
 * commission is counted; otherwise receipts are scaled by the ratio of commission to earnings.
 * Sell-only invoices and other sources give an empty Currency.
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

public class ReceivedCommission extends CurrencyField {

	public String getName() {
		return "ReceivedCommission";
	}
	
	public String getDisplayName() {
		return "Received Commission";
	}

	public String getColumnName() {
		return "Recvd Comm";
	}

	public String getDescription() {
		return "Commission received as payment";
	}
	
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Currency curVal = null;
		if (oSource instanceof TransactionSet) {
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if(invoice!=null){
				// Invoices that are neither buy nor commissioned skip the calculation and fall
				// through to the empty Currency.
				if(invoice.isBuy()||invoice.isCommissioned()){
					Received received = new Received();
					Currency currReceived = (Currency) received.getValue(context, oSource);
					BigDecimal bdReceived = currReceived.get(Currency.getDefaultCurrency());
					TerritoryEarningsCredit earningsCredit = new TerritoryEarningsCredit();
					Currency currEarnings = (Currency) earningsCredit.getValue(context, oSource);
					BigDecimal bdEarnings = currEarnings.get(Currency.getDefaultCurrency());
					TerritoryCommissionCredit commissionCredit = new TerritoryCommissionCredit();
					Currency currCommission = (Currency) commissionCredit.getValue(context, oSource);
					BigDecimal bdCommission = currCommission.get(Currency.getDefaultCurrency());
					boolean bReceivedAll = false;
					// A zero receipt never takes the full-commission path. Example: earnings of
					// 1000, a commission of 200 and receipts of 1000 return the commission
					// Currency of 200 unchanged.
					if(!BDMath.isZero(bdReceived) && BDMath.greaterThanEqual(bdReceived, bdEarnings)){
						curVal = currCommission;
						bReceivedAll  = true;
					}
					if(!bReceivedAll){
						// Example: with the same figures but 500 received, d = 200 / 1000 = 0.2 is
						// passed to getPercentOf on the received amount. Null or zero earnings
						// leave curVal null, which produces the empty Currency.
						if(bdEarnings != null && bdCommission != null && bdEarnings.compareTo(BigDecimal.ZERO)!=0){
							// The ratio is computed in double precision, not in BigDecimal.
							double d = bdCommission.doubleValue() / bdEarnings.doubleValue();
							curVal = currReceived.getPercentOf(d);
						}
					}
				}
			} 
		} else if (oSource instanceof TransactionSetRow) {
		}
		if (curVal==null) {
			curVal = new Currency();
		}
		return curVal;
	}
	
	/**
	 * A null value gives a Currency from a null BigDecimal. A Currency is scaled by a percentage,
	 * or apportioned through a ValueSplit against InvoiceSellAmount. Other split or value types
	 * throw UnsupportedOperationException.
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
		return new Currency(new BigDecimal(50));
	}
	
}
