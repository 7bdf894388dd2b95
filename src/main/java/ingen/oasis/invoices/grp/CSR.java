/*
 * Supplies a report column that finds the CSR user ID recorded on the purchase order an invoice
 * transaction refers to, shows it as that user's full name, and turns a list of chosen IDs into an
 * IN filter. getValue accepts either a whole TransactionSet or one of its rows. A row resolves
 * through its parent set, so every row of a set reports the same ID. formatValue maps the ID to a
 * name on each call, while formatShortValue keeps the raw ID.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.util.ArrayList;
import java.util.Iterator;

/**
* CSR field, it returns the userID of the person assigned as the CSR
* (Customer Service Representative) on the PO referenced by the transaction.
*/
public class CSR extends TextField 
{
	public CSR()
	{
	}

	public String getName()
	{
		return "CSR";
	}

	public String getDescription()
	{
		return "CSR for the invoice";
	}

	public int getDefaultWidth()
	{
		return 75;
	}

	public Object getValue(UserContext uc, Object oSource) throws Exception
	{
		String strUserID = null;

		if( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet)oSource;

			_CHSC_PO po = tset.getReferencedPO();
			if( po != null )
			{
				strUserID = po.getCSRUserID();
			}
		}
		else if( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow)oSource;

			TransactionSet tset = (TransactionSet)row.getTransactionSet();

			_CHSC_PO po = tset.getReferencedPO();
			if( po != null )
			{
				strUserID = po.getCSRUserID();
			}
		}

		return strUserID;
	}

	public String formatValue(UserContext uc, Object value) throws Exception
	{
		if( value != null && value instanceof String )
		{
			// The name lookup runs only for String values; a blank or null name falls back to the
			// raw ID text, and a null value formats as the word null.
			String strUserName = CHSC_USERS.getUserFullName(uc, (String)value);
					
			if( !StringExtras.isBlankNULL(strUserName) )
			{
				return strUserName;
			}
		}
		
		return String.valueOf(value);
	}

	public String formatShortValue(UserContext uc, Object value) throws Exception
	{
		return String.valueOf(value);
	}

	public Object getExampleValue()
	{
		return "Jim";
	}

	public IFilter getFilter(UserContext uc, ArrayList al) throws Exception
	{
		// Each list entry is cast to String and quoted, and entries are separated by ", ". Two IDs
		// give "$T.CSRUserID IN (" followed by both quoted IDs and a closing bracket. An empty
		// list leaves the filter text null, and that null is still handed to BasicFilter.
		String strFilter = null;
		for( Iterator it = al.iterator(); it.hasNext(); )
		{
			String strName = (String)it.next();
			if( strFilter == null )
			{
				strFilter = "$T.CSRUserID IN (";
			}
			else
			{
				strFilter += ", ";
			}

			strFilter += DBObject.quote(strName);			
		}
		if( strFilter != null )
		{
			strFilter += ")";
		}
		return new BasicFilter(uc, this, al, strFilter);
	}
}
