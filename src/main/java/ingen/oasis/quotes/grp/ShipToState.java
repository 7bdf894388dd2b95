/*
 * Report text column showing the ship-to state of the quote behind a report source.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ShipToState extends TextField
{
	public String getName()
	{
		return "ShipToState";
	}

	public String getDisplayName()
	{
		return "Ship To State";
	}
	public String getDescription()
	{
		return "State line on Ship To";
	}

	/**
	 * Returns an empty string unless both lookups of the transaction set and the set's quote are
	 * non-null; otherwise it returns the quote's ship state as stored.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

		String str = "";

        IQuoteTransactionSet transactionSet = getIQuoteTransactionSet(oSource);
        if (transactionSet != null  && tset != null  &&  tset.getQuote() != null)
        {
            str = tset.getQuote().getShipState();
        }

		return str;

	}

	public Object getExampleValue()
	{
		return "Arkansas";
	}

}
