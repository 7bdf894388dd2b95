/*
 * Reads the ship-to name from the purchase order referenced by a transaction set, as a report text
 * field with fixed labels and an example value.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ShipName extends TextField
{
	@Override
	public String getName()
	{
		return "ShipName";
	}

	@Override
	public String getDisplayName()
	{
		return "Ship Name";
	}

	@Override
	public String getColumnName()
	{
		return "Ship Name";
	}

	@Override
	public String getDescription()
	{
		return "Name of shipping recipient";
	}

	@Override
	public Object getValue(UserContext uc, Object o) throws Exception
	{
		// Stays empty when the object is not a transaction set or has no referenced purchase
		// order, so those cases give an empty string instead of null.
		String strName = "";
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			if (tset.getReferencedPO() != null)
			{				
				strName = tset.getReferencedPO().getShipName();
			}
		}
		return strName;
	}
	
	  @Override
	  public Object getExampleValue()
	  {
	    return "Jane Doe";
	  }
	
}
