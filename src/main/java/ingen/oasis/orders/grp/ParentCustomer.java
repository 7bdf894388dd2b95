/*
 * Provides a text report field whose value is the ID of the top-level parent of a transaction's
 * customer distributor. getValue finds the distributor on a transaction set, or on a row's owning
 * set, falling back to the referenced PO's distributor ID. getParent then climbs to the top of the
 * chain, and formatValue turns the stored ID back into a name. The filter methods share one Swing
 * layout: getFilterPanel builds a multi-selector that getFilterList later finds by component
 * position. getVisualFilter and isInFilter both read the selection through getFilterList or the
 * saved list values.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorParentDistributor;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class ParentCustomer extends TextField {
    public String getName() {
        return ("ParentCustomer");
    }
    public String getDisplayName() {
        return ("Parent Customer");
    }
    public String getColumnName() {
        return ("Parent Customer");
    }
    public String getDescription() {
        return ("Customer Parent or Headquarters");
    }
    public int getDefaultWidth() {
        return 90;
    }

    public Object getValue(UserContext context, Object o) throws Exception
    {
        // Stays null for objects that are neither sets nor rows, and when no distributor can be
        // resolved.
        String str = null;
        if (o instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet)o;
            CHSC_DISTRIBUTORS dist = tset.getDistributor();
            // When the set carries no distributor, the PO's distributor ID is looked up instead; a
            // blank ID skips the lookup.
            if (dist == null && tset.getReferencedPO() != null)
            {
                String strDistID = tset.getReferencedPO().getDistributorID();
                if (!StringExtras.isBlankNULL(strDistID))
                {
                    dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistID);
                }
            }
            
            if (dist != null)
            {
                str = getParent(context, dist);
            }
        }
        else if (o instanceof ITransactionSetRow)
        {
            // A row has no distributor of its own, so it resolves exactly as its owning set would.
            ITransactionSetRow row = (ITransactionSetRow)o;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_DISTRIBUTORS dist = tset.getDistributor();
            if (dist == null && tset.getReferencedPO() != null)
            {
                String strDistID = tset.getReferencedPO().getDistributorID();
                if (!StringExtras.isBlankNULL(strDistID))
                {
                    dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strDistID);
                }
            }
            
            if (dist != null)
            {
                str = getParent(context, dist);
            }
        }
        
        return (str);
    }
    
    /**
     * Follows parent-company links upward. It stops when there is no parent ID, when the parent
     * can't be loaded, when the parent's ID equals the current one, which handles a
     * self-reference, or when the chain comes back to a distributor already passed. A distributor
     * with no parent returns its own ID.
     */
    public String getParent(UserContext context, CHSC_DISTRIBUTORS dist) throws SQLException
    {
        String strParentID = null;
        HashSet<String> visited = new HashSet<String>();
        // visited.add returns false for an ID already seen, which ends the loop. For a chain
        // A→B→A: A is added and B loaded, then B is added and A loaded, then adding A again fails,
        // so A is returned. If a parent ID can't be loaded, the last loaded distributor's ID is
        // returned, not the missing parent ID.
        while (dist != null && !StringExtras.isBlankNULL(dist.getParentCompany()) && visited.add(dist.getDistributorID()))
        {
            CHSC_DISTRIBUTORS parentDist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, dist.getParentCompany());
            if (parentDist != null && !StringExtras.isEqualNULL(parentDist.getDistributorID(), dist.getDistributorID()))
                dist = parentDist;
            else
                break;
        }
        if (dist != null)
            strParentID = dist.getDistributorID();
        return strParentID;
    }

    /**
     * Display falls back in order: distributor name, then display ID, then the raw stored ID.
     * Non-string values go to formatShortValue.
     */
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if (oValue != null && oValue instanceof String)
        {
            CHSC_DISTRIBUTORS dist =
                    CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, (String) oValue);
            String str = null;
            if (dist != null)
            {
                str = dist.getDistributorName();
                if (StringExtras.isBlankNULL(str))
                    str = dist.getDisplayID();
            }
            if (StringExtras.isBlankNULL(str))
                str = (String) oValue;
            
            return str;
        }
        else
            return formatShortValue(context, oValue);
    }
    
    public Object getExampleValue() {
        return "Customer Parent";
    }

    /**
     * Distributors already in the filter list are pre-selected; any other entries are ignored. The
     * selector lists parent distributors across all workgroups.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorParentDistributor multiSpec = new MultiSelectorParentDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSpec.setCaption("Parent Customer  ");
        pnlMS.add(multiSpec);
        
        // A null or empty list builds the panel with nothing selected.
        if (al != null && !al.isEmpty())
        {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
                {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
                    if (dist != null)
                    {
                        multiSpec.addDistributor(dist.getDistributorID());
                    }
                }
            }
        }
        
        pnl.add(pnlMS);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return (pnl);
    }    

    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = new ArrayList<Object>();
        // This depends on getFilterPanel's nesting: the outer panel's first child is the flow
        // panel, whose first child is the selector. Adding a component before either one would
        // break these casts.
        JPanel pnlMS = (JPanel)pnl.getComponents()[0];
        MultiSelectorParentDistributor multiSpec = (MultiSelectorParentDistributor)pnlMS.getComponents()[0];
        // All selected distributors are returned, so getVisualFilter and isInFilter compare
        // against the full selection.
        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
        al.addAll(Arrays.asList(dists));
        return (al);
    }

    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = getFilterList(context, pnl);
        // With nothing selected, the parent class supplies the description.
        if (al.isEmpty())
            return (super.getVisualFilter(context, pnl));
        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++)
        {
            if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get(nIndex);
                String strEntry = dist.getDistributorName();
                // A separator goes in only once str holds an entry. For example, selections named
                // North and South give "ParentCustomer IN ('North', 'South')".
                if (!StringExtras.isBlankNULL(str))
                    str += ", ";
                str += "'" + strEntry + "'";
            }
        }

        return (getName() + " IN (" + str + ")");
    }

    /**
     * Scans the filter entries until the first match. Distributor entries compare by ID and string
     * entries compare directly. A non-string value is compared as the empty string.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        
        if (oValue instanceof String)
            strValue = (String)oValue;
        
        while (!bMatchFound && nIndex < alValues.size())
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
                strFilterValue = dist.getDistributorID();
            }
            else if (oFilterValue instanceof String)
            {
                strFilterValue = String.valueOf(oFilterValue);
            }
            
            bMatchFound = NString.equals(strFilterValue, strValue);
            nIndex++;
        }
        
        return (bMatchFound);
    }
    
    /**
     * Returns the distributor when the saved ID still resolves, otherwise the raw string.
     * isInFilter accepts both forms.
     */
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
        CHSC_DISTRIBUTORS dist = 
                CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
        if (dist == null)
            return (strVal);
        else
            return (dist);
    }

    public boolean evaluatesFilter()
    {
        return (true);
    }
}
