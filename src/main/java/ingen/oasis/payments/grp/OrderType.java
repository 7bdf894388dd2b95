/*
 * Reports the order type of the purchase order behind a payment link's invoice as a groupable text
 * column, turning the numeric type code into its description.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_TYPE;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENTLINK;

public class OrderType extends TextField
{
    public String getName() {
        return "OrderType";
    }

    public String getDescription() {
        return "Order Type";
    }

    public Object getExampleValue() {
        return "Stock";
    }

    public boolean canGroup() {
        return true;
    }

    /**
     * Returns null for sources other than payment links, and for invoices that have no purchase
     * order.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = null;
        int nt = 0;

        if (oSource instanceof CHSC_PAYMENTLINK) {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            CHSC_PO po = invoice.getPO(context);
            if (po != null) {
                nt = po.getOrderType();
                str = getType(context, nt);
            }
        }
        return str;
    }

    /**
     * Looks the code up in the order type table. If there is no entry, the code itself is shown,
     * so code 7 with no entry displays "7".
     */
    public String getType(UserContext context, int n) {
        CHSC_PO_TYPE orderType = CHSC_PO_TYPE.getByCode(context.getAnyConnection(), n);
        if (orderType != null) {
            return orderType.getDescription();
        }
        return String.valueOf(n);
    }

    /**
     * Null shows as empty text. Integer codes are described through getType, and other values use
     * the short format.
     */
    public String formatValue(UserContext context, Object o) throws Exception {
        if (o == null) return "";
        if (o instanceof Integer) {
            int n = ((Integer)o).intValue();
            return getType(context, n);
        }
        return this.formatShortValue(context, o);
    }
}
