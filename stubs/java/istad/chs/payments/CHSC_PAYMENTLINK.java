// Stand-in for the host's payment-to-invoice link (CHSC_PAYMENTLINK): reads its columns from
// the database.
package istad.chs.payments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_PAYMENTLINK extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "PAYMENTID", "INVOICEID", "AMOUNTPAID", "CASHDISCOUNT", "MISCDISCOUNT", "CLOSEINVOICE",
        "CLOSEPO" };

    public CHSC_PAYMENTLINK() {
        super("CHSC_PAYMENTLINK", COLUMNS, 3);
    }

    public int getPaymentID() {
        return getInt("PAYMENTID");
    }

    public int getInvoiceID() {
        return getInt("INVOICEID");
    }

    public BigDecimal getAmountPaid() {
        return getBigDecimal("AMOUNTPAID");
    }

    public BigDecimal getCashDiscount() {
        return getBigDecimal("CASHDISCOUNT");
    }

    public BigDecimal getMiscDiscount() {
        return getBigDecimal("MISCDISCOUNT");
    }

    public String getCloseInvoice() {
        return getString("CLOSEINVOICE");
    }

    public String getClosePO() {
        return getString("CLOSEPO");
    }

    public static CHSC_PAYMENTLINK getLink(Connection con, CHSC_PAYMENT payment, CHSC_INVOICE invoice) throws SQLException {
        return selectOne(con, CHSC_PAYMENTLINK::new,
            "SELECT * FROM CHSC_PAYMENTLINK WHERE DBID = ? AND PAYMENTID = ? AND INVOICEID = ?",
            payment.getDBID(), payment.getPaymentID(), invoice.getInvoiceID());
    }

    public CHSC_INVOICE getInvoice(UserContext context) throws SQLException {
        return CHSC_INVOICE_Factory.getInstance().getInvoice(context, getDBID(), getInvoiceID());
    }
}
