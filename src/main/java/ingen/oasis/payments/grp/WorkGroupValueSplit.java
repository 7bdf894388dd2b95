/*
 * Provides a percentage split whose value is one territory ID. It matches an invoice when that
 * invoice's PO was created in that territory, and WorkGroup.getSplitList uses this to narrow
 * nested splits.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;

import norian.util.NString;

public class WorkGroupValueSplit extends PercentageSplit
{
	public WorkGroupValueSplit(IField field, Object oValue, ISplit parentSplit)
	{
		super(field, oValue, parentSplit);
	}
	
    public boolean hasGroupMatch(UserContext context, Object oTransaction, Object o) throws Exception
    {
    	boolean bMatch = false;
    	String strMatch = (String)getValue();
    	// Objects that are not invoices, and invoices without a PO, never match.
    	if(o instanceof CHSC_INVOICE)
    	{
    		CHSC_INVOICE invoice = (CHSC_INVOICE)o;
			CHSC_PO po = invoice.getPO(context);
			if(po!=null)
			{
				String strWorkGroup = po.getCreateTerritoryID();
				if(NString.equals(strMatch, strWorkGroup))
				{
					bMatch=true;
				}
			}
    	}
		return bMatch;
	}

}
