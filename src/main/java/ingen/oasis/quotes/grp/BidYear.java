/*
 * Returns the bid year as a "yyyy" string, such as "2012", or "none" when there is no bid date or
 * quote. Because getValue already returns text, formatValue and formatShortValue only cast the
 * value back to String. The field can be grouped, so quotes collect by year.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BidYear extends DateField {

	/**
	 * Shared formatter; every format call holds its lock, because SimpleDateFormat keeps mutable
	 * state.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

	public String getName() { return "BidYear"; }

	public String getColumnName() { return "Bid Year"; }

	public String getDescription() { return "Year of the bid date"; }

	public int getDefaultWidth() { return 35; }

	public Object getValue(UserContext context, Object oSource) throws Exception {
		Date date = null;

		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );

		if( (tset != null) && (tset.getQuote() != null) )
			date = tset.getQuote().getBidDate();

		if( date == null )
			return "none";
		else {
			synchronized( sdf ) {
				return sdf.format(date);
			}
		}
	}

	@Override
	public String formatValue(UserContext context, Object o) {
		return (String)o;
	}

	public String formatShortValue(UserContext context, Object o) throws Exception {
		return (String)o;
	}

	public boolean canGroup() { return true; }

	public Object getExampleValue() { return "2012"; }
}
