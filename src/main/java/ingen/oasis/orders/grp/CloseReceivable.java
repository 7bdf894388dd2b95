/*
 * Shows the referenced PO's close-commissions value for a transaction set, or for a row through
 * the row's owning set. getValue returns null when there is no referenced PO and for other
 * objects. Both format methods print "N" for a null or blank value and the stored text otherwise.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.util.StringExtras;

public class CloseReceivable extends TextField
{

	public String getName()
	{
		return "CloseReceivable";
	}

	public String getDisplayName()
	{
		return "Close Receivable";
	}

	public String getColumnName()
	{
		return "Close Rec";
	}

	public String getDescription()
	{
		return "Check box indicating that order's invoices have been fully paid";
	}

	public Object getValue(UserContext context, Object o) throws Exception
	{
		String str = null;
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			
			if (tset.getReferencedPO() != null)
			{
				str = tset.getReferencedPO().getCloseCommissions();
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			ITransactionSet tset = row.getTransactionSet();
			
			if (tset.getReferencedPO() != null)
			{
				str = tset.getReferencedPO().getCloseCommissions();
			}
		}
		return str;
	}

	public String formatValue(UserContext context, Object oValue) throws Exception
	{		
		// The value must be a String or null; any other type fails on this cast.
		String strValue = (String)oValue;
		if (StringExtras.isBlankNULL(strValue))
		{
			return "N";
		}
		else
		{
			// Any non-blank text is shown exactly as stored and is not mapped to Y or N.
			return String.valueOf(oValue);
		}
	}

	public String formatShortValue(UserContext context, Object oValue) throws Exception
	{
		String strValue = (String)oValue;
		if (StringExtras.isBlankNULL(strValue))
		{
			return "N";
		}
		else
		{
			return String.valueOf(oValue);
		}
	}
	

	public int getDefaultWidth()
	{
		return 40;
	}

	public Object getExampleValue()
	{
		return "Y";
	}
}
