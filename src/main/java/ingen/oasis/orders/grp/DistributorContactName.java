package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.contacts.CHSC_CONTACTS_Factory;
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

/**
 * Report text field listing the contact names of a transaction set's specifiers whose role is
 * Distributor. It also splits values by sales influence and filters on distributor records or
 * manually entered names.
 */
public class DistributorContactName extends TextField {

    // text describing the name of a Distributor interact with a Specifier.
    private String strName = "Distributor";
    /**
     * getSpecifiers compares this against the upper-cased role. getTotalInfluence and
     * getSpecifierInfluence compare strName against the role ignoring case. Both fields must name
     * the same role.
     */
    private String strNameUC = "DISTRIBUTOR";


    public DistributorContactName() {

    }

    /**
     * Gets the name of this field as it would appear in the DB
     */
    @Override
    public String getName() {
        return "DistributorContactName";
    }

    /**
     * Gets the name of this field as it would appear in the GUI drop-down list
     */
    @Override
    public String getDisplayName() {
        return "Specifier Distributor Contact Name";
    }

    /**
     * Gets the column name for this field
     */
    @Override
    public String getColumnName() {
        return "Specifier Distributor Contact Name";
    }

    /**
     * Gets a description of this field as it would appear in the JColorPoint, in the help
     */
    @Override
    public String getDescription() {
        return "Specifier Distributor Contact Name list";
    }

    /**
     * Gets the default display size of this field as it would appear in the JColorPoint TableModel
     */
    @Override
    public int getDefaultWidth() {
        return 160;
    }

    /**
     * Processes a given transaction set and returns a value to be displayed
     */
    @Override
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String result;

        // Holds only distinct Distributor-role specifiers, as chosen by getSpecifiers.
        ArrayList< ICustomerWithRole > alSpecifiers = getSpecifiers(context, oSource);

