/*
 * Shows who priced an order, as a report text column that users can also filter on. getValue reads
 * the quoter user ID from the transaction set's referenced PO; for a row, it goes through the
 * row's owning set. formatValue turns that ID into the user's full name for display. Filtering
 * runs through a panel that holds one user multi-selector: getFilterList reads the chosen users
 * back as sort values, getFilter turns that list into a SQL IN clause on QuoterUserID, and
 * getVisualFilter renders the same list as readable text.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * The quoter\Inside Sales rep
 *
 */
public class Quoter extends TextField {

    @Override
    public String getName() {
        return "Quoter";
    }

    @Override
    public String getDescription() {
        return "Quoter for the order (orginator of pricing)";
    }

    @Override
    public int getDefaultWidth() {
        return 60;
    }

    @Override
    public Object getValue(UserContext uc, Object o) throws Exception {
        // Stays null when the set has no referenced PO or when the input is neither a set nor a
        // row.
        String quoterUserID = null;
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) o;
            if(tset.getReferencedPO() != null){
                quoterUserID = tset.getReferencedPO().getQuoterUserID();
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            ITransactionSet tset = row.getTransactionSet();
            if(tset.getReferencedPO() != null){
                quoterUserID = tset.getReferencedPO().getQuoterUserID();
            }
        } 
        return quoterUserID;
    }

    @Override
    public String formatValue(UserContext uc, Object o) throws Exception {
        if (o == null) {
            return "";
        }
        if(o instanceof String){
            String quoterUserID = (String) o;
            // Looks up the full name for the stored user ID; a blank or null name falls through to
            // the short format, so the raw value still shows.
            String strName = CHSC_USERS.getUserFullName(uc, quoterUserID);
            if (!StringExtras.isBlankNULL(strName)) {
                return strName;
            }
        }
        return formatShortValue(uc, o);
    }

    @Override
    public Object getExampleValue() {
        return "Jill";
    }

    @Override
    public IFilter getFilter(UserContext uc, ArrayList al) throws Exception {
        String filter = null;
        Iterator iterator = al.iterator();
        while (iterator.hasNext()){
            Object o = iterator.next();
            // The first ID opens the clause and each later one adds a comma separator, so IDs a
            // and b give "$T.QuoterUserID IN (" + quote(a) + ", " + quote(b) + ")".
            if (filter == null) {
                filter = "$T.QuoterUserID IN (";
            } else {
                filter += ", ";
            }
            filter += DBObject.quote((String) o);
        }
        // An empty list leaves the clause null, and that null clause is still passed to
        // BasicFilter.
        if (filter != null) {
            filter += ")";
        }

        return new BasicFilter(uc, this, al, filter);
    }

    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorUser multiQuoter = new MultiSelectorUser();
        multiQuoter.setFont(new java.awt.Font("SansSerif", 1, 11));
        multiQuoter.setCaption("Quoter  ");
        // Entries are user IDs, as used in the query built by getFilter.
        if (al != null && !al.isEmpty()) {
            for (int nIndex = 0; nIndex < al.size(); nIndex++) {
                multiQuoter.addUser((String) al.get(nIndex));
            }
        }
        pnl.add(multiQuoter);
        return pnl;
    }
    
    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = new ArrayList<Object>();

        // Assumes the panel came from getFilterPanel, where the multi-selector is the first and
        // only component added.
        MultiSelectorUser multiQuoter  = (MultiSelectorUser) pnl.getComponents()[0];

        CHSC_USERS[] quoters = multiQuoter.getUsers();
        for (int nIndex = 0; nIndex < quoters.length; nIndex++) {
            CHSC_USERS quoter = quoters[nIndex];
            // Each selected user is stored as its sort value, and these entries are what getFilter
            // and getFilterPanel consume.
            al.add(formatSortValue(context, quoter));
        }
        return al;
    }

    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception {
        ArrayList<Object> al = getFilterList(context, pnl);

        // With nothing selected, the parent class supplies the text.
        if (al.isEmpty()) {
            return super.getVisualFilter(context, pnl);
        }

        String visualFilter = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++) {
            if (!StringExtras.isBlankNULL(visualFilter)) {
                visualFilter += ", ";
            }
            visualFilter += "'" + al.get(nIndex) + "'";
        }
        // Example: selections x and y produce Quoter IN ('x', 'y').
        return getName() + " IN (" + visualFilter + ")";
    }
}
