/*
 * Currency report column for the disputed amount on an invoice, read from a set's invoice or from
 * a row's parent set's invoice. getSplitValue divides that amount when a report splits a
 * transaction. A percentage split is applied directly; a value split is handed to the split
 * together with an InvoiceSellAmount field.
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

public class DisputedAmount extends CurrencyField {

    public DisputedAmount() {
    }
    public String getName() {
        return "DisputedAmount";
    }
    public String getDisplayName() {
        return "Disputed Amount";
    }
    public String getColumnName() {
        return "Disputed Amt";
    }
    public String getDescription() {
        return "Disputed amount on the invoice";
    }
    public Object getValue(UserContext context, Object oSource) throws Exception {
      BigDecimal bd = null;
      if (oSource instanceof TransactionSet) {
          TransactionSet tset = (TransactionSet) oSource;
          CHSC_INVOICE invoice = tset.getReferencedInvoice();
          if (invoice != null) {
              bd = invoice.getDisputedAmount();
          }
      } else if (oSource instanceof TransactionSetRow) {
          TransactionSetRow row = (TransactionSetRow) oSource;
          TransactionSet tset = (TransactionSet) row.getTransactionSet();
          CHSC_INVOICE invoice = tset.getReferencedInvoice();
          if (invoice != null) {
              bd = invoice.getDisputedAmount();
          }
      }
      // Without an invoice the result is still a Currency, built from a null amount, and the same
      // holds for other source types.
      return new Currency(bd);
    }
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        Currency curVal = null;
        if (oValue == null) {
            BigDecimal bd = null;
            curVal = new Currency(bd);
        } else if (oValue instanceof Currency) {
            curVal = (Currency) oValue;
            // A percentage split takes the split's percentage of the amount through getPercentOf.
            if (split instanceof PercentageSplit) {
                PercentageSplit pSplit = (PercentageSplit) split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            } else if (split instanceof ValueSplit) {
                ValueSplit vs = (ValueSplit) split;
                InvoiceSellAmount Sell = new InvoiceSellAmount();
                // The value split receives an InvoiceSellAmount instance along with the
                // transaction and this value, and its result is cast to Currency.
                curVal = (Currency) vs.getSplitValue(context, Sell, oTransaction, oValue, split);
            } else {
                // Any other split type throws, as does any non-Currency value; null instead
                // becomes a Currency of null.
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
        return new Currency(new BigDecimal(10));
    }
}
