/*
 * Defines a report text column that shows, for a payment link row, the number of the invoice that
 * link points to.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class InvoiceNumber extends TextField
{
	public InvoiceNumber()
	{
	}

	public String getName()
	{
		return "InvoiceNumber";
	}

	public String getDisplayName()
	{
		return "Invoice Number";
	}

        public String getColumnName()
        {
            return "Invoice #";
        }

	public String getDescription() 
	{
		return "Invoice number of a payment entry";
	}

    public int getDefaultWidth()
    {
        return 75;
    }

    /**
     * Only CHSC_PAYMENTLINK sources are resolved, through the link's invoice; payments, invoices
     * and any other object yield null.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        String invoiceNumber = null;
        if( oSource instanceof CHSC_PAYMENTLINK )
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            invoiceNumber = invoice.getInvoiceNumber();
        }

        return invoiceNumber;
    }

    public Object getExampleValue()
    {
        return "INV1234";
    }
}
