package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteCustomer;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

/**
 * Winning Customer ID
 * 
 *
 */
public class WinningCustomerID extends TextField {

    /*-----------------------------------------------------------
      /   Public Methods
      /----------------------------------------------------------*/


    /**
     * Default Constructor.
     */
    public WinningCustomerID() {

    }

    /**
     * returns the internal (programmer) name
     */
    public String getName() {

        return "WinningCustomerID";
    }

    /**
     * returns the user friendly name
     */
    public String getDisplayName() {
        return "Winning Customer ID";
    }

    /**
     * returns the spreadsheet column header.
     */
    public String getColumnName() {

        return "Win Cust ID";
    }


    /**
     * returns a detailed description of the field. to be used in a tool tip box or
     * help dialog.
     */
    public String getDescription() {

        return "Customer who is purchasing the job - ID";
    }

    /**
     * return the width (in pixels)
     */
    public int getDefaultWidth() {

        return 75; // default text field width
    }

    /**
     * returns the distributor ID, or else the representative ID, of the first winning
     * customer that has one.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        // Stays null when there is no transaction set or no winning customer has a usable ID;
        // formatValue then shows "None".
        String strRetVal = null;
        IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);
        if (transactionSet != null) {
            for (IQuoteCustomer qc : transactionSet.getCustomerList()) {
                // A win/loss of 1 marks a winning customer. A winning customer whose IDs are both
                // blank is skipped, and the search goes on to the next winning customer.
                if (qc.getWinLoss() == 1) {
                    // For the same customer the distributor ID wins over the representative ID.
                    if (!NString.blank(qc.getDistributorID())) {
                        strRetVal = qc.getDistributorID();
                        break;
                    } else if (!NString.blank(qc.getRepresentativeID())) {
                        strRetVal = qc.getRepresentativeID();
                        break;
                    }
                }
            }

        }
        return strRetVal;
    }

    /**
     * returns the display text for the value; "None" when there is no value.
     */
    public String formatValue(UserContext context, Object o) throws Exception {
        if (o == null) {
            return "None";
        }
        return String.valueOf(o);
    }

    public Object getExampleValue() {

        return "CED-LR";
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

        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 11));
        multiSpec.setCaption("Winning Customer  ");
        pnlMS.add(multiSpec);

        // populate the values!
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

    /**
     * return an ArrayList of the saved filter controls in the passed in JPanel. JPanel will be
     * as generated by getFilterPanel().
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {

        ArrayList<Object> al = new ArrayList<Object>();
        // Relies on the layout built by getFilterPanel. The inner panel must be the first child
        // and the selector its first child, or these casts fail.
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

        // An empty selection falls back to the superclass description.
        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }

        // For selected IDs A and B the result is: WinningCustomerID IN ('A', 'B')
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            String strEntry;
            if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                strEntry = dist.getDistributorID();
            } else {
                // Any entry that is not a distributor must be a String.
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

        // Non-String values, including null, are compared as "".
        String strValue = "";

        if (oValue instanceof String) {
            strValue = (String) oValue;
        }
        boolean bMatchFound = false;
        // Stops at the first matching entry.
        for (int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++) {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String) {
                strFilterValue = (String) alValues.get(nIndex);
            } else if (oFilterValue instanceof CHSC_DISTRIBUTORS) {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oFilterValue;
                strFilterValue = dist.getDistributorID();
            }
            // An entry containing "*" is a glob pattern. Any other entry must match exactly.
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

    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception {
        // Turns saved text back into a distributor. An ID that is not found is kept as a plain
        // string, so isInFilter can still match it, including as a wildcard.
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
        if (dist == null) {
            return strVal;
        }
        return dist;
    }

    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception {
        // The inverse of getSavedFilterValue. A distributor is saved by its ID, and null is saved
        // as "".
        if (oVal instanceof CHSC_DISTRIBUTORS) {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS) oVal;
            return dist.getDistributorID();
        } else if (oVal != null) {
            return String.valueOf(oVal);
        }
        return "";
    }


}
