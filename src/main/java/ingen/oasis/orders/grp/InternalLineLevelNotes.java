/*
 * Reads a row's internal line-level note as report text. Anything that is not a transaction set
 * row, and any row without a note, gives an empty string.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;

/**
 * A field that displays the internal Line Level Notes
 */
public class InternalLineLevelNotes extends TextField
{
	public InternalLineLevelNotes()
	{
	}

	@Override
	public int getDefaultWidth()
	{
		// The width of 80 leaves room for free-text notes in the report column.
		return 80;
	}

	@Override
	public String getName()
	{
		return "InternalLineLevelNotes";
	}
	@Override
	public String getDisplayName()
	{
		return "Internal Line Notes";
	}
	@Override
	public String getColumnName()
	{
		return "Internal Line Level Notes";
	}
	@Override
	public String getDescription()
	{
		return "Internal Line Level Notes on the order";
	}

	/**
	 * Read the Internal Line Level Notes.
	 */
	@Override
	public Object getValue(UserContext context, Object o)
		throws Exception
	{
		// An empty string, never null, is returned when there is no note.
		String	str = "";

		if (o instanceof ITransactionSetRow)
		{
			ITransactionSetRow trow = (ITransactionSetRow)o;

			// The value comes from getINote on the row; no other source is checked.
			String Notes = trow.getINote();
			if (Notes != null)
				str = Notes;
		}

		return(str);
	}

	@Override
	public boolean isTotalable()
	{
		return false;
	}

	@Override
	public Object getExampleValue()
	{
		return("Here are some internal PO notes");
	}
}
