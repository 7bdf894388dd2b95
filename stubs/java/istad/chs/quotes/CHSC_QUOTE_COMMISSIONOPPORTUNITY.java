// Stand-in for the host's quote commission opportunity
// (CHSC_QUOTE_COMMISSIONOPPORTUNITY): one agency's share of a quote; reads its columns from the database.
package istad.chs.quotes;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_QUOTE_COMMISSIONOPPORTUNITY extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "QUOTEID", "OPPORTUNITYID", "OTHERAGENCY", "SALESPERCENT", "THISAGENCY" };

    public CHSC_QUOTE_COMMISSIONOPPORTUNITY() {
        super("CHSC_QUOTE_COMMISSIONOPPORTUNITY", COLUMNS, 3);
    }

    public String getOtherAgency() {
        return getString("OTHERAGENCY");
    }

    public BigDecimal getSalesPercent() {
        return getBigDecimal("SALESPERCENT");
    }

    public boolean isThisAgency() {
        return isYes("THISAGENCY");
    }

    /** The quote's opportunities but those of the agency strExcept (null leaves none out). */
    public static CHSC_QUOTE_COMMISSIONOPPORTUNITY[] getQuoteOpportunities(Connection con, String strDBID, int nQuoteID, String strExcept) throws SQLException {
        return select(con, CHSC_QUOTE_COMMISSIONOPPORTUNITY::new,
            "SELECT * FROM CHSC_QUOTE_COMMISSIONOPPORTUNITY WHERE DBID = ? AND QUOTEID = ?"
                + " AND (CAST(? AS VARCHAR) IS NULL OR OTHERAGENCY IS NULL OR OTHERAGENCY <> ?) ORDER BY OPPORTUNITYID",
            strDBID, nQuoteID, strExcept, strExcept).toArray(new CHSC_QUOTE_COMMISSIONOPPORTUNITY[0]);
    }

    public void setSalesPercent(BigDecimal bd) {
        set("SALESPERCENT", bd);
    }
}
