/*
 * Report field that, like SpecifierRole, resolves a transaction set from a set or a row, keeps the
 * specifiers that have a role and a customer name or free-form description, and removes
 * duplicates. Its qualification compares roles against two fixed strings instead of configured
 * customer roles. The resulting list feeds getValue and getSplitList. getSplitList builds per-role
 * percentage splits from sales influence, getSplitValue substitutes a split's role for the row
 * value, and formatValue renders a list or a single role. The filter methods read back the
 * selector that getFilterPanel nests inside its panel.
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
import istad.chs.projects.CHSC_PROJECTROLE;
import istad.chs.swing.MultiSelectorRole;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class SpecifierRoleAll extends TextField
{
    public String getName()
    {
        return "SpecifierRoleAll";
    }

    public String getDisplayName()
    {
        return "Specifier Role(All)";
    }

    public String getColumnName()
    {
        return "All Specifier Roles";
    }

    public String getDescription()
    {
        return "Specifier role list including direct and indirect customer";
    }

    public int getDefaultWidth()
    {
        return 150;
    }

    /**
     * Returns the specifier list, or null for a source of any other type.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        return getSpecifiers(context, oSource);
    }

    /**
     * Returns null when no transaction set can be resolved and an empty list when it has no
     * specifiers. Otherwise it returns qualifying entries in original order, with inList dropping
     * later duplicates.
     */
    public ArrayList<ICustomerWithRole> getSpecifiers(UserContext context, Object oSource) throws SQLException
    {
        TransactionSet tset = null;

        if (oSource instanceof TransactionSet)
            tset = (TransactionSet) oSource;
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow) oSource;
            tset = (TransactionSet) row.getTransactionSet();
        }

        if (tset != null)
        {
            ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) tset.getSpecifiers();

            ArrayList<ICustomerWithRole> alQualifiedSpecifiers = new ArrayList<ICustomerWithRole>();
            if(alSpecifiers != null)
            {

                // Fixed comparison strings that stand where SpecifierRole reads the configured
                // direct and indirect customer roles.
                String strIgnoreDirectCustomer = "";
                String strIgnoreIndirectCustomer = "";

                for (ICustomerWithRole customer : alSpecifiers)
                {
                    // Keeps only specifiers with a role and a customer name or a free-form
                    // description.
                    if (customer.getRole() != null && !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreDirectCustomer) && !StringExtras.isEqualNULL(customer.getRole().toUpperCase(), strIgnoreIndirectCustomer) && (!StringExtras.isBlankNULL(customer.getCustomerName()) || !StringExtras.isBlankNULL(customer.getFreeFormDescription())))
                    {
                        if(!inList(alQualifiedSpecifiers, customer))//Skip customers already in the list
                            alQualifiedSpecifiers.add(customer);
                    }
                }
            }
            return alQualifiedSpecifiers;
        }
        else
            return null;
    }
    /**
     * True when a kept entry has a non-blank distributor ID, customer name or free-form
     * description equal to the candidate's. The fields are checked in that order, and the first
     * hit returns at once. An empty list gives false.
     */
    public boolean inList(ArrayList<ICustomerWithRole> al, ICustomerWithRole compareCustomer) throws SQLException
    {
        boolean bInList = false;
        for(ICustomerWithRole customer: al)
        {
            if(!StringExtras.isBlankNULL(customer.getDistributorID()) && NString.equals(customer.getDistributorID(),compareCustomer.getDistributorID()))
                return true;
            if(!StringExtras.isBlankNULL(customer.getCustomerName())  && NString.equals(customer.getCustomerName(),compareCustomer.getCustomerName()))
                return true;
            if(!StringExtras.isBlankNULL(customer.getFreeFormDescription())  && NString.equals(customer.getFreeFormDescription(),compareCustomer.getFreeFormDescription()))
                return true;
        }

        return bInList;
    }

    /**
     * Gives each distinct role one split in the order roles first appear. Example: Owner 40 and
     * Engineer 40 plus Engineer 20 give a total of 100, so Owner gets 0.4 and Engineer 0.6.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction) throws Exception
    {
        ArrayList<ICustomerWithRole> alSpecifiers = getSpecifiers(context, oTransaction);

        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        if (alSpecifiers != null)
        {
            ArrayList<String> alRoles = new ArrayList<String>();

            // Both the denominator and the numerator count only the listed specifiers with a role.
            int nTotalInfluence = 0;
            for (ICustomerWithRole customer : alSpecifiers)
            {
                if (!NString.blank(customer.getRole()))
                    nTotalInfluence += customer.getSalesInfluence();
            }

            if (nTotalInfluence > 0)
            {
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    String strRole = customer.getRole();

                    // The alRoles check means a repeated role is skipped after its first split,
                    // which already holds the whole role's influence.
                    if (!NString.blank(strRole) && !alRoles.contains(strRole))
                    {
                        int nInfluence = 0;
                        for (ICustomerWithRole other : alSpecifiers)
                        {
                            if (NString.equals(other.getRole(), strRole))
                                nInfluence += other.getSalesInfluence();
                        }

                        // Cast to double first; integer division would give 0 for every role below
                        // the total.
                        double db = (double) nInfluence / nTotalInfluence;

                        PercentageSplit split = new PercentageSplit(this, strRole);

                        split.setPercentage(db);
                        alISplits.add(split);
                        alRoles.add(strRole);
                    }
                }

            }
            else //No sales Influence allocated
            {
                // With no positive total, each role is listed at 0 percent, and no division by
                // zero occurs.
                for (ICustomerWithRole customer : alSpecifiers)
                {
                    double db = 0;
                    String strRole = customer.getRole();
                    if (!NString.blank(strRole) && !alRoles.contains(strRole))
                    {
                        PercentageSplit split = new PercentageSplit(this, strRole);

                        split.setPercentage(db);
                        alISplits.add(split);
                        alRoles.add(strRole);
                    }
                }
            }
        }

        if(alISplits.isEmpty())//No Specifier listed then making one split as 100%
        {
            double db = 1.00;

            // The single full split has a null value. It also covers a source that is not a
            // transaction set.
            PercentageSplit split = new PercentageSplit(this, null);

            split.setPercentage(db);
            alISplits.add(split);
        }
        ISplit[] arrISplits = new ISplit[alISplits.size()];

        int nIndex = 0;
        for (ISplit split : alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    }


    /**
     * Returns the split's own value only when the split belongs to this field, matched by name.
     * Otherwise the incoming value passes through.
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        IField splitField = split.getField();

        if (StringExtras.isEqualNULL(splitField.getName(), getName()))
            return split.getValue();
        else
            return oValue;
    }

    public boolean canSplit()
    {
        return true;
    }

    /**
     * A list gives its distinct non-blank roles joined by "; ", while a String, as a split yields,
     * is returned unchanged. Null or any other value gives "". For example, roles Engineer, Owner,
     * Engineer become "Engineer; Owner".
     */
    public String formatValue(UserContext context, Object oValue) throws Exception
    {
        String str = null;

        if (oValue != null && oValue instanceof ArrayList)
        {
            ArrayList<ICustomerWithRole> alSpecifiers = (ArrayList<ICustomerWithRole>) oValue;

            if (!alSpecifiers.isEmpty())
            {
                ArrayList<String> alRoles = new ArrayList<String>();

                for (ICustomerWithRole customer : alSpecifiers)
                {
                    String strRole = customer.getRole();

                    if (!NString.blank(strRole) && !alRoles.contains(strRole))
                    {
                        if (str == null)
                            str = "";

                        if (!StringExtras.isBlankNULL(str))
                            str += "; ";

                        str += strRole;
                        alRoles.add(strRole);
                    }
                }
            }
        }

        if (oValue != null && oValue instanceof String)
        {

            if (str == null)
                str = "";

            if (!StringExtras.isBlankNULL(str))
                str += "; ";

            str += (String) oValue;
        }

        if (StringExtras.isBlankNULL(str))
            return "";
        else
            return str;
    }

    public Object getExampleValue()
    {
        return "Architect; Engineer";
    }


    /**
     * The selector sits at index 0 of the inner panel, which sits at index 0 of the outer one.
     * getFilterList depends on those positions. Prior non-blank values are passed to addItem.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();

        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlMS = new JPanel();

        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorRole multiRole = new MultiSelectorRole();

        multiRole.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiRole.setCaption("Specifier Role  ");
        pnlMS.add(multiRole);

        if (al != null && !al.isEmpty())
        {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {

                if (!NString.blank((String) al.get(nIndex)))
                {

                    multiRole.addItem((String) al.get(nIndex));
                }
            }
        }

        pnl.add(pnlMS);


        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        return pnl;
    }

    /**
     * Each role chosen in the selector is passed through the inherited formatSortValue.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList al = new ArrayList();

        JPanel pnlMS = (JPanel) pnl.getComponents()[0];

        MultiSelectorRole multiSpec = (MultiSelectorRole)pnlMS.getComponents()[0];

        CHSC_PROJECTROLE[] arrSelectedRoles = multiSpec.getRoles();
        for(CHSC_PROJECTROLE role: arrSelectedRoles)
        {
            al.add(formatSortValue(context,role.getRole()));
        }

        return al;
    }

    /**
     * Quotes each filter value and joins them with ", ", for example "SpecifierRoleAll IN
     * ('Owner', 'Engineer')". An empty selection uses the superclass text.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList al = getFilterList(context, pnl);

        if (al.isEmpty())
            return super.getVisualFilter(context, pnl);
        else
        {
            String str = "";

            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                if (!StringExtras.isBlankNULL(str) )
                    str += ", ";

                str += "'" + (String) al.get(nIndex) + "'";
            }

            return getName() + " IN (" + str + ")";
        }
    }
    /**
     * Only a non-blank String value can match; any other value, including a specifier list, gives
     * false. Scanning stops at the first equal filter value.
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        String strValue = "";
        if (oValue instanceof String)
            strValue = (String) oValue;

        boolean bMatchFound = false;

        for (int nIndex = 0; !bMatchFound && nIndex < alValues.size(); nIndex++)
        {
            String strFilterValue = (String) alValues.get(nIndex);

            if (!NString.blank(strValue))
                bMatchFound = NString.equals(strFilterValue, strValue);

        }

        return bMatchFound;
    }

    public boolean evaluatesFilter()
    {
        return true;
    }

    public boolean evaluatesSplit()
    {
        return true;
    }
}
