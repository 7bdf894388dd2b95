/*
 * Report field whose value is the distributor ID of the winning customer's own winning
 * sub-customer on a quote transaction set; it displays that ID as a distributor name and can split
 * a transaction set by winning contractor. getValue and getSplitList both walk only the first
 * winning customer's sub-customer list, but getSplitList also requires the sub-customer's
 * distributor role to be "Contractor" (via isContractor) and falls back to a plain customer split
 * when none qualifies. Filtering builds a distributor multi-selector panel that getFilterList
 * reads back by component position, so those two methods must keep the same layout. Saved filters
 * round-trip through distributor IDs, and isInFilter compares IDs exactly or as globs.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteCustomerCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

/**
 * Winning indirect customer (the winning customer's own winning customer) on the job.
 * 
 *
 */
public class WinningIndirectCustomer extends TextField {

    /*-----------------------------------------------------------
      /   Public Methods
      /----------------------------------------------------------*/


    /**
     * Default Constructor.
     */
    public WinningIndirectCustomer() {

    }

    /**
     * returns the internal (programmer) name
     */
    public String getName() {

        return "WinningIndirectCustomer";
    }

    /**
     * returns the user friendly name
     */
    public String getDisplayName() {
        return "Winning Indirect Customer";
    }

    /**
     * returns a detailed description of the field. to be used in a tool tip box or
     * help dialog.
     */
    public String getDescription() {

        return "Winning Indirect Customer on the job";
    }

    /**
     * return the width (in pixels)
     */
    public int getDefaultWidth() {

        return 150; // default text field width
    }

    /**
     * returns the distributor ID of the first winning customer of the first winning
     * customer on the transaction set.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Stays null when the source is neither a set nor a row, when no customer has won, or when
        // the winning customer has no winning sub-customer.
        String strRetVal = null;
        IQuoteTransactionSet tset = null;
        // A row is resolved to its owning transaction set, so both kinds of source give the same
        // value.
        if (oSource instanceof IQuoteTransactionSet) {
            tset = (IQuoteTransactionSet) oSource;
        } else if (oSource instanceof IQuoteTransactionSetRow) {
            IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }
        if (tset != null) {
            for (IQuoteCustomer qc : tset.getCustomerList()) {
                if (qc.getWinLoss() == 1) {
                    // The first sub-customer with a win flag of 1 is taken, whatever its role,
                    // unlike getSplitList, which also requires the role to be "Contractor".
                    for (IQuoteCustomerCustomer customer : qc.getCustomerList()) {
                        if (customer.getWinLoss() == 1) {
                            strRetVal = customer.getDistributorID();
                            break;
                        }
                    }
                    // This outer break means only the first winning customer is examined, even
                    // when none of its sub-customers won.
                    break;
                }
            }
        }
        return strRetVal;
    }

    /**
     * True only when the distributor is found and its role equals "Contractor", ignoring case; an
     * unknown ID gives false.
     */
    public boolean isContractor(UserContext context, String strDistID) throws SQLException {
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistID);
        if (dist == null) {
            return false;
        }
        if (dist.getRole().equalsIgnoreCase("Contractor")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * returns the customer name(s) for the ID(s) in the value, separated by "; ".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        String str = null;
        // Null and non-string values go to the inherited formatShortValue instead of a name
        // lookup.
        if (oValue == null || !(oValue instanceof String)) {
            return formatShortValue(context, oValue);
        }
        String strID = (String) oValue;
        // A value may hold several IDs joined by "; ", such as "A1; B2", which becomes "name of
        // A1; name of B2" with each ID looked up on its own.
        if (strID.contains("; ")) {
            String[] arrValues = strID.split("; ");
            if (arrValues != null) {
                for (String s : arrValues) {
                    // str begins as null, so it is set to "" before the first name is appended;
                    // the separator is added only once str already holds text.
                    if (str == null) {
                        str = "";
                    }
                    if (!StringExtras.isBlankNULL(str)) {
                        str += "; ";
                    }
                    str += getCustomerName(context, s);
                }
            }
        } else {
            str = getCustomerName(context, strID);
        }
        return str;
    }

