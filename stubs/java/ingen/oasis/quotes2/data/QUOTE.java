// Stand-in for the host's quote data object (ingen.oasis.quotes2.data.QUOTE): a CHSC_QUOTE row with
// its lines (CHSC_QUOTELINE), read from the database.
package ingen.oasis.quotes2.data;

import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class QUOTE extends CHSC_QUOTE {
    Connection con;
    ArrayList<QUOTELINE> alLines;

    public QUOTE() {
    }

    /** The lines of the quote, in their order, read once. */
    public ArrayList<QUOTELINE> getLines() throws SQLException {
        if (alLines == null) {
            alLines = DBObject.select(con, QUOTELINE::new,
                "SELECT * FROM CHSC_QUOTELINE WHERE DBID = ? AND QUOTEID = ? ORDER BY LINEUID", getDBID(), getQuoteID());
        }
        return alLines;
    }
}
