/*
 * Date field that reads the invoice date of the invoice behind a payment link; any other source,
 * payments included, gives null.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class InvoiceDate extends DateField
{
    public String getName()
    {
        return "InvoiceDate";
    }

    public String getDisplayName()
    {
        return "Invoice Date";
    }

    public String getColumnName()
    {
        return "Inv Date";
    }

    public String getDescription()
    {
        return "The invoice date on the invoice";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        java.util.Date date = null;
        if (oSource instanceof CHSC_PAYMENTLINK)
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            date = invoice.getInvoiceDate();
        }
        return date;
    }

    public int getDefaultWidth()
    {
        return 45;
    }

    public Object getExampleValue()
    {
        // The example value is a preformatted string, not a Date.
        return "Apr 01, 2012";
    }
}
