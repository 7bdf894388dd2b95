/*
 * Builds a link to a quote's page by appending "/UI?PageID=" and the quote's URI to the base URL
 * that URLMaker gives for the user's context. When the source is not a transaction set or has no
 * quote, both parts stay empty and the result is just "/UI?PageID=".
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;

/**
 * Generates a UI link to the quote.
 */
public class O4URL extends TextField
{
	@Override
	public String getName() { return "O4URL"; }
	
	@Override
	public String getDescription() { return "Returns corresponding O4 URL"; }

	@Override
	public String getDisplayName() { return "O4 URL "; }
	
	@Override
	public int getDefaultWidth() { return 200; }
	
	@Override
	public Object getValue(UserContext uc, Object o) throws Exception
	{
		String strO4URL = "", strBaseUrl = "", pageUI = "/UI?PageID=";
		
		if (o instanceof IQuoteTransactionSet)
		{
			IQuoteTransactionSet tset = (IQuoteTransactionSet) o;
		
			if (tset.getQuote() != null)
			{
				URLMaker urlMaker = null;
				urlMaker = URLMaker.getInstance();
				
				strBaseUrl = urlMaker.getBaseURL(uc);
				URICreator uriC = new URICreator(tset.getQuote());
				strO4URL = uriC.getURI();
			}
		}
		
		strBaseUrl = strBaseUrl + pageUI;
		strBaseUrl = strBaseUrl + strO4URL;
		
		return strBaseUrl;
	}
}
