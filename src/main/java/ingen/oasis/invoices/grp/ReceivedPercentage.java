package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.BDMath;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

/**
 * Returns a PercentTotaller holding received as numerator and a base as denominator, not one
 * finished figure. The base is the earnings credit for buy or commissioned invoices and the sell
 * amount for sell invoices.
 */
public class ReceivedPercentage extends PercentageField {
	public String getName() {
		return "ReceivedPercentage";
	}

	public String getDisplayName() {
		return "Received %";
	}

	public String getColumnName() {
		return "Recvd%";
	}

	public String getDescription() {
		return "Percentage of the invoice that is received";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		PercentTotaller pct = new PercentTotaller();
		
		if (oSource instanceof TransactionSet) {
			// Received is read before the invoice check. Without an invoice nothing is added, and
			// an empty totaller is returned.
			Received received = new Received();
			Currency curReceived = (Currency)received.getValue(context, oSource);
			BigDecimal bdReceived = curReceived.get(Currency.getDefaultCurrency());
			
			TransactionSet tset = (TransactionSet) oSource;
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			if (invoice != null) {
				// Checked before isSell, so an invoice flagged both ways uses the earnings credit.
				// An invoice that is none of the three adds nothing.
				if (invoice.isCommissioned() || invoice.isBuy()) {
					// Commission and buy basis receipt % is based on the earnings credit
					// and how much of it has been received.
					TerritoryEarningsCredit earningsCredit = new TerritoryEarningsCredit();
					Currency curEarnings = (Currency)earningsCredit.getValue(context, oSource);
					BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
					
					pct.addNumerator(bdReceived);
					pct.addDenominator(bdEarnings);
				} else if (invoice.isSell()) {
					// Sell basis receipt % is based on the total sell price and
					// how much of that total is received
					InvoiceSellAmount sellAmount = new InvoiceSellAmount();
					Currency curPrice = (Currency) sellAmount.getValue(context, oSource);
					BigDecimal bdPrice = curPrice.get(Currency.getDefaultCurrency());
					
					pct.addNumerator(bdReceived);
					pct.addDenominator(bdPrice);
				}
			}
			
			
		} else if (oSource instanceof TransactionSetRow) {
			TransactionSetRow row = (TransactionSetRow)oSource;
			// The row must belong to a TransactionSet; a null here would throw. Received is known
			// for the whole invoice only, so the line takes its share of it by the base below.
			TransactionSet tset = (TransactionSet)row.getTransactionSet();
			CHSC_INVOICE invoice = tset.getReferencedInvoice();
			
			Received received = new Received();
			Currency curReceived = (Currency)received.getValue(context, tset);
			BigDecimal bdReceived = curReceived.get(Currency.getDefaultCurrency());
			
			if (invoice != null) {
				if (invoice.isCommissioned() || invoice.isBuy()) {
					// Commission and buy basis receipt % is based on the earnings credit
					// and how much of it has been received.
					TerritoryEarningsCredit earningsCredit = new TerritoryEarningsCredit();
					Currency curEarnings = (Currency)earningsCredit.getValue(context, oSource);
					BigDecimal bdEarnings = curEarnings.get(Currency.getDefaultCurrency());
					bdReceived = BDMath.divide(BDMath.multiply(bdReceived, bdEarnings), ((Currency)earningsCredit.getValue(context, tset)).get(Currency.getDefaultCurrency()), 8);
					
					pct.addNumerator(bdReceived);
					pct.addDenominator(bdEarnings);
				} else if (invoice.isSell()) {
					// Sell basis receipt % is based on the total sell price and
					// how much of that total is received
					InvoiceSellAmount sellAmount = new InvoiceSellAmount();
					Currency curPrice = (Currency) sellAmount.getValue(context, oSource);
					BigDecimal bdPrice = curPrice.get(Currency.getDefaultCurrency());
					bdReceived = BDMath.divide(BDMath.multiply(bdReceived, bdPrice), ((Currency)sellAmount.getValue(context, tset)).get(Currency.getDefaultCurrency()), 8);
					
					pct.addNumerator(bdReceived);
					pct.addDenominator(bdPrice);
				}
			}
		}
		return pct;
	}
	
	/**
	 * A null value returns null. Only a value split is accepted, using this field as its base, so
	 * a percentage split throws here.
	 */
	public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
		PercentTotaller pct = null;
		if (oValue != null) {
			if ( oValue instanceof PercentTotaller ) {
				pct = (PercentTotaller)oValue;
				
				if (split instanceof ValueSplit) {
					// Let the value split compute the value for this field.
					ValueSplit vs = (ValueSplit)split;
					pct = (PercentTotaller) vs.getSplitValue(context, this, oTransaction, oValue, split);  
				} else {
					throw new UnsupportedOperationException("Requested split operation not supported");
				}
			} else {
				throw new UnsupportedOperationException("Requested value to split not supported");
			}
		}
		return pct;
	}
	
	/**
	 * Formats the percent totaller for display.
	 */
	public String formatValue(UserContext context, Object oValue) throws Exception {
		// Anything other than a totaller displays as an empty string.
		if (oValue instanceof PercentTotaller) {
			PercentTotaller pct = (PercentTotaller) oValue;
			return pct.format();
		} else {
			return "";
		}
	}
	/**
	 * Default column width.
	 */
	public int getDefaultWidth() {
		return 35;
	}

	public Object getExampleValue() {
		return "10%";
	}
}
