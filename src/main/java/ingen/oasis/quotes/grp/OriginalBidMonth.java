package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OriginalBidMonth extends TextField
{
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

	@Override
	public String getName() { return "BidMonth"; }
	
	@Override
	public String getColumnName() { return "Bid Month"; }

	@Override
	public String getDescription() { return "Bid date - Year/Month"; }

	@Override
	public int getDefaultWidth() { return 40; }
	
	/**
	 * Formats the earliest bid date among quotes of the same parent as "yyyy-MM", for example "2012-04".
	 */
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		Date date = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null && tset.getQuote() != null)
		{
			date = SQL.getDate(context.getAnyConnection(),
				"(SELECT MIN(BidDate)\n" +
				"FROM CHSC_QUOTE m\n" +
				"WHERE m.ParentID = " + tset.getQuote().getParentID() + "\n" +
				"AND m.ParentDBID = " + DBObject.quote(tset.getQuote().getParentDBID()) + "\n" +
				"AND m.ParentSubID = " + tset.getQuote().getParentSubID() + ")");
			if (date == null)
				date = tset.getQuote().getBidDate();
		}

		// "none" also forms its own group when grouping by month.
		if (date == null)
			return "none";
		synchronized (sdf) {
			return sdf.format(date);
		}
	}

	/**
	 * Rows group by the month string, so all quotes bid in the same month fall together.
	 */
	@Override
	public boolean canGroup() { return true; }

	@Override
	public Object getExampleValue() { return "2012-04"; }
}
