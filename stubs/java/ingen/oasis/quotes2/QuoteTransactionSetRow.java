// Stand-in for the host's quote transaction set row: one quote line (CHSC_QUOTELINE) of the set,
// with the order rows made from it.
package ingen.oasis.quotes2;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.quotes.IQTSPO;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetPORow;
import ingen.oasis.quotes2.data.QUOTELINE;

import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;

public class QuoteTransactionSetRow implements IQuoteTransactionSetPORow {
    final QuoteTransactionSet tset;
    final QUOTELINE line;

    QuoteTransactionSetRow(QuoteTransactionSet tset, QUOTELINE line) {
        this.tset = tset;
        this.line = line;
    }

    public QuoteTransactionSet getTransactionSet() {
        return tset;
    }

    public QUOTELINE getQuoteLine() {
        return line;
    }

    /** The rows of the orders read by loadOrderData whose lines were made from this line. */
    public ArrayList<ITransactionSetRow> getPORows() throws SQLException {
        ArrayList<ITransactionSetRow> al = new ArrayList<>();
        for (IQTSPO qpo : tset.getPOData()) {
            for (ITransactionSetRow row : ((QuoteTransactionSet.PO) qpo).getOrderSet().getRowsForTransaction(qpo.getPO())) {
                if (row.getCustomerPOLine().getSourceHint() == line.getLineUID()) {
                    al.add(row);
                }
            }
        }
        return al;
    }

    /** An option (alternate) line. */
    public boolean isOptionAny() {
        return line.getInt("OPTIONPARENTUID") != 0;
    }

    /** The row of the line that this option is an alternate of; null when it is not an option. */
    public QuoteTransactionSetRow getOptionRowParent() {
        for (QuoteTransactionSetRow row : tset.alRows) {
            if (isOptionAny() && row.line.getLineUID() == line.getInt("OPTIONPARENTUID")) {
                return row;
            }
        }
        return null;
    }

    boolean isType(String strType) {
        return strType.equals(line.getString("LINETYPE"));
    }

    public String getType() {
        return line.getString("LINETYPE");
    }

    public String getCode() {
        return line.getString("CODE");
    }

    public String getPartNumber() {
        return line.getString("PARTNUMBER");
    }

    public String getDescription() {
        return line.getString("DESCRIPTION");
    }

    public String getLineNote() {
        return line.getString("LINENOTE");
    }

    public String getLineINote() {
        return line.getString("LINEINOTE");
    }

    public Integer getSpecStat() {
        return line.get("SPECSTAT");
    }

    public String getMFGQuote() {
        return line.getString("MFGQUOTE");
    }

    public String getManufacturerID() {
        return line.getString("MANUFACTURERID");
    }

    /** The manufacturer's display ID, or its ID when it has none or is not on file. */
    public String getManufacturerDisplayID() throws SQLException {
        CHSC_MANUFACTURERS mfg = getManufacturer();
        return mfg != null && mfg.getDisplayID() != null && !mfg.getDisplayID().isBlank() ? mfg.getDisplayID() : getManufacturerID();
    }

    public CHSC_MANUFACTURERS getManufacturer() throws SQLException {
        String strID = getManufacturerID();
        return strID == null ? null : CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(tset.getContext(), strID);
    }

    public BigDecimal getQuantity() {
        return line.getBigDecimal("QUANTITY");
    }

    public BigDecimal getBase() {
        return line.getBigDecimal("BASE");
    }

    public BigDecimal getOBase() {
        return line.getBigDecimal("OBASE");
    }

    public BigDecimal getOBaseCommissionRate() {
        return line.getBigDecimal("OBASECOMMISSIONRATE");
    }

    public BigDecimal getLevel1() {
        return line.getBigDecimal("LEVEL1");
    }

    public BigDecimal getLevel2() {
        return line.getBigDecimal("LEVEL2");
    }

    public BigDecimal getLevel3() {
        return line.getBigDecimal("LEVEL3");
    }

    public BigDecimal getLandedCost() {
        return line.getLandedCost();
    }

    public boolean isPart() {
        return isType("P");
    }

    public boolean isAcc() {
        return isType("A");
    }

    public boolean isKit() {
        return isType("K");
    }

    public boolean isLamp() {
        return isType("M");
    }

    /** A kit component, or with bLamp also a lamp. */
    public boolean isKitComponentOrLamp(boolean bLamp) {
        return isType("C") || bLamp && isLamp();
    }

    public boolean isLot() {
        return isType("L");
    }

    public boolean isProfit() {
        return isType("X");
    }

    public boolean isNote() {
        return isType("N");
    }

    public boolean isBlank() {
        return isType("B");
    }

    public boolean isCourtesyQuote() {
        return line.isYes("COURTESYQUOTE");
    }
}
