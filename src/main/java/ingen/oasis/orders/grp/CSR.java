/*
 * Report text field that yields the CSR user id of an order, read from a PO, or through the
 * referenced PO of a transaction set or row. formatValue turns the id into the user's full name,
 * getFilter builds a SQL IN clause over the chosen ids, and isInFilter matches values
 * case-insensitively.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.util.ArrayList;

import norian.util.Debug;

public class CSR extends TextField
{
	public String getName() { return "CSR"; }
	public String getDescription() { return "CSR for the order"; }

	public Object getValue(UserContext context, Object o) throws Exception
	{
		String userId = null;
		if (o instanceof _CHSC_PO)
		{
			_CHSC_PO po = (_CHSC_PO)o;
			userId = po.getCSRUserID();
		}
		else if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			// No referenced PO leaves the id null.
			if (tset.getReferencedPO() != null)
			{
				userId = tset.getReferencedPO().getCSRUserID();
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			CHSC_PO po = row.getTransactionSet().getReferencedPO();
			if (po != null)
			{
				userId = po.getCSRUserID();
			}
		}
		return userId;
	}
	
	public String formatValue(UserContext context, Object o) throws Exception
	{
		if(o != null && o instanceof String){
			// A null or blank full name falls through to the raw id; a null value becomes the text
			// "null".
			String fullName = CHSC_USERS.getUserFullName(context, (String) o);
			if(!StringExtras.isBlankNULL(fullName)) {
				return fullName;
			}
		}
		return String.valueOf(o);
	}

	public String formatShortValue(UserContext context, Object o) throws Exception
	{
		// The short form skips the name lookup and shows the id.
		return String.valueOf(o);
	}

  public Object getExampleValue() 
  {
  	return "Jim";
  }


	public IFilter getFilter(UserContext context, ArrayList al) throws Exception
	{
		String filter = null;
		// Build an IN clause from the quoted user ids
		for(Object o : al)
		{
			// Example: ids a and b give $T.CSRUserID IN (qa, qb), where each q is DBObject.quote
			// of the id; an empty list leaves the filter null.
			if(filter == null)
				filter = "$T.CSRUserID IN (";
			else
				filter += ", ";
			filter = filter + DBObject.quote((String)o);
		}
		if(filter != null)
		{
			filter = filter + ")";
		}
		return new BasicFilter(context, this, al, filter);
	}
	
	public boolean evaluatesFilter()
	{
		return true;
	}

	public boolean isInFilter(UserContext context, Object oValue, ArrayList alFilterValues)
	{
		boolean isInFilter = false;

		// Any exception, including one from formatting a value, is logged and the value counts as
		// not in the filter.
		try
		{
			String strVal = formatSortValue(context, oValue);
			for (Object oFilterValue : alFilterValues)
			{
				String strFilterValue = formatSortValue(context, oFilterValue);
				if (strFilterValue.equalsIgnoreCase(strVal))
				{
					isInFilter = true;
					break;
				}
			}
		}
		catch (Exception ex)
		{
			Debug.logStackTrace();
		}
		return isInFilter;
	}

}
