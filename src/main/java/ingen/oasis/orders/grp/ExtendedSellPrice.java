/*
 * Currency field giving an item's total sell price, taken from a PO line or from the customer PO
 * line behind a transaction row. It is marked totalable so reports can sum it.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IFilter;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_POLINE;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ExtendedSellPrice extends CurrencyField
{

	public String getName()
	{
		return "ExtendedSellPrice";
	}
	
	public String getDescription()
	{
		return "Item extended (total) sell price";
	}
	
	/**
	 * PO lines and transaction rows yield getTotalSellPrice; every other input, POs and sets
	 * included, returns null.
	 */
	public Object getValue(UserContext context, Object o) throws Exception
	{
		BigDecimal bd = null;
		
		if (o instanceof _CHSC_PO)
		{
			_CHSC_PO po = (_CHSC_PO)o;
		}
		else if (o instanceof ITransactionSet)
		{
			ITransactionSet set = (ITransactionSet)o;
		}
		else if (o instanceof CHSC_POLINE)
		{
			CHSC_POLINE line = (CHSC_POLINE)o;
			
			bd = line.getTotalSellPrice();
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			
			bd = row.getCustomerPOLine().getTotalSellPrice();
		}
		
		return bd;
	}
	
	public boolean isTotalable()
	{
		return true;
	}
	
	/**
	 * Returns null for any list of filter values.
	 */
	public IFilter getFilter(UserContext context, ArrayList al) throws Exception
    {
    	return null;
    } 

}
