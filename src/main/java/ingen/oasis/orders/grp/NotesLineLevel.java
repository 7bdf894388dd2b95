/*
 * Reports the note attached to a single order line as text. It falls back to empty text when the
 * source is not a line or when the line has no note.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * Gets the notes for a specific line.
 */
public class NotesLineLevel
	extends TextField
{

	public NotesLineLevel()
	{
		super();
	}

	public int getDefaultWidth()
	{
		return 80;
	}

	public String getName()
	{
		return "NotesLineLevel";
	}

	public String getDisplayName()
	{
		return "Line Level Notes";
	}

	public String getColumnName()
	{
		return "Line Level Notes";
	}

	public String getDescription()
	{
		return "Line Level Notes on the order";
	}

	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		String str = "";
		if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow row = (ITransactionSetRow) o;

			String note = row.getNote();
			// A null note is replaced by empty text, so the column shows a blank cell instead of
			// null.
			if (note != null)
			{
				str = note;
			}
		}
		return str;
	}

	public boolean isTotalable()
	{
		return false;
	}

	public Object getExampleValue()
	{
		return "Here are some PO notes";
	}
}
