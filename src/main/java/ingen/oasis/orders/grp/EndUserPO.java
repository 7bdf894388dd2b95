/*
 * Text report field for the end customer's PO number, read from an order, a transaction set, a row
 * or an order line, together with a filter that matches chosen values against the
 * EndCustomerPONumber column. getValue returns null for any other source type.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.sql.DBObject;

import java.util.ArrayList;

/*******************************************************
 * EndUserPO
 * 
 * 
 *********************************************************/
public class EndUserPO extends TextField
{
	public EndUserPO()
	{
		super();
	}
	
	public String getName()
	{
		return "EndUserPO";
	}
	
	public String getDisplayName()
	{
		return "End User PO";
	}
	
	public String getColumnName()
	{
		return "End User PO";
	}
	
	public String getDescription()
	{
		return "End User PO Nubmer";
	}
	
	public int getDefaultWidth()
	{
		return 75;
	}
	
	public Object getValue(UserContext context, Object o) throws Exception
	{
		String	 str = null;
		
		if(o instanceof _CHSC_PO)
		{
			_CHSC_PO	 po = (_CHSC_PO)o;
			
			str = po.getEndCustomerPONumber();
		}
		else if(o instanceof ITransactionSet)
		{
			ITransactionSet		 tset = (ITransactionSet)o;
			
			// A transaction set with no referenced order leaves the result null.
			if(tset.getReferencedPO() != null)
			{
				str = tset.getReferencedPO().getEndCustomerPONumber();
			}
			
		}
		else if(o instanceof ITransactionSetRow)
		{	
			ITransactionSetRow		 row = (ITransactionSetRow)o;

			// Rows fall back to the transaction set's customer PO when there is no referenced
			// order.
			if(row.getTransactionSet().getReferencedPO() != null)
			{
				str = row.getTransactionSet().getReferencedPO().getEndCustomerPONumber();
			}
			else
			{
				str = row.getTransactionSet().getCustomerPO().getEndCustomerPONumber();
			}
			
		}
		else if(o instanceof CHSC_POLINE)
		{
			CHSC_POLINE line = (CHSC_POLINE)o;
			str = line.getPO().getEndCustomerPONumber();
		}
		
		return str;
	}
	
	public Object getExampleValue()
	{
		return "PO#1234";
	}
	
	public IFilter getFilter(UserContext context, ArrayList alValues) throws Exception
	{
		String		 str = null;
			
			// Builds one IN list in which the first value opens the list, later values are
			// preceded by a comma and space, and each element is cast to String and quoted by
			// DBObject.quote. For values A and B this gives the IN prefix, quoted A, a comma and
			// space, quoted B, then a closing parenthesis.
			for(Object o: alValues)
			{		
				if(str == null){
					str = "$T.EndCustomerPONumber IN (";
				}
				else
				{
					str += ", ";
				}
				
				str += DBObject.quote((String) o);
			}
			
			// An empty list leaves the text null, and the BasicFilter is still built with it.
			if(str != null)
			{
				str += ")";
			}
		
		return new BasicFilter(context, this, alValues, str);
	}
}
