/*
 * Identifies a single payment line for grouping by joining its payment ID and invoice ID.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENTLINK;

import java.util.ArrayList;

import javax.swing.JPanel;

public class PMTLinkID extends TextField
{
    public String getName() {
        return "PMTLinkID";
    }

    public String getDescription() {
        return "Internal unique OASIS number identifying an individual payment line";
    }
    /**
     * A payment link with payment 123 and invoice 789 gives "123;789"; sources other than payment
     * links give an empty string.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = "";

        if (oSource instanceof CHSC_PAYMENTLINK) {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
            str = pmtLink.getPaymentID() + ";" + pmtLink.getInvoiceID();
        }

        return str;
    }

    public int getDefaultWidth() {
        return 40;
    }

    public boolean canGroup() {
        return true;
    }

    public Object getExampleValue() {
        return "123;789";
    }

    /**
     * Empty filter panel; this value is built from the payment ID and
     * invoice ID, so it offers no filter of its own.
     */
    public JPanel getFilterPanel(UserContext context, ArrayList al) throws Exception {
        return new JPanel();
    }

    /**
     * The value is a joined ID string, so the column reports itself as not totalable.
     */
    public boolean isTotalable() {
        return false;
    }
}
