/*
 * Supplies a one-column Swing table model for editing the width of each chosen report column. Rows
 * come in through set, and setContentWidth gives the space available. getValueAt compares the
 * running width up to each row with that space. It returns the width wrapped in a blue marker when
 * the column still fits and a red one when it overflows. Width sums start at
 * ReportFormUtil.nLeftmostColumnStart and add ReportFormUtil.nColumnMargin between columns. Other
 * code reads a field's width back by name through getFieldWidth.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe;

import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.IField;

import istad.swing.jtable.ColorableEditorWarning;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ColumnWidthsTable implements TableModel
{
	Vector<SelectedField> vValues = new Vector<>();

	public void set( Vector<SelectedField> vFields )
	{
		vValues.clear();
		for (Iterator<SelectedField> iter = vFields.iterator(); iter.hasNext(); )
			vValues.add(iter.next());
		fireListeners();
	}

	/**
	 * Available width used by getValueAt; it stays 0 until set, which marks every row after the
	 * left start and first width as overflowing.
	 */
	int nContentWidth;
	public void setContentWidth(int nVal)
	{
		nContentWidth = nVal;
	}

	public int getFieldWidth(IField field)
	{
		String strIFieldName = field.getName();
		for( int nIndex = 0; nIndex < vValues.size(); nIndex++ )
		{
			if ( StringExtras.isEqualNULL(strIFieldName,vValues.get(nIndex).getField().getName()) )
				return vValues.get(nIndex).getWidth();
		}
		return 0;
	}

	/**
	 * With start S, margin M and widths 100 and 80, column 1 gives S+100+M+80+M-M = S+180+M, since
	 * the loop adds a margin after each column and the last is taken off. An index past the last
	 * row throws.
	 */
	public int getWidthSoFar( int nReportCol )
	{
		// width from the leftmost column start through the end of column nReportCol,
		// including the margins between the columns

		int nTotalWidth = ReportFormUtil.nLeftmostColumnStart;
		for (int nIndex=0; nIndex<=nReportCol; nIndex++)
		{
			nTotalWidth += vValues.get(nIndex).getWidth();
			nTotalWidth += ReportFormUtil.nColumnMargin;
		}
		nTotalWidth -= ReportFormUtil.nColumnMargin;
		return nTotalWidth;
	}

	/**
	 * Adds one margin fewer than the column count; an empty list returns just the left start.
	 */
	public int getTotalWidth()
	{
		int nTotalWidth = ReportFormUtil.nLeftmostColumnStart;
		if (vValues.isEmpty())
			return nTotalWidth;
		for (int nIndex=0; nIndex<vValues.size(); nIndex++)
			nTotalWidth += vValues.get(nIndex).getWidth();
		nTotalWidth += ReportFormUtil.nColumnMargin * (vValues.size()-1);
		return nTotalWidth;
	}

	public void clear()
	{
		vValues.clear();
	}

	// TableModel methods ------------
	public static final int COL_Value = 0;
	public static final int COLS = 1;

	/**
	 * Two markers reused on every getValueAt call, so a returned marker's value holds only until
	 * the next call; they differ only in foreground colour.
	 */
	ColorableEditorWarning cemAvailable = new ColorableEditorWarning();
	ColorableEditorWarning cemNotAvailable = new ColorableEditorWarning();

	public int getRowCount()
	{
		return vValues.size();
	}

	public int getColumnCount()
	{
		return COLS;
	}

	public String getColumnName(int nCol)
	{
		return "000";
	}

	public Class getColumnClass(int nCol)
	{
		return JTextField.class;
	}

	public boolean isCellEditable(int nRow, int nCol)
	{
		return true;
	}

	public ColumnWidthsTable()
	{
		cemAvailable.setRendererBG( new Color( 248, 248, 248) );
		cemAvailable.setRendererFG( Color.blue );
		cemAvailable.setToolTipText( "Change value to desired column width");
		cemNotAvailable.setRendererBG( new Color( 248, 248, 248) );
		cemNotAvailable.setRendererFG( Color.red );
		cemNotAvailable.setToolTipText( "Change value to desired column width");
	}


	public Object getValueAt(int nRow, int nCol)
	{
		try
		{
			SelectedField field = vValues.get(nRow);

			// A row is shown in blue while its right edge is within nContentWidth, including when
			// it ends exactly on it.
			if ((nContentWidth-getWidthSoFar(nRow)) >= 0)
			{
				cemAvailable.setValue( field.getWidth() );
				return cemAvailable	;
			}
			else
			{
				cemNotAvailable.setValue( field.getWidth() );
				return cemNotAvailable	;
			}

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
			SelectedField field = vValues.get(nRow);
			// The edited value must arrive as a BigDecimal; intValue drops any fraction, and any
			// other type throws and is logged without a change.
			BigDecimal bdVal = (BigDecimal)o;
			field.setWidth( bdVal.intValue() );
			vValues.set(nRow, field);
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
