/*
 * Report text column showing the quote's specification registration value.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class SpecRegistration extends TextField
{
	public String getName()
	{
		return "SpecRegistration";
	}

	public String getDisplayName()
	{
		return "Specification Registration";
	}

	public String getColumnName()
	{
		return "SpecReg";
	}

	public String getDescription()
	{
		return "Is this project a specification to be registered with the manufacturer's for split agency credit?";
	}

	/**
	 * Returns null, not an empty string, when the source has no transaction set or the set has no
	 * quote.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String str = null;
		
        IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
        if (tset != null  &&  tset.getQuote() != null)
		{
            str = tset.getQuote().getSpecRegistration();
		}
		
		return str;
	}
	
	public int getDefaultWidth()
	{
		// 85-40 evaluates to a default width of 45.
		return 85-40;
	}

	public Object getExampleValue()
	{
		return "N";
	}

}
