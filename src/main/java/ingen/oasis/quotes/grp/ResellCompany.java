/*
 * Report field whose value is the quote's BSID, shown as the resell company.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ResellCompany extends TextField
{
	public String getName()
	{
		return "ResellCompany";
	}
	public String getDisplayName()
	{
		return "Resell Company";
	}
	public String getColumnName()
	{
		return "Resell Company";
	}
	public String getDescription()
	{
		return "Resell Company ID";
	}
	/**
	 * The transaction set comes from the inherited getIQuoteTransactionSet. The value is null when
	 * there is no set or the set has no quote.
	 */
	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String str = null;
		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);
		if(tset != null && tset.getQuote() != null)
			str = tset.getQuote().getBSID();
		return str;
	}
	public int getDefaultWidth()
	{
		return 70;
	}
	public Object getExampleValue()
	{
		return "VIL";
	}
}
