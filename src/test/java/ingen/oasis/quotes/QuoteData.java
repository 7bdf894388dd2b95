/*
 * Opens a fresh database loaded from QuoteData.sql under a caller-chosen name, and loads a quote's
 * transaction set through the same factories the reports call, so the quote tests can read fields
 * and build reports on the same rows.
 */
package ingen.oasis.quotes;

import ingen.oasis.TestData;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.QuoteTransactionSet_Factory;
import ingen.oasis.quotes2.data.QUOTE_Factory;

import istad.chs.UserContext;

/** The quote tests' data (QuoteData.sql), in a database of the test's own. */
public class QuoteData {
    /** Signs in to a new in-memory database holding the data. */
    public static UserContext open(String strName) throws Exception {
        return TestData.open(strName, "/ingen/oasis/quotes/QuoteData.sql");
    }

    /** The transaction set of a quote, as the reports read it. */
    public static IQuoteTransactionSet set(UserContext context, int nQuoteID) throws Exception {
        // The quote is looked up under database ID "1", the DBID that every row inserted by the
        // quote tests also carries.
        return QuoteTransactionSet_Factory.getInstance().getTransactionSet(null, context,
            QUOTE_Factory.getInstance().getQuote(context, "1", nQuoteID));
    }
}
