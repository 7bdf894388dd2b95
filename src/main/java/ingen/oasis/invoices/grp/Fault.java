/*
 * Labels an invoice's fault, for a transaction set or any of its rows, by the first character of
 * the referenced invoice's fault code.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

public class Fault extends TextField
{

    public Fault()
    {
    }

    public String getName()
    {
        return "Fault";
    }

    public String getDisplayName()
    {
        return "Fault";
    }

    public String getColumnName()
    {
        return "Fault";
    }

    public String getDescription()
    {
        return "Invoice Fault";
    }

    /**
     * Rows are resolved to their owning set. Any other source, a missing invoice, an empty or null
     * code, or an unlisted first letter all give null.
     */
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        String faultName = null;
        TransactionSet tset = null;
        if(oSource instanceof TransactionSet)
            tset = (TransactionSet)oSource;
        else
        if(oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;
            tset = (TransactionSet)row.getTransactionSet();
        }
        if(tset != null)
        {
            CHSC_INVOICE invoice = tset.getReferencedInvoice();
            if(invoice != null && invoice.getFault() != null && invoice.getFault().length() > 0)
            {
                // Only the first character is read, so any code starting with 'A' gives "Agency"
                // whatever follows. The match is case-sensitive, so a lowercase 'a' gives null.
                switch(invoice.getFault().charAt(0))
                {
                    case 65: // 'A'
                        faultName = "Agency";
                        break;

                    case 67: // 'C'
                        faultName = "CSR - Agency";
                        break;

                    case 70: // 'F'
                        faultName = "Factory";
                        break;

                    case 81: // 'Q'
                        faultName = "Quote - Agency";
                        break;

                    case 83: // 'S'
                        faultName = "Sales - Agency";
                        break;

                    case 85: // 'U'
                        faultName = "Undetermined";
                        break;
                }
            }
        }
        return faultName;
    }

    /**
     * The example value is an empty string, not one of the fault labels.
     */
    public Object getExampleValue()
    {
        return "";
    }
}
