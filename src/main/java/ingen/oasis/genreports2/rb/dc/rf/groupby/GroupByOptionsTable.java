/*
 * Serves as a two-column Swing table model over a list of SelectedField rows, with column 0
 * holding each row's split-evaluation flag and column 1 its page-break flag. Rows come in through
 * set, which notifies every registered listener. The report side then reads the choices back by
 * field name through evaluatesSplit and isPageBreak. Edits through setValueAt apply rules: split
 * can be switched on only for fields that support it. Page-break edits spread to neighbouring
 * rows, so the rows with page breaks stay a leading run of the list.
 */
package ingen.oasis.genreports2.rb.dc.rf.groupby;

import ingen.oasis.interapp.reports.IField;

import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class GroupByOptionsTable implements TableModel
{
	/**
	 * Rows in display order; the row index used by getValueAt and setValueAt is the position here,
	 * and page-break spreading relies on that order.
	 */
	ArrayList<SelectedField> alValues = new ArrayList<>();
	Component cmp;

	public GroupByOptionsTable(Component cmp)
	{
		this.cmp = cmp;
	}

	/**
	 * Only references are added, so the SelectedField objects are shared with the caller and flag
	 * edits made here show up in the caller's objects too.
	 */
	public void set( ArrayList<SelectedField> alFields )
	{
		alValues.clear();
		for (Iterator<SelectedField> iter = alFields.iterator(); iter.hasNext(); )
			alValues.add(iter.next());
		fireListeners();
	}

	public void clear()
	{
		alValues.clear();
	}

	// TableModel methods ------------
	public static final int COL_Value = 0;
	public static final int COLS = 2;

	public int getRowCount()
	{
		return alValues.size();
	}

	public int getColumnCount()
	{
		return COLS;
	}

	public String getColumnName(int nCol)
	{
		return "12";
	}

	public Class getColumnClass(int nCol)
	{
		return Boolean.class;
	}

	public boolean isCellEditable(int nRow, int nCol)
	{
		return true;
	}

	/**
	 * Matches on field name, and the first matching row wins; a field with no row falls back to
	 * its own evaluatesSplit answer.
	 */
	public boolean evaluatesSplit(IField field)
	{
		String strIFieldName = field.getName();
		for( int nIndex = 0; nIndex < alValues.size(); nIndex++ )
		{
			if ( StringExtras.isEqualNULL(strIFieldName,alValues.get(nIndex).getField().getName()) )
				return alValues.get(nIndex).getEvaluatesSplit();
		}
		return field.evaluatesSplit();
	}

	/**
	 * A field with no matching row gets no page break.
	 */
	public boolean isPageBreak(IField field)
	{
		String strIFieldName = field.getName();
		for( int nIndex = 0; nIndex < alValues.size(); nIndex++ )
		{
			if ( StringExtras.isEqualNULL(strIFieldName,alValues.get(nIndex).getField().getName()) )
				return alValues.get(nIndex).getPageBreak();
		}
		return false;
	}

	/**
	 * A row index out of range throws inside the try, which is logged, and null is returned.
	 */
	public Object getValueAt(int nRow, int nCol)
	{
		try
		{
			Object oret = null;
			SelectedField selectedField = alValues.get(nRow);
			if (nCol == COL_Value)	oret = selectedField.getEvaluatesSplit();
			if (nCol == 1)	oret = selectedField.getPageBreak();
			return oret;
		}
		catch (Exception ex)
		{
			Debug.log((Throwable)ex);
		}
		return null;
	}

	public void setValueAt(Object o, int nRow, int nCol)
	{
		try
		{
			SelectedField selectedField = alValues.get(nRow);
			if (nCol == COL_Value)
			{
				// Turning the flag on is refused with a message when the underlying field cannot
				// evaluate split, leaving the row unchanged; turning it off always succeeds.
				if (((Boolean)o).booleanValue())
				{
					if (selectedField.getField().evaluatesSplit())
						selectedField.setEvaluatesSplit(true);
					else
						Message.msg(cmp, "This field does not adjust values.");
				}
				else
					selectedField.setEvaluatesSplit(false);
			}
			if (nCol == 1)
			{
				// Switching on row 2 sets rows 2, 1 and 0; switching off row 1 clears row 1 and
				// every row after it, so any break sits above all rows without one.
				if ( ((Boolean)o).booleanValue() )
				{
					selectedField.setPageBreak(true);
					SelectedField fld;
					for (int nIndex = nRow-1; nIndex >= 0; nIndex--)
					{
						fld = alValues.get(nIndex);
						fld.setPageBreak(true);
					}
				}
				else
				{
					selectedField.setPageBreak(false);
					SelectedField fld;
					for (int nIndex = nRow+1; nIndex < alValues.size(); nIndex++)
					{
						fld = alValues.get(nIndex);
						fld.setPageBreak(false);
					}
				}
			}
			// Listeners are told after every edit because one edit can change several rows.
			fireListeners();
		}
		catch (Exception ex)
		{
			Debug.log((Throwable)ex);
		}
	}

	Vector vListeners = new Vector();
	public void addTableModelListener(TableModelListener l)	{ vListeners.add( l ); }
	public void removeTableModelListener(TableModelListener l) { vListeners.remove( l ); }

	public void fireListeners()
	{
		if (vListeners.size() > 0)
		{
			TableModelEvent e = new TableModelEvent(this);
			TableModelListener tml;
			for (int nIndex = 0; nIndex < vListeners.size(); nIndex++)
			{
				tml = (TableModelListener)vListeners.get(nIndex);
				tml.tableChanged( e );
			}
		}
	}



}
