/*
 * Report text field that returns the database ID of the quote behind a transaction set or one of
 * its rows, or null for any other source or when no quote is attached.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * TextField that displays the OASIS Database ID of the Quote.
 */
public class DBID extends TextField {

	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.interapp.reports.IField#getName()
	 */
	@Override
	public String getName() {
		return ("DBID");
	}

	@Override
	public String getDescription() {
		return "OASIS Database ID";
	}

	@Override
	public Object getValue(UserContext userContext, Object oSource)
			throws Exception {
		String strDBID = null;

		if (oSource instanceof IQuoteTransactionSet) {
			IQuoteTransactionSet tset = (IQuoteTransactionSet) oSource;

			if (tset.getQuote() != null) {
				strDBID = tset.getQuote().getDBID();
			}
		} else if (oSource instanceof IQuoteTransactionSetRow) {
			IQuoteTransactionSetRow row = (IQuoteTransactionSetRow) oSource;

			// A row is resolved through its owning transaction set, so a set and its rows give the
			// same ID for the same quote.
			IQuoteTransactionSet tset = row.getTransactionSet();
			if (tset.getQuote() != null) {
				strDBID = tset.getQuote().getDBID();
			}
		}

		return strDBID;
	}

	/**
	 * Returns a fixed sample ID rather than reading any quote.
	 */
	@Override
	public Object getExampleValue() {
		return "DB0001";
	}
}
