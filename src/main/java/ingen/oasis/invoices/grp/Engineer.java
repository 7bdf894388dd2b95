/*
 * Lists the engineer-role specifiers of a job, splits report amounts among them by sales
 * influence, and filters report rows by engineer. getValue narrows the job's specifiers to the
 * Engineer role. getSplitList weights each engineer by getSpecifierInfluence over
 * getTotalInfluence, and both of these read the specifiers again from the TransactionSet behind
 * the source. getSplitValue later swaps in each split's engineer. The filter panel built by
 * getFilterPanel is read back by getFilterList by component position, so the two must keep the
 * same layout. getVisualFilter and isInFilter use that list, and saved filter values go out and
 * come back as distributor IDs or plain text.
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
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.util.NString;

public class Engineer extends TextField
{

    public Engineer()
    {
    }

    public String getName()
    {
        return "Engineer";
    }

    public String getDescription()
    {
        return "Engineer(s) Associated with the Job";
    }

    public int getDefaultWidth()
    {
        return 150;
    }

    /**
     * Gets every specifier of the job from Specifiers, then keeps those whose role is "Engineer"
     * ignoring case, so "ENGINEER" also qualifies. The result is never null: with no specifiers it
     * is an empty list. The cast assumes every element is an ICustomerWithRole.
     */
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        ArrayList alQualifiedSpecifiers = new ArrayList();
        Specifiers Specifiers1 = new Specifiers();
        ArrayList alSpecifiers = (ArrayList)Specifiers1.getValue(context, oSource);
        if(alSpecifiers != null)
        {
            for(Iterator itSpecifiers = alSpecifiers.iterator(); itSpecifiers.hasNext();)
            {
                ICustomerWithRole customer = (ICustomerWithRole)itSpecifiers.next();
                if("Engineer".equalsIgnoreCase(customer.getRole()))
                    alQualifiedSpecifiers.add(customer);
            }

        }
        return alQualifiedSpecifiers;
    }

    /**
     * Each engineer's share is their influence over the total influence. For example, 30 of a
     * total of 40 gives 0.75. The total counts only the engineers that have a name or
     * description.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction)
            throws Exception
    {
        ArrayList alSpecifiers = (ArrayList)getValue(context, oTransaction);
        ArrayList alISplits = new ArrayList();
        if(alSpecifiers != null)
        {
            // The total is computed once before the loop. When it is zero (no engineers counted,
            // or all influence zero), the else branch gives each engineer 0.0 instead of dividing
            // by zero.
            int nTotalInfluence = getTotalInfluence(context, oTransaction);
            if(nTotalInfluence > 0)
            {
                for(Iterator iApplies = alSpecifiers.iterator(); iApplies.hasNext();)
                {
                    ICustomerWithRole customer = (ICustomerWithRole)iApplies.next();
                    // An engineer's influence adds up every Engineer entry that matches it on ID,
                    // name or description, so two entries sharing a distributor ID each get both
                    // entries' influence.
                    int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
                    double percentage = (double)nInfluence / (double)nTotalInfluence;
                    PercentageSplit split = new PercentageSplit(this, customer);
                    split.setPercentage(percentage);
                    alISplits.add(split);
                }

            } else
            {
                for(Iterator iApplies = alSpecifiers.iterator(); iApplies.hasNext();)
                {
                    ICustomerWithRole customer = (ICustomerWithRole)iApplies.next();
                    double percentage = 0.0D;
                    PercentageSplit split = new PercentageSplit(this, customer);
                    split.setPercentage(percentage);
                    alISplits.add(split);
                }

            }
        }
        // With no engineers at all, one split with a null engineer takes 1.0 (the whole amount),
        // so the value still appears once in the report.
        if(alISplits.isEmpty())
        {
            double percentage = 1.0D;
            PercentageSplit split = new PercentageSplit(this, null);
            split.setPercentage(percentage);
            alISplits.add(split);
        }
        // Copies the splits into an array in list order: the engineers first, or only the
        // catch-all split.
        ISplit arrISplits[] = new ISplit[alISplits.size()];
        int nIndex = 0;
        for(Iterator itSplits = alISplits.iterator(); itSplits.hasNext();)
        {
            ISplit split = (ISplit)itSplits.next();
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    }

    /**
     * Sums sales influence over the Engineer entries of the set's specifiers. A row is resolved to
     * its owning set, and any other source type gives 0. Unlike getValue, this leaves out entries
     * with a blank name and a blank description, so their shares in getSplitList are not counted
     * in the total.
     */
    public int getTotalInfluence(UserContext context, Object oSource)
            throws SQLException
    {
        int nTotalInfluence = 0;
        TransactionSet tset = null;
        if(oSource instanceof TransactionSet)
            tset = (TransactionSet)oSource;
        else
        if(oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;
            tset = (TransactionSet)row.getTransactionSet();
        }
        if(tset != null)
        {
            ArrayList alSpecifiers = tset.getSpecifiers();
            if(alSpecifiers != null)
            {
                for(Iterator itSpecifiers = alSpecifiers.iterator(); itSpecifiers.hasNext();)
                {
                    ICustomerWithRole customer = (ICustomerWithRole)itSpecifiers.next();
                    // Skip entries that have neither a customer name nor a free form description
                    if(StringExtras.isBlankNULL(customer.getCustomerName())
                            && StringExtras.isBlankNULL(customer.getFreeFormDescription()))
                        continue;
                    if("Engineer".equalsIgnoreCase(customer.getRole()))
                        nTotalInfluence += customer.getSalesInfluence();
                }

            }
        }
        return nTotalInfluence;
    }

    /**
     * Adds the influence of each Engineer entry that matches compareCustomer on distributor ID,
     * customer name or free-form description. Each test applies only when the entry's own field is
     * non-blank, so two entries with blank IDs never match on ID alone. A source that is not a set
     * or row gives 0.
     */
    public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer)
            throws SQLException
    {
        int nInfluence = 0;
        TransactionSet tset = null;
        if(oSource instanceof TransactionSet)
            tset = (TransactionSet)oSource;
        else
        if(oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;
            tset = (TransactionSet)row.getTransactionSet();
        }
        if(tset != null)
        {
            ArrayList alSpecifiers = tset.getSpecifiers();
            if(alSpecifiers != null)
            {
                for(Iterator itSpecifiers = alSpecifiers.iterator(); itSpecifiers.hasNext();)
                {
                    ICustomerWithRole customer = (ICustomerWithRole)itSpecifiers.next();
                    // && binds tighter than ||, so this reads: role is Engineer AND (ID match OR
                    // name match OR description match).
                    if("Engineer".equalsIgnoreCase(customer.getRole()) && (!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()) || !StringExtras.isBlankNULL(customer.getCustomerName()) && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription()) && NString.equals(customer.getFreeFormDescription(), compareCustomer.getFreeFormDescription())))
                        nInfluence += customer.getSalesInfluence();
                }

            }
        }
        return nInfluence;
    }

    /**
     * When the split was made by this field (same name), the split's own value replaces the cell
     * value: the engineer, or null for the catch-all split. Splits made by other fields leave
     * oValue unchanged.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
            throws Exception
    {
        IField splitField = split.getField();
        if(StringExtras.isEqualNULL(splitField.getName(), getName()))
            return split.getValue();
        else
            return oValue;
    }

    public boolean canSplit()
    {
        return true;
    }

    /**
     * A list of engineers is joined with "; ", each engineer shown by name or else by description.
     * A single ICustomerWithRole gives its name. A String is used as given. Any other value, or a
     * blank result, gives "".
     */
    public String formatValue(UserContext context, Object oValue)
            throws Exception
    {
        String result = null;
        if(oValue != null && (oValue instanceof ArrayList))
        {
            ArrayList alSpecifiers = (ArrayList)oValue;
            if(!alSpecifiers.isEmpty())
            {
                ICustomerWithRole customer;
                // The append sits in the loop's update clause, so it runs after the body has read
                // the customer and added any separator. If the first engineer's name is blank, the
                // result is still blank, so the second name gets no leading "; ".
                for(Iterator iApplies = alSpecifiers.iterator(); iApplies.hasNext(); result = result + getCustomerName(context, customer))
                {
                    customer = (ICustomerWithRole)iApplies.next();
                    if(result == null)
                        result = "";
                    if(!StringExtras.isBlankNULL(result))
                        result = result + "; ";
                }

            }
        }
        if(oValue != null && (oValue instanceof ICustomerWithRole))
        {
            ICustomerWithRole customer = (ICustomerWithRole)oValue;
            result = getCustomerName(context, customer);
        }
        // A String is neither a list nor an ICustomerWithRole, so result is still null here and
        // the output is just oValue.
        if(oValue != null && (oValue instanceof String))
        {
            if(result == null)
                result = "";
            if(!StringExtras.isBlankNULL(result))
                result = result + "; ";
            result = result + oValue;
        }
        if(StringExtras.isBlankNULL(result))
            return "";
        else
            return result;
    }

    /**
     * Falls back to the free-form description when the name is blank. A null customer gives "",
     * which is how the catch-all split's null engineer formats.
     */
    private String getCustomerName(UserContext context, ICustomerWithRole customer)
            throws Exception
    {
        String strName = "";
        if(customer != null)
        {
            strName = customer.getCustomerName();
            if(StringExtras.isBlankNULL(strName))
                strName = customer.getFreeFormDescription();
        }
        return strName;
    }

    public Object getExampleValue()
    {
        return "XYZ Engineering";
    }

    public boolean evaluatesSplit()
    {
        return true;
    }

    /**
     * The panel has two children in a fixed order. Index 0 holds the distributor multi-selector,
     * and index 1 holds the manual-entry labels with the text field third. getFilterList depends
     * on these positions. Earlier filter values are restored by preselecting distributors by ID
     * and putting every other value back in the text field.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList values)
            throws Exception
    {
        JPanel pnl = new JPanel();
        // Font style 1 is BOLD.
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));
        MultiSelectorDistributor multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new Font("SansSerif", 1, 11));
        multiSpec.setCaption("Engineer  ");
        pnlMS.add(multiSpec);
        JPanel pnlManual = new JPanel();
        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
        JLabel label1 = new JLabel("Add engineer not in OASIS database (manually entered entries) ");
        JLabel label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
        JTextField tf = new JTextField();
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(tf);
        if(values != null && !values.isEmpty())
        {
            for(int nIndex = 0; nIndex < values.size(); nIndex++)
                if(values.get(nIndex) instanceof CHSC_DISTRIBUTORS)
                {
                    CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)values.get(nIndex);
                    if(dist != null)
                        multiSpec.addDistributor(dist.getDistributorID());
                } else
                {
                    // Adds ";" only after the first manual entry. For example, "ACME*" and "Smith"
                    // become "ACME*;Smith". Non-distributor values are cast to String, so any
                    // other type would throw here.
                    if(!NString.blank(tf.getText()))
                        tf.setText(tf.getText() + ";");
                    tf.setText(tf.getText() + (String)values.get(nIndex));
                }

        }
        pnl.add(pnlMS);
        pnl.add(pnlManual);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return pnl;
    }

    /**
     * Returns the chosen distributors first, then each ";"-separated manual entry, trimmed and
     * passed through formatSortValue.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl)
            throws Exception
    {
        ArrayList filters = new ArrayList();
        // These component indexes mirror the layout built in getFilterPanel. Reordering that panel
        // would make these casts fail.
        JPanel pnlMS = (JPanel)pnl.getComponents()[0];
        MultiSelectorDistributor multiSpec = (MultiSelectorDistributor)pnlMS.getComponents()[0];
        JPanel pnlManual = (JPanel)pnl.getComponents()[1];
        JTextField tfManual = (JTextField)pnlManual.getComponents()[2];
        CHSC_DISTRIBUTORS dists[] = multiSpec.getDistributors();
        for(int nIndex = 0; nIndex < dists.length; nIndex++)
        {
            CHSC_DISTRIBUTORS dist = dists[nIndex];
            filters.add(dist);
        }

        String strManualEntries = tfManual.getText();
        String arrManualEntries[] = NString.tokenize(strManualEntries, ";");
        for(String strManualEntry : arrManualEntries)
        {
            strManualEntry = strManualEntry.trim();
            filters.add(formatSortValue(context, strManualEntry));
        }

        return filters;
    }

    /**
     * Falls back to the inherited visual filter when nothing is chosen. Otherwise distributors
     * show by name and manual entries as getFilterList returns them. For example, one distributor
     * named ACME Eng plus "Smith*" gives Engineer IN ('ACME Eng', 'Smith*').
     */
    public String getVisualFilter(UserContext context, JPanel pnl)
            throws Exception
    {
        ArrayList filters = getFilterList(context, pnl);
        if(filters.isEmpty())
            return super.getVisualFilter(context, pnl);
        String filterText = "";
        for(int nIndex = 0; nIndex < filters.size(); nIndex++)
        {
            String strEntry;
            if(filters.get(nIndex) instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)filters.get(nIndex);
                strEntry = dist.getDistributorName();
            } else
            {
                strEntry = (String)filters.get(nIndex);
            }
            if(!StringExtras.isBlankNULL(filterText))
                filterText = filterText + ", ";
            filterText = filterText + "'" + strEntry + "'";
        }

        return getName() + " IN (" + filterText + ")";
    }

    /**
     * Tests one value against the filter entries and stops at the first match. An engineer is
     * keyed by distributor ID, or by customer name when the ID is blank. If reading the name
     * throws SQLException, the blank ID stays as the key. Values of other types are matched as "".
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        int nIndex = 0;
        boolean bMatchFound = false;
        String strValue = "";
        if(oValue instanceof String)
            strValue = (String)oValue;
        else
        if(oValue instanceof ICustomerWithRole)
        {
            ICustomerWithRole cust = (ICustomerWithRole)oValue;
            strValue = cust.getDistributorID();
            if(NString.blank(strValue))
                try
                {
                    strValue = cust.getCustomerName();
                }
                catch(SQLException e) { }
        }
        for(; !bMatchFound && nIndex < alValues.size(); nIndex++)
        {
            // Filter entries that are neither String nor distributor stay "" and can only match an
            // empty key.
            String strFilterValue = "";
            Object oFilterValue = alValues.get(nIndex);
            if(oFilterValue instanceof String)
                strFilterValue = (String)alValues.get(nIndex);
            else
            if(oFilterValue instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oFilterValue;
                strFilterValue = dist.getDistributorID();
            }
            // An entry containing "*" is a glob pattern matched by StringGlobbing; otherwise the
            // test is exact equality. Distributor entries compare by ID, so a typed name matches
            // only engineers whose ID is blank, unless the text happens to equal an ID.
            if(strFilterValue.contains("*"))
                bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            else
                bMatchFound = NString.equals(strFilterValue, strValue);
        }

        return bMatchFound;
    }

    /**
     * Restores a saved string as a distributor when the factory finds one with that ID; otherwise
     * the string comes back as a manual entry.
     */
    public Object getSavedFilterValue(UserContext context, String strVal)
            throws Exception
    {
        CHSC_DISTRIBUTORS dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, strVal);
        if(dist == null)
            return strVal;
        else
            return dist;
    }

    /**
     * Saves a distributor by its ID, any other value by String.valueOf, and null as "".
     * getSavedFilterValue reverses this.
     */
    public String setSavedFilterValue(UserContext context, Object oVal)
            throws Exception
    {
        if(oVal instanceof CHSC_DISTRIBUTORS)
        {
            CHSC_DISTRIBUTORS dist = (CHSC_DISTRIBUTORS)oVal;
            return dist.getDistributorID();
        }
        if(oVal != null)
            return String.valueOf(oVal);
        else
            return "";
    }

    public boolean evaluatesFilter()
    {
        return true;
    }
}
