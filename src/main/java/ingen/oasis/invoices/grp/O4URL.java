/*
 * Report text column that builds a link into the web UI for a transaction set's customer invoice:
 * the base URL, then a page-query prefix, then the invoice URI.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.web.URLMaker;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;

public class O4URL
extends TextField 
{

	@Override
	public String getName() 
	{
		return "O4URL";
	}

	@Override
	public String getDescription() 
	{
		return "Returns corresponding O4 URL";
	}
	
	/**
	 * Returns "O4 URL" regardless of object type 
	 */
	@Override
	public String getDisplayName()
	{
		return "O4 URL";
	}

	public int getDefaultWidth( )
	{
		return 200;
	}

	@Override
	public Object getValue(UserContext uc, Object oSource) throws Exception 
	{
		String strO4URL = "";
		String strBaseUrl = "";
		final String pageUI = "/UI?PageID=";
		
		// Only a TransactionSet that references a PO fills in the base URL and the URI. Rows,
		// other sources and sets without a PO leave both empty, so the result is just
		// "/UI?PageID=".
		if ( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet) oSource;
			if ( tset.getReferencedPO() != null )
			{
				strBaseUrl = URLMaker.getInstance().getBaseURL( uc );
				URICreator uriC = new URICreator( tset.getCustomerInvoice() );
				strO4URL = uriC.getURI();
			}	
		}
		strBaseUrl =  strBaseUrl + pageUI;
		strBaseUrl += strO4URL;
		
		return strBaseUrl;
	}
}
