/*
 * Returns the quote's bid board value as text. The quote is reached through the transaction set
 * resolved by the inherited getIQuoteTransactionSet. The result is null when there is no
 * transaction set or quote.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class BidBoard extends TextField {

	@Override
	public String getName() { return "BidBoard"; }

	@Override
	public String getDescription() { return "Is the quote on the bid board?"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		// The inherited helper resolves the source, so any source it accepts works here, not only
		// a direct transaction set.
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );
		String str = null;

		if( (tset != null) && (tset.getQuote() != null) )
			str = tset.getQuote().getBidBoard();

		return str;
	}

	@Override
	public int getDefaultJustification() { return 2; }

	@Override
	public int getDefaultWidth() { return 30; }

	@Override
	public Object getExampleValue() { return "Y"; }
}
