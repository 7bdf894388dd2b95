/*
 * Supplies the report column that names the salespeople following a quote's project, and lets
 * reports split and filter on them. getValue delegates to getFollowedList, which joins the full
 * names of the followed users with "; ". getSplitList splits that same string back into one split
 * per name, and getSplitValue hands each split's own name back as its value. getFilterPanel builds
 * a user selector, getFilterList reads it back from the panel's first component, and
 * getVisualFilter turns the result into an IN clause, so the panel must come from getFilterPanel.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;
import istad.chs.projects.CHSC_PROJECTBIDFOLLOWUP;
import istad.chs.supervisor.CHSC_USERS;
import istad.chs.swing.MultiSelectorUser;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class FollowedBy extends TextField
{

    public String getName()
    {
        return "FollowedBy";
    }

    public String getDisplayName()
    {
        return "Followed By";
    }

    public String getColumnName()
    {
        return "Followed By";
    }

    public String getDescription()
    {
        return "Sales person(s) following the project";
    }

    public int getDefaultWidth()
    {
        return 85;
    }

    /**
     * Returns null when the source yields no quote; otherwise it returns the joined name list from
     * getFollowedList, which may itself be null.
     */
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        String str = null;
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        if(tset != null && tset.getQuote() != null)
        {
            str = getFollowedList(context, tset.getQuote());
        }
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        return str;
    }

    /**
     * Retrieves the full names of the users following the quote's project,
     * separated by "; ".
     * 
     * @param context
     *            the user context
     * @param quote
     *            the quote
     * @return the followed list, or null if no user was found
     * @throws SQLException
     *             the SQL exception
     */
    public String getFollowedList(UserContext context, _CHSC_QUOTE quote)
            throws SQLException
    {
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        String str = null;
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        CHSC_PROJECTBIDFOLLOWUP[] follows = CHSC_PROJECTBIDFOLLOWUP
                .getBidFollowups(context, quote.getParentDBID(),
                        quote.getParentID(), quote.getParentSubID());
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        for(int nIndex = 0; nIndex < follows.length; nIndex++)
        {
            // A followup whose user ID resolves to no user is skipped, and no separator is added
            // for it.
            CHSC_USERS user = CHSC_USERS.getUser(context,
                    follows[nIndex].getFollowedUserID());
            if(user != null)
            {
                // The first user found turns str from null into "", so null still means that no
                // user was found. The separator is added only once str holds text: for users Jim
                // and Jill the value goes "Jim", then "Jim; Jill". A blank first name leaves str
                // empty, so the next name is added without a separator.
                if(str == null)
                {
                    str = "";
                }
                else if(!StringExtras.isBlankNULL(str))
                {
                    str = str + "; ";
                }

                str = str + user.getFullName();
            }
        }
        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        return str;
    }

    /**
     * Splits the followed list into one full split per user.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction)
            throws Exception
    {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        // The split list is rebuilt from the displayed value, so the "; " separator written by
        // getFollowedList is the one parsed here.
        String strFollowedBy = (String) this.getValue(context, oTransaction);

        if(!NString.blank(strFollowedBy))
        {
            // Each name gets its own split at percentage 1.0, so a transaction followed by Jim and
            // Jill counts fully under both rather than half under each.
            if(strFollowedBy.contains("; "))
            {
                String[] arrValues = strFollowedBy.split("; ");
                if(arrValues != null)
                {
                    PercentageSplit split = null;
                    double d = 1.0;
                    for(String strVal : arrValues)
                    {
                        split = new PercentageSplit(this, strVal);
                        split.setPercentage(d);
                        alISplits.add(split);
                    }
                }

            }
            else
            {
                PercentageSplit split = new PercentageSplit(this,
                        strFollowedBy);
                double d = 1.0;
                split.setPercentage(d);
                alISplits.add(split);
            }

        }

        // With no followers, the transaction still gets one split with a null value at 1.0, so it
        // is not dropped from split reports.
        if(alISplits.isEmpty())
        {
            double db = 1.0;

            PercentageSplit split = new PercentageSplit(this, null);
            split.setPercentage(db);
            alISplits.add(split);
        }

        // Copies the list into an array in insertion order, which keeps the names in the order
        // getFollowedList produced them.
        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;
        for(ISplit split : alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    }

    public @Override
    Object getSplitValue(UserContext context, Object oTransaction,
            Object oValue, ISplit split) throws Exception
    {
        IField field = split.getField();

        // Only splits made for this field are rewritten. A PercentageSplit returns the single name
        // it holds, while other splits and other fields keep the value passed in.
        if(StringExtras.isEqualNULL(field.getName(), this.getName()))
        {
            if(split instanceof PercentageSplit)
                return split.getValue();
            else
                return oValue;
        }
        else
            return oValue;
    }

    public Object getExampleValue()
    {
        return "Jim; Jill";
    }

    @Override
    public JPanel getFilterPanel(UserContext context,
            ArrayList initialFilterValues) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));

        MultiSelectorUser multiQuoter = new MultiSelectorUser();

        // Style 1 is Font.BOLD.
        multiQuoter.setFont(new Font("SansSerif", 1, 11));
        multiQuoter.setCaption("Followed By  ");

        // Initial filter values are full names; each is looked up, and names that match no user
        // are skipped silently.
        if(initialFilterValues != null && !initialFilterValues.isEmpty())
        {
            for(int nIndex = 0; nIndex < initialFilterValues.size(); nIndex++)
            {
                CHSC_USERS user = CHSC_USERS.getUserByFullName(context,
                        (String) initialFilterValues.get(nIndex));
                if(user != null)
                {
                    multiQuoter.addUser(user.getUserID());
                }
            }
        }

        // The selector must be the panel's first component, because getFilterList reads it by
        // index 0.
        pnl.add(multiQuoter);

        return pnl;
    }

    @Override
    public ArrayList getFilterList(UserContext context, JPanel panel)
            throws Exception
    {
        ArrayList<Object> al = new ArrayList<Object>();

        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        MultiSelectorUser multiQuoter = (MultiSelectorUser) panel
                .getComponents()[0];
        // The panel is expected to be the one built by getFilterPanel; each selected user becomes
        // one entry through formatSortValue.
        CHSC_USERS[] quoters = multiQuoter.getUsers();

        // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
        for(int nIndex = 0; nIndex < quoters.length; nIndex++)
        {
            CHSC_USERS quoter = quoters[nIndex];
            al.add(formatSortValue(context, quoter));
        }

        return al;
    }

    @Override
    public String getVisualFilter(UserContext context, JPanel pnl)
            throws Exception
    {
        ArrayList<Object> al = this.getFilterList(context, pnl);
        // With no selected users, the inherited visual filter is used.
        if(al.isEmpty())
        {
            return super.getVisualFilter(context, pnl);
        }
        else
        {
            String str = "";

            // The empty-string check acts as a first-item test, so commas go only between entries.
            // Two values Jim and Jill produce FollowedBy IN ('Jim', 'Jill').
            for(int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                if(!StringExtras.isBlankNULL(str))
                {
                    str += ", ";
                }
                str += "'" + al.get(nIndex) + "'";
            }

            return this.getName() + " IN (" + str + ")";
        }
    }

}
