/*
 * Shows when order lines were released. For a transaction set it walks the referenced order's
 * lines and joins each distinct formatted release date, in line order, with "; ". For a single row
 * it formats that row's customer order line date. The result is null when no date is found.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Date;

public class ReleaseDate extends DateField
{	
	public String getName() 
	{		
		return "ReleaseDate";
	}
	
	public String getDisplayName() 
	{		
		return "Release Date";
	}
	
	public String getColumnName()
	{		
		return "Release Date";
	}	
	public String getDescription()
	{		
		return "Last release date for line";
	}
	
	public Object getValue(UserContext context, Object o) throws Exception 
	{
		String str = null;

		if (o instanceof ITransactionSet)
		{	
			ITransactionSet tset = (ITransactionSet) o;
			ArrayList<String> alReleasedDates = new ArrayList<String> ();
			
			if(tset.getReferencedPO() != null)
			{
				CHSC_PO po = tset.getReferencedPO();
				
				for ( int nIndex=0; nIndex < po.getRowCount(); nIndex++)
				{
					CHSC_POLINE poLine	= po.getLine(nIndex);
					Date releasedDate	= poLine.getReleasedDate();					
					
					if( releasedDate != null && releasedDate instanceof Date )
					{
						// Dates are compared after formatting, so two dates that format to the
						// same text are listed once, e.g. lines released A, B, A give "A; B".
						String strReleasedDate = formatValue(context, releasedDate);
						
						if ( ! alReleasedDates.contains(strReleasedDate) )
						{
							// The first date turns null into an empty string; a separator is added
							// only once the text holds something non-blank.
							if (str == null)
								str = "";
							else if (! StringExtras.isBlankNULL(str))
								str += "; ";
							
							str += strReleasedDate;
							alReleasedDates.add(strReleasedDate);
						}
					}
				}				
			}
		}
		else if (o instanceof ITransactionSetRow) 
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			Date releasedDate = row.getCustomerPOLine().getReleasedDate();
			
			if(releasedDate != null && releasedDate instanceof Date)
			{
				str = formatValue(context, releasedDate);
			}
		}

		return str;
	}	
	
	public int getDefaultWidth()
	{
		return 90;
	}

	public Object getExampleValue() 
	{		
		return "Apr 01, 2012";
	}
}
