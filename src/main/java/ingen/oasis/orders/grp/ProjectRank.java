/*
 * Supplies a text report column holding the project rank name for an order, plus the filter UI and
 * matching for it. getValue walks from the order's referenced PO to a quote, either directly or
 * through a parent PO. It then goes to the quote's project, its bid package and the rank record,
 * returning null wherever a link is missing. getFilterPanel and getFilterList rely on one fixed
 * component layout, so the list one reads back is the list the other can rebuild. getVisualFilter
 * renders that list as text, and isInFilter matches column values against it.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.swing.MultiSelectorProjectRank;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class ProjectRank extends TextField
{

    public ProjectRank()
    {
    }

    public String getName()
    {
        return "ProjectRank";
    }

    public String getColumnName()
    {
        return "Project Rank";
    }

    public String getDisplayName()
    {
        return "Project Rank";
    }

    public String getDescription()
    {
        return "Rank of the project related to the order";
    }

    /**
     * Resolves the rank name for a transaction set or for a single row; a row goes through the
     * transaction set that owns it, so both give the same text. Any other source type, a missing
     * referenced PO, an unrecognised parent type, a null lookup, a project with no bids or a rank
     * code with no record leaves the result null.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String rankName = null;

        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;

            if (tset.getReferencedPO() != null)
            {
                // Parent type 1 sends the lookup straight to a quote and 2 to a parent PO; the PO
                // branch adds one hop before reaching the same quote-to-rank chain.
                int type = tset.getReferencedPO().getParentType();

                // 1 = quote parent
                if (type == 1)
                {
                    // The referenced PO's parent DB id and id are used as the quote's key.
                    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, tset.getReferencedPO().getParentDBID(), (tset.getReferencedPO().getParentID()));
                    if (quote != null)
                    {
                        type = quote.getParentType();
                        // 12 = project parent
                        if (type == 12)
                        {
                            // The quote's parent DB id and id key the project, and the bid count
                            // check below means a project with zero bids yields no rank.
                            CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getParentDBID(), quote.getParentID());
                            if (project != null)
                                if (project.getBidCount() > 0)
                                {
                                    // The bid package is keyed by the quote's parent DB id, id and
                                    // sub id, so the quote's sub id chooses which package of the
                                    // project supplies the rank.
                                    CHSC_PROJECTBIDPACKAGE pack = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
                                    if (pack != null)
                                    {
                                        // The package holds only a numeric rank code; getByCode
                                        // turns it into the rank record whose name is returned,
                                        // and a code with no record leaves rankName null.
                                        int rank = pack.getProjectRank();
                                        CHSC_PROJECTRANK pRank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), rank);
                                        if (pRank != null)
                                            rankName = pRank.getName();
                                    }
                                }
                        }
                    }
                }
                // 2 = purchase order parent
                else if (type == 2)
                {
                    // Only a parent PO that was itself raised from a quote (type 1) is followed,
                    // so the lookup goes one PO deep; a chain of two POs before the quote yields
                    // null.
                    CHSC_PO po = tset.getReferencedPO().getParentPO(context);
                    if (po != null)
                    {
                        type = po.getParentType();
                        if (type == 1)
                        {
                            // From here the steps repeat the quote branch above, keyed from the
                            // parent PO instead of the referenced PO.
                            CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, po.getParentDBID(), po.getParentID());
                            if (quote != null)
                            {
                                type = quote.getParentType();
                                if (type == 12)
                                {
                                    CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getParentDBID(), quote.getParentID());
                                    if (project != null)
                                        if (project.getBidCount() > 0)
                                        {
                                            CHSC_PROJECTBIDPACKAGE pack = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
                                            if (pack != null)
                                            {
                                                int rank = pack.getProjectRank();
                                                CHSC_PROJECTRANK pRank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), rank);
                                                if (pRank != null)
                                                    rankName = pRank.getName();
                                            }
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            // The rank comes from the row's transaction set, so every row of one set gets the same
            // rank.
            ITransactionSet tset = row.getTransactionSet();
            if (tset.getReferencedPO() != null)
            {
                int type = tset.getReferencedPO().getParentType();

                if (type == 1)
                {
                    CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, tset.getReferencedPO().getParentDBID(), (tset.getReferencedPO().getParentID()));
                    if (quote != null)
                    {
                        type = quote.getParentType();
                        if (type == 12)
                        {
                            CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getParentDBID(), quote.getParentID());
                            if (project != null)
                                if (project.getBidCount() > 0)
                                {
                                    CHSC_PROJECTBIDPACKAGE pack = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
                                    if (pack != null)
                                    {
                                        int rank = pack.getProjectRank();
                                        CHSC_PROJECTRANK pRank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), rank);
                                        if (pRank != null)
                                            rankName = pRank.getName();
                                    }
                                }
                        }
                    }
                }
                else if (type == 2)
                {
                    CHSC_PO po = tset.getReferencedPO().getParentPO(context);
                    if (po != null)
                    {
                        type = po.getParentType();
                        if (type == 1)
                        {
                            CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, po.getParentDBID(), po.getParentID());
                            if (quote != null)
                            {
                                type = quote.getParentType();
                                if (type == 12)
                                {
                                    CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getParentDBID(), quote.getParentID());
                                    if (project != null)
                                        if (project.getBidCount() > 0)
                                        {
                                            CHSC_PROJECTBIDPACKAGE pack = CHSC_PROJECTBIDPACKAGE.getProjectBid(context.getAnyConnection(), quote.getParentDBID(), quote.getParentID(), quote.getParentSubID());
                                            if (pack != null)
                                            {
                                                int rank = pack.getProjectRank();
                                                CHSC_PROJECTRANK pRank = CHSC_PROJECTRANK.getByCode(context.getAnyConnection(), rank);
                                                if (pRank != null)
                                                    rankName = pRank.getName();
                                            }
                                        }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Null reaches the report when no step of the chain produced a name.
        return rankName;
    }

    /**
     * Builds an outer vertical panel whose first child is a left-aligned row holding the rank
     * multi-selector; getFilterList reads the selector back by these exact positions, so placing
     * another component ahead of either would break it.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorProjectRank multiSpec = new MultiSelectorProjectRank();
        multiSpec.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiSpec.setCaption("Projet Rank");
        pnlMS.add(multiSpec);

        // A null or empty list shows the selector with nothing preselected; otherwise each saved
        // entry, a rank name as produced by getFilterList, is passed back in through addRank.
        if (al != null && !al.isEmpty())
        {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                multiSpec.addRank((String) al.get(nIndex));
            }
        }

        pnl.add(pnlMS);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return pnl;
    }

    /**
     * Returns the names of the selected ranks, the same kind of string getValue produces, so
     * isInFilter can compare them directly to column values; selecting two ranks yields a
     * two-element list of their names.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList al = new ArrayList();

        // The casts assume the panel came from getFilterPanel: component 0 is the row panel and
        // its component 0 is the selector.
        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorProjectRank multiSpec = (MultiSelectorProjectRank) pnlMS.getComponents()[0];
        CHSC_PROJECTRANK[] ranks = multiSpec.getRank();
        for (int nIndex = 0; nIndex < ranks.length; nIndex++)
        {
            CHSC_PROJECTRANK rank = ranks[nIndex];
            al.add(rank.getName());
        }

        return al;
    }

    /**
     * With no selection it defers to the inherited text; otherwise it renders an IN list of quoted
     * names, each passed through formatValue, e.g. A and B give ProjectRank IN ('A', 'B') when
     * formatValue leaves them unchanged.
     */
    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = getFilterList(context, pnl);
        if (al.isEmpty())
        {
            return super.getVisualFilter(context, pnl);
        }
        else
        {
            String filter = "";

            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                // The separator is added only once filter already holds an entry, so the first
                // name gets no leading comma.
                if (!StringExtras.isBlankNULL(filter))
                {
                    filter += ", ";
                }
                filter += "'" + formatValue(context, (String) al.get(nIndex)) + "'";
            }

            return getName() + " IN (" + filter + ")";
        }
    }

    /**
     * isInFilter
     *
     * parse values passed into filter.  Check for wildcard.  compare for SOFT equality.
     *
     * @param oValue Object
     * @param alValues ArrayList
     * @return boolean
     */
    public boolean isInFilter(UserContext context, Object oValue, ArrayList alValues)
    {
        // A value that is not a String, null included, is compared as the empty string. Entries
        // are tried in order and the loop stops at the first match, so an empty filter list
        // returns false.
        int nIndex = 0;
        boolean bMatchFound = false;
        String strFilterValue, strValue = "";

        if (oValue instanceof String)
            strValue = (String) oValue;

        while (!bMatchFound && nIndex < alValues.size())
        {
            strFilterValue = (String) alValues.get(nIndex);

            // An entry containing * is handed to StringGlobbing as a pattern; any other entry must
            // be equal to the value under NString.equals.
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

    public boolean evaluatesFilter()
    {
        return true;
    }
}
