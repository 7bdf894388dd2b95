/*
 * Shows the user ID that last changed a purchase order, reaching the order directly, through a
 * transaction set's referenced order, or through a row's owning transaction set.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.data._CHSC_PO;
import istad.chs.orders.CHSC_PO;

public class ShipUpdatedUser extends TextField
{
	@Override
	public String getName()
	{
		return "ShipUpdatedUser";
	}

	@Override
	public String getDisplayName()
	{
		return "Ship Updated User";
	}

	@Override
	public String getColumnName()
	{
		return "Ship Updated User";
	}

	@Override
	public String getDescription()
	{
		return "User who last updated the shipping info";
	}
	
	@Override
	public Object getValue(UserContext context, Object o) throws Exception
	{
		// Stays null when the object matches none of the three types or no referenced purchase
		// order exists.
		String str = null;
		if (o instanceof _CHSC_PO)
		{
			_CHSC_PO po = (_CHSC_PO) o;			
			str = po.getUpdateUserID();
		}
		else if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			if (tset.getReferencedPO() != null)
			{				
				str = tset.getReferencedPO().getUpdateUserID();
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
				 str = po.getUpdateUserID();
			}
		}
		return str;
	}
	
	@Override
	public int getDefaultWidth()
	{
		return 40;
	}
	
	@Override
	public Object getExampleValue()
	{
		return "DemoUser";
	}
	
}
