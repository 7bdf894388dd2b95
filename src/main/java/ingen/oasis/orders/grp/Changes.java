package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * 
 * Determines if order has changes 
 * anywhere by checking its changecount property 
 * ! -> the changes on the sub level will not be covered (changes to tset, tsrows etc)
 *
 */

public class Changes extends TextField
{
		
	public String getName()
	{
		return "Changes";
	}

	public String getColumnName()
	{
		return "Changes";
	}

	public String getDisplayName()
	{
		return "Changes";
	}

	public String getDescription()
	{
		return "Number of changes on order";
	}


	public Object getValue(UserContext uc, Object o) throws Exception
	{
		// Stays 0 for rows, other objects and sets without a referenced PO, so 0 also means no
		// count was available.
		int changes = 0;
		
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			
			//changecount for CHSPO (tset does not have change count)
			if (tset.getReferencedPO() != null)
			{
				changes = tset.getReferencedPO().getChangeCount();
			}
		}
				
		// Returned as a boxed Integer; formatValue only formats Integer values and yields "" for
		// anything else.
		return changes;
	}

	public String formatValue(UserContext context, Object o)
	{
		String str = "";
		if (o instanceof Integer)
		{
			int change = ((Integer)o).intValue();
			str = Integer.toString(change); 			
		}			
		return str;
	}

	public Object getExampleValue()
	{
		return 4;
	}	
}
