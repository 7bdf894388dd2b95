/*
 * Report text column holding the ID of the invoice's direct customer, plus a filter over it.
 * getValue reads the distributor ID from a set's referenced invoice, or from the invoice of a
 * row's customer invoice line. For filtering, getFilterPanel builds a distributor multi-selector,
 * and getFilterList reads the chosen distributors back out of that panel. getVisualFilter
 * describes the selection, and isInFilter matches a value by distributor ID. Saved filters keep
 * only the ID string and turn it back into a distributor when it can still be found.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class CustomerID extends TextField {

    public CustomerID() {
    }
    public String getName() {
        return "CustomerID";
    }
    public String getDisplayName() {
        return "Customer ID";
    }
    public String getColumnName() {
        return "Cust ID";
    }
    public String getDescription() {
        return "Direct Customer - ID";
    }

    public int getDefaultWidth() {
        return 90;
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
      String str = null;
      if (oSource instanceof TransactionSet) {
          TransactionSet tset = (TransactionSet) oSource;
          if (tset.getReferencedInvoice() != null) {
              CHSC_INVOICE invoice= tset.getReferencedInvoice();
              str = invoice.getDistributorID();
          }
      } else if (oSource instanceof TransactionSetRow) {
            TransactionSetRow row = (TransactionSetRow) oSource;
            // Rows use their own customer invoice line rather than the parent set, so a row with
            // no such line gives null.
            if (row.getCustomerInvoiceLine() != null) {
                CHSC_INVOICE invoice = row.getCustomerInvoiceLine().getInvoice();
                if (invoice != null) {
                    str = invoice.getDistributorID();
                }
            }
      }
      return str;
    }
    public String formatValue(UserContext context, Object o) throws Exception {
        // Strings, which is what getValue returns, pass through unchanged; anything else, null
        // included, goes to the inherited short format.
        if (o != null && o instanceof String) {
            String str = null;
            str = (String) o;
            return str;
        }
        return formatShortValue(context, o);
    }
    public Object getExampleValue() {
        return "CA";
    }
    /**
     * The nesting is fixed: the outer panel's first child is the flow panel, and that panel's
     * first child is the selector. getFilterList reads exactly those positions, so adding a
     * component ahead of either breaks its casts.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSpec.setCaption("Customer  ");
        pnlMS.add(multiSpec);
        // Only CHSC_DISTRIBUTORS entries are preselected, by ID; String entries, which
        // getSavedFilterValue returns for unknown IDs, are skipped.
        if (al != null && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                    if (dist != null) {
                        multiSpec.addDistributor(dist.getDistributorID());
                    }
                }
            }
        }
        pnl.add(pnlMS);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return pnl;
    }
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList al = new ArrayList();
        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
        al.addAll(Arrays.asList(dists));
        return al;
    }
    /**
     * Describes the filter by distributor name, not ID. For example, two selected distributors
     * give "CustomerID IN ('Name A', 'Name B')", while an empty selection falls back to the
     * inherited text.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList al = getFilterList(context, pnl);
        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                String strEntry = dist.getDistributorName();
                if (!StringExtras.isBlankNULL(str)) {
                    str += ", ";
                }
                str += "'" + strEntry + "'";
            }
        }
        return getName() + " IN (" + str + ")";
    }
    /**
     * Scans until the first entry whose distributor ID, or string form, equals the value; an empty
     * list gives false. A non-String value is compared as an empty string.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        if(oValue instanceof String) {
            strValue = (String)oValue;
        }
        while (!bMatchFound && (nIndex < alValues.size())) {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
                strFilterValue = dist.getDistributorID();
            } else if (oFilterValue instanceof String) {
                strFilterValue = String.valueOf(oFilterValue);
            }
            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }
        return bMatchFound;
    }
    /**
     * Turns a stored ID back into a distributor. An ID that no longer resolves stays a String,
     * which isInFilter still matches by text.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
        if (dist == null) {
            return strVal;
        }
        return dist;
    }
    /**
     * Inverse of getSavedFilterValue: a distributor is stored by its ID, any other value by its
     * string form, and null as "".
     */
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        if (oVal instanceof CHSC_DISTRIBUTORS) {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
            return dist.getDistributorID();
        } else if (oVal != null) {
            return String.valueOf(oVal);
        }
        return "";
    }
    public boolean evaluatesFilter() {
        return true;
    }
}
