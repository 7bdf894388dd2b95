// Stand-in for the host's quoted customer record (CHSC_QUOTEDISTRIBUTOR): reads its columns
// from the database.
package istad.chs.quotes;

import istad.chs.data._CHSC_QUOTE;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_QUOTEDISTRIBUTOR extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "QUOTEID", "DISTRIBUTORID", "COMMITTED", "QUOTENOTES" };

    public CHSC_QUOTEDISTRIBUTOR() {
        super("CHSC_QUOTEDISTRIBUTOR", COLUMNS, 3);
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getCommitted() {
        return getString("COMMITTED");
    }

    public String getQuoteNotes() {
        return getString("QUOTENOTES");
    }

    public static CHSC_QUOTEDISTRIBUTOR getQuoteDistributor(Connection con, _CHSC_QUOTE quote, String strDistributorID) throws SQLException {
        return selectOne(con, CHSC_QUOTEDISTRIBUTOR::new,
            "SELECT * FROM CHSC_QUOTEDISTRIBUTOR WHERE DBID = ? AND QUOTEID = ? AND DISTRIBUTORID = ?",
            quote.getDBID(), quote.getQuoteID(), strDistributorID);
    }
}
