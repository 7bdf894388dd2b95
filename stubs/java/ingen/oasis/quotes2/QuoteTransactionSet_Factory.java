// Stand-in for the host's factory of quote transaction sets: reads the set of a quote.
package ingen.oasis.quotes2;

import ingen.oasis.quotes2.data.QUOTE;

import istad.chs.UserContext;

import java.sql.Connection;
import java.sql.SQLException;

public class QuoteTransactionSet_Factory {
    static final QuoteTransactionSet_Factory instance = new QuoteTransactionSet_Factory();

    public static QuoteTransactionSet_Factory getInstance() {
        return instance;
    }

    /** The set of the quote, read with the connection given (or the context's when null). */
    public QuoteTransactionSet getTransactionSet(Connection con, UserContext context, QUOTE quote) throws SQLException {
        return quote == null ? null : new QuoteTransactionSet(con, context, quote);
    }
}
