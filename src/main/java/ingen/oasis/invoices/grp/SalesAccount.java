/*
 * Report text field built from the sales-account splits of the purchase order behind an invoice,
 * and able to break report values apart per account. getValue and getSplits join the qualifying
 * account IDs into one string, while getSplitList makes one SalesAccountValueSplit per qualifying
 * split and getSplitValue and formatValue show such a split's CHSC_POSPLIT as its account ID.
 * getFilterPanel builds a Swing account selector, which getFilterList and getVisualFilter read
 * back into a value list and an IN filter.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.swing.MultiSelectorAccount;
import istad.util.StringExtras;

import java.awt.FlowLayout;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * SalesAccount lists the sales accounts of the invoice's PO splits
 */

public class SalesAccount extends TextField
{
    public SalesAccount()
    {
        super();
    }

    public String getName()
    {
        return("SalesAccount");
    }

    public String getDisplayName()
    {
        return("Sales Account");
    }

    public String getColumnName()
    {
        return("Sales Acct");
    }

    public String getDescription()
    {
        return("Sales account on the invoice");
    }

    public int getDefaultWidth()
    {
        return(80);
    }

    /**
     * Handles both kinds of value: the joined ID string from getValue, shown as is, and a
     * CHSC_POSPLIT carried by a split, shown as its account ID; null shows the same "None
     * Selected" text used for a split without an account.
     */
    public String formatValue(UserContext ctxUser, Object oValue) throws Exception
    {
        if (oValue == null)
        {
            return("None Selected");
        }

        if (oValue instanceof CHSC_POSPLIT)
        {
            CHSC_POSPLIT account = (CHSC_POSPLIT)oValue;

            return(account.getAccountID());
        }

        return(String.valueOf(oValue));
    }

    /**
     * A row uses its owning set's PO, so all rows of a set give the same string; no PO or another
     * source type returns null.
     */
    public Object getValue(UserContext ctxUser, Object oSource) throws Exception
    {
        String strRetVal = null;

        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet)oSource;

           if (tset.getReferencedPO() != null)
            {
                strRetVal = getSplits(tset.getReferencedPO());
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;
            TransactionSet tset = (TransactionSet)row.getTransactionSet();

            if (tset.getReferencedPO() != null)
            {
                strRetVal = getSplits(tset.getReferencedPO());
            }
        }

