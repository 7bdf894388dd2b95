/*
 * A report text field that names the workgroups of the sales accounts on an invoice's referenced
 * PO. getSalesAccounts collects the distinct commissioned account IDs from the PO's splits, and
 * getWorkGroups maps each account to its user's territory ID, or to the WorkGroup field's value
 * when no territory is found. getValue joins those workgroups into one string, while getSplitList
 * turns each workgroup into its own SalesAccountWorkGroupValueSplit so reports can group by it.
 * The filter methods build a workgroup multi-selector panel, read it back, and render the
 * selection as an IN clause.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorWorkgroup;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class SalesAccountWorkGroup extends TextField {

    public SalesAccountWorkGroup() {
        super();
    }

    public String getName() {
        return "SalesAccountWorkGroup";
    }

    public String getDisplayName() {
        return "Sales Account Workgroup";
    }

    public String getColumnName() {
        return "Sales Workgroup";
    }

    public String getDescription() {
        return "The workgroup for the sales account on the invoice";
    }

    public int getDefaultWidth() {
        return 80;
    }

    /**
     * A null value, which getValue returns when no workgroup was found, is shown as "None".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if ( oValue == null ) return "None";
        return String.valueOf(oValue);
    }

    /**
     * Sources other than a TransactionSet or TransactionSetRow, and sets with no referenced PO,
     * leave the list empty, so the result is null.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String strRetVal = null;
        ArrayList<String> alSalesAccounts = new ArrayList<String>();
        ArrayList<String> alWGs = new ArrayList<String>();
        if ( oSource instanceof TransactionSet ){
            TransactionSet tset = (TransactionSet)oSource;
            if ( tset.getReferencedPO() != null ) {
                alSalesAccounts = getSalesAccounts(tset.getReferencedPO());
                alWGs = getWorkGroups(context, alSalesAccounts, oSource);
            }
        } else if ( oSource instanceof TransactionSetRow ){
            TransactionSetRow row = (TransactionSetRow)oSource;
            TransactionSet tset = (TransactionSet)row.getTransactionSet();
            if ( tset.getReferencedPO() != null ) {
                alSalesAccounts = getSalesAccounts(tset.getReferencedPO());
                alWGs = getWorkGroups(context, alSalesAccounts, oSource);
            }
        }
        // The separator is only added once the accumulated text is non-blank, so ["EAST", "WEST"]
        // gives "EAST; WEST", and a leading blank workgroup adds no "; " in front.
        for(String strWGID : alWGs ){
            if ( strRetVal == null ) {
                strRetVal = "";
            } else if ( ! StringExtras.isBlankNULL( strRetVal ) ) {
                strRetVal += "; ";
            }
            strRetVal += strWGID;
        }
        return strRetVal;
    }

    /**
     * Keeps only splits with a non-blank account ID and a non-null commission percent; each
     * account appears once, in the order its first split is returned.
     */
    public static ArrayList<String> getSalesAccounts(CHSC_PO po) throws SQLException {
        ArrayList<String> alSplits = new ArrayList<String>();
        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(po.getContext(), po);
        for (CHSC_POSPLIT split : splits) {
            String strAcctID = split.getAccountID();
            if (!NString.blank(strAcctID)) {
                if (strAcctID.length() > 0 && split.getPercentOfCommission() != null) {
                    if (!alSplits.contains(strAcctID)) {
                        alSplits.add(strAcctID);
                    }
                }
            }
        }
        return alSplits;
    }

    /**
     * Each account becomes one workgroup: the user's territory ID when the user exists and has
     * one, otherwise the WorkGroup field's value for oSource. Duplicate workgroups are dropped, so
     * two accounts in the same territory yield a single entry.
     */
    public static ArrayList<String> getWorkGroups(UserContext context, ArrayList<String> alSalesAccounts, Object oSource) throws Exception {
        ArrayList<String> alWGs = new ArrayList<String>();
        for ( String strAcctID : alSalesAccounts ){
            CHSC_USERS user = CHSC_USERS.getUser(context, strAcctID);
            if ( (user == null) || (NString.blank(user.getTerritoryID())) ){
                // -- No user workgroup found, fall back to the WorkGroup field value
                WorkGroup workGroup = new WorkGroup();
                String strWG = (String)workGroup.getValue(context, oSource);
                if ( ! alWGs.contains(strWG) ) {
                    alWGs.add(strWG);
                }
            } else {
                // -- Found a user with a workgroup, use it
                if ( ! alWGs.contains(user.getTerritoryID()) ) {
                    alWGs.add(user.getTerritoryID());
                }
            }
        }
        return alWGs;
    }

    /**
     * Only a PercentageSplit built on this field, matched by name, replaces the incoming value
     * with the split's workgroup; any other split passes oValue through unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if ( split instanceof PercentageSplit ){
            if ( NString.equals(split.getField().getName(), this.getName()) ){
                return split.getValue();
            }
        }
        return oValue;
    }

    /**
     * Workgroup splits are only built when the transaction references both an invoice and a PO.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction, ISplit parentSplit) throws Exception {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();
        CHSC_PO po = null;
        CHSC_INVOICE invoice = null;
        if ( oTransaction instanceof TransactionSet ){
            TransactionSet tset = (TransactionSet)oTransaction;
            po = tset.getReferencedPO();
            invoice = tset.getReferencedInvoice();
        } else if ( oTransaction instanceof TransactionSetRow ){
            TransactionSetRow row = (TransactionSetRow)oTransaction;
            TransactionSet tset = (TransactionSet)row.getTransactionSet();
            po = tset.getReferencedPO();
            invoice = tset.getReferencedInvoice();
        }
        if ( invoice != null && po != null ){
            if ( parentSplit != null ){
                // When the parent split does not match this invoice, the PO is dropped, so no
                // workgroup splits are built under that parent.
                if ( ! parentSplit.hasGroupMatch(context, oTransaction, invoice) ){
                    po = null;
                }
            }
            if ( po != null ) {
                ArrayList<String> alSalesAccounts = getSalesAccounts(po);
                ArrayList<String> alWGs = getWorkGroups(context, alSalesAccounts, oTransaction);
                for ( String strWG : alWGs ){
                    // Every workgroup split gets the full 1.0 rather than a share, so with two
                    // workgroups each carries 1.0, not 0.5.
                    double db = 1.0;
                    SalesAccountWorkGroupValueSplit split = new SalesAccountWorkGroupValueSplit(this, strWG, parentSplit);
                    split.setPercentage(db);
                    alISplits.add(split);
                }
            }
        }
        // When no workgroup split was built, a single split with a null value and 1.0 is returned,
        // so callers never receive an empty array.
        if ( alISplits.isEmpty() ){
            double db = 1.0;
            SalesAccountWorkGroupValueSplit split = new SalesAccountWorkGroupValueSplit(this, null, parentSplit);
            split.setPercentage(db);
            alISplits.add(split);
        }
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for ( ISplit split : alISplits ){
            arrISplits[nIndex] = split;
            nIndex = nIndex + 1;
        }
        return arrISplits;
    }

    public Object getExampleValue() {
        return "TRTY";
    }

    public boolean evaluatesSplit() {
        return false;
    }

    /**
     * Entries in al are earlier filter selections; each is looked up as a territory, and only IDs
     * that resolve are pre-selected. Font style 1 is Font.BOLD.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));
        MultiSelectorWorkgroup multiWorkgroup = new MultiSelectorWorkgroup();
        multiWorkgroup.setFont(new Font("SansSerif", 1, 11));
        multiWorkgroup.setCaption("Workgroup ");
        // -------- Set any filters that were already set.
        if ( al != null ) {
            if ( ! al.isEmpty() ) {
                for ( int nIndex = 0; nIndex < al.size(); nIndex = nIndex + 1 ){
                    CHSC_TERRITORY workgroup = CHSC_TERRITORY.getTerritory(context, (String)al.get(nIndex));
                    if ( workgroup != null ) {
                        multiWorkgroup.addWorkgroup((String)al.get(nIndex));
                    }
                }
            }
        }
        pnl.add(multiWorkgroup);
        return pnl;
    }

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();
        // Relies on the layout from getFilterPanel, where the multi-selector is the panel's only
        // and first component.
        MultiSelectorWorkgroup multiWorkgroup = (MultiSelectorWorkgroup)pnl.getComponents()[0];
        CHSC_TERRITORY[] territories = multiWorkgroup.getWorkgroups();
        for ( int nIndex = 0; nIndex < territories.length; nIndex = nIndex + 1 ){
            CHSC_TERRITORY territory = territories[nIndex];
            al.add(formatSortValue(context, territory));
        }
        return al;
    }

    /**
     * An empty selection defers to the superclass; otherwise ["EAST", "WEST"] renders as
     * "SalesAccountWorkGroup IN ('EAST', 'WEST')".
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);
        if ( al.isEmpty() ) return super.getVisualFilter(context, pnl);
        String str = "";
        for ( int nIndex = 0; nIndex < al.size(); nIndex = nIndex + 1 ) {
            if ( ! StringExtras.isBlankNULL(str) ) str = str + ", ";
            str = str + "'" + al.get(nIndex) + "'";
        }
        return getName() + " IN (" + str + ")";
    }
}
