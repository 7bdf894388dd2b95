package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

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
	 * Formats OriginalBidDate's date as "yyyy-MM", for example "2012-04": the earliest bid date
	 * among quotes of the same parent, or the quote's own bid date when it has no parent.
	 */
	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		Date date = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (tset != null && tset.getQuote() != null)
		{
			date = (Date) new OriginalBidDate().getValue(context, oSource);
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
