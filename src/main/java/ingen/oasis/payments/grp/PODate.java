/*
 * Reports the entry date of the purchase order behind a payment link's invoice as a date column.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.util.Date;

public class PODate extends DateField
{
    public String getName() {
        return "PODate";
    }

    public String getDisplayName() {
        return "PO Date";
    }

    public String getColumnName() {
        return "PO Date";
    }

    public String getDescription() {
        return "The order date on the order";
    }

    public int getDefaultWidth() {
        return 45;
    }

    /**
     * Returns null when the source is not a payment link or the invoice has no purchase order.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        Date date = null;

        if (oSource instanceof CHSC_PAYMENTLINK) {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            CHSC_PO po = invoice.getPO(context);
            if (po != null) {
                date = po.getEntryDate();
            }
        }
        return date;
    }

    /**
     * The example is display text, while getValue returns a Date.
     */
    public Object getExampleValue() {
        return "Apr 01, 2012";
    }
}
