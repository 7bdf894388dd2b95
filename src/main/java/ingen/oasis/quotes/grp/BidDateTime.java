/*
 * Returns the same bid date as BidDate but formats it with its time. The display text uses the
 * Styles SDateTimeFormat, and the sort key uses the separate DTFormat. Both formatters turn null
 * into an empty string. Any value that is not a Date falls back to String.valueOf.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.Date;

public class BidDateTime extends DateField {

	public String getName() { return "BidDateTime"; }

	public String getColumnName() { return "Bid Date"; }

	public String getDisplayName() { return "Bid Date and Time"; }

	public String getDescription() { return "The date and time the quote is being bid on"; }

	public Object getValue(UserContext context, Object oSource) throws Exception {
		Date date = null;

		IQuoteTransactionSet tset = super.getIQuoteTransactionSet( oSource );

		if( (tset != null) && (tset.getQuote() != null) )
			date = tset.getQuote().getBidDate();

		return date;
	}

	@Override
	public String formatValue(UserContext context, Object oValue) throws Exception {
		if( oValue == null )
			return "";
		else if( oValue instanceof Date )
			return Styles.getInstance().SDateTimeFormat( (Date)oValue );
		else
			return String.valueOf(oValue);
	}

	/**
	 * The sort key comes from a different Styles format than the display text, so ordering follows
	 * DTFormat output and not what is shown.
	 */
	public String formatSortValue(UserContext context, Object oValue) throws Exception {
		if( oValue == null )
			return "";
		else if( oValue instanceof Date )
			return Styles.getInstance().DTFormat( (Date)oValue );
		else
			return String.valueOf(oValue);
	}

	public int getDefaultWidth() { return 70; }

	public Object getExampleValue() { return "Jul 2, 2015 07:37 AM"; }
}
