// Stand-in for the host's quote recalculation (ingen.oasis.quotes2.data.Recalculate): totals of a
// quote's lines per price column (see QUOTELINE), over the lines that pass its options and
// manufacturer limits. Options are flags: 1 leaves out option (alternate) lines, 2 leaves out
// courtesy-quote lines. The territory totals are this agency's share of the quote (its commission
// opportunities' sales percent; all of it when none is recorded).
package ingen.oasis.quotes2.data;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;

import istad.chs.UserContext;
import istad.math.BDMath;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.function.Function;

public class Recalculate {
    final QUOTE quote;
    int nOptions;
    /** The manufacturers whose lines count (null: all) and whether resold (true) or commissioned lines count (null: both). */
    ArrayList<String> alManufacturerIDs;
    Boolean bResell;
    /** For a customer's totals: its column, counts and lot price. */
    int nColumn;
    IQuoteCustomerCounts counts;
    BigDecimal bdLotPrice;
    ArrayList<QUOTELINE> alLines = new ArrayList<>();
    /** The agency's share of the quote, read when a territory total first needs it. */
    BigDecimal bdTerritoryShare;

    public Recalculate(QUOTE quote) {
        this.quote = quote;
    }

    /** The totals of one customer: at its column, with its counts, and its lot price as the sell total when one is given. */
    public Recalculate(QUOTE quote, int nColumn, IQuoteCustomerCounts counts, BigDecimal bdLotPrice) throws SQLException {
        this(quote);
        this.nColumn = nColumn;
        this.counts = counts;
        this.bdLotPrice = bdLotPrice;
        scan();
    }

    public QUOTE getQuote() {
        return quote;
    }

    public void setOptions(int nOptions) {
        this.nOptions = nOptions;
    }

    /** Limits the totals to the lines of a manufacturer ("" the lines without one), with bChildren also those of the manufacturers under it, and to resold or commissioned lines. */
    public void addManufacturer(UserContext context, String strManufacturerID, boolean bChildren, boolean bResell) throws SQLException {
        if (alManufacturerIDs == null) {
            alManufacturerIDs = new ArrayList<>();
        }
        alManufacturerIDs.add(strManufacturerID == null ? "" : strManufacturerID);
        if (bChildren && strManufacturerID != null && !strManufacturerID.isEmpty()) {
            try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
                    "SELECT MANUFACTURERID FROM CHSC_MANUFACTURERS WHERE PARENTCOMPANY = ?")) {
                ps.setString(1, strManufacturerID);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        alManufacturerIDs.add(rs.getString(1));
                    }
                }
            }
        }
        this.bResell = bResell;
    }

    /** Reads the lines that count. */
    public void scan() throws SQLException {
        alLines.clear();
        bdTerritoryShare = null;
        for (QUOTELINE line : quote.getLines()) {
            String strMfgID = line.getString("MANUFACTURERID") == null ? "" : line.getString("MANUFACTURERID");
            if ((nOptions & 1) != 0 && line.getInt("OPTIONPARENTUID") != 0
                    || (nOptions & 2) != 0 && line.isYes("COURTESYQUOTE")
                    || alManufacturerIDs != null && !alManufacturerIDs.contains(strMfgID)
                    || bResell != null && line.isResell() != bResell) {
                continue;
            }
            alLines.add(line);
        }
    }

    BigDecimal sum(Function<QUOTELINE, BigDecimal> amount) {
        BigDecimal bd = null;
        for (QUOTELINE line : alLines) {
            bd = BDMath.add(bd, amount.apply(line));
        }
        return bd;
    }

    BigDecimal qty(QUOTELINE line) {
        return line.getBigDecimal("QUANTITY");
    }

    BigDecimal territory(BigDecimal bd) throws SQLException {
        if (bd == null) {
            return null;
        }
        if (bdTerritoryShare == null) {
            BigDecimal bdPercent = null;
            try (PreparedStatement ps = quote.con.prepareStatement(
                    "SELECT SALESPERCENT FROM CHSC_QUOTE_COMMISSIONOPPORTUNITY WHERE DBID = ? AND QUOTEID = ? AND THISAGENCY = 'Y'")) {
                ps.setString(1, quote.getDBID());
                ps.setInt(2, quote.getQuoteID());
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        bdPercent = BDMath.add(bdPercent, rs.getBigDecimal(1));
                    }
                }
            }
            bdTerritoryShare = bdPercent == null ? BigDecimal.ONE : bdPercent.divide(QUOTELINE.bd100, 6, RoundingMode.HALF_UP);
        }
        return bd.multiply(bdTerritoryShare).setScale(2, RoundingMode.HALF_UP);
    }

    public BigDecimal getTotalSellPrice(int nCol) {
        return sum(line -> line.getTotalPrice(nCol, qty(line), counts));
    }

    public BigDecimal getTotalNet(int nCol) {
        return sum(line -> line.getTotalNet(nCol, qty(line), counts));
    }

    public BigDecimal getTotalCommission(int nCol) {
        return sum(line -> line.isResell() ? null : line.getTotalCommission(nCol, qty(line), counts));
    }

    public BigDecimal getTotalOverage(int nCol) {
        return sum(line -> line.isResell() ? null : line.getTotalOverage(nCol, qty(line), counts));
    }

    public BigDecimal getTotalOverageSplit(int nCol) {
        return sum(line -> line.isResell() ? null : line.getTotalOverageSplit(nCol, qty(line), counts));
    }

    public BigDecimal getTotalMarkup(int nCol) {
        return sum(line -> line.isResell() ? line.getTotalMarkup(nCol, qty(line), counts) : null);
    }

    /** What the agency earns: the markup of resold lines; commission plus overage less the overage split of the others. */
    public BigDecimal getTotalEarnings(int nCol) {
        return sum(line -> line.isResell() ? line.getTotalMarkup(nCol, qty(line), counts)
            : BDMath.subtract(BDMath.add(line.getTotalCommission(nCol, qty(line), counts), line.getTotalOverage(nCol, qty(line), counts)),
                line.getTotalOverageSplit(nCol, qty(line), counts)));
    }

    public BigDecimal getTotalTerritoryNet(int nCol) throws SQLException {
        return territory(getTotalNet(nCol));
    }

    public BigDecimal getTotalTerritoryCommission(int nCol) throws SQLException {
        return territory(getTotalCommission(nCol));
    }

    public BigDecimal getTotalTerritoryEarnings(int nCol) throws SQLException {
        return territory(getTotalEarnings(nCol));
    }

    public BigDecimal getTotalTerritoryOverageSplit(int nCol) throws SQLException {
        return territory(getTotalOverageSplit(nCol));
    }

    /** The customer's sell total: its lot price when one was given and positive, else its column's total. */
    public BigDecimal getTotalSellPrice() {
        return bdLotPrice != null && BDMath.isPositive(bdLotPrice) ? bdLotPrice : getTotalSellPrice(nColumn);
    }

    public BigDecimal getTotalCommission() {
        return getTotalCommission(nColumn);
    }

    public BigDecimal getTotalOverage() {
        return getTotalOverage(nColumn);
    }

    public BigDecimal getTotalOverageSplit() {
        return getTotalOverageSplit(nColumn);
    }

    public BigDecimal getTotalMarkup() {
        return getTotalMarkup(nColumn);
    }

    public BigDecimal getTotalEarnings() {
        return getTotalEarnings(nColumn);
    }
}
