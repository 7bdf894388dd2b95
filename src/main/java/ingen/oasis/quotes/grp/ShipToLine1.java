/*
 * Report text column showing the first ship-to address line of the quote behind a report source.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ShipToLine1 extends TextField
{
	public String getName()
	{
		return "ShipToLine1";
	}

	public String getDisplayName()
	{
		return "Ship To Line 1";
	}
	public String getDescription()
	{
		return "Line 1 of Ship To address";
	}

	/**
	 * Returns an empty string unless both lookups of the transaction set and the set's quote are
	 * non-null; otherwise it returns the quote's first ship line.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

		String str = "";

        IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);
        if (transactionSet != null && tset != null && tset.getQuote() != null )
        {
            str = tset.getQuote().getShipLine1();
        }

		return str;
	}

	public Object getExampleValue()
	{
		return "100 Example Road";
	}

}
