/*
 * Report text column showing the dispute notes stored on an invoice, reached from a transaction
 * set or from a row's parent set. Any other source gives null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

public class DisputedNote extends TextField {

    public DisputedNote() {
    }
    public String getName() {
        return "DisputedNote";
    }
    public String getDisplayName() {
        return "Disputed Note";
    }
    public String getColumnName() {
        return "Disputed Note";
    }
    public String getDescription() {
        return "Invoice Disputed - notes";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
      String str = null;
      TransactionSet tset = null;
      if (oSource instanceof TransactionSet) {
          tset = (TransactionSet) oSource;
      } else if (oSource instanceof TransactionSetRow) {
          TransactionSetRow row = (TransactionSetRow) oSource;
          tset = (TransactionSet) row.getTransactionSet();
      }
      // A set with no referenced invoice also gives null.
      if (tset != null) {
          CHSC_INVOICE invoice = tset.getReferencedInvoice();
          if (invoice != null) {
              str = invoice.getDisputedNotes();
          }
      }
      return str;
    }
    public Object getExampleValue() {
        return "note";
    }
}
