// Stand-in for the host's invoice record (CHSC_INVOICE): reads its columns from the
// database; the parent (type 2) is its PO.
// Totals, payments and the PO are loaded from the database when asked for.
package istad.chs.payments;

import istad.chs.UserContext;
import istad.chs.data.TransactionRecord;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class CHSC_INVOICE extends TransactionRecord {
    static final String[] COLUMNS = {
        "DBID", "INVOICEID", "INVOICENUMBER", "BUYSELL", "STATUS", "PARENTTYPE", "PARENTDBID",
        "PARENTID", "DISTRIBUTORID", "MANUFACTURERID", "PROJECT", "INVOICEDATE", "DUEDATE", "CREATEDATE",
        "UPDATEDATE", "RESOLUTIONDATE", "DEPOSITINVOICE", "DISPUTED", "DISPUTEDAMOUNT", "DISPUTEDNOTES",
        "FAULT", "RESOLVED", "RESOLUTIONNOTES", "REVIEWUSERID", "NOTES", "SHIPCITY", "SHIPSTATE",
        "SHIPZIP", "SHIPCOUNTRY" };

    public CHSC_INVOICE() {
        super("CHSC_INVOICE", COLUMNS, 2);
    }

    public int getInvoiceID() {
        return getInt("INVOICEID");
    }

    public String getInvoiceNumber() {
        return getString("INVOICENUMBER");
    }

    public int getStatus() {
        return getInt("STATUS");
    }

    public String getParentDBID() {
        return getString("PARENTDBID");
    }

    public int getParentID() {
        return getInt("PARENTID");
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    public String getProject() {
        return getString("PROJECT");
    }

    public Date getInvoiceDate() {
        return getDate("INVOICEDATE");
    }

    public Date getDueDate() {
        return getDate("DUEDATE");
    }

    public Date getCreateDate() {
        return getDate("CREATEDATE");
    }

    public Date getUpdateDate() {
        return getDate("UPDATEDATE");
    }

    public Date getResolutionDate() {
        return getDate("RESOLUTIONDATE");
    }

    public boolean isDepositInvoice() {
        return isYes("DEPOSITINVOICE");
    }

    public String getDisputed() {
        return getString("DISPUTED");
    }

    public boolean isDisputed() {
        return isYes("DISPUTED");
    }

    public BigDecimal getDisputedAmount() {
        return getBigDecimal("DISPUTEDAMOUNT");
    }

    public String getDisputedNotes() {
        return getString("DISPUTEDNOTES");
    }

    public String getFault() {
        return getString("FAULT");
    }

    public String getResolved() {
        return getString("RESOLVED");
    }

    public String getResolutionNotes() {
        return getString("RESOLUTIONNOTES");
    }

    public String getReviewUserID() {
        return getString("REVIEWUSERID");
    }

    public String getNotes() {
        return getString("NOTES");
    }

    public String getShipCity() {
        return getString("SHIPCITY");
    }

    public String getShipState() {
        return getString("SHIPSTATE");
    }

    public String getShipZip() {
        return getString("SHIPZIP");
    }

    public String getShipCountry() {
        return getString("SHIPCOUNTRY");
    }

    static ArrayList<CHSC_INVOICE> read(UserContext context, String strSQL, Object... params) throws SQLException {
        return select(context, CHSC_INVOICE::new, strSQL, params);
    }

    /** The PO invoiced. */
    public CHSC_PO getPO(UserContext context) throws SQLException {
        return CHSC_PO_Factory.getInstance().getPO(context, getParentDBID(), getParentID());
    }

    /** The payments applied to the invoice (through CHSC_PAYMENTLINK), in the order received. */
    public CHSC_PAYMENT[] getPayments(UserContext context) throws SQLException {
        return select(context.getAnyConnection(), CHSC_PAYMENT::new,
            "SELECT P.* FROM CHSC_PAYMENT P JOIN CHSC_PAYMENTLINK L ON L.DBID = P.DBID AND L.PAYMENTID = P.PAYMENTID"
                + " WHERE L.DBID = ? AND L.INVOICEID = ? ORDER BY P.DATERECEIVED, P.PAYMENTID", getDBID(), getInvoiceID())
            .toArray(new CHSC_PAYMENT[0]);
    }

    /** The sum of price times quantity over the invoice's lines of the type given, or of all with null. */
    BigDecimal total(String strLineType) throws SQLException {
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                "SELECT COALESCE(SUM(PRICE * QUANTITY), 0) FROM CHSC_INVOICELINE WHERE DBID = ? AND INVOICEID = ?"
                    + " AND (CAST(? AS VARCHAR) IS NULL OR LINETYPE = ?)")) {
            ps.setString(1, getDBID());
            ps.setInt(2, getInvoiceID());
            ps.setString(3, strLineType);
            ps.setString(4, strLineType);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getBigDecimal(1);
            }
        }
    }

    public BigDecimal getTotalPrice() {
        return unchecked(() -> total(null));
    }

    public BigDecimal getTotalDeposit() {
        return unchecked(() -> total("D"));
    }
}
