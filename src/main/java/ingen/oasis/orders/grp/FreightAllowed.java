/*
 * Text field reporting the freight terms of the PO referenced by a transaction set or row as one
 * of a few fixed labels. Inputs without such a PO give null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.sql.SQLException;

public class FreightAllowed extends TextField
{
	
	public String getName()
	{
		return "FreightAllowed";
	}
	
	public String getDisplayName()
	{
		return "Freight Allowed";
	}
	
	public String getColumnName()
	{
		return "Freight Allowed";
	}
	
	public String getDescription()
	{
		return "User's assertion whether bill of material met MFG freight policy";
	}
	
	public Object getValue(UserContext context, Object o) throws Exception
	{
		String str = null;
		
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			
			if (tset.getReferencedPO() != null)
				str = getFreightDescription(tset.getReferencedPO());
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow)o;
			
			// A row uses its own transaction set's referenced PO, so rows of one order share the
			// order's label.
			if (row.getTransactionSet().getReferencedPO() != null)
				str = getFreightDescription(row.getTransactionSet().getReferencedPO());
		}
		
		return str;
	}
	
	/**
	 * The checks run in priority order, so a forced collect wins even when freight would be
	 * allowed. A SQLException during the checks leaves the empty string, so the cell is blank
	 * instead of the call failing.
	 */
	public String getFreightDescription(CHSC_PO po)
	{
		String str = "";
		
		try
		{
			if (po.isForceCollect())
				str = "COLLECT";
			else if (po.isFreightAllowed(po.getContext()))
				str = "Freight Allowed";
			else if (po.isForcePrePaidAndAdd())
				str = "Prepaid and Add";
			else
				str = "Prepaid and Add";
		}
		catch (SQLException e) {}
		
		return str;
	}

	public Object getExampleValue()
	{
		return "Freight Allowed";
	}
	
}
