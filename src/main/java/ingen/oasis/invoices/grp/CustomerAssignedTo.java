/*
 * Report text column that shows the salesman assigned to an invoice's customer. getValue reaches
 * the invoice either from a transaction set or, for a row, through its parent set. It takes the
 * invoice's distributor ID, and getSalesman looks up that distributor and then the user named by
 * its sales user ID, returning that user's ID. formatValue later turns one such ID, or several
 * joined by "; ", into full names.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.StringExtras;

import java.sql.SQLException;

import norian.util.NString;

public class CustomerAssignedTo extends TextField {

    public CustomerAssignedTo() {
    }
    public String getName() {
        return "CustomerAssignedTo";
    }
    public String getDisplayName() {
        return "Customer Assigned To";
    }
    public String getColumnName() {
        return "Assigned To";
    }
    public String getDescription() {
        return "Customer's Assigned Salesman";
    }

    public int getDefaultWidth() {
        return 90;
    }

    /**
     * Any other source type, a set with no referenced invoice, or a customer with no salesman
     * gives null, which formatValue shows as "None Selected".
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
      String str = null;
      if (oSource instanceof TransactionSet) {
          TransactionSet tset = (TransactionSet) oSource;
          CHSC_INVOICE invoice = tset.getReferencedInvoice();
          if (invoice != null) {
              CHSC_USERS user = getSalesman(context, invoice.getDistributorID());
              if (user != null) {
                  str = user.getUserID();
              }
          }
      } else if (oSource instanceof TransactionSetRow) {
          TransactionSetRow row = (TransactionSetRow) oSource;
          // A row must belong to a TransactionSet for this cast to hold.
          TransactionSet tset = (TransactionSet) row.getTransactionSet();
          CHSC_INVOICE invoice = tset.getReferencedInvoice();
          if (invoice != null) {
              CHSC_USERS user = getSalesman(context, invoice.getDistributorID());
              if (user != null) {
                  str = user.getUserID();
              }
          }
      }
      return str;
    }
    /**
     * Called with the invoice's distributor ID despite the parameter name. A blank ID, an unknown
     * distributor and a blank sales user ID all give null rather than an exception.
     */
    public CHSC_USERS getSalesman(UserContext context, String strCustomerID) throws SQLException {
      CHSC_USERS user = null;
      if (!NString.blank(strCustomerID)) {
          CHSC_DISTRIBUTORS customer = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strCustomerID);
          if (customer != null) {
              String strSaleID = customer.getSalesUserID();
              if (!NString.blank(strSaleID)) {
                  user = CHSC_USERS.getUser(context, strSaleID);
              }
          }
      }
      return user;
    }
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;
        if ((oValue != null) && (oValue instanceof String)) {
            String strID = (String) oValue;
            // Several IDs joined by "; " come out as names joined the same way, so "a1; b2"
            // becomes "Name A; Name B".
            if (strID.contains("; ")) {
                String[] arrValues = strID.split("; ");
                if (arrValues != null) {
                    for (String s : arrValues) {
                        if (str == null) {
                            str = "";
                        }
                        // The separator is added only once str already holds text, so a leading ID
                        // that resolves to "" adds no separator: "x; b2" with x unknown gives just
                        // b2's name.
                        if (!StringExtras.isBlankNULL(str)) {
                            str += "; ";
                        }
                        str += this.getSalesName(context, s);
                    }
                }
            } else { /* assume only 1 ID */
                str = getSalesName(context, strID);
            }
        }
        // Null, non-string and wholly unresolved values all end up blank here and are shown as
        // "None Selected".
        if (StringExtras.isBlankNULL(str)) {
            str = "None Selected";
        }
        return str;
    }
    /**
     * Returns the full name, or the ID itself when the full name is blank. A blank ID, an unknown
     * user or an SQLException gives "", and the exception is swallowed so one failed lookup does
     * not stop the value being formatted.
     */
    private String getSalesName(UserContext context, String strSaleID) throws Exception {
        String strName = "";
        try {
            if (!StringExtras.isBlankNULL(strSaleID)) {
                CHSC_USERS user = CHSC_USERS.getUser(context, strSaleID);
                if (user != null) {
                    String str = user.getFullName();
                    if (!NString.blank(str)) {
                        strName = str;
                    } else {
                        strName = strSaleID;
                    }
                }
            }
        } catch (SQLException e) { }
        return strName;
    }
    public Object getExampleValue() {
        return "John Doe";
    }
}
