/*
 * Groups quotes by the year and month of their bid date, as text in the "yyyy-MM" pattern. For
 * example, a bid on 15 April 2012 gives "2012-04". Quotes with no bid date, or no quote, return
 * "none", so they form one group of their own.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BidMonth extends TextField {

	/**
	 * One formatter is shared by every instance and thread. SimpleDateFormat keeps mutable state,
	 * so each use is synchronized on it.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

	@Override
	public String getName() { return "BidMonth"; }

	@Override
	public String getColumnName() { return "Bid Month"; }

	@Override
	public String getDescription() { return "Bid date - Year/Month"; }

	@Override
	public int getDefaultWidth() { return 40; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception {
		Date date = null;

		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );

		if( (tset != null) && (tset.getQuote() != null) )
			date = tset.getQuote().getBidDate();

		if( date == null )
			return "none";
		else {
			// Holding the lock stops concurrent format calls from mixing their output.
			synchronized( sdf ) {
				return  sdf.format(date);
			}
		}
	}

	@Override
	public boolean canGroup() { return true; }

	@Override
	public Object getExampleValue() { return "2012-04"; }
}
