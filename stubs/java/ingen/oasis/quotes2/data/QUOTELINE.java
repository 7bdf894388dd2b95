// Stand-in for the host's quote line data object (CHSC_QUOTELINE): one line of a quote with its
// prices per unit. A price column is 0 the sell price, 1 to 3 the price levels, -2 the cost,
// -3 the base and -4 the over-base (OBase) price. The part up to OBase is the manufacturer's net,
// on which the OBase commission rate is paid when the price is above a positive OBase (else the
// column's own rate on the price); the part above is overage, of which the overage split percent
// goes to others. LINETYPE: P part, A accessory, K kit, C kit component,
// M lamp, L lot, X profit, N note, I internal note, B blank.
package ingen.oasis.quotes2.data;

import ingen.oasis.interapp.quotes.IQuoteCustomerCounts;

import istad.math.BDMath;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class QUOTELINE extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "QUOTEID", "LINEUID", "LINETYPE", "OPTIONPARENTUID", "RESELL", "COURTESYQUOTE",
        "MANUFACTURERID", "PARTNUMBER", "DESCRIPTION", "CODE", "SPECSTAT", "MFGQUOTE", "QUANTITY",
        "COST", "BASE", "OBASE", "OBASECOMMISSIONRATE", "DISTRIBUTORCOMMISSION", "LEVEL1COMMISSION",
        "LEVEL2COMMISSION", "LEVEL3COMMISSION", "OVERAGESPLITPERCENT", "LEVEL1", "LEVEL2",
        "LEVEL3", "SELLPRICE", "LANDEDCOST", "LINENOTE", "LINEINOTE" };

    public QUOTELINE() {
        super("CHSC_QUOTELINE", COLUMNS, 3);
    }

    static final BigDecimal bd100 = BigDecimal.valueOf(100);

    /** The price per unit of a column. */
    BigDecimal getPrice(int nColumn) {
        switch (nColumn) {
            case 1: case 2: case 3: return getBigDecimal("LEVEL" + nColumn);
            case -2: return getBigDecimal("COST");
            case -3: return getBigDecimal("BASE");
            case -4: return getBigDecimal("OBASE");
            default: return getBigDecimal("SELLPRICE");
        }
    }

    /** The quantity to total: the customer's count of the line when counts are given. */
    BigDecimal quantity(BigDecimal bdQty, IQuoteCustomerCounts counts) {
        return counts != null ? counts.getCount(this) : bdQty;
    }

    BigDecimal total(BigDecimal bdUnit, BigDecimal bdQty, IQuoteCustomerCounts counts) {
        BigDecimal bd = BDMath.multiply(bdUnit, quantity(bdQty, counts));
        return bd == null ? null : bd.setScale(2, RoundingMode.HALF_UP);
    }

    /** The manufacturer's net per unit: the price, but no more than OBase. */
    BigDecimal getNet(int nColumn) {
        BigDecimal bdPrice = getPrice(nColumn);
        BigDecimal bdOBase = getBigDecimal("OBASE");
        return bdOBase != null && BDMath.greaterThan(bdPrice, bdOBase) ? bdOBase : bdPrice;
    }

    BigDecimal getOverage(int nColumn) {
        BigDecimal bd = BDMath.subtract(getPrice(nColumn), getNet(nColumn));
        return bd == null ? BigDecimal.ZERO : bd;
    }

    public BigDecimal getTotalPrice(int nColumn, BigDecimal bdQty, IQuoteCustomerCounts counts) {
        return total(getPrice(nColumn), bdQty, counts);
    }

    public BigDecimal getTotalNet(int nColumn, BigDecimal bdQty, IQuoteCustomerCounts counts) {
        return total(getNet(nColumn), bdQty, counts);
    }

    /** The commission per unit: on the OBase at its rate when the price is above a positive OBase, else on the price at the column's rate. */
    BigDecimal getCommission(int nColumn) {
        BigDecimal bdPrice = getPrice(nColumn);
        BigDecimal bdOBase = getBigDecimal("OBASE");
        boolean bOnOBase = BDMath.isPositive(bdOBase) && BDMath.greaterThan(bdPrice, bdOBase);
        BigDecimal bdRate;
        switch (nColumn) {
            case 1: bdRate = getLevel1Commission(); break;
            case 2: bdRate = getLevel2Commission(); break;
            case 3: bdRate = getLevel3Commission(); break;
            case -4: bdRate = getBigDecimal("OBASECOMMISSIONRATE"); break;
            default: bdRate = getDistributorCommission();
        }
        return bOnOBase ? BDMath.divide(BDMath.multiply(bdOBase, getBigDecimal("OBASECOMMISSIONRATE")), bd100, 4)
            : BDMath.divide(BDMath.multiply(bdPrice, bdRate), bd100, 4);
    }

    public BigDecimal getTotalCommission(int nColumn, BigDecimal bdQty, IQuoteCustomerCounts counts) {
        return total(getCommission(nColumn), bdQty, counts);
    }

    public int getLineUID() {
        return getInt("LINEUID");
    }

    /** The commission rate (percent) of the sell price column. */
    public BigDecimal getDistributorCommission() {
        return getBigDecimal("DISTRIBUTORCOMMISSION");
    }

    public BigDecimal getLevel1Commission() {
        return getBigDecimal("LEVEL1COMMISSION");
    }

    public BigDecimal getLevel2Commission() {
        return getBigDecimal("LEVEL2COMMISSION");
    }

    public BigDecimal getLevel3Commission() {
        return getBigDecimal("LEVEL3COMMISSION");
    }

    public BigDecimal getTotalOverage(int nColumn, BigDecimal bdQty, IQuoteCustomerCounts counts) {
        return total(getOverage(nColumn), bdQty, counts);
    }

    public BigDecimal getTotalOverageSplit(int nColumn, BigDecimal bdQty, IQuoteCustomerCounts counts) {
        return total(BDMath.divide(BDMath.multiply(getOverage(nColumn), getBigDecimal("OVERAGESPLITPERCENT")), bd100, 4), bdQty, counts);
    }

    /** The agency's margin on a resold line: price less cost. */
    public BigDecimal getTotalMarkup(int nColumn, BigDecimal bdQty, IQuoteCustomerCounts counts) {
        return total(BDMath.subtract(getPrice(nColumn), getBigDecimal("COST")), bdQty, counts);
    }

    public BigDecimal getTotalCost(BigDecimal bdQty) {
        return total(getBigDecimal("COST"), bdQty, null);
    }

    public BigDecimal getLandedCost() {
        return getBigDecimal("LANDEDCOST");
    }

    boolean isResell() {
        return isYes("RESELL");
    }
}
