/*
 * Supplies a report column for the user who quoted an order, held as the quoter user ID on the
 * purchase order a transaction set references. Values stay as IDs for filtering and are turned
 * into full names only by formatValue. getFilter builds a SQL IN clause on QuoterUserID. The
 * filter panel wraps a MultiSelectorUser, which getFilterList reads back as the panel's first
 * component.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

public class Quoter
    extends TextField
{

    @Override
    public String getName()
    {
        return "Quoter";
    }

    @Override
    public String getDescription()
    {
        return "Quoter for the order (orginator of pricing)";
    }

    @Override
    public int getDefaultWidth()
    {
        return 60;
    }

    /**
     * A row is resolved to its parent set. A missing PO or any other source type yields null.
     */
    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        String quoterId = null;
        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet) oSource;
            _CHSC_PO po = tset.getReferencedPO();
            if (po != null)
            {
                quoterId = po.getQuoterUserID();
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow) oSource;
            TransactionSet tset = (TransactionSet) row.getTransactionSet();
            _CHSC_PO po = tset.getReferencedPO();
            if (po != null)
            {
                quoterId = po.getQuoterUserID();
            }
        }
        return quoterId;
    }

    /**
     * Null becomes an empty string. A String ID whose full name from CHSC_USERS.getUserFullName is
     * blank, and any non-String value, fall back to formatShortValue.
     */
    @Override
    public String formatValue(UserContext context, Object o)
        throws Exception
    {
        if (o == null)
        {
            return "";
        }
        else if (o instanceof String)
        {
            String userId = (String) o;
            String fullName = CHSC_USERS.getUserFullName(context, userId);
            if (!StringExtras.isBlankNULL(fullName))
            {
                return fullName;
            }
        }
        return formatShortValue(context, o);
    }

    @Override
    public Object getExampleValue()
    {
        return "Jill";
    }

    /**
     * Each value is cast to String and passed through DBObject.quote, giving "$T.QuoterUserID IN
     * (" + quote(a) + ", " + quote(b) + ")" for IDs a and b. With no values the filter text stays
     * null.
     */
    @Override
    public IFilter getFilter(UserContext context, ArrayList values)
        throws Exception
    {
        String filter = null;
        for (Object value : values)
        {
            if (filter == null)
            {

                filter = "$T.QuoterUserID IN (";

            }
            else
            {
                filter += ", ";
            }
            filter += DBObject.quote((String) value);
        }
        if (filter != null)
        {
            filter += ")";
        }

        return new BasicFilter(context, this, values, filter);
    }

    @Override
    public JPanel getFilterPanel(UserContext context, ArrayList values)
        throws Exception
    {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorUser multiQuoter = new MultiSelectorUser();
        multiQuoter.setFont(new Font(
            "SansSerif",
            Font.BOLD,
            11));
        multiQuoter.setCaption("Quoter  ");
        // Each stored value is a user ID, as used in the query built by getFilter.
        if (values != null && !values.isEmpty())
        {
            for (int nIndex = 0; nIndex < values.size(); nIndex++)
            {
                multiQuoter.addUser((String) values.get(nIndex));
            }
        }

        // getFilterList reads the selector as component 0, so it must remain the panel's first
        // child.
        panel.add(multiQuoter);
        return panel;
    }

    /**
     * Each selected CHSC_USERS object is passed whole to formatSortValue, in the order the
     * selector returns them.
     */
    @Override
    public ArrayList getFilterList(UserContext context, JPanel panel)
        throws Exception
    {
        ArrayList<Object> list = new ArrayList<Object>();
        MultiSelectorUser multiQuoter = (MultiSelectorUser) panel
            .getComponents()[0];
        CHSC_USERS[] quoters = multiQuoter.getUsers();
        for (int nIndex = 0; nIndex < quoters.length; nIndex++)
        {
            CHSC_USERS quoter = quoters[nIndex];
            list.add(formatSortValue(context, quoter));
        }

        return list;
    }

    /**
     * With no entries the superclass text is used. Otherwise entries are joined by string
     * concatenation with no cast, so each appears through its string form, for example Quoter IN
     * ('x', 'y').
     */
    @Override
    public String getVisualFilter(UserContext context, JPanel panel)
        throws Exception
    {
        ArrayList list = getFilterList(context, panel);

        if (list.isEmpty())
        {
            return super.getVisualFilter(context, panel);
        }
        String joined = "";
        for (int nIndex = 0; nIndex < list.size(); nIndex++)
        {
            if (!StringExtras.isBlankNULL(joined))
            {
                joined += ", ";
            }
            joined += "'" + list.get(nIndex) + "'";
        }
        return getName() + " IN (" + joined + ")";
    }
}
