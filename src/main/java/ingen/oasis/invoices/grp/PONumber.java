/*
 * Report text column for the PO number of the PO referenced by a transaction set or by a row's
 * owning set. It also provides a filter that matches any of a list of chosen PO numbers.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.sql.DBObject;

import java.util.ArrayList;

public class PONumber
	extends TextField
{

	@Override
	public String getName() 
	{
		return "PONumber";
	}

	@Override
	public String getDisplayName()
	{
		return "PO Number";
	}

	@Override
	public String getColumnName()
	{
		return "PO Number";
	}

	@Override
	public String getDescription() 
	{
		return "Reference PO Number";
	}	

	@Override
	public int getDefaultWidth( )
	{
		return 75;
	}

	@Override
	public Object getValue(UserContext context, Object oSource)	throws Exception
	{
		String poNumber = null;
		
		if ( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet) oSource;
			_CHSC_PO po = tset.getReferencedPO( );
			
			if ( po != null )
			{
				poNumber = po.getPONumber( );
			}
		}
		else if ( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			_CHSC_PO po = tset.getReferencedPO( );
			
			if ( po != null )
			{
				poNumber = po.getPONumber( );
			}
		}
		
		return poNumber;
	}

	@Override
	public Object getExampleValue()
	{
		return "PO#1234";
	}


	/**
	 * Creates an IFilter object configured for this field
	 * 
	 * @param context
	 * @param data
	 * @return
	 * @throws Exception
	 */
	@Override 
	public IFilter getFilter( UserContext context, ArrayList data ) throws Exception
	{
		// Builds one SQL IN clause over $T.PONumber with every item quoted by DBObject.quote. For
		// example, items A and B give "$T.PONumber IN (" + quote(A) + ", " + quote(B) + ")". Items
		// must be Strings or the cast throws.
		String filter = null;
		
		for ( Object item : data )
		{
			if ( filter == null )
			{
				filter = "$T.PONumber IN (";
			}
			else
			{
				filter += ", ";
			}
			
			filter += DBObject.quote( (String) item );
		}
		
		// An empty list leaves filter null, so the BasicFilter is created without a clause. The
		// closing parenthesis is added only when at least one item was seen.
		if ( filter != null )
		{
			filter += ")";
		}
		
		return new BasicFilter( context, this, data, filter );
	}

}
