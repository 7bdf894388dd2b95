/*
 * Returns the quote's bid date as a Date, just as BidDate does, but formats it with the Styles
 * TFormat. Null formats as an empty string, and values that are not Dates fall back to
 * String.valueOf. Display text and sort key use the same format, unlike BidDateTime.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.print.Styles;

import java.util.Date;

public class BidTime extends DateField {

	public String getName() { return "BidTime"; }

	public String getColumnName() { return "Bid Time"; }

	public String getDisplayName() { return "Bid Time"; }

	public String getDescription() { return "The time the quote is being bid on"; }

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
			return Styles.getInstance().TFormat( (Date)oValue );
		else
			return String.valueOf(oValue);
	}

	/**
	 * The sort key is the same text as the display, so rows are ordered by that formatted string
	 * and not by the full Date value.
	 */
	public String formatSortValue(UserContext context, Object oValue) throws Exception {
		if( oValue == null )
			return "";
		else if( oValue instanceof Date )
			return Styles.getInstance().TFormat( (Date)oValue );
		else
			return String.valueOf(oValue);
	}

	public int getDefaultWidth() { return 45; }

	public Object getExampleValue() { return "7:37:00 AM"; }
}
