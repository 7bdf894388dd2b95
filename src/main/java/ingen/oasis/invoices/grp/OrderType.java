/*
 * Report text column for the order type of the PO referenced by a transaction set or by a row's
 * owning set. getValue hands back the PO's order type unchanged, and formatValue maps Integer
 * codes to type descriptions at display time.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO_TYPE;

public class OrderType extends TextField
{

	@Override
	public String getName() 
	{
		return "OrderType";
	}

	public String getColumnName( )
	{
		return "Order Type";
	}

	public String getDisplayName()
	{
		return "Order Type";
	}

	public String getDescription() 
	{
		return "OASIS order type";
	}

	public int getDefaultWidth( )
	{
		return 50;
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
				return tset.getReferencedPO().getOrderType();
			}
		}
		else if ( oSource instanceof TransactionSetRow )
		{
			TransactionSetRow row = (TransactionSetRow) oSource;
			TransactionSet tset = (TransactionSet) row.getTransactionSet();
			_CHSC_PO po = tset.getReferencedPO();
			
			if ( po != null )
			{
				return tset.getReferencedPO().getOrderType();
			}
		}
		
		return result;
	}

	/**
	 * Looks up the type from the provided code integer
	 * @param context
	 * @param code
	 * @return
	 */
	public String getType( UserContext context, int code )
	{
		// Unlike OrderStatus.getStatus, an unmatched code is not passed to formatShortValue but
		// printed as its plain number: code 7 with no matching type yields "7".
		CHSC_PO_TYPE orderType = CHSC_PO_TYPE.getByCode( context.getAnyConnection(), code );
		
		if ( orderType != null )
		{
			return orderType.getDescription(); 
		}
		
		return String.valueOf(code);
	}

	/**
	 * formats the value as a type description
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
		// Null prints as an empty string. Integer codes go through getType, and anything else, for
		// example a string already holding a description, is formatted by formatShortValue.
		if ( value == null ) return ""; 
		
		if ( value instanceof Integer )
		{
			int code = ((Integer)value).intValue();
			return getType( context, code );
		}
		
		return formatShortValue( context, value );
	}

	public Object getExampleValue( )
	{
		return "Project";
	}

}
