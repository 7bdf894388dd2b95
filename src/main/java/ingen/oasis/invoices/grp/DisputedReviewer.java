/*
 * Report text column for the user who reviews an invoice dispute. getValue returns the reviewer's
 * user ID from the set's invoice, or from the invoice of the row's parent set. The full format
 * replaces that ID with the user's full name, while the short format keeps the raw value.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

public class DisputedReviewer extends TextField {

    public DisputedReviewer() {
    }
    public String getName() {
        return "DisputedReviewer";
    }
    public String getDisplayName() {
        return "Disputed Reviewer";
    }
    public String getColumnName() {
        return "Reviewer";
    }
    public String getDescription() {
        return "Invoice Disputed - reviewer";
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
      if (tset != null) {
          CHSC_INVOICE invoice = tset.getReferencedInvoice();
          if (invoice != null) {
              str = invoice.getReviewUserID();
          }
      }
      return str;
    }
    /**
     * Falls back to String.valueOf, so an ID with no full name shows as itself and a null value
     * shows as the text "null".
     */
    public String formatValue(UserContext context, Object o) throws Exception {
        if (o != null && o instanceof String) {
            String str = CHSC_USERS.getUserFullName(context, (String) o);
            if (!StringExtras.isBlankNULL(str)) {
                return str;
            }
        }
        return String.valueOf(o);
    }
    /**
     * Skips the name lookup, showing the ID, or "null" when there is no reviewer.
     */
    public String formatShortValue(UserContext context, Object o) throws Exception {
        return String.valueOf(o);
    }
    public Object getExampleValue() {
        return "N";
    }
}
