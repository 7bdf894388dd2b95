// Stand-in for the host's invoice line record (CHSC_INVOICELINE): reads its columns from the
// database; LINETYPE adds A adjustment, K restocking and X tax to those of LineRecord.
// PARENTLINEUID is the PO line invoiced.
package istad.chs.payments;

import istad.chs.UserLogin;
import istad.chs.data.LineRecord;
import istad.chs.orders.CHSC_PO;

import java.math.BigDecimal;
import java.sql.SQLException;

public class CHSC_INVOICELINE extends LineRecord {
    static final String[] COLUMNS = {
        "DBID", "INVOICEID", "LINEUID", "PARENTLINEUID", "LINETYPE", "QUANTITY", "PRICE" };

    public CHSC_INVOICELINE() {
        super("CHSC_INVOICELINE", COLUMNS, 3);
    }

    public int getLineUID() {
        return getInt("LINEUID");
    }

    public int getParentLineUID() {
        return getInt("PARENTLINEUID");
    }

    public int getQuantity() {
        return getInt("QUANTITY");
    }

    public BigDecimal getPrice() {
        return getBigDecimal("PRICE");
    }

    CHSC_INVOICE invoice;

    /** The invoice of the line, read on the signed-in user's connection. */
    public CHSC_INVOICE getInvoice() throws SQLException {
        if (invoice == null) {
            invoice = CHSC_INVOICE_Factory.getInstance().getInvoice(UserLogin.getContext(), getDBID(), getInt("INVOICEID"));
        }
        return invoice;
    }

    public boolean isAdjustment() {
        return isType("A");
    }

    public boolean isRestock() {
        return isType("K");
    }

    public boolean isTax() {
        return isType("X");
    }

    public BigDecimal getTotalPrice() {
        return extended("PRICE", "QUANTITY");
    }

    /** The commission the agency expects on the line: its total times the PO's agency commission percentage. */
    public BigDecimal getExpectedPayment(CHSC_PO po) {
        BigDecimal bdPercent = po.getAgencyCommissionPercentage();
        return bdPercent == null ? null : getTotalPrice().multiply(bdPercent).divide(BigDecimal.valueOf(100));
    }
}
