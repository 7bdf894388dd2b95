/*
 * Reports whether an order is a vendor buy, a customer sell or a commissioned order, either for
 * the order itself or for a line. A line is resolved through its transaction set. Both branches
 * repeat the same checks and labels, so a change to one must be made in the other.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

public class OrderKind
	extends TextField
{

	public OrderKind()
	{
		super();
	}

	public String getName()
	{
		return "OrderKind";
	}

	public String getColumnName()
	{
		return "Order Kind";
	}

	public String getDisplayName()
	{
		return "Order Kind";
	}

	public String getDescription()
	{
		return "OASIS order kind";
	}

	public int getDefaultWidth()
	{
		return 50;
	}

	public Object getValue(UserContext context, Object oSource)
		throws Exception
	{
		String str = "";
		if (oSource instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) oSource;
			if (tset.getReferencedPO() != null)
			{
				CHSC_PO po = tset.getReferencedPO();
				if (po != null)
				{
					// The checks run in the order buy, sell, commissioned, and the first true one
					// wins. If none holds, the value stays empty text.
					if (po.isBuy())
					{
						str = "Vendor - Buy";
					}
					else if (po.isSell())
					{
						str = "Customer - Sell";
					}
					else if (po.isCommissioned())
					{
						str = "Commissioned";
					}
				}
			}
		}
		else if (oSource instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) oSource;
			ITransactionSet tset = row.getTransactionSet();
			if (tset.getReferencedPO() != null)
			{
				CHSC_PO po = tset.getReferencedPO();
				if (po != null)
				{
					if (po.isBuy())
					{
						str = "Vendor - Buy";
					}
					else if (po.isSell())
					{
						str = "Customer - Sell";
					}
					else if (po.isCommissioned())
					{
						str = "Commissioned";
					}
				}
			}
		}
		return str;
	}

	public Object getExampleValue() {
		return "Commissioned";
	}
}
