/*
 * Reports the order's notes, read from the referenced PO's 'PONotes' value. A line, a source
 * without a PO, and missing notes all give empty text rather than null.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

public class Notes
	extends TextField
{

	public Notes()
	{
		super();
	}

	public String getName()
	{
		return "Notes";
	}

	public String getDisplayName()
	{
		return "Notes";
	}

	public String getColumnName()
	{
		return "Notes";
	}

	public String getDescription()
	{
		return "Notes on the order";
	}

	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		String str = "";
		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet) o;
			if (tset.getReferencedPO() != null)
			{
				String notes = tset.getReferencedPO().get("PONotes");
				if (notes != null)
				{
					str = notes;
				}
			}
		}
		return str;
	}

	public boolean isTotalable()
	{
		return false;
	}

	public Object getExampleValue() {
		return "Here are some PO notes";
	}
}
