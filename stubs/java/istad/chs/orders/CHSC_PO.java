// Stand-in for the host's order record (CHSC_PO): reads its columns from the database;
// its lines, totals and parent PO are loaded from the database when asked for.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PO extends _CHSC_PO {
    ArrayList<CHSC_POLINE> alLines;

    static ArrayList<CHSC_PO> read(UserContext context, String strSQL, Object... params) throws SQLException {
        return select(context, CHSC_PO::new, strSQL, params);
    }

    public Connection getConnection() {
        return context.getAnyConnection();
    }

    /** The lines, read once (the host keeps a PO's lines with it). */
    ArrayList<CHSC_POLINE> getLines() {
        if (alLines == null) {
            alLines = unchecked(() -> CHSC_POLINE_Factory.getInstance().getPOLines(getConnection(), this));
        }
        return alLines;
    }

    public int getRowCount() {
        return getLines().size();
    }

    public CHSC_POLINE getLine(int nIndex) {
        return getLines().get(nIndex);
    }

    /** The PO that this one was made from (parent type 2), or null. */
    public CHSC_PO getParentPO(UserContext context) throws SQLException {
        return getParentType() == 2 ? CHSC_PO_Factory.getInstance().getPO(context, getParentDBID(), getParentID()) : null;
    }

    /** A buy or sell side of a buy-sell pair, as against a commissioned order. */
    public boolean isBuySell() {
        return isBuy() || isSell();
    }

    public boolean isHoldOrder() {
        return "H".equals(getString("RELEASESTATUS"));
    }

    public boolean isPartialRelease() {
        return "P".equals(getString("RELEASESTATUS"));
    }

    public boolean isReleasedOrder() {
        return "R".equals(getString("RELEASESTATUS"));
    }

    public boolean isCanceledOrder() {
        return "C".equals(getString("RELEASESTATUS"));
    }

    /**
     * The sum over the lines that are not cancelled of a unit price column times a quantity column;
     * with a manufacturer ID only over its lines (a line with none is the PO's manufacturer's).
     */
    BigDecimal total(String strPrice, String strQuantity, String strManufacturerID) {
        BigDecimal bd = BigDecimal.ZERO;
        for (CHSC_POLINE line : getLines()) {
            String strLineMfg = line.getManufacturerID() == null ? getManufacturerID() : line.getManufacturerID();
            if (!line.isCancelled() && (strManufacturerID == null || strManufacturerID.equals(strLineMfg))) {
                bd = bd.add(line.extended(strPrice, strQuantity));
            }
        }
        return bd;
    }

    BigDecimal total(String strPrice, String strQuantity) {
        return total(strPrice, strQuantity, null);
    }

    public BigDecimal getTotalSellPrice() {
        return total("SELLPRICE", "QUANTITY");
    }

    /** The sell price of the lines of that manufacturer. */
    public BigDecimal getTotalSellPrice(String strManufacturerID) {
        return total("SELLPRICE", "QUANTITY", strManufacturerID);
    }

    public BigDecimal getTotalNetPrice() {
        return total("NETPRICE", "QUANTITY");
    }

    public BigDecimal getTotalNetPriceReleased() {
        return total("NETPRICE", "RELEASED");
    }

    /** What the agency buys the lines for: their net price. */
    public BigDecimal getTotalBuyPrice() {
        return getTotalNetPrice();
    }

    /** The order's own total: a vendor (buy) PO at net price, any other at sell price. */
    public BigDecimal getTotalPrice() {
        return isBuy() ? getTotalNetPrice() : getTotalSellPrice();
    }

    public BigDecimal getTotalCommission() {
        return total("COMMISSIONDOLLARS", "QUANTITY");
    }

    public BigDecimal getTotalOverageSplit() {
        return total("OVERAGESPLIT", "QUANTITY");
    }

    /** Whether the manufacturer pays the freight: the order's total reaches its freight-allowed minimum. */
    public boolean isFreightAllowed(UserContext context) throws SQLException {
        CHSC_MANUFACTURERS mfg = CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, getManufacturerID());
        BigDecimal bdMinimum = mfg == null ? null : mfg.getBigDecimal("FREIGHTALLOWED");
        return bdMinimum != null && getTotalPrice().compareTo(bdMinimum) >= 0;
    }

    /** The PO's sales account splits as text, e.g. "EAST 60%, WEST 40%". */
    public String getAgencySplitString(Connection con) throws SQLException {
        StringBuilder sb = new StringBuilder();
        for (CHSC_POSPLIT split : CHSC_POSPLIT.getAllForPO(con, getDBID(), getPOID())) {
            sb.append(sb.length() == 0 ? "" : ", ").append(split.getAccountID()).append(' ')
                .append(split.getPercentOfCommission() == null ? "" : split.getPercentOfCommission().stripTrailingZeros().toPlainString())
                .append('%');
        }
        return sb.toString();
    }
}
