// Stand-in for the host's order line record (CHSC_POLINE): reads its columns from the
// database. LINETYPE adds N note, I internal note, R RMA, S split and T profit to those of
// LineRecord; prices are per unit, QUANTITY is ordered, RELEASED released and
// CANCELEDQUANTITY canceled units; PARENTLINEUID is the line this one was made from.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.chs.data.LineRecord;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class CHSC_POLINE extends LineRecord {
    static final String[] COLUMNS = {
        "DBID", "POID", "LINEUID", "PARENTLINEUID", "LINETYPE", "CANCELLED", "SOURCEHINT", "ACCOUNTID",
        "MANUFACTURERID", "PARTNUMBER", "DESCRIPTION", "FIXTURETYPE", "UNITQUANTITY", "NOTE", "INOTE",
        "QUANTITY", "RELEASED", "CANCELEDQUANTITY", "RELEASEDDATE", "SELLPRICE", "NETPRICE", "MARKUP",
        "OVERAGE", "OVERAGESPLIT", "COMMISSIONDOLLARS" };

    public CHSC_POLINE() {
        super("CHSC_POLINE", COLUMNS, 3);
    }

    public int getLineUID() {
        return getInt("LINEUID");
    }

    public int getParentLineUID() {
        return getInt("PARENTLINEUID");
    }

    public int getSourceHint() {
        return getInt("SOURCEHINT");
    }

    public String getAccountID() {
        return getString("ACCOUNTID");
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    public String getPartNumber() {
        return getString("PARTNUMBER");
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public String getFixtureType() {
        return getString("FIXTURETYPE");
    }

    public String getUnitQuantity() {
        return getString("UNITQUANTITY");
    }

    public String getNote() {
        return getString("NOTE");
    }

    public String getINote() {
        return getString("INOTE");
    }

    public int getQuantity() {
        return getInt("QUANTITY");
    }

    public int getReleased() {
        return getInt("RELEASED");
    }

    public int getCanceledQuantity() {
        return getInt("CANCELEDQUANTITY");
    }

    public Date getReleasedDate() {
        return getDate("RELEASEDDATE");
    }

    public BigDecimal getSellPrice() {
        return getBigDecimal("SELLPRICE");
    }

    public BigDecimal getNetPrice() {
        return getBigDecimal("NETPRICE");
    }

    public BigDecimal getMarkup() {
        return getBigDecimal("MARKUP");
    }

    public BigDecimal getOverage() {
        return getBigDecimal("OVERAGE");
    }

    public BigDecimal getOverageSplit() {
        return getBigDecimal("OVERAGESPLIT");
    }

    public BigDecimal getCommissionDollars() {
        return getBigDecimal("COMMISSIONDOLLARS");
    }

    public boolean isCancelled() {
        return isYes("CANCELLED");
    }

    CHSC_PO po;

    /** The PO that the line was read for. */
    public CHSC_PO getPO() {
        return po;
    }

    public boolean isNote() {
        return isType("N");
    }

    public boolean isINote() {
        return isType("I");
    }

    public boolean isRMA() {
        return isType("R");
    }

    public boolean isProfit() {
        return isType("T");
    }

    public boolean isSplit() {
        return isType("S");
    }

    public BigDecimal getTotalSellPrice() {
        return extended("SELLPRICE", "QUANTITY");
    }

    public BigDecimal getTotalMarkup() {
        return extended("MARKUP", "QUANTITY");
    }

    public BigDecimal getTotalCanceledSellPrice() {
        return extended("SELLPRICE", "CANCELEDQUANTITY");
    }

    public BigDecimal getTotalCanceledMarkup() {
        return extended("MARKUP", "CANCELEDQUANTITY");
    }

    public BigDecimal getTotalCanceledOverage() {
        return extended("OVERAGE", "CANCELEDQUANTITY");
    }

    public BigDecimal getTotalCanceledOverageSplit() {
        return extended("OVERAGESPLIT", "CANCELEDQUANTITY");
    }

    public BigDecimal getTotalCanceledCommission() {
        return extended("COMMISSIONDOLLARS", "CANCELEDQUANTITY");
    }

    /** Adds the line's changes (CHSC_POLINE_DELTA), oldest first, to the list. */
    public void getDeltas(UserContext context, ArrayList<CHSC_POLINE_DELTA> al) throws SQLException {
        al.addAll(DBObject.select(context.getAnyConnection(), CHSC_POLINE_DELTA::new,
            "SELECT * FROM CHSC_POLINE_DELTA WHERE DBID = ? AND POID = ? AND LINEUID = ? ORDER BY CHANGEDATE, DELTAID",
            getDBID(), getInt("POID"), getLineUID()));
    }
}
