/*
 * Report text column showing the ship-to name of the quote behind a report source.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ShipToName extends TextField
{
	public String getName()
	{
		return "ShipToName";
	}

	public String getDisplayName()
	{
		return "Ship To Name";
	}
	public String getDescription()
	{
		return "Name line on Ship To";
	}

	/**
	 * Returns an empty string unless both lookups of the transaction set and the set's quote are
	 * non-null; otherwise it returns the quote's ship name as stored.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		String str = "";
        IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);
        if (transactionSet != null && tset != null && tset.getQuote() != null )
        {
            str = tset.getQuote().getShipName();
        }

		return str;
	}

	public Object getExampleValue()
	{
		return "Acme Supply";
	}

}
