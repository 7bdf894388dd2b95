// Stand-in for the host's factory of quote data objects: reads a quote by its key.
package ingen.oasis.quotes2.data;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class QUOTE_Factory {
    static final QUOTE_Factory instance = new QUOTE_Factory();

    public static QUOTE_Factory getInstance() {
        return instance;
    }

    /** The quote with that key; null when there is none. */
    public QUOTE getQuote(UserContext context, String strDBID, int nQuoteID) throws SQLException {
        QUOTE quote = DBObject.selectOne(context.getAnyConnection(), QUOTE::new,
            "SELECT * FROM CHSC_QUOTE WHERE DBID = ? AND QUOTEID = ?", strDBID, nQuoteID);
        if (quote != null) {
            quote.con = context.getAnyConnection();
        }
        return quote;
    }
}
