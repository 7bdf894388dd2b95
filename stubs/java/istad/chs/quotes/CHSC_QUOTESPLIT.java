// Stand-in for the host's quote sales account split (CHSC_QUOTESPLIT): reads its columns from
// the database.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.SQLException;

public class CHSC_QUOTESPLIT extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "QUOTEID", "SPLITID", "ACCOUNTID", "PERCENTOFCOMMISSION" };

    public CHSC_QUOTESPLIT() {
        super("CHSC_QUOTESPLIT", COLUMNS, 3);
    }

    public String getAccountID() {
        return getString("ACCOUNTID");
    }

    public BigDecimal getPercentOfCommission() {
        return getBigDecimal("PERCENTOFCOMMISSION");
    }

    /** A new split of the quote. */
    public CHSC_QUOTESPLIT(UserContext context, String strDBID, int nQuoteID) {
        this();
        setDBID(strDBID);
        set("QUOTEID", nQuoteID);
    }

    public static CHSC_QUOTESPLIT[] getAllForQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException {
        return select(context.getAnyConnection(), CHSC_QUOTESPLIT::new,
            "SELECT * FROM CHSC_QUOTESPLIT WHERE DBID = ? AND QUOTEID = ? ORDER BY SPLITID", strDBID, nQuoteID)
            .toArray(new CHSC_QUOTESPLIT[0]);
    }

    /** Sets the account as given, whether or not such an account exists. */
    public void setAccountIDForce(String str) {
        set("ACCOUNTID", str);
    }

    public void setPercentOfCommission(BigDecimal bd) {
        set("PERCENTOFCOMMISSION", bd);
    }
}
