/*
 * Reports the agent quote number stored on the referenced PO, either for an order or for a line
 * through its transaction set. A source without a PO, or of any other type, yields null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class OurQuote
	extends TextField
{

	public OurQuote()
	{
		super();
	}

	public String getName()
	{
		return "OurQuote";
	}

	public String getDisplayName()
	{
		return "Our Quote";
	}

	public String getColumnName()
	{
		return "Our Quote";
	}

	public String getDescription()
	{
		return "Quote number of converted quote";
	}

	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		String str = null;
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) o;
			if (tset.getReferencedPO() != null)
			{
				str = tset.getReferencedPO().getAgentQuote();
			}
		}
		else if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) o;
			ITransactionSet tset = row.getTransactionSet();
			if (tset.getReferencedPO() != null)
			{
				str = tset.getReferencedPO().getAgentQuote();
			}
		}
		return str;
	}
	
	public Object getExampleValue() {
		return "trty12-123";
	}
}
