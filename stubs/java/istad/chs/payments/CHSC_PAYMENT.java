// Stand-in for the host's payment (check) record (CHSC_PAYMENT): reads its columns from the
// database; BUYSELL is V for a payment to a vendor, N for one received; PAYMENTTYPECODE is 1 commissioned,
// 2 customer, 3 vendor. What it applies and deducts is read from its links and deductions.
package istad.chs.payments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class CHSC_PAYMENT extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "PAYMENTID", "CHECKNUMBER", "CHECKDATE", "DATERECEIVED", "CHECKAMOUNT", "BUYSELL",
        "POSTED", "POSTEDDATE", "PAYMENTTYPE", "PAYMENTTYPECODE", "UPDATEUSERID" };

    public CHSC_PAYMENT() {
        super("CHSC_PAYMENT", COLUMNS, 2);
    }

    public int getPaymentID() {
        return getInt("PAYMENTID");
    }

    public String getCheckNumber() {
        return getString("CHECKNUMBER");
    }

    public Date getCheckDate() {
        return getDate("CHECKDATE");
    }

    public Date getDateReceived() {
        return getDate("DATERECEIVED");
    }

    public BigDecimal getCheckAmount() {
        return getBigDecimal("CHECKAMOUNT");
    }

    public String getBuySell() {
        return getString("BUYSELL");
    }

    public String getPosted() {
        return getString("POSTED");
    }

    public boolean isPosted() {
        return isYes("POSTED");
    }

    public Date getPostedDate() {
        return getDate("POSTEDDATE");
    }

    public String getPaymentType() {
        return getString("PAYMENTTYPE");
    }

    public int getPaymentTypeCode() {
        return getInt("PAYMENTTYPECODE");
    }

    public String getUpdateUserID() {
        return getString("UPDATEUSERID");
    }

    UserContext context;

    /** The payment of the current row of a query that returns CHSC_PAYMENT's columns. */
    public CHSC_PAYMENT(UserContext context, ResultSet rs) throws SQLException {
        this();
        this.context = context;
        load(rs);
    }

    public static CHSC_PAYMENT getPayment(UserContext context, String strDBID, int nPaymentID) throws SQLException {
        CHSC_PAYMENT payment = selectOne(context.getAnyConnection(), CHSC_PAYMENT::new,
            "SELECT * FROM CHSC_PAYMENT WHERE DBID = ? AND PAYMENTID = ?", strDBID, nPaymentID);
        if (payment != null) {
            payment.context = context;
        }
        return payment;
    }

    /** The invoices that the payment is applied to (through CHSC_PAYMENTLINK). */
    public CHSC_INVOICE[] getInvoices(UserContext context) throws SQLException {
        return CHSC_INVOICE.read(context,
            "SELECT I.* FROM CHSC_INVOICE I JOIN CHSC_PAYMENTLINK L ON L.DBID = I.DBID AND L.INVOICEID = I.INVOICEID"
                + " WHERE L.DBID = ? AND L.PAYMENTID = ? ORDER BY I.INVOICEID", getDBID(), getPaymentID()).toArray(new CHSC_INVOICE[0]);
    }

    static BigDecimal sum(Connection con, String strSQL, String strDBID, int nPaymentID) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(strSQL)) {
            ps.setString(1, strDBID);
            ps.setInt(2, nPaymentID);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getBigDecimal(1);
            }
        }
    }

    /** What the payment applies to its invoices: the sum of the links' amounts paid. */
    public BigDecimal getTotalCommission() throws SQLException {
        return sum(context.getAnyConnection(),
            "SELECT COALESCE(SUM(AMOUNTPAID), 0) FROM CHSC_PAYMENTLINK WHERE DBID = ? AND PAYMENTID = ?", getDBID(), getPaymentID());
    }

    public BigDecimal getTotalDeduction(Connection con) throws SQLException {
        return sum(con, "SELECT COALESCE(SUM(AMOUNT), 0) FROM CHSC_PAYMENT_DEDUCTION WHERE DBID = ? AND PAYMENTID = ?",
            getDBID(), getPaymentID());
    }
}
