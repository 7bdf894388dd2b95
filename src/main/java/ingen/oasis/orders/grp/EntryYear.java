/*
 * Text field giving the four-digit year of an order's entry date, read from a PO directly or from
 * the referenced PO of a transaction set or row.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EntryYear extends TextField
{
	/**
	 * Shared formatter; each use is synchronized because SimpleDateFormat is not thread-safe.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy");

	
	public String getName()
	{
		return "EntryYear";
	}
	
	public String getColumnName()
	{
		return "Entry Year";
	}
	
	public String getDescription()
	{
		return "Year of the order entry date";
	}
	
	public int getDefaultWidth()
	{
		return 40;
	}
	
	public Object getValue(UserContext context, Object o) throws Exception
	{
		Date date = null;
		
		// A PO is checked first and read directly; sets and rows go through the referenced PO,
		// which may be absent.
		if (o instanceof _CHSC_PO)
		{
			_CHSC_PO po = (_CHSC_PO)o;
			
			date = po.getEntryDate();
		}
		else if (o instanceof ITransactionSet)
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
		
		// A missing PO or date gives "none", so undated orders group together rather than showing
		// null.
		if (date == null)
			return "none";
			
		synchronized(sdf) { return sdf.format(date); }
	}
	
	public Object getExampleValue()
	{
		return "2012";
	}
	
}
