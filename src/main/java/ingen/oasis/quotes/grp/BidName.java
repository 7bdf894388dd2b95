/*
 * Returns the bid name of the quote, read through the transaction set resolved by the inherited
 * helper. A null name is displayed as "None specified".
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class BidName extends TextField {

	@Override
	public String getName() { return "BidName"; }

	@Override
	public String getDisplayName() { return "Bid Name"; }

	@Override
	public String getColumnName() { return "Bid Name"; }

	@Override
	public String getDescription() { return "The name of the bid"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// Stays null when there is no transaction set or quote, which formatValue then shows as
		// "None specified".
		String str = null;

		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );

		if( (tset != null) && (tset.getQuote() != null) )
			str = tset.getQuote().getBidName();

		return str;
	}

	@Override
	public int getDefaultWidth() { return 100; }

	@Override
	public String formatValue(UserContext context, Object o) throws Exception {
		// Only null is replaced; an empty bid name is shown as an empty cell, not as "None
		// specified".
		if( o == null )
			return "None specified";
		else
			return String.valueOf(o);
	}

	@Override
	public Object getExampleValue() { return "Big Bid"; }
}
