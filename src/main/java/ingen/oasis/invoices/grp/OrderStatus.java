/*
 * Report text column for the status of the PO referenced by a transaction set or by a row's owning
 * set. getValue returns the raw status from the PO. formatValue later turns Integer codes into
 * status names through getStatus, which looks them up in the status table.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO_STATUS;

public class OrderStatus extends TextField
{

	public String getName()
	{
		return "OrderStatus";
	}

	public String getDisplayName()
	{
		return "Order Status";
	}

	public String getColumnName()
	{
		return "Order Status";
	}

	public String getDescription()
	{
		return "Status of order";
	}

	public Object getValue(UserContext context, Object oSource) throws Exception
	{
		String result = null;

		if ( oSource instanceof TransactionSet )
		{
			TransactionSet tset = (TransactionSet) oSource;
			_CHSC_PO po = tset.getReferencedPO();
			
			if ( po != null )
			{
				return po.getStatus();
			}
		}
		else if ( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			_CHSC_PO po = tset.getReferencedPO();
			
			if ( po != null )
			{
				return po.getStatus();
			}
		}

		return result;
	}
	
	/**
	 * Looks up the status from the provided code integer
	 * @param context
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public String getStatus( UserContext context, int code )
		throws Exception
	{
		// Looks the code up over any connection from the context. When no status matches, the code
		// is handed to formatShortValue instead of failing.
		CHSC_PO_STATUS orderStatus = CHSC_PO_STATUS.getByCode( context.getAnyConnection(), code );
		
		if ( orderStatus != null )
		{
			return orderStatus.getName();
		}
		
		return formatShortValue( context, code );
	}

	/**
	 * formats the value as a status name
	 * expects it to be an integer code
	 * 
	 * @param context
	 * @param value
	 * @return
	 * @throws Exception
	 */
	public String formatValue( UserContext context, Object value )
		throws Exception
	{
		// Null prints as an empty string. Integer values become names via getStatus, and any other
		// type, such as an already resolved string, falls through to formatShortValue.
		if ( value == null ) return ""; 
		
		if ( value instanceof Integer )
		{
			int code = ((Integer)value).intValue();
			return getStatus( context, code );
		}
		
		return formatShortValue( context, value );
	}
	
	public Object getExampleValue( )
	{
		return "Project";
	}	

}
