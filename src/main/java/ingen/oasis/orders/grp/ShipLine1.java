/*
 * Reads the first ship line from the purchase order referenced by a transaction set, as a report
 * text field with fixed name and label texts.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ShipLine1 extends TextField
{
	@Override
	public String getName()
	{
		return "ShipLine1";
	}

	@Override
	public String getDisplayName()
	{
		return "Ship Line 1";
	}

	@Override
	public String getColumnName()
	{
		return "Ship Line 1";
	}

	@Override
	public String getDescription()
	{
		return "Ship line 1";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception
	{
		// Stays empty when the object is not a transaction set or has no referenced purchase
		// order, so those cases give an empty string rather than null.
		String strLine = "";
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			if (tset.getReferencedPO() != null)
			{				
				strLine = tset.getReferencedPO().getShipLine1();
			}
		}
		return strLine;
	}
}
