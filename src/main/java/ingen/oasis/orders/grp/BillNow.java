/*
 * Reports the bill-now value of the PO referenced by a transaction set, or by a row through its
 * set, but only for sell orders that are not commissioned.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class BillNow extends TextField
{
	public String getName()
	{
		return "BillNow";
	}

    public String getDisplayName()
    {
        return "Bill Now";
    }

	public String getColumnName()
	{
		return "Bill Now";
	}
	
	public String getDescription()
	{
		return "Bill now check indicating order should be invoiced by agency";
	}
	
	public Object getValue(UserContext user, Object objT) throws Exception
	{
		// Null means there was no referenced PO or the object was of an unhandled type. "" means
		// the PO exists but the value does not apply to it.
		String strValue = null;
		if(objT instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) objT;
			if(tset.getReferencedPO() != null)
			{
				CHSC_PO po = tset.getReferencedPO();
				// Commissioned wins over sell: a PO that is both gives "". A sell-only PO gives
				// getBillNow(). A PO that is neither gives "".
				if(po.isSell() || po.isCommissioned())
				{
					if(po.isCommissioned())
					{
						strValue = "";
					}
					else
					{
						strValue = tset.getReferencedPO().getBillNow();
					}
				}
				else
				{
					strValue = "";
				}
			}
		}
		else if(objT instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) objT;
			ITransactionSet tset = row.getTransactionSet();
			if(tset.getReferencedPO() != null)
			{
				// Same rules as the set branch, applied to the row's owning set.
				CHSC_PO po = tset.getReferencedPO();
				if(po.isSell() || po.isCommissioned())
				{
					if(po.isCommissioned())
					{
						strValue = "";
					}
					else
					{
						strValue = tset.getReferencedPO().getBillNow();
					}
				}
				else
				{
					strValue = "";
				}
			}
		}
		return strValue;
	}
	public Object getExampleValue()
	{
		return "Y";
	}
}
