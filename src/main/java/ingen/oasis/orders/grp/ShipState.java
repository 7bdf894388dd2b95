/*
 * Gives the shipping address state for a purchase order, taken directly from the order, from the
 * order referenced by a transaction set, or from the order behind a row's transaction set.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;

public class ShipState extends TextField
{
	@Override
	public String getName()
	{
		return "ShipState";
	}

	@Override
	public String getDisplayName()
	{
		return "Ship State";
	}

	@Override
	public String getColumnName()
	{
		return "State";
	}

	@Override
	public String getDescription()
	{
		return "Shipping address state";
	}
	
	@Override
	public int getDefaultWidth()
	{
		return 20;
	}
	
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		// Stays null for any other object, or when the set has no referenced purchase order.
		String str = null;
		if (o instanceof _CHSC_PO)
		{
			_CHSC_PO po = (_CHSC_PO) o;
			
			str = po.getShipState();
		}
		else if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			if (tset.getReferencedPO() != null)
			{				
				str = tset.getReferencedPO().getShipState();
			}
		}
		else if(o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) o;
			// A row has no order of its own, so the lookup goes through the row's owning
			// transaction set.
			if(row.getTransactionSet().getReferencedPO() != null)
			{
				 CHSC_PO po = row.getTransactionSet().getReferencedPO();
				 str = po.getShipState();
			}
		}
		return str;
	}
	
	@Override
	public Object getExampleValue()
	{
		return "AR";
	}
	
}