        return(strRetVal);
    }

    /**
     * Only splits with a non-empty account ID and a commission percent are listed. str starts null
     * so that no qualifying split yields null; the first match becomes the first ID and later ones
     * get a "; " separator, so accounts BOB and JANE give "BOB; JANE".
     */
    public String getSplits(CHSC_PO po) throws SQLException
    {
        String str = null;

        CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(po.getContext(), po);

        for (int nIndex = 0; nIndex < splits.length; nIndex++)
        {
            if ((splits[nIndex].getAccountID() != null)&&
                (splits[nIndex].getAccountID().length() > 0)&&
                (splits[nIndex].getPercentOfCommission() != null))
            {
                if (str == null)
                {
                    str = "";
                }
                else if (!StringExtras.isBlankNULL(str))
                {
                    str = str + "; ";
                }

                str = str + splits[nIndex].getAccountID();
            }
        }

        return(str);
    }

    // This is to transform the value using the split
    public Object getSplitValue(UserContext ctxUser, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // Only values under a SalesAccountValueSplit are replaced, by its account ID or "None
        // Selected" when it holds no account; values under other split types pass through
        // unchanged.
        if (split instanceof SalesAccountValueSplit)
        {
            CHSC_POSPLIT account = (CHSC_POSPLIT)split.getValue();

            if (account != null)
            {
                return(account.getAccountID());
            }

            return("None Selected");
        }

        return(oValue);
    }

    /**
     * Splits are built only when the set has both an invoice and a PO and the parent split is
     * absent, matches the invoice, or is a SalesAccountWorkGroupValueSplit. Under such a work
     * group parent each PO split is kept only if the parent also matches that split itself;
     * otherwise every qualifying PO split becomes its own SalesAccountValueSplit.
     */
    public ISplit[] getSplitList(UserContext ctxUser, Object oTransaction, ISplit parentSplit) throws Exception
    {
        ArrayList<ISplit> alISplits = new ArrayList<>();
        TransactionSet tset = null;
        CHSC_PO po = null;
        CHSC_INVOICE invoice = null;

        if (oTransaction instanceof TransactionSet)
        {
            tset = (TransactionSet)oTransaction;
            invoice = tset.getReferencedInvoice();
            po = tset.getReferencedPO();
        }

        if ((invoice != null) && (po != null) &&
            (
             (
               (parentSplit == null)||
               parentSplit.hasGroupMatch(ctxUser, oTransaction, invoice)||
               (parentSplit instanceof SalesAccountWorkGroupValueSplit)
             )
            )
           )
        {

            CHSC_POSPLIT[] splits = CHSC_POSPLIT.getAllForPO(ctxUser, po);

            for (CHSC_POSPLIT poSplit : splits)
            {
                    if ((poSplit.getAccountID() != null)&&
                        (poSplit.getAccountID().length() > 0)&&
                        (poSplit.getPercentOfCommission() != null))
                    {
                        if (
                                (parentSplit != null)&&
                                (parentSplit instanceof SalesAccountWorkGroupValueSplit)
                           )
                        {
                            if (parentSplit.hasGroupMatch(ctxUser, oTransaction, poSplit))
                            {
                                SalesAccountValueSplit split = new SalesAccountValueSplit(this, poSplit);
                                alISplits.add(split);
                            }
                        }
                        else
                        {
                            // Not under a work group split, everyone is in
                            SalesAccountValueSplit split = new SalesAccountValueSplit(this, poSplit);
                            alISplits.add(split);

                        }

                    }
            }
        }

        // The result is never empty: with no invoice, no PO, a non-matching parent or no
        // qualifying split, one split with a null account stands for "None Selected".
        if (alISplits.isEmpty())
        {
            SalesAccountValueSplit split = new SalesAccountValueSplit(this, null);
            alISplits.add(split);
        }

        ISplit[] arrISplits = new ISplit[alISplits.size()];
        int nIndex = 0;

        for (ISplit split : alISplits)
        {
            arrISplits[nIndex] = split;
            nIndex++;
        }

        return(arrISplits);
    }

    public Object getExampleValue()
    {
        return("BOB 60%; JANE 40%");
    }

    /**
     * al holds previously chosen account IDs, each cast to String and preselected; null or empty
     * leaves the selector blank. The selector is the panel's only component, which getFilterList
     * relies on.
     */
    public JPanel getFilterPanel(UserContext ctxUser, ArrayList al) throws Exception
    {
       JPanel pnl = new JPanel();

       pnl.setLayout(new FlowLayout(FlowLayout.LEFT));

        MultiSelectorAccount multiSales = new MultiSelectorAccount();

        multiSales.setFont(new java.awt.Font("SansSerif", Font.BOLD, 11));
        multiSales.setCaption("Sales Account ");


       if ((al != null)&&
        (!al.isEmpty()))
       {
           for (int nIndex = 0; nIndex < al.size(); nIndex++)
           {
              multiSales.addAccount((String)al.get(nIndex));
           }
       }

       pnl.add(multiSales);

       return(pnl);
    }

     public ArrayList getFilterList(UserContext ctxUser, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = new ArrayList<>();

        // Reads component 0, the selector getFilterPanel adds first and alone; each chosen account
        // passes through the inherited formatSortValue before being listed.
        MultiSelectorAccount multiSales = (MultiSelectorAccount)pnl.getComponents()[0];

        CHSC_ACCOUNT[] accounts = multiSales.getAccounts();

        for (int nIndex = 0; nIndex < accounts.length; nIndex++)
        {
            CHSC_ACCOUNT account = accounts[nIndex];

            al.add(formatSortValue(ctxUser, account));
        }

        return(al);
    }

    /**
     * With no accounts chosen the inherited filter is used; otherwise each value is quoted and
     * comma-joined, so accounts A and B give SalesAccount IN ('A', 'B').
     */
    public String getVisualFilter(UserContext ctxUser, JPanel pnl) throws Exception
    {
        ArrayList<Object> al = getFilterList(ctxUser, pnl);

        if (al.isEmpty())
        {
            return(super.getVisualFilter(ctxUser, pnl));
        }

        String filter = "";

        for (int nIndex = 0; nIndex < al.size(); nIndex++)
        {
            if (!StringExtras.isBlankNULL(filter))
            {
                filter = filter + ", ";
            }

            filter = filter + "'" + al.get(nIndex) + "'";
        }

        return(getName() + " IN (" + filter + ")");
    }

    /**
     * Returns true to mark this field as one that splits values, done through getSplitList and
     * getSplitValue.
     */
    public boolean evaluatesSplit()
    {
        return(true);
    }
}
