/*
 * Report text column showing an invoice's disputed flag as stored, such as "N". A row is resolved
 * to its parent transaction set first, so every row of a set shows the set's value.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

public class Disputed extends TextField {

    public Disputed() {
    }
    public String getName() {
        return "Disputed";
    }
    public String getDisplayName() {
        return "Disputed";
    }
    public String getColumnName() {
        return "Disputed";
    }
    public String getDescription() {
        return "Invoice Disputed";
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
      // Sources other than sets and rows, and sets without a referenced invoice, give null.
      if (tset != null) {
          CHSC_INVOICE invoice = tset.getReferencedInvoice();
          if (invoice != null) {
              str = invoice.getDisputed();
          }
      }
      return str;
    }
    public Object getExampleValue() {
        return "N";
    }
}
