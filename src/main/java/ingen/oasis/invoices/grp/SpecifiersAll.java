/*
 * Provides a report field whose value is the list of specifier customers attached to an invoice
 * transaction set, reached directly or through one of its rows. getSpecifiers drops entries with
 * neither name nor description and merges entries that share a distributor ID, name or
 * description. formatValue joins the kept names with semicolons. getSplitList divides a row among
 * those specifiers by each one's share of total sales influence, using getTotalInfluence and
 * getSpecifierInfluence. The filter methods build a Swing panel of picked distributors plus typed
 * entries, read it back by fixed component position, and match values by distributor ID or name,
 * with asterisks as glob patterns.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.swing.MultiSelectorDistributor;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

public class SpecifiersAll extends TextField
{
    public String getName ()
    {
        return "SpecifiersAll";
    }

    public String getDisplayName ()
    {
        return "Specifiers(All)";
    }

    public String getColumnName ()
    {
        return "All Specifiers";
    }

    public String getDescription ()
    {
        return "Specifier list including direct and indirect customer";
    }

    public int getDefaultWidth ()
    {
        return 150;
    }

    public Object getValue (UserContext context, Object oSource)
        throws Exception
    {
        // The value is the list from getSpecifiers, with duplicates merged, or null when the
        // source is neither a transaction set nor a row; formatValue turns that list into text.
        return getSpecifiers (context, oSource);
    }

    /**
     * Returns the specifiers that have a name or description, without duplicates
     */
    public ArrayList<ICustomerWithRole> getSpecifiers (UserContext context, Object oSource)
        throws SQLException
    {
        // A row is resolved to its parent set, so row-level and set-level columns show the same
        // specifiers. Any other source type leaves tset null, and the method then returns null
        // rather than an empty list.
        TransactionSet tset = null;
        if (oSource instanceof TransactionSet)
        {
            tset = ((TransactionSet)oSource);
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = ((TransactionSetRow)oSource);
            tset = ((TransactionSet)row.getTransactionSet());
        }
        if (tset != null)
        {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers ();
            ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole> ();
            if (alSpecifiers != null)
            {
                String strIgnoreDirectCustomer = "";
                String strIgnoreIndirectCustomer = "";
                // An entry is kept only if it has a customer name or a free-form description and
                // inList finds no kept entry with the same distributor ID, name or description.
                // Example: A (ID 7), B (ID 7) and C (no ID, name "Smith") keep A and C.
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    // The first matching entry is kept and later duplicates are dropped, so list
                    // order is preserved.
                    if (!strIgnoreDirectCustomer.equalsIgnoreCase (customer.getRole ()) &&
                        !strIgnoreIndirectCustomer.equalsIgnoreCase (customer.getRole ()) &&
                        !(StringExtras.isBlankNULL (customer.getCustomerName ()) && StringExtras.isBlankNULL (customer.getFreeFormDescription ())) &&    // Disallow null name and description
                         !inList (alQualifiedSpecifiers, customer))       // No dups
                    {
                        alQualifiedSpecifiers.add (customer);
                    }
                }
            }
            // A set whose specifier list is null still yields an empty list here, and getSplitList
            // treats that the same as null.
            return alQualifiedSpecifiers;
        }
        return null;
    }

    /**
     * Returns true when any entry of al shares a non-blank distributor ID, customer name or
     * free-form description with compareCustomer. The three tests are alternatives, so one shared
     * field is enough even when the others differ. Blank fields on the listed entry never count as
     * a match, and an empty list yields false.
     */
    public boolean inList (ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer)
        throws SQLException
    {
        boolean bInList = false;
        for (ICustomerWithRole customer : al)
        {
            if (!StringExtras.isBlankNULL (customer.getDistributorID ()) &&
                NString.equals (customer.getDistributorID (), compareCustomer.getDistributorID ()))
            {
                return true;
            }
            else if (!StringExtras.isBlankNULL (customer.getCustomerName ()) &&
                     NString.equals (customer.getCustomerName (), compareCustomer.getCustomerName ()))
            {
                return true;
            }
            else if (!StringExtras.isBlankNULL (customer.getFreeFormDescription ()) &&
                     NString.equals (customer.getFreeFormDescription (), compareCustomer.getFreeFormDescription ()))
            {
                return true;
            }
        }
        return bInList;
    }

    /**
     * Shares are fractions rather than whole percentages. Example: kept specifiers with influence
     * 3 and 1 and a total of 4 get splits of 0.75 and 0.25.
     */
    public ISplit[] getSplitList (UserContext context, Object oTransaction)
        throws Exception
    {
        // This IField returns the percentage of the specifier's influence rating when compared to the total.
        ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers (context, oTransaction);
        ArrayList<ISplit> alISplits = new ArrayList<ISplit> ();
        if (alSpecifiers != null)
        {
            // The total sums every entry that has a name or description, duplicates included, and
            // each specifier's influence also sums all entries that match it, so merged duplicates
            // keep their combined weight. Example: entries of 2 and 3 under one distributor ID
            // plus a distinct entry of 5 give 5/10 = 0.5 for each kept specifier.
            int nTotalInfluence = getTotalInfluence (context, oTransaction);
            // Requiring a positive total keeps the division from running with a zero denominator,
            // which for doubles would give NaN rather than an exception.
            if (nTotalInfluence > 0)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    int nInfluence = getSpecifierInfluence (context, oTransaction, customer);
                    double db = (double)nInfluence / (double)nTotalInfluence;
                    PercentageSplit split = new PercentageSplit (this, customer);
                    split.setPercentage (db);
                    alISplits.add (split);
                }
            }
            else // No influence recorded, so each specifier gets a zero share
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    double db = 0D;
                    PercentageSplit split = new PercentageSplit (this, customer);
                    split.setPercentage (db);
                    alISplits.add (split);
                }
            }
        }
        // When there are no specifiers (a null source, a null list, or every entry filtered out),
        // this adds one split with a null customer that holds the full share, so the returned
        // array always has at least one element.
        if (alISplits.isEmpty ())
        {
            double db = 1D;
            PercentageSplit split = new PercentageSplit (this, null);
            split.setPercentage (db);
            alISplits.add (split);
        }
        // The array is filled in list order, so split order follows the order from getSpecifiers.
        ISplit[] arrISplits = new ISplit[alISplits.size ()];
        int nIndex = 0;
        for (ISplit split : alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }
        return arrISplits;
    }

    /**
     * @param oSource is either a transaction set or a transaction set row
     */
    public int getTotalInfluence (UserContext context, Object oSource)
        throws SQLException
    {
        // Entries with neither name nor description are skipped, the same rule getSpecifiers
        // applies, so the denominator counts the entries getSpecifiers considers before duplicates
        // are merged.
        int nTotalInfluence = 0;
        TransactionSet tset = null;
        if (oSource instanceof TransactionSet)
        {
            tset = ((TransactionSet)oSource);
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = ((TransactionSetRow)oSource);
            tset = ((TransactionSet)row.getTransactionSet());
        }
        if (tset != null)
        {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers ();
            if (alSpecifiers != null)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    if (StringExtras.isBlankNULL (customer.getCustomerName ()) && StringExtras.isBlankNULL (customer.getFreeFormDescription ()))    // Disallow null name and description
                    {
                        continue;
                    }
                    nTotalInfluence += customer.getSalesInfluence ();
                }
            }
        }
        return nTotalInfluence;
    }

    /**
     * @param oSource is either a transaction set or a transaction set row
     */
    public int getSpecifierInfluence (UserContext context, Object oSource, ICustomerWithRole compareCustomer)
        throws SQLException
    {
        // Uses the same three-way match as inList but sums getSalesInfluence over every matching
        // entry instead of stopping at the first, so the result includes the duplicates that
        // getSpecifiers dropped. compareCustomer must be non-null. When no set can be resolved,
        // the result is 0.
        int nInfluence = 0;
        TransactionSet tset = null;
        if (oSource instanceof TransactionSet)
        {
            tset = ((TransactionSet)oSource);
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = ((TransactionSetRow)oSource);
            tset = ((TransactionSet)row.getTransactionSet());
        }
        if (tset != null)
        {
            ArrayList<ICustomerWithRole> alSpecifiers = tset.getSpecifiers ();
            if (alSpecifiers != null)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    if ((!StringExtras.isBlankNULL (customer.getDistributorID ()) &&
                         NString.equals (customer.getDistributorID (), compareCustomer.getDistributorID ()))
                        || (!StringExtras.isBlankNULL (customer.getCustomerName ()) &&
                              NString.equals (customer.getCustomerName (), compareCustomer.getCustomerName ()))
                        || (!StringExtras.isBlankNULL (customer.getFreeFormDescription ()) &&
                                NString.equals (customer.getFreeFormDescription (),compareCustomer.getFreeFormDescription ())))
                    {
                        nInfluence += customer.getSalesInfluence ();
                    }
                }
            }
        }
        return nInfluence;
    }

    /**
     * When the split was made by this field, matched by getName, the split's own value replaces
     * the full value. Splits from other fields leave oValue unchanged.
     */
    public Object getSplitValue (UserContext context, Object oTransaction, Object oValue, ISplit split)
        throws Exception
    {
        IField splitField = split.getField ();
        if (StringExtras.isEqualNULL (splitField.getName (), this.getName ()))
        {
            return split.getValue ();
        }
        return oValue;
    }

    public boolean canSplit ()
    {
        return true;
    }

    public String formatValue (UserContext context, Object oValue)
        throws Exception
    {
        // Builds text separated by "; ". A list gives each specifier's display name in order, a
        // single customer gives its name, and a String is appended after any text already built.
        // Example: specifiers named "Alpha" and "Beta" give "Alpha; Beta". Null, other types and
        // blank results all return the empty string.
        String str = null;
        if (oValue != null &&
            oValue instanceof ArrayList)
        {
            ArrayList<ICustomerWithRole> alSpecifiers = ((ArrayList<ICustomerWithRole>)oValue);
            if (!alSpecifiers.isEmpty ())
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    if (str == null)        // Prevent the "null" value when formatting null
                    {
                        str = "";
                    }
                    if (!StringExtras.isBlankNULL (str))
                    {
                        str += "; ";
                    }
                    str += getCustomerName (context, customer);
                }
            }
        }
        if (oValue != null && oValue instanceof ICustomerWithRole)
        {
            ICustomerWithRole customer = (ICustomerWithRole)oValue;
            str = getCustomerName (context, customer);
        }
        if (oValue != null && oValue instanceof String)
        {
            if(str == null)
            {
                str = "";
            }
            if (!StringExtras.isBlankNULL (str))
            {
                str += "; ";
            }
            str += oValue;
        }
        if (StringExtras.isBlankNULL (str))        // A blank string or null
        {
            return "";
        }
        return str;
    }

    /**
     * The display name is the customer name, or the free-form description when the name is blank.
     * A null customer gives the empty string.
     */
    private String getCustomerName (UserContext context, ICustomerWithRole customer)
        throws Exception
    {
        String strName = "";
        if (customer != null)
        {
            strName = customer.getCustomerName ();
            if (StringExtras.isBlankNULL (strName))
            {
                strName = customer.getFreeFormDescription ();
            }
        }
        return strName;
    }

    /**
     * Tries the text as a distributor name, then as a display ID, then as a distributor ID, and
     * returns the first hit. Null text, or no hit at all, gives null.
     */
    public CHSC_DISTRIBUTORS getDistByNameOrID (UserContext context, String strVal)
        throws Exception
    {
        CHSC_DISTRIBUTORS dist = null;
        if (strVal != null)
        {
            dist = CHSC_DISTRIBUTORS_Factory.getInstance ().getDistributorByName (context, strVal);
            if (dist == null)
            {
                dist = CHSC_DISTRIBUTORS_Factory.getInstance ().getDistributorByDisplayID (context, strVal);
            }
            if (dist == null)
            {
                dist = CHSC_DISTRIBUTORS_Factory.getInstance ().getDistributor (context, strVal);
            }
        }
        return dist;
    }

    public Object getExampleValue ()
    {
        return "ABC Architecture; XYZ Engineering";
    }

    public JPanel getFilterPanel (UserContext context, ArrayList al)
        throws Exception
    {
        // Child order is a contract with getFilterList. It reads the selector as component 0 of
        // pnlMS (panel component 0) and the text field as component 2 of pnlManual (panel
        // component 1), so adding or reordering children here breaks that lookup.
        JPanel pnl = new JPanel ();
        pnl.setLayout (new BoxLayout (pnl, BoxLayout.Y_AXIS));
        JPanel pnlMS = new JPanel ();
        pnlMS.setLayout (new FlowLayout (FlowLayout.LEFT));
        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor ();
        multiSpec.setFilterByWorkgroup (false);
        multiSpec.setFont (new java.awt.Font ("SansSerif", java.awt.Font.BOLD, 11));
        multiSpec.setCaption ("Specifiers  ");
        pnlMS.add (multiSpec);
        JPanel pnlManual = new JPanel ();
        pnlManual.setLayout (new BoxLayout (pnlManual, BoxLayout.Y_AXIS));
        JLabel label1 = new JLabel ("Add specifiers not in OASIS database (manually entered entries) ");
        JLabel label2 = new JLabel ("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
        JTextField tf = new JTextField ();
        pnlManual.add (label1);
        pnlManual.add (label2);
        pnlManual.add (tf);
        // Restores saved filter entries. Distributors are preselected by ID. Every other entry
        // must be a String and is appended to the text field with ';' between entries, the same
        // separator getFilterList splits on.
        if (al != null && !al.isEmpty ())
        {
            for (int nIndex = 0; nIndex < al.size (); nIndex++)
            {
                if (al.get (nIndex) instanceof CHSC_DISTRIBUTORS)
                {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get (nIndex);
                    if (dist != null)
                    {
                        multiSpec.addDistributor (dist.getDistributorID ());
                    }
                }
                else
                {
                    if(!NString.blank (tf.getText ()))
                    {
                        tf.setText (tf.getText () + ";");
                    }
                    tf.setText (tf.getText ()+ (String)al.get (nIndex));
                }

            }
        }
        pnl.add (pnlMS);
        pnl.add (pnlManual);
        pnl.setBorder (BorderFactory.createLineBorder (Color.BLACK));
        return pnl;
    }

    public ArrayList getFilterList (UserContext context, JPanel pnl)
        throws Exception
    {
        // Returns the selected distributors first, then each trimmed semicolon-separated manual
        // entry after formatSortValue. Asterisks typed here are what isInFilter later treats as
        // glob patterns.
        ArrayList<Object> al = new ArrayList<Object> ();
        JPanel pnlMS = (JPanel)pnl.getComponents ()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents ()[0];
        JPanel pnlManual = (JPanel)pnl.getComponents ()[1];
        JTextField tfManual = (JTextField)pnlManual.getComponents ()[2];
        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors ();
        for (int nIndex = 0; nIndex < dists.length; nIndex++)
        {
            CHSC_DISTRIBUTORS dist = dists[nIndex];
            al.add (dist);
        }
        String strManualEntries = tfManual.getText ();
        String[] arrManualEntries = NString.tokenize (strManualEntries, ";");
        for (String strManualEntry : arrManualEntries)
        {
            strManualEntry = strManualEntry.trim ();
            al.add (formatSortValue (context, strManualEntry));
        }
        return al;
    }

    public String getVisualFilter (UserContext context, JPanel pnl)
        throws Exception
    {
        // With nothing selected or typed, the inherited description is used. Otherwise the entries
        // are quoted and listed, with distributors shown by name. Example: distributor "Alpha" and
        // manual entry "Beta*" give SpecifiersAll IN ('Alpha', 'Beta*').
        ArrayList<Object> al = getFilterList (context, pnl);
        if (al.isEmpty ())
        {
            return super.getVisualFilter (context, pnl);
        }
        else
        {
            String str = "";
            for (int nIndex = 0; nIndex < al.size (); nIndex++)
            {
                String strEntry;
                if (al.get (nIndex) instanceof CHSC_DISTRIBUTORS)
                {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)al.get (nIndex);                    
                    strEntry = dist.getDistributorName ();
                }
                else
                {
                    strEntry = (String)al.get (nIndex);                    
                }
                if (!StringExtras.isBlankNULL (str))
                {
                    str += ", ";
                }
                str += "'" + strEntry + "'";
            }
            return getName () + " IN (" + str + ")";
        }
    }

    public boolean isInFilter (UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;

        // Reduces the value to one string. A String is used as is, and a customer gives its
        // distributor ID or, when that is blank, its customer name. A failed name lookup leaves
        // the blank ID, and any other value type compares as the empty string. As a result, a
        // typed name is compared against a customer's distributor ID whenever the customer has
        // one.
        String strValue = "";
        if (oValue instanceof String)
        {
            strValue = (String)oValue;
        }
        else if ((oValue instanceof ICustomerWithRole))        
        {
            ICustomerWithRole cust = (ICustomerWithRole)oValue;
            strValue = cust.getDistributorID ();
            if (NString.blank (strValue))                   // if no distributor id is available, then use the customer name
            {
                try
                {
                    strValue = cust.getCustomerName ();
                }
                catch (SQLException ex)
                {
                }
            }
        }

        // Stops at the first matching entry, and an empty filter list returns false. Distributor
        // entries compare by their ID and other non-String entries as the empty string. An entry
        // containing '*' is matched as a glob pattern; all other entries need an exact match.
        while (!bMatchFound && nIndex < alValues.size ())
        {
            String strFilterValue = "";
            Object oFilterValue = alValues.get (nIndex);
            if (oFilterValue instanceof String)
            {
                strFilterValue = ((String)alValues.get (nIndex));
            }
            else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
                strFilterValue = dist.getDistributorID (); 
            }             
            if (strFilterValue.contains ("*"))
            {
                bMatchFound = StringGlobbing.isMatch (strFilterValue, strValue);
            }
            else
            {
                bMatchFound = NString.equals (strFilterValue, strValue);
            }
            nIndex++;
        }
        return (bMatchFound);
    }

    public Object getSavedFilterValue (UserContext context, String strVal)
        throws Exception
    {
        // Reverses setSavedFilterValue. A saved string that is a known distributor ID comes back
        // as that distributor; anything else stays a manual text entry.
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance ().getDistributor (context, strVal);
        if (dist == null)
        {
            return strVal;
        }
        else
        {
            return dist;
        }
    }

    public String setSavedFilterValue (UserContext context, Object oVal)
        throws Exception
    {
        // Distributors are saved as their ID so getSavedFilterValue can look them up again. Other
        // values are saved as text, and null as the empty string.
        if (oVal instanceof CHSC_DISTRIBUTORS)
        {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
            return dist.getDistributorID ();
        }
        else if (oVal != null)
        {
            return String.valueOf (oVal);
        }
        else
        {
            return "";
        }
    }

    public boolean evaluatesFilter ()
    {
        return true;
    }

    public boolean evaluatesSplit ()
    {
        return true;
    }

}
