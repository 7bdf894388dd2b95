// Stand-in for the host's quote factory: reads CHSC_QUOTE rows with parameters.
package istad.chs.quotes;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_QUOTE_Factory {
    static final CHSC_QUOTE_Factory instance = new CHSC_QUOTE_Factory();

    public static CHSC_QUOTE_Factory getInstance() {
        return instance;
    }

    public CHSC_QUOTE getQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_QUOTE::new,
            "SELECT * FROM CHSC_QUOTE WHERE DBID = ? AND QUOTEID = ?", strDBID, nQuoteID);
    }
}
