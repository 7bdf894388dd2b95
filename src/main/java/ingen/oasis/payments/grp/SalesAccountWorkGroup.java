/*
 * Report text column giving the sales account workgroup of a payment link. It reuses the
 * invoice-level field of the same simple name in ingen.oasis.invoices.grp, applied to the
 * transaction set built for the link's invoice. getSplitList breaks one payment link into one
 * percentage split per workgroup of the PO's sales accounts, and getSplitValue then shows each
 * split's own workgroup as the value. The filter methods build a workgroup selector panel, read
 * the chosen workgroups back from it, and turn them into an IN clause for display.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.swing.MultiSelectorWorkgroup;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JPanel;

import norian.util.NString;

public class SalesAccountWorkGroup extends TextField
{

    public String getName()
    {
        return "SalesAccountWorkGroup";
    } /* getName() */

    public String getDisplayName()
    {
        return "Sales Account Workgroup";
    }

    public String getColumnName()
    {
        return "Sales Workgroup";
    }

    public String getDescription()
    {
        return "The workgroup for the sales account on the payment";
    } /* getDescription() */

    public int getDefaultWidth()
    {
        return 80;
    } /* getDefaultWidth() */

    /**
     * Only payment links yield a workgroup; any other source gives null, which formatValue shows
     * as "None".
     */
    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        String strWorkGroup = null;
        ArrayList<String> alSalesAccts = new ArrayList<String>();

        if (oSource instanceof CHSC_PAYMENTLINK)
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);

            TransactionSet invTset =
                    TransactionSet_Factory.getInstance()
                 .getTransactionSetForInvoice(null, context, invoice);

            ingen.oasis.invoices.grp.SalesAccountWorkGroup invWorkGroupFld = new
                    ingen.oasis.invoices.grp.SalesAccountWorkGroup();

            strWorkGroup = (String) invWorkGroupFld.getValue(context,
                    invTset);
        }

        return strWorkGroup;
    } /* getValue() */

    public String formatValue(UserContext context, Object oValue)
        throws Exception
    {
        if (oValue == null)
        {
            return "None";
        }

        return String.valueOf(oValue);
    }

    // routine to organize split display from value
    public Object getSplitValue(UserContext context, Object oTransaction,
        Object oValue, ISplit split)
        throws Exception
    {
        // When the split was made by a field of this same name, the split's own workgroup replaces
        // the transaction value, so each row shows the workgroup it stands for.
        if ((split instanceof PercentageSplit) &&
                NString.equals(split.getField().getName(), getName()))
        {
            return split.getValue();
        }

        return oValue;
    } /* getSplitValue() */

    /**
     * Sets up splits for this transaction.
     * The rule is every split is 100% for the account workgroup it
     * represents, if there are multiple.
     */
    public ISplit[] getSplitList(UserContext context, Object oTransaction,
        ISplit parentSplit)
        throws Exception
    {
        ArrayList<ISplit> alISplits = new ArrayList<ISplit>();

        if (oTransaction instanceof CHSC_PAYMENTLINK)
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oTransaction;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            TransactionSet invTset =
                    TransactionSet_Factory.getInstance()
                 .getTransactionSetForInvoice(null, context, invoice);
            CHSC_PO po = invTset.getReferencedPO();

            // A parent split that rejects this invoice leaves the link with no workgroup splits,
            // so it falls through to the single null split below.
            if ((po != null) &&
                    ((parentSplit == null) ||
                         parentSplit.hasGroupMatch(context, oTransaction,
                            invoice)))
            {
                // Workgroups come from the invoice-level field's static helpers: first the PO's
                // sales accounts, then their workgroups within the invoice's transaction set.
                ArrayList<String> alSalesAccounts = ingen.oasis.invoices.grp.SalesAccountWorkGroup.getSalesAccounts(po);
                ArrayList<String> alWGs = ingen.oasis.invoices.grp.SalesAccountWorkGroup.getWorkGroups(context,
                        alSalesAccounts, invTset);

                for (String strWG: alWGs)
                {
                    // 1.0 is the whole amount, so a link with workgroups A and B is counted in
                    // full under both rather than half under each.
                    double db =  1.0;
                    SalesAccountWorkGroupValueSplit split = new SalesAccountWorkGroupValueSplit(this,
                            strWG, parentSplit);
                    split.setPercentage(db);
                    alISplits.add(split);
                }
            }
        }

        // Every transaction gets at least one split; the null-valued split keeps links without a
        // workgroup in the report, shown as "None".
        if (alISplits.isEmpty())
        {
            double db =  1.0;
            SalesAccountWorkGroupValueSplit split = new SalesAccountWorkGroupValueSplit(this,
                    null, parentSplit);
            split.setPercentage(db);
            alISplits.add(split);
        }

        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;

        for (ISplit split: alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return arrISplits;
    } /* getSplitList() */

    public Object getExampleValue()
    {
        return "TRTY";
    } /* getExampleValue() */

    public boolean evaluatesSplit()
    {
        return false;
    } /* evaluatesSplit() */

    /**
     * alValues holds workgroup names, and names that getTerritory does not resolve are not
     * preselected.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList alValues)
        throws Exception
    {
        JPanel pnl = new JPanel();
        pnl.setLayout(new FlowLayout(FlowLayout.RIGHT));

        MultiSelectorWorkgroup multiWorkgroup = new MultiSelectorWorkgroup();
        multiWorkgroup.setFont(new Font("SansSerif", Font.BOLD, 11));
        multiWorkgroup.setCaption("Workgroup ");

        if ((alValues != null) && !alValues.isEmpty())
        {
            for (int nIndex = 0; nIndex < alValues.size(); nIndex++)
            {
                CHSC_TERRITORY workgroup = CHSC_TERRITORY.getTerritory(context,
                        (String) alValues.get(nIndex));

                if (workgroup != null)
                {
                    multiWorkgroup.addWorkgroup((String) alValues.get(nIndex));
                }
            }
        }

        pnl.add(multiWorkgroup);

        return pnl;
    } /* getFilterPanel() */

    public ArrayList getFilterList(UserContext context, JPanel pnl)
        throws Exception
    {
        ArrayList<Object> alFilter = new ArrayList<Object>();
        // Relies on getFilterPanel having added the selector as the panel's first component.
        MultiSelectorWorkgroup multiWorkgroup = (MultiSelectorWorkgroup) pnl.getComponents()[0];
        CHSC_TERRITORY[] territories = multiWorkgroup.getWorkgroups();

        for (int nIndex = 0; nIndex < territories.length; nIndex++)
        {
            CHSC_TERRITORY territory = territories[nIndex];
            // Each chosen territory is stored as the result of formatSortValue rather than as the
            // territory object.
            alFilter.add(formatSortValue(context, territory));
        }

        return alFilter;
    } /* getFilterList() */

    /**
     * With two chosen workgroups that format as EAST and WEST, this returns "SalesAccountWorkGroup
     * IN ('EAST', 'WEST')". With none chosen, the parent's text is used.
     */
    public String getVisualFilter(UserContext context, JPanel pnl)
        throws Exception
    {
        ArrayList<Object> alFilter = getFilterList(context, pnl);

        if (alFilter.isEmpty())
        {
            return super.getVisualFilter(context, pnl);
        }

        String strFilter = "";

        for (int nIndex = 0; nIndex < alFilter.size(); nIndex++)
        {
            if (!StringExtras.isBlankNULL(strFilter))
            {
                strFilter = strFilter + ", ";
            }

            strFilter = strFilter + "'" + alFilter.get(nIndex) + "'";
        }

        return getName() + " IN (" + strFilter + ")";
    }
}
