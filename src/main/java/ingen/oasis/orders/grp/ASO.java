/*
 * Reads the ASO value of the purchase order that a transaction set references, or that a row
 * references through its owning set, so it can be shown as a report text column.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class ASO extends TextField
{
	public String getName()
	{
		return "ASO";
	}
	public String getDescription()
	{
		return "Intenal OASIS number identifying the order (A sales order number)";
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
				strValue = tset.getReferencedPO().getASO();
			}
		}
		else if(objT instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) objT;
			// A row goes through its owning transaction set, so every row of one set reports the
			// same value.
			ITransactionSet tset = row.getTransactionSet();
			if(tset.getReferencedPO() != null)
			{
				strValue = tset.getReferencedPO().getASO();
			}
		}
		return strValue;
	}
	public int getDefaultWidth()
	{
		return 30;
	}
	public Object getExampleValue()
	{
		return "7184";
	}
}
