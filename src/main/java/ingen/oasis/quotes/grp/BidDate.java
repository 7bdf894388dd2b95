/*
 * Returns the quote's bid date as a Date, taken from the transaction set resolved by the inherited
 * helper. It returns null when there is no transaction set or quote, and display formatting is
 * left to DateField. The example value is a preformatted string, not a Date.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

public class BidDate extends DateField {

	public String getName() { return "BidDate"; }

	public String getColumnName() { return "Bid Date"; }

	public String getDisplayName() { return "Bid Date"; }

	public String getDescription() { return "The date the quote is being bid on"; }

	public Object getValue(UserContext context, Object oSource) throws Exception {
		Date date = null;

		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );

		if( (tset != null) && (tset.getQuote() != null) )
			date = tset.getQuote().getBidDate();

		return date;
	}

	public int getDefaultWidth() { return 45; }

	public Object getExampleValue() { return "Apr 01, 2012"; }
}
