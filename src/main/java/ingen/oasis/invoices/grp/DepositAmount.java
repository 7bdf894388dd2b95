/*
 * Currency report column giving the total deposit recorded on a transaction set's referenced
 * invoice; it can be totalled.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

public class DepositAmount extends CurrencyField {

    public DepositAmount() {
    }
    public String getName() {
        return "DepositAmount";
    }
    public String getDisplayName() {
        return "Deposit Amount";
    }
    public String getColumnName() {
        return "Deposit Amount";
    }
    public String getDescription() {
        return "Amount of Deposit on invoice";
    }
    public Object getValue(UserContext context, Object o) throws Exception {
      // Starting at zero means every source other than a set with an invoice, rows included, shows
      // zero rather than blank.
      BigDecimal bdDeposit = BigDecimal.ZERO;
      if (o instanceof TransactionSet) {
        TransactionSet tset = (TransactionSet) o;
        CHSC_INVOICE invoice = tset.getReferencedInvoice();
        if (invoice != null) {
            bdDeposit = invoice.getTotalDeposit();
        }
      } else if (o instanceof TransactionSetRow) {

      }
      // The result is a Currency on every path, so totals always receive the same type.
      return new Currency(bdDeposit);
    }
    public boolean isTotalable() {
        return true;
    }
    public Object getExampleValue() {
        return new Currency(new BigDecimal(150));
    }
}
