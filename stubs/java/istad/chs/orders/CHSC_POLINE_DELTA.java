// Stand-in for the host's order line change record (CHSC_POLINE_DELTA): reads its columns
// from the database; each holds the change of a line's hold and released amounts.
package istad.chs.orders;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.util.Date;

public class CHSC_POLINE_DELTA extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "POID", "LINEUID", "DELTAID", "CHANGEDATE", "DELTAHOLDSELLPRICE", "DELTAHOLDNETPRICE",
        "DELTAHOLDMARKUP", "DELTAHOLDOVERAGE", "DELTAHOLDOVERAGESPLIT", "DELTARELEASESELLPRICE",
        "DELTARELEASENETPRICE", "DELTARELEASEMARKUP", "DELTARELEASEOVERAGE", "DELTARELEASEOVERAGESPLIT" };

    public CHSC_POLINE_DELTA() {
        super("CHSC_POLINE_DELTA", COLUMNS, 4);
    }

    public Date getChangeDate() {
        return getDate("CHANGEDATE");
    }

    public BigDecimal getDeltaHoldSellPrice() {
        return getBigDecimal("DELTAHOLDSELLPRICE");
    }

    public BigDecimal getDeltaHoldNetPrice() {
        return getBigDecimal("DELTAHOLDNETPRICE");
    }

    public BigDecimal getDeltaHoldMarkup() {
        return getBigDecimal("DELTAHOLDMARKUP");
    }

    public BigDecimal getDeltaHoldOverage() {
        return getBigDecimal("DELTAHOLDOVERAGE");
    }

    public BigDecimal getDeltaHoldOverageSplit() {
        return getBigDecimal("DELTAHOLDOVERAGESPLIT");
    }

    public BigDecimal getDeltaReleaseSellPrice() {
        return getBigDecimal("DELTARELEASESELLPRICE");
    }

    public BigDecimal getDeltaReleaseNetPrice() {
        return getBigDecimal("DELTARELEASENETPRICE");
    }

    public BigDecimal getDeltaReleaseMarkup() {
        return getBigDecimal("DELTARELEASEMARKUP");
    }

    public BigDecimal getDeltaReleaseOverage() {
        return getBigDecimal("DELTARELEASEOVERAGE");
    }

    public BigDecimal getDeltaReleaseOverageSplit() {
        return getBigDecimal("DELTARELEASEOVERAGESPLIT");
    }
}
