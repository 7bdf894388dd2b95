/*
 * Report text column showing the ship-to city of the quote behind a report source.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ShipToCity extends TextField
{
	public String getName()
	{
		return "ShipToCity";
	}

	public String getDisplayName()
	{
		return "Ship To City";
	}
	public String getDescription()
	{
		return "City line on Ship To";
	}

	/**
	 * Returns an empty string unless both lookups of the transaction set and the set's quote are
	 * non-null; otherwise it returns the quote's ship city as stored.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

		String str = "";

        IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);
        if (transactionSet != null && tset != null && tset.getQuote() != null )
        {
            str = tset.getQuote().getShipCity();
        }

		return str;
	}

	public Object getExampleValue()
	{
		return "Springfield";
	}
}
