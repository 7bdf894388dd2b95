/*
 * Report text column showing the tax status recorded on the distributor that an invoice belongs
 * to. getValue finds the invoice from a transaction set, and getTaxStatus looks the distributor up
 * by the invoice's distributor ID.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;

import java.sql.SQLException;

public class CustomerTaxStatus extends TextField {

    public CustomerTaxStatus() {
    }
    public String getName() {
        return "CustomerTaxStatus";
    }
    public String getDisplayName() {
        return "Customer Tax Status";
    }
    public String getColumnName() {
        return "Tax Status";
    }
    public String getDescription() {
        return "Tax status of the customer";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
      String str = null;
      // Only transaction sets are handled; rows, other sources and sets without an invoice give
      // null.
      if (oSource instanceof TransactionSet) {
          TransactionSet tset = (TransactionSet) oSource;
          if (tset.getReferencedInvoice() != null) {
              str = getTaxStatus(context, tset.getReferencedInvoice());
          }
      }
      return str;
    }
    /**
     * Needs a non-null invoice, which getValue checks first; an unknown distributor gives null.
     */
    public String getTaxStatus(UserContext context, CHSC_INVOICE invoice) throws SQLException {
        String strTaxStatus = null;
        CHSC_DISTRIBUTORS distributor = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, invoice.getDistributorID());
        if (distributor != null) {
            strTaxStatus = distributor.getTaxStatus();
        }
        return strTaxStatus;
    }
    public Object getExampleValue() {
        return "Tax Status";
    }
}