    private String getCustomerName(UserContext context, String strID) throws Exception {
        if (strID == null) {
            return "";
        }
        // When the distributor has no name, or is unknown, the raw ID is shown, so a value is
        // never displayed as blank unless its ID is blank.
        String strName = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, strID);
        if (!StringExtras.isBlankNULL(strName)) {
            return strName;
        }
        return strID;
    }

    public boolean canSplit() {
        return true;
    }

    /**
     * Changes the value only when the split being evaluated is on this field; splits on other
     * fields get oValue back unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        IField splitField = split.getField();
        if (StringExtras.isEqualNULL(splitField.getName(), getName())) {
            if (split instanceof CustomerCustomerValueSplit) {
                // The split's value is the QuoteCustomerCustomerSplit built in getSplitList, so
                // its sub-customer's ID becomes the split value.
                QuoteCustomerCustomerSplit qccSplit = (QuoteCustomerCustomerSplit) split.getValue();
                IQuoteCustomerCustomer qcc = qccSplit.getCustomerCustomer();
                if (qcc != null) {
                    return qcc.getDistributorID();
                }
            }
            // Outside a sub-customer split, a blank value is labelled "None Selected" so it forms
            // its own group.
            if (StringExtras.isBlankNULL((String) oValue)) {
                return "None Selected";
            }
            return oValue;
        }
        return oValue;
    }

    /**
     * Returns null when the transaction is not a transaction set; otherwise the array always holds
     * exactly one split.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception {
        ISplit[] arrISplits = null;
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        if (oTransaction instanceof IQuoteTransactionSet) {
            IQuoteTransactionSet tset = (IQuoteTransactionSet) oTransaction;
            for (IQuoteCustomer qc : tset.getCustomerList()) {
                if (qc.getWinLoss() == 1) {
                    IQuoteCustomerCustomer qcc = null;
                    for (IQuoteCustomerCustomer customer : qc.getCustomerList()) {
                        // isContractor is evaluated first, so a distributor lookup runs for each
                        // sub-customer, winning or not, until a winning contractor is found.
                        if (isContractor(context, customer.getDistributorID()) && customer.getWinLoss() == 1) {
                            qcc = customer;
                            break;
                        }
                    }
                    // no winning contractor: fall back to the customer split below
                    if (qcc != null) {
                        QuoteCustomerCustomerSplit qccSplit = new QuoteCustomerCustomerSplit(tset, qcc);
                        CustomerCustomerValueSplit qccValueSplit = new CustomerCustomerValueSplit(this, qccSplit);
                        alISplits.add(qccValueSplit);
                    }
                    // As in getValue, only the first winning customer is considered.
                    break;
                }
            }
            // Reached when no customer won or the first winner has no winning contractor; a single
            // customer split is built with a null customer and linked to the parent split.
            if (alISplits.isEmpty()) {
                QuoteCustomerSplit qcSplit = new QuoteCustomerSplit(tset, null);
                CustomerValueSplit qcValueSplit = new CustomerValueSplit(this, qcSplit, parentSplit);
                alISplits.add(qcValueSplit);
            }
            arrISplits = new ISplit[alISplits.size()];
            int nIndex = 0;
            for (ISplit split : alISplits) {
                arrISplits[nIndex] = split;
                nIndex++;
            }
        }
        return arrISplits;
    }

    public boolean evaluatesSplit() {
        return true;
    }

    public Object getExampleValue() {

        return "Tech Contracting";
    }


    /*-----------------------------------------------------------
   /   Filtering Methods
   /----------------------------------------------------------*/

    /**
     * return the JPanel that contains the GUI elements to set up your filtering.
     * initialValues is an ArrayList that can be null. It accepts the data that will
     * be used to populate the controls.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {

        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The selector is not limited to the user's workgroup, so any distributor can be picked.
        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11));
        multiSpec.setCaption("Winning Contractor  ");
        pnlMS.add(multiSpec);

        // populate the values!
        if (al != null && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                // Entries that are not distributors, such as strings saved for unknown IDs, are
                // skipped and so do not appear in the selector.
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

    /**
     * return an ArrayList of the saved filter controls in the passed in JPanel. JPanel will be
     * as generated by getFilterPanel().
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {

        ArrayList<Object> al = new ArrayList<Object>();
        // Depends on the layout from getFilterPanel: the first child of pnl is the flow panel and
        // its first child is the selector, and reordering either breaks these casts.
        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor) pnlMS.getComponents()[0];
        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();

        for (int nIndex = 0; nIndex < dists.length; nIndex++) {
            CHSC_DISTRIBUTORS dist = dists[nIndex];
            al.add(dist);
        }

        return al;
    }

    /**
     * Returns a readable description of the filter criteria, like: Name IN ('a', 'b')
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {

        ArrayList<Object> al = getFilterList(context, pnl);

        // With nothing selected, the inherited description is returned instead of an empty IN
        // list.
        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }

        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            String strEntry;
            if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                // Shows distributor names here while isInFilter matches IDs; two picks give, for
                // example, "WinningIndirectCustomer IN ('Name A', 'Name B')".
                strEntry = dist.getDistributorName();
            } else {
                strEntry = (String) al.get(nIndex);
            }

            if (!StringExtras.isBlankNULL(str)) {
                str += ", ";
            }
            str += "'" + strEntry + "'";
        }

        return getName() + " IN (" + str + ")";
    }


    /**
     * Accepts user values and determines if oValue is one of them.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues) {

        int nIndex = 0;

        boolean bMatchFound = false;

        String strValue = "";
        // The value may be a plain ID or a customer with a role; for the latter a blank
        // distributor ID is replaced by the customer name, and a failed lookup leaves it blank.
        if (oValue instanceof String) {
            strValue = (String) oValue;
        } else if (oValue instanceof ICustomerWithRole) {
            ICustomerWithRole cust = (ICustomerWithRole) oValue;
            strValue = cust.getDistributorID();
            if (NString.blank(strValue)) {
                try {
                    strValue = cust.getCustomerName();
                } catch (SQLException e) {
                    // keep the blank ID when the name lookup fails
                }
            }
        }


        // Stops at the first match; an empty filter list gives false.
        for (; !bMatchFound && nIndex < alValues.size(); nIndex++) {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String) {
                strFilterValue = (String) alValues.get(nIndex);
            } else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
                strFilterValue = dist.getDistributorID();
            }
            // A filter value containing "*" is a glob, so "CED*" matches "CED-LR"; any other value
            // must equal the ID exactly under NString.equals.
            if (strFilterValue.contains("*")) {
                bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            } else {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }
        }

        return bMatchFound;
    }

    public boolean evaluatesFilter() {
        return true;
    }

    /**
     * A saved ID becomes a distributor when one is found, otherwise it stays a string, which
     * isInFilter still compares as text.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
        if (dist == null) {
            return strVal;
        }
        return dist;
    }

    /**
     * The reverse of getSavedFilterValue: a distributor becomes its ID, any other non-null value
     * its string form, and null becomes "".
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


}
