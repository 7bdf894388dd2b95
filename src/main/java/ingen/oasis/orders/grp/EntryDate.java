/*
 * Report date field that takes the order entry date from the purchase order behind a transaction
 * set or row; other inputs give null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.DateField;

import istad.chs.UserContext;

import java.util.Date;

public class EntryDate extends DateField
{
	
	public String getName()
	{
		return "EntryDate";
	}
	
	public String getColumnName()
	{
		return "Entry Date";
	}
	
	public String getDescription()
	{
		return "Order entry date- Manually Keyed Different than create date";
	}
	
	/**
	 * A set with no referenced PO yields null, while a row reads the entry date through its set's
	 * customer PO rather than the referenced PO.
	 */
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Date date = null;
		
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			
			if (tset.getReferencedPO() != null)
			{
				date = tset.getReferencedPO().getEntryDate();
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			
			date = row.getTransactionSet().getCustomerPO().getEntryDate();
		}
		
		return date;
	}

	public Object getExampleValue()
	{
		return "Apr 01, 2012";
	}
	
}
