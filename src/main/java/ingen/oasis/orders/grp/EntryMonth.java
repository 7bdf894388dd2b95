/*
 * Text field that groups orders by the year and month of the referenced PO's entry date, formatted
 * as yyyy-MM (April 2012 gives "2012-04"). Sets and rows both read the date through the
 * transaction set's referenced PO.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EntryMonth extends TextField
{
	/**
	 * One formatter is shared by all calls. SimpleDateFormat is not thread-safe, so each use below
	 * is synchronized on it.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

	
	public String getName()
	{
		return "EntryMonth";
	}
	
	public String getColumnName()
	{
		return "Entry Month";
	}
	
	public String getDescription()
	{
		return "Order entry date - Year/Month";
	}
	
	public int getDefaultWidth()
	{
		return 45;
	}
	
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
			ITransactionSet tset = row.getTransactionSet();
			
			if (tset.getReferencedPO() != null)
			{
				date = tset.getReferencedPO().getEntryDate();
			}
		}
		
		// A missing PO or date gives the text "none", so such orders fall into one group instead
		// of a null cell.
		if (date == null)
			return "none";
			
		synchronized(sdf) { return sdf.format(date); }
	}
	
	public Object getExampleValue()
	{
		return "2012-04";
	}
}
