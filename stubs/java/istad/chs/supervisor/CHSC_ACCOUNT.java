// Stand-in for the host's sales account record (CHSC_ACCOUNT): reads its columns from the
// database.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.math.BigDecimal;

public class CHSC_ACCOUNT extends DBObject {
    static final String[] COLUMNS = {
        "ACCOUNTID", "PERCENTOFCOMMISSION", "PERCENTOFMARGIN", "PERCENTOFOVERAGE" };

    public CHSC_ACCOUNT() {
        super("CHSC_ACCOUNT", COLUMNS, 1);
    }

    public String getAccountID() {
        return getString("ACCOUNTID");
    }

    public BigDecimal getPercentOfCommission() {
        return getBigDecimal("PERCENTOFCOMMISSION");
    }

    public BigDecimal getPercentOfMargin() {
        return getBigDecimal("PERCENTOFMARGIN");
    }

    public BigDecimal getPercentOfOverage() {
        return getBigDecimal("PERCENTOFOVERAGE");
    }
}
