/*
 * Supplies a text report column showing the vertical market of the quote behind an order, with a
 * multi-select filter. getValue sends a transaction set, or a row's owning set, to
 * getVerticalMarket. That method branches on the referenced PO's parent type, and both the
 * direct-quote and parent-PO paths end in getVerticalMarketByQuote. getFilterPanel and
 * getFilterList share a fixed component layout, getVisualFilter renders the selection, and
 * isInFilter matches values against it.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.MultiSelectorVerticalMarket;
import istad.chs.projects.CHSC_PROJECT;
import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.util.StringExtras;
import istad.util.StringGlobbing;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import norian.util.NString;

public class ProjectVerticalMarkets extends TextField
{

    public ProjectVerticalMarkets()
    {
    }

    public String getName()
    {
        return "ProjectVerticalMarkets";
    }

    public String getColumnName()
    {
        return "Vertical Market";
    }

    public String getDisplayName()
    {
        return "Project Vertical Market";
    }

    public String getDescription()
    {
        return "Vertical Market of the project related to the order";
    }

    /**
     * Returns null for any other source type and when the set has no referenced PO; otherwise the
     * result is whatever the helpers give, which is a market string, the not-linked label or null.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        if (oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet) oSource;

            if (tset.getReferencedPO() != null)
                return getVerticalMarket(tset, context);
        }
        else if (oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            ITransactionSet tset = row.getTransactionSet();

            if (tset.getReferencedPO() != null)
                return getVerticalMarket(tset, context);

        }
        return null;

    }

    // Parent type 1 = quote, 2 = purchase order, 0 = not linked
    private String getVerticalMarket(ITransactionSet tset, UserContext context) throws SQLException
    {
        // Type 0 returns a fixed label instead of null, so unlinked orders form their own value in
        // the column and in filters; any type other than 0, 1 or 2 gives null.
        int type = tset.getReferencedPO().getParentType();
        if (type == 1)
            return getVerticalMarketByQuote(context, tset.getReferencedPO());
        else if (type == 2)
            return getVerticalMarketByPo(tset, context);
        else if (type == 0)
            return "Project Not Linked";
        else
            return null;
    }

    /**
     * Only a parent PO that was raised from a quote is followed, and that parent PO is passed on
     * because its parent ids key the quote.
     */
    private String getVerticalMarketByPo(ITransactionSet tset, UserContext context) throws SQLException
    {
        CHSC_PO po = tset.getReferencedPO().getParentPO(context);
        if (po != null)
        {
            int type = po.getParentType();
            if (type == 1)
                return getVerticalMarketByQuote(context, po);
        }
        return null;
    }

    /**
     * Accepts any PO whose parent ids key the quote: the referenced PO in the direct case, the
     * parent PO in the two-hop case.
     */
    private String getVerticalMarketByQuote(UserContext context, CHSC_PO po) throws SQLException
    {
        CHSC_QUOTE quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, po.getParentDBID(), po.getParentID());
        if (quote != null)
        {
            // For a project quote the market is returned only if the project exists and has at
            // least one bid, and it may then be blank; for any other parent it is returned only
            // when not blank, so a blank market becomes null.
            int type = quote.getParentType();
            // 12 = project parent
            if (type == 12)
            {
                CHSC_PROJECT project = CHSC_PROJECT.getProject(context, quote.getParentDBID(), quote.getParentID());
                if (project != null)
                {
                    if (project.getBidCount() > 0)
                    {
                        return quote.getVerticalMarket();
                    }
                }
            }
            else if( !StringExtras.isBlankNULL(quote.getVerticalMarket()))
                return quote.getVerticalMarket();
        }
        return null;
    }

    /**
     * Builds an outer vertical panel whose first child is a left-aligned row holding the
     * vertical-market selector; getFilterList relies on these exact positions.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

        JPanel pnlMS = new JPanel();
        pnlMS.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorVerticalMarket multiVert = new MultiSelectorVerticalMarket();
        multiVert.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiVert.setCaption("Vertical Market  ");
        pnlMS.add(multiVert);

        // Saved entries are handed to addItem as they are; a null or empty list leaves nothing
        // preselected.
        if (al != null && !al.isEmpty())
        {
            for (int nIndex = 0; nIndex < al.size(); nIndex++)
            {
                multiVert.addItem(al.get(nIndex));
            }
        }

        pnl.add(pnlMS);
        pnl.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        return pnl;
    }

    /**
     * Returns each selected vertical's toString text; isInFilter later compares these strings with
     * the market strings getValue produces.
     */
    public ArrayList getFilterList(UserContext context, JPanel pnl) throws Exception
    {
        ArrayList al = new ArrayList();

        JPanel pnlMS = (JPanel) pnl.getComponents()[0];
        MultiSelectorVerticalMarket multiVert = (MultiSelectorVerticalMarket) pnlMS.getComponents()[0];
        CHSC_PROJECTVERTICAL[] verticals = multiVert.getSelectedVerticals();
        for (int nIndex = 0; nIndex < verticals.length; nIndex++)
        {
            CHSC_PROJECTVERTICAL vertical = verticals[nIndex];
            al.add(vertical.toString());
        }
        return al;
    }

    public String getVisualFilter(UserContext context, JPanel pnl) throws Exception
    {
        // No selection falls back to the inherited text; otherwise two markets A and B render as
        // ProjectVerticalMarkets IN ('A', 'B'), each value passed through formatValue first.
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
        // Non-String values count as empty. Entries are tried in order until one matches, by glob
        // when the entry holds * and by NString.equals otherwise, and an empty list gives false.
        int nIndex = 0;
        boolean bMatchFound = false;
        String strFilterValue, strValue = "";

        if (oValue instanceof String)
            strValue = (String) oValue;

        while (!bMatchFound && nIndex < alValues.size())
        {
            strFilterValue = (String) alValues.get(nIndex);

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
