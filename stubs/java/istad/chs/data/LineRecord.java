// Stand-in for the common part of the host's order and invoice line records: the kind of line
// (LINETYPE: P part, L lot, C charge, D deposit, O overage, F freight, M misc, and the kinds each line
// adds) and its
// extended amounts.
package istad.chs.data;

import istad.sql.DBObject;

import java.math.BigDecimal;

public abstract class LineRecord extends DBObject {
    protected LineRecord(String strTable, String[] columns, int nKeys) {
        super(strTable, columns, nKeys);
    }

    protected boolean isType(String strType) {
        return strType.equals(getString("LINETYPE"));
    }

    public boolean isPart() {
        return isType("P");
    }

    public boolean isLot() {
        return isType("L");
    }

    public boolean isCharge() {
        return isType("C");
    }

    public boolean isDeposit() {
        return isType("D");
    }

    public boolean isOverage() {
        return isType("O");
    }

    public boolean isFreight() {
        return isType("F");
    }

    public boolean isMisc() {
        return isType("M");
    }

    /** A unit price column times a quantity column; a missing price counts as zero. */
    public BigDecimal extended(String strPrice, String strQuantity) {
        BigDecimal bd = getBigDecimal(strPrice);
        return bd == null ? BigDecimal.ZERO : bd.multiply(BigDecimal.valueOf(getInt(strQuantity)));
    }
}
