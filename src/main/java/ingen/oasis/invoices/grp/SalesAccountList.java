/*
 * Report text field listing the sales accounts of an invoice's purchase order together with each
 * account's commission percent. getValue reaches the PO through a transaction set, or through a
 * row's owning set, and getSplits joins each split that has a non-empty account ID and a
 * commission percent into one string. formatValue shows null as "None Selected", and canGroup
 * reports the column as not groupable.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POSPLIT;
import istad.util.StringExtras;

import java.sql.SQLException;

/**
 * SalesAccountList lists the sales accounts of the invoice's PO splits with their percentages
 */

public class SalesAccountList extends TextField
{
    public SalesAccountList()
    {
        super();
    }

    public String getName()
    {
        return("SalesAccountList");
    }

    public String getDisplayName()
    {
        return("Sales Account(List)");
    }

    public String getColumnName()
    {
        return("Sales Acct");
    }

    public String getDescription()
    {
        return("Sales account on the invoice (including %)");
    }

    public int getDefaultWidth()
    {
        return(80);
    }

    /**
     * No PO, or a source that is neither a set nor a row, returns null.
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
     * Same joining rule as SalesAccount.getSplits, with the percent appended after each ID;
     * intValue drops any fraction, so splits BOB 60 and JANE 39.5 give "BOB 60%; JANE 39%". No
     * qualifying split returns null.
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

                str = str + splits[nIndex].getAccountID() + " " + splits[nIndex].getPercentOfCommission().intValue() + "%";
            }
        }

        return(str);
    }


    public String formatValue(UserContext ctxUser, Object oValue) throws Exception
    {
        if (oValue == null)
        {
            return("None Selected");
        }

        return(String.valueOf(oValue));
    }

    public boolean canGroup()
    {
        return(false);
    }

    public Object getExampleValue()
    {
        return("BOB 60%; JANE 40%");
    }
}
