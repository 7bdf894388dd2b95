/*
 * Date field for the earliest bid date among all quotes that share the current quote's parent,
 * cached per field instance in hm under the parent key. A quote with a parent ID of zero counts as
 * a daily or simple quote and reports its own bid date. A source without a quote gives null.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.sql.DBObject;
import istad.sql.SQL;

import java.sql.SQLException;
import java.util.HashMap;

public class OriginalBidDate extends DateField
{
	HashMap<String, Object> hm = new HashMap<String, Object>();

	@Override
	public String getName() { return "OriginalBidDate"; }

	@Override
	public String getColumnName() { return "Original Bid Date"; }

	@Override
	public String getDisplayName() { return "Original Bid Date"; }

	@Override
	public String getDescription() { return "The original (first) date the quote is being bid on"; }

	@Override
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if (!hasQuote(tset))
		{
			return null;
		}
		return getOriginialBidDate(tset);
	}

	private Object getOriginialBidDate(IQuoteTransactionSet tset) throws SQLException
	{
		// Key is parentType:parentDBID:parentID:parentSubID, for example "1:X:12:3".
		String strKey = tset.getQuote().getParentType() + ":" + tset.getQuote().getParentDBID() + ":" +
			tset.getQuote().getParentID() + ":" + tset.getQuote().getParentSubID();
		// Daily or simple quotes skip the cache lookup, which stops quotes that share parent ID 0
		// from reusing each other's cached date. They read their own bid date on every call.
		Object o = isDailyOrSimpleQuote(tset) ? null : hm.get(strKey);
		if (o == null)
		{
			if (!isDailyOrSimpleQuote(tset))
			{
				o = SQL.getDate(tset.getConnection(), "SELECT MIN(BidDate) " +
					" FROM CHSC_QUOTE " +
					" WHERE ParentType = " + tset.getQuote().getParentType() +
					" AND ParentDBID = " + DBObject.quote(tset.getQuote().getParentDBID()) +
					" AND ParentID = " + tset.getQuote().getParentID() +
					" AND ParentSubID = " + tset.getQuote().getParentSubID());
				tset.getContext().commit();
			}
			else
			{
				o = tset.getQuote().getBidDate();
			}
			// A null result is stored too, but it reads as a miss later, so that parent is queried
			// again on the next call.
			hm.put(strKey, o);
		}
		return o;
	}

	private static boolean isDailyOrSimpleQuote(IQuoteTransactionSet tset)
	{
		return tset.getQuote().getParentID() == 0;
	}

	private static boolean hasQuote(IQuoteTransactionSet tset)
	{
		return tset != null && tset.getQuote() != null;
	}

	@Override
	public int getDefaultWidth() { return 45; }

	@Override
	public Object getExampleValue() { return "Apr 01, 2012"; }
}
