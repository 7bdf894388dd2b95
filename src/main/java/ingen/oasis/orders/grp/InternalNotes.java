/*
 * Reads the PO-level "InternalNotes" value of a transaction set's referenced PO. It returns an
 * empty string for other inputs, for a missing PO, or for a missing note.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * A field that displays the internal notes
 */
public class InternalNotes extends TextField
{
	public InternalNotes()
	{
	}

	public String getName()
	{
		return "InternalNotes";
	}
	public String getDisplayName()
	{
		return "Internal Notes";
	}
	public String getColumnName()
	{
		return "Internal Notes";
	}
	public String getDescription()
	{
		return "Internal Notes on the order";
	}

	/**
	 * Read the internal notes.
	 */
	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		// The empty default means callers always receive a string.
		String	str = "";

		if (o instanceof ITransactionSet)
		{
			ITransactionSet tset = (ITransactionSet)o;
			if (tset.getReferencedPO() != null)
			{
				// The note is looked up by its field name on the PO record.
				String Notes = tset.getReferencedPO().get("InternalNotes");
				if (Notes != null)
					str = Notes;
			}
		}

		return(str);
	}

	public boolean isTotalable()
	{
		return false;
	}

	public Object getExampleValue()
	{
		return("Here are some internal PO notes");
	}
}