        context.getAnyConnection();
        ArrayList <String> customer_name= new ArrayList<String>();
        for (ICustomerWithRole specifier : alSpecifiers )
        {
            // Specifiers without a contact record are left out of the value, not shown by customer
            // name.
            CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, specifier.getContactDBID() ,specifier.getContactID());
            if ( contact != null)
            {
                // Each part is joined by a single space even when empty: "Ann", "" and "Lee" give
                // "Ann  Lee".
                customer_name.add(contact.getFirstName() + " " + contact.getMiddleName() + " " + contact.getLastName());
            }


        }
        // Entries are separated by ", " here, but formatValue separates them with "; ". An empty
        // list gives "".
        result = String.join(", ", customer_name);
        return result;
    }

    /**
     * Returns the Distributor-role specifiers that have a customer name or free-form description.
     * Duplicates are removed and the first occurrence is kept. Returns an empty list when the set
     * has none. Returns null when oSource is neither a transaction set nor a row.
     */
    public ArrayList< ICustomerWithRole > getSpecifiers(UserContext context, Object oSource) throws Exception
    {
        ITransactionSet     tset = null;

        if (oSource instanceof ITransactionSet)
        {
            // handle field being applied to report and/or pivot tables
            tset = (ITransactionSet) oSource;
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            // handle field being applied to spreadsheet export
            ITransactionSetRow  row = (ITransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }

        if (tset != null)
        {
            ArrayList< ICustomerWithRole > alSpecifiers = tset.getSpecifiers();


            // create a list of all qualified specifiers
            ArrayList< ICustomerWithRole > alQualifiedSpecifiers = new ArrayList< ICustomerWithRole >();
            if (alSpecifiers != null)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    // add if the text matches the role
                    if ( customer.getRole() != null && StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strNameUC) )
                    {
                        // only add specifiers with a name or free-form description and if not already in list
                        if ( (!StringExtras.isBlankNULL(customer.getCustomerName())
                                || !StringExtras.isBlankNULL(customer.getFreeFormDescription()))
                                && !inList(alQualifiedSpecifiers, customer) )
                        {
                            alQualifiedSpecifiers.add(customer);
                        }
                    }
                }
            }

            return alQualifiedSpecifiers;
        }

        return null;
    }

    /**
     * An entry matches when its distributor id, customer name or free-form description equals the
     * candidate's. A field is compared only when the listed entry's value is non-blank, so two
     * blank ids never count as a match.
     */
    public boolean inList(ArrayList< ICustomerWithRole > al, ICustomerWithRole compareCustomer) throws SQLException
    {
        boolean         bInList = false;

        for (ICustomerWithRole customer : al)
        {
            // compare db ids, customer names and free-form descriptions
            if (!StringExtras.isBlankNULL(customer.getDistributorID())
                    && NString.equals(customer.getDistributorID(), compareCustomer.getDistributorID()))
            {
                bInList = true;
                break;
            }
            else if (!StringExtras.isBlankNULL(customer.getCustomerName())
                    && NString.equals(customer.getCustomerName(), compareCustomer.getCustomerName()))
            {
                bInList = true;
                break;
            }
            else if (!StringExtras.isBlankNULL(customer.getFreeFormDescription())
                    && NString.equals(customer.getFreeFormDescription(),
                    compareCustomer.getFreeFormDescription()))
            {
                bInList = true;
                break;
            }
        }

        return bInList;
    }

    /**
     * Builds one split per qualified specifier, holding a fraction of 1, not a 0-100 percentage.
     * Influences 30 and 10 give 0.75 and 0.25.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
    {
        ArrayList< ICustomerWithRole > alSpecifiers = getSpecifiers(context, oTransaction);
        ArrayList< ISplit > alISplits = new ArrayList< ISplit  >();
        PercentageSplit     split;

        ISplit[]            arrISplits = null;

        if (alSpecifiers != null)
        {
            // split based on sales influence percentages if influences assigned,
            // otherwise each specifier gets a zero percentage
            int nTotalInfluence = getTotalInfluence(context, oTransaction);
            double db;
            // With no influence assigned anywhere, every specifier is still listed, at 0.
            if (nTotalInfluence > 0)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    // get the sales influence for this specifier
                    int nInfluence = getSpecifierInfluence(context, oTransaction, customer);
                    db = nInfluence;
                    db /= nTotalInfluence;

                    split = new PercentageSplit(this, customer);
                    split.setPercentage(db);

                    alISplits.add(split);
                }
            }
            else
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    db = 0;

                    split = new PercentageSplit(this, customer);
                    split.setPercentage(db);

                    alISplits.add(split);
                }
            }
        }

        // Also reached when getSpecifiers returned null. The whole value then goes to one "None
        // Specified" split at 1.
        if (alISplits.isEmpty())
        {
            // transaction set has no specifier defined
            double db = 1;

            split = new PercentageSplit(this, "None Specified");
            split.setPercentage(db);

            alISplits.add(split);
        }

        // convert to array of splits
        arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for (ISplit split2 : alISplits)
        {
            arrISplits[nIndex] = split2;

            nIndex++;
        }


        return arrISplits;
    }

    /**
     * Sums the sales influence of every Distributor-role specifier with a name or free-form
     * description, without removing duplicates. Returns 0 for an unrecognised source.
     */
    public int getTotalInfluence(UserContext context, Object oSource) throws Exception
    {
        int                 nTotalInfluence = 0;
        ITransactionSet     tset = null;

        if (oSource instanceof ITransactionSet)
        {
            // handle field being applied to report and/or pivot tables
            tset = (ITransactionSet) oSource;
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            // handle field being applied to spreadsheet export
            ITransactionSetRow  row = (ITransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }

        if (tset != null)
        {
            ArrayList< ICustomerWithRole > alSpecifiers = tset.getSpecifiers();


            // sum the total influence
            if (alSpecifiers != null)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    // only look at Distributor-role specifiers with a name or free-form description
                    if (strName.equalsIgnoreCase(customer.getRole())
                            && (!StringExtras.isBlankNULL(customer.getCustomerName())
                            || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
                    {
                        nTotalInfluence += customer.getSalesInfluence();
                    }
                }
            }
        }

        return nTotalInfluence;
    }

    /**
     * Sums the influence of every Distributor-role entry that matches compareCustomer by id, name
     * or description. Duplicates that getSpecifiers collapsed all count here: two entries for one
     * distributor id with 20 and 30 give 50.
     */
    public int getSpecifierInfluence(UserContext context, Object oSource, ICustomerWithRole compareCustomer)
            throws Exception
    {
        int               nInfluence = 0;
        ITransactionSet     tset = null;

        if (oSource instanceof ITransactionSet)
        {
            // handle field being applied to report and/or pivot tables
            tset = (ITransactionSet) oSource;
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            // handle field being applied to spreadsheet export
            ITransactionSetRow  row = (ITransactionSetRow) oSource;
            tset = row.getTransactionSet();
        }

        if (tset != null)
        {
            ArrayList< ICustomerWithRole > alSpecifiers = tset.getSpecifiers();


            if (alSpecifiers != null)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    // compare db ids, customer names and free-form descriptions
                    // and compare roles
                    if ((!StringExtras.isBlankNULL(customer.getDistributorID())
                            && NString.equals(customer.getDistributorID(),
                            compareCustomer.getDistributorID()))
                            || (!StringExtras.isBlankNULL(customer.getCustomerName())
                            && NString.equals(customer.getCustomerName(),
                            compareCustomer.getCustomerName()))
                            || (!StringExtras.isBlankNULL(customer.getFreeFormDescription())
                            && NString.equals(customer.getFreeFormDescription(),
                            compareCustomer.getFreeFormDescription())))
                    {
                        // Ignores case, as the upper-cased match in getSpecifiers does.
                        if (strName.equalsIgnoreCase(customer.getRole()))
                        {
                            nInfluence += customer.getSalesInfluence();
                        }
                    }
                }
            }
        }

        return nInfluence;
    }

    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // Splits from other fields leave the value as passed in.
        IField field = split.getField();

        // split belongs to this field
        if (StringExtras.isEqualNULL(field.getName(), getName()))
        {
            // handle split for report/pivot
            // default value is ok
            return split.getValue();
        }

        return oValue;
    }

    /**
     * Determines whether this field can be used in transaction line item splits
     */
    @Override
    public boolean canSplit()
    {
        return true;
    }

    /**
     * Accepts an object of the proper type and converts it to a string as it should appear in
     * a report.
     */
    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        String  str = null;

        // Accepts a list of specifiers, a single specifier, or a manually entered string. Any
        // other type, or null, formats as "".
        if (oValue != null && oValue instanceof ArrayList< ? >)
        {
            ArrayList< ICustomerWithRole > alSpecifiers = (ArrayList< ICustomerWithRole >) oValue;

            // returns an array list of ICustomerWithRole
            if (!alSpecifiers.isEmpty())
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    // str starts null so the first name gets no leading separator. An entry that
                    // formats blank also suppresses the next separator.
                    if (str == null)
                    {
                        str = "";
                    }
                    if (!StringExtras.isBlankNULL(str))
                    {
                        str += "; ";
                    }

                    // The contact's full name is preferred; the customer name or free-form
                    // description is the fallback.
                    CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, customer.getContactDBID(),customer.getContactID());

                    if (contact != null)
                        str += contact.getFirstName() + " " + contact.getMiddleName() + " " + contact.getLastName();
                    else
                        str += getCustomerName(context, customer);

                }
            }
        }
        if (oValue != null && oValue instanceof ICustomerWithRole)
        {
            ICustomerWithRole customer = (ICustomerWithRole) oValue;

            // use the contact name, or fall back to the customer name or free-form description
            CHSC_CONTACTS contact = CHSC_CONTACTS_Factory.getInstance().getContact(context, customer.getContactDBID(),customer.getContactID());

            if (contact != null)
                str = contact.getFirstName() + " " + contact.getMiddleName() + " " + contact.getLastName();
            else
                str = getCustomerName(context, customer);
        }
        if (oValue != null && oValue instanceof String)
        {
            // handle manually-entered specifier
            if (str == null)
            {
                str = "";
            }
            if (!StringExtras.isBlankNULL(str))
            {
                str += "; ";
            }
            str += oValue;
        }

        // Never returns null, so callers can concatenate the result directly.
        if (StringExtras.isBlankNULL(str))
        {
            return "";
        }

        return str;
    }

    /**
     * Gets the customer name field. This is in two separate places, depending on which got filled, the actual customer or the free form
     */
    private String getCustomerName(UserContext context, ICustomerWithRole customer) throws Exception{
        // Returns "" for a null customer, and falls back to the free-form description when the
        // customer name is blank.
        String strName= "";
        if (customer != null){
            strName = customer.getCustomerName();
            if (StringExtras.isBlankNULL(strName))
                strName = customer.getFreeFormDescription();
        }
        return strName;
    }


    /**
     * Gets an example value of this field (for documentation)
     */
    @Override
    public Object getExampleValue()
    {
        return "ABC Architecture; XYZ Engineering";
    }

    /**
     * Gets and returns a component panel which can be added to a filter panel to establish a filter
     */
    @Override
    public JPanel getFilterPanel( UserContext context, ArrayList al ) throws Exception
    {
        // getFilterList reads this layout by position: the selector panel first, the manual panel
        // second, the selector as the first child of pnlMS, and the text field as the third child
        // of pnlManual. Reordering or inserting components breaks it.
        JPanel      pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel      pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorDistributor	multiSpec = new MultiSelectorDistributor();
        multiSpec.setFilterByWorkgroup(false);
        multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSpec.setCaption("Specifiers  ");
        pnlMS.add(multiSpec);

        JPanel      pnlManual = new JPanel();
        pnlManual.setLayout(new BoxLayout(pnlManual, BoxLayout.Y_AXIS));
        JLabel      label1 = new JLabel("Add specifiers not in OASIS database (manually entered entries) ");
        JLabel      label2 = new JLabel("Separate multiple entries with a semicolon (include asterisks for approximate matching) ");
        JTextField  tf = new JTextField();
        pnlManual.add(label1);
        pnlManual.add(label2);
        pnlManual.add(tf);

        // Saved entries are either distributor records or manually entered strings. Any
        // non-distributor entry is cast to String.
        if (al != null && !al.isEmpty())
        {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
                {
                    // flagged as a valid distributor
                    CHSC_DISTRIBUTORS       dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                    if (dist != null)
                    {
                        multiSpec.addDistributor(dist.getDistributorID());
                    }
                }
                else
                {
                    // flagged as a manually-entered entry
                    if (!NString.blank(tf.getText()))
                    {
                        // Manual entries are rejoined with ";" so getFilterList can split them
                        // again.
                        tf.setText(tf.getText() + ";");
                    }
                    tf.setText(tf.getText() + (String) al.get(nIndex));
                }
            }
        }

        pnl.add(pnlMS);
        pnl.add(pnlManual);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        return pnl;
    }

    /**
     * Gets and returns a list of values determined from the filter panel
     */
    @Override
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList       al = new ArrayList<Object>();

        // Positions must match the layout built in getFilterPanel.
        JPanel                          pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorDistributor        multiSpec =
                (MultiSelectorDistributor) pnlMS.getComponents()[0];
        JPanel                          pnlManual = (JPanel) pnl.getComponents()[1];
        JTextField                      tfManual = (JTextField) pnlManual.getComponents()[2];

        CHSC_DISTRIBUTORS[] dists = multiSpec.getDistributors();
        for (CHSC_DISTRIBUTORS dist : dists)
        {
            al.add(dist);
        }

        // split up manual entries
        String          strManualEntries = tfManual.getText();
        // Each ";"-separated entry is trimmed and passed through formatSortValue before being
        // stored.
        String[]        arrManualEntries = NString.tokenize(strManualEntries, ";");
        for (String strManualEntry : arrManualEntries)
        {
            strManualEntry = strManualEntry.trim();
            al.add(formatSortValue(context, strManualEntry));
        }

        return al;
    }

    /**
     * Gets the user-visible value of the JColorPoint filter
     * Defaults to using the entire filter list as one large comma-delimited list
     * If your filter panel uses something other than a JTextField, you may want to override this
     * to return some text indicating the filtering criteria
     */
    @Override
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        // Produces text such as DistributorContactName IN ('<distributor name>', '<manual
        // entry>'). Distributors appear by name, manual entries as stored.
        ArrayList<Object>   al = getFilterList(context, pnl);
        if (al.isEmpty())
        {
            // An empty filter falls back to the inherited text.
            return super.getVisualFilter(context, pnl);
        }

        String str = "";
        for (int nIndex = 0; nIndex < al.size(); nIndex++)
        {
            String  strEntry;

            if (al.get(nIndex) instanceof CHSC_DISTRIBUTORS)
            {
                // flagged as a valid distributor
                CHSC_DISTRIBUTORS       dist = (CHSC_DISTRIBUTORS) al.get(nIndex);
                strEntry = dist.getDistributorName();
            }
            else
            {
                // flagged as a manually-entered entry
                strEntry = (String) al.get(nIndex);
            }
            if (!StringExtras.isBlankNULL(str))
            {
                str += ", ";
            }
            str += "\'" + strEntry + "\'";
        }

        return getName() + " IN (" + str + ")";
    }

    /**
     * Determines if a given object value is in an ArrayList of filter items.  Override.
     */
    @Override
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        // A customer value is compared by distributor id, or by customer name when the id is
        // blank. If reading the name throws, the blank id is kept.
        int         nIndex = 0;
        boolean     bMatchFound = false;

        String      strValue = "";
        if (oValue instanceof String)
        {
            strValue = (String) oValue;
        }
        else if (oValue instanceof ICustomerWithRole)
        {
            ICustomerWithRole       cust = (ICustomerWithRole) oValue;
            // fall back to the customer name when there is no distributor id
            strValue = cust.getDistributorID();
            if (NString.blank(strValue))
            {
                try
                {
                    strValue = cust.getCustomerName();
                } catch (SQLException e)
                {
                    // ignore
                }
            }
        }

        // Stops at the first match. An empty filter list never matches.
        while (!bMatchFound && nIndex < alValues.size())
        {
            String  strFilterValue = "";
            Object   oFilterValue = alValues.get(nIndex);
            if (oFilterValue instanceof String)
            {
                strFilterValue = (String) alValues.get(nIndex);
            }
            else if (oFilterValue instanceof CHSC_DISTRIBUTORS)
            {
                CHSC_DISTRIBUTORS       dist = (CHSC_DISTRIBUTORS) oFilterValue;
                // Distributor records are matched by id, not by name.
                strFilterValue = dist.getDistributorID();
            }


            // An asterisk turns the entry into a glob pattern. Anything else needs an exact match.
            if (strFilterValue.contains("*"))
            {
                bMatchFound = StringGlobbing.isMatch(strFilterValue, strValue);
            }
            else
            {
                bMatchFound = NString.equals(strFilterValue, strValue);
            }

            nIndex++;
        }

        return bMatchFound;
    }

    /**
     * Returns the object representation of a saved filter value.
     */
    @Override
    public Object getSavedFilterValue(UserContext context, String strVal) throws Exception
    {
        // Distributors are saved by id, so any saved value that resolves to a distributor comes
        // back as that record. Everything else is restored as a manual entry.
        CHSC_DISTRIBUTORS       dist = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(
                context, strVal);
        if (dist == null)
        {
            // manually-entered entry
            return strVal;
        }

        // valid distributor record
        return dist;
    }

    /**
     * Returns the string representation of a filter value for saving
     */
    @Override
    public String setSavedFilterValue(UserContext context, Object oVal) throws Exception
    {
        if (oVal instanceof CHSC_DISTRIBUTORS)
        {
            CHSC_DISTRIBUTORS       dist = (CHSC_DISTRIBUTORS) oVal;
            return dist.getDistributorID();
        }

        // manually-entered entry
        if (oVal != null)
        {
            return String.valueOf(oVal);
        }

        // A null value is saved as "".
        return "";
    }

    /**
     * Determines whether this field can be used in transaction filters
     */
    @Override
    public boolean evaluatesFilter()
    {
        return true;
    }

    /**
     * Determines whether this field can be used in transaction line item splits
     */
    @Override
    public boolean evaluatesSplit()
    {
        return true;
    }


}
