/*
 * Report text field that shows an invoice's resolution notes. getValue accepts either a
 * transaction set or one of its rows, reaches the set's referenced invoice and returns that
 * invoice's resolution notes, while the other getters only label the field and supply sample text.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

/**
 * ResolvedNote describes the resolution notes on the Invoice
 */

public class ResolvedNote extends TextField
{
    public ResolvedNote()
    {
        super();
    }

    public String getName()
    {
        return("ResolvedNote");
    }

    public String getDisplayName()
    {
        return("Resolved Note");
    }

    public String getColumnName()
    {
        return("Resolved Note");
    }

    public String getDescription()
    {
        return("Invoice Resolved - notes");
    }

    /**
     * A row is resolved through its owning set, so all rows of one set yield the same note; any
     * other source type, a row without a set or a set without an invoice gives null.
     */
    public Object getValue(UserContext ctxUser, Object oSource) throws Exception
    {
        String strRetVal = null;
        TransactionSet tset = null;

        if (oSource instanceof TransactionSet)
        {
            tset = (TransactionSet)oSource;
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;
            tset = (TransactionSet)row.getTransactionSet();
        }

        if (tset != null)
        {
            CHSC_INVOICE invoice = tset.getReferencedInvoice();

            if (invoice != null)
            {
                strRetVal = invoice.getResolutionNotes();
            }
        }

        return(strRetVal);
    }


    public Object getExampleValue()
    {
        return("note");
    }

}
