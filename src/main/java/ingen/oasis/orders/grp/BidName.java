/*
 * Reads the bid name from the PO that a transaction set references, or that a row references
 * through its owning set, for use as a report text column.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class BidName extends TextField
{
	public String getName()
	{
		return "BidName";
	}

    public String getDisplayName()
    {
        return "Bid Name";
    }

    public String getColumnName()
    {
		return "Bid Name";
	}
	
    public String getDescription()
    {
		return "Bid Name of Project";
	}
	
    public Object getValue(UserContext user, Object objT) throws Exception
    {
		// Stays null when the object is neither a set nor a row, or when the set has no referenced
		// PO.
		String strValue = null;
		if(objT instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) objT;
			if(tset.getReferencedPO() != null)
			{
				strValue = tset.getReferencedPO().getBidName();
			}
		}
		else if(objT instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) objT;
			// A row goes through its owning set, so all rows of one order show the same bid name.
			ITransactionSet tset = row.getTransactionSet();
			if(tset.getReferencedPO() != null)
			{
				strValue = tset.getReferencedPO().getBidName();
			}
		}
		return strValue;
	}
	public Object getExampleValue()
	{
		return "First Release";
	}
}
