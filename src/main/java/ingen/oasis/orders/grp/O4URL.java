/*
 * Builds a link to an order's page by appending '/UI?PageID=' and the referenced PO's URI to the
 * base URL from URLMaker. For base B and URI U, the result is 'B/UI?PageID=U'.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;

public class O4URL extends TextField
	{
	
	public O4URL()
		{
		super();
		}

	public String getName()
		{
		return "O4URL";
		}

	public String getDescription()
		{
		return "Returns corresponding O4 URL";
		}

	public String getDisplayName()
		{
		return "O4 URL";
		}

	public int getDefaultWidth()
		{
		return 200;
		}

	public Object getValue(UserContext uc, Object o) throws Exception
		{
		String strO4URL = "";
		String strBaseUrl = "";
		String pageUI = "/UI?PageID=";
		
		if (o instanceof ITransactionSet)
			{
			ITransactionSet tset = (ITransactionSet)o;
			if (tset.getReferencedPO() != null)
				{
				strBaseUrl = URLMaker.getInstance().getBaseURL(uc);
				
				URICreator uriC = new URICreator(tset.getReferencedPO());
				strO4URL = uriC.getURI();
				}
			}
		
		// These appends run even without a PO, so such sources give just '/UI?PageID=' with no
		// base and no URI.
		strBaseUrl += pageUI;
		strBaseUrl += strO4URL;
		
		
		return strBaseUrl;
		}
	}
