package ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist;

import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.grp._RowSeparator;

import istad.swing.jtable.ColorableEditorWarning;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import norian.util.NString;

/** The table model for the Column Widths Table.
 **/
public class ColumnWidthsTable implements TableModel
{
	// instance variables
	ArrayList<SelectedField> alValues = new ArrayList<SelectedField>();

	// column constants
	public static final int COL_Value 		= 0;
	/**
	 * Every cell is served by one of the two editor objects below. getValueAt sets the row's width
	 * on one of them just before returning it, so the same instance is reused for every row.
	 */
	public static final int COLS 			= 1;

	ColorableEditorWarning cemAvailable = new ColorableEditorWarning();
	ColorableEditorWarning cemNotAvailable = new ColorableEditorWarning();
	/**
	 * Stays 0 until setContentWidth is called. Until then only rows whose width so far is 0 or
	 * less fall in the blue range.
	 */
	int nContentWidth; // available content width, it will be for figuring out whether
						// a column width cell should be blue or red: blue means
						// there is room for the width, red means the width is too long
	String strListType; // type of list this column widths table is for
						// will be either "Row" or Column", not much else
	int nContentIndent; // indent for the content, depending on type of list;
						// Column list starts farther in, Row list starts out
						// fully to the left

	// known entries
	public static IField rowSeparatorField = new _RowSeparator();

	/*=============================================================================
	 *   Method: ColumnWidthsTable (constructor)
	 *
	 *   Desc:  sets up the renderer colors and tool tips of the cell editors
	 *
	 *   Parm:
	 *
	 *   Return: void
	 *
	 *   Notes:
	 *==========================================================================
	*/
	public ColumnWidthsTable()
	{
		// Same light gray as listFields and WidthsTable in FieldListPanel, so list and table read
		// as one strip. Only the foreground color tells fit (blue) from overflow (red).
		cemAvailable.setRendererBG(new Color(248, 248, 248));
		cemAvailable.setRendererFG(Color.blue);
		cemAvailable.setToolTipText("Change value to desired column width");
		cemNotAvailable.setRendererBG(new Color(248, 248, 248));
		cemNotAvailable.setRendererFG(Color.red);
		cemNotAvailable.setToolTipText("Change value to desired column width");
	} // end ColumnWidthsTable()

	/*=============================================================================
	 *   Method:  public void set(ArrayList<SelectedField> alFields)
	 *
	 *   Desc:	replaces the values with the passed in fields and notifies the listeners
	 *
	 *   Parm: alFields
	 *
	 *   Return: void
	 *
	 *   Notes:
	 *==========================================================================
	*/
	public void set(ArrayList<SelectedField> alFields)
	{
		// Only the references are copied. The SelectedField objects stay shared with the caller,
		// so setValueAt's width change is seen through the caller's objects too.
		alValues.clear();
		for (SelectedField field : alFields)
		{
			alValues.add(field);
		}

		// Listeners are told only after the whole list is replaced, so they never see a partial
		// list.
		fireListeners();

	} // end set(ArrayList<SelectedField> alFields)

	/*=============================================================================
	 *   Method:  public void setContentWidth(int nVal)
	 *
	 *   Desc:	stores the available content width in an instance variable
	 *
	 *   Parm:	nVal - the content width
	 *
	 *   Return: void
	 *
	 *   Notes:
	 *==========================================================================
	*/
	public void setContentWidth(int nVal)
	{
		nContentWidth = nVal;
	} // end setContentWidth(int nVal)

	/*=============================================================================
	 *   Method:  public void setListType(String strType)
	 *
	 *   Desc:  Sets the strListType and also sets the nContentIndent
	 *
	 *   Parm:  strType - the list type
	 *
	 *   Return: void
	 *
	 *   Notes:
	 *==========================================================================
	*/
	public void setListType(String strType)
	{
		strListType = strType;

		// Any other type, such as "Heading", leaves nContentIndent as it was, which is 0 on a new
		// instance.
		if (NString.equals(strType, "Column"))
		{
			nContentIndent = ReportFormUtil.nLeftmostColumnStart;
		}
		else if (NString.equals(strType, "Row"))
		{
			nContentIndent = ReportFormUtil.nLeftmostRowStart;
		}
	} // end setListType(String strType)

	/*=============================================================================
	 *   Method:  public int getFieldWidth(IField field)
	 *
	 *   Desc:	returns the nWidth amount for the passed in field;
	 *			if the field isn't found it returns 0;
	 *			normally this method would be used to get the width of the field
	 *
	 *   Parm:	field - the IField whose name is equal to the field we're looking for
	 *
	 *   Return: int - the width of the field, or 0
	 *
	 *   Notes:
	 *==========================================================================
	*/
	public int getFieldWidth(IField field)
	{
		// field must be non-null. Names are matched and the first match wins. A return of 0 means
		// "not found", and FieldListPanel takes 0 to mean a new field.
		String strIFieldName = field.getName();
		for (int nIndex = 0; nIndex < alValues.size(); nIndex++)
		{
			if (StringExtras.isEqualNULL(strIFieldName, alValues.get(nIndex).getField().getName()))
			{
				return alValues.get(nIndex).getWidth();
			}
		} // end for ()
		return 0;
	} // end getFieldWidth(IField field)

	/*=============================================================================
	 *   Method:  public int getWidthSoFar(int nReportCol)
	 *
	 *   Desc:  Gets the width so far by adding up all the widths for the fields
	 *			up to the report column passed in;
	 *
	 *   Parm: nReportCol - row index - get width for this row and all rows up to this one
	 *
	 *   Return: the width
	 *
	 *   Notes:
	 *==========================================================================
	*/
	public int getWidthSoFar(int nReportCol)
	{
		// calculate width so far
		int nTotalWidth = nContentIndent; // start with indent
		// nReportCol is inclusive and must be below getRowCount(). A row-separator entry restarts
		// the running total at the indent. Example: indent 10, widths 100 and 50, margin 5 gives
		// row 1 = 10+100+5+50+5-5 = 165.
		for (int nIndex = 0; nIndex <= nReportCol; nIndex++)
		{
			if (NString.equals(alValues.get(nIndex).getField().getName(), rowSeparatorField.getName()))
			{
				nTotalWidth = nContentIndent;
			}
			nTotalWidth += alValues.get(nIndex).getWidth(); // add field's width
			nTotalWidth += ReportFormUtil.nColumnMargin; // add margin width
		}
		// Margins sit only between fields, so the margin added after the last field is taken back.
		nTotalWidth -= ReportFormUtil.nColumnMargin;// subtract one extra margin
		return nTotalWidth;
	} // end getWidthSoFar(int nRow )

	/*=============================================================================
	 *   Method:  public int getTotalWidth()
	 *
	 *   Desc:
	 *
	 *   Parm:
	 *
	 *   Return: int - the total width
	 *
	 *   Notes:
	 *==========================================================================
	*/
	public int getTotalWidth()
	{
		// calculate total width
		// start with left side
		int nTotalWidth = ReportFormUtil.nLeftmostColumnStart;

		// add width of all columns
		if (alValues.isEmpty())
		{
			return nTotalWidth;
		}
		// Margins are counted as size-1 gaps. Example: widths 100, 50 and 20 with margin 5 add 170
		// + 2*5 = 180 to the start. The empty check above keeps the count from going to -1.
		for (int nIndex = 0; nIndex < alValues.size(); nIndex++)
		{
			nTotalWidth += alValues.get(nIndex).getWidth();
		}

		// add margins
		nTotalWidth += ReportFormUtil.nColumnMargin * (alValues.size() - 1);

		return nTotalWidth;

	} // end getTotalWidth()

	// clear method
	public void clear()
	{
		// Unlike set, this does not call fireListeners.
		alValues.clear();
	} // end clear()

	// METHODS FROM INTERFACE TableModel

	// return number of rows
	public int getRowCount()
	{
		return alValues.size();
	} // end getRowCount()

	// return number of columns
	public int getColumnCount()
	{
		return COLS;
	} // end getColumnCount()

	// return column name
	public String getColumnName(int nCol)
	{
		// return a string for width of three digits
		return "000";
	} // end getColumnName(int nCol)

	// return column class
	public Class getColumnClass(int nCol)
	{
		// FieldListPanel registers its NumberEditor as default renderer and editor for
		// JTextField.class, so this class routes every cell to it.
		return javax.swing.JTextField.class;
	} // end getColumnClass(int nCol)

	// return column editability: row separators are not editable
	public boolean isCellEditable(int nRow, int nCol)
	{
		return !NString.equals(alValues.get(nRow).getField().getName(),
				 rowSeparatorField.getName());
	} // end isCellEditable(int nRow, int nCol)

	// return cell value
	public Object getValueAt(int nRow, int nCol)
	{

		try
		{
			SelectedField field = alValues.get(nRow);
			// Equality counts as fitting: a row that ends exactly at the content width is shown
			// blue.
			if (nContentWidth - getWidthSoFar(nRow) >= 0)
			{
				cemAvailable.setValue(field.getWidth());
				return cemAvailable;
			}
			else
			{
				cemNotAvailable.setValue(field.getWidth());
				return cemNotAvailable;
			}

		}
		catch (Exception ex)
		{
			// Any failure, e.g. a row index out of range, is logged and the cell gets null.
			Debug.log(ex);
			return null;
		}
	} // end getValueAt(int nRow, int nCol)

	// set value
	public void setValueAt(Object o, int nRow, int nCol)
	{
		try
		{
			SelectedField field = alValues.get(nRow);
			// Only a BigDecimal is accepted; anything else throws, is logged, and leaves the width
			// unchanged. intValue drops the fraction, so 12.7 stores 12.
			BigDecimal bdVal = (BigDecimal) o;
			field.setWidth(bdVal.intValue());
			alValues.set(nRow, field);

			// A single whole-table event, because changing one width moves the width so far, and
			// so the color, of every later row.
			fireListeners();
		}
		catch (Exception ex)
		{
			Debug.log(ex);
		}
	} // end setValueAt(Object o, int nRow, int nCol)

	ArrayList alListeners = new ArrayList();

	public void addTableModelListener(TableModelListener l)
	{
		alListeners.add(l);
	} // end addTableModelListener(TableModelListener l)

	public void removeTableModelListener(TableModelListener l)
	{
		alListeners.remove(l);
	} // end removeTableModelListener(TableModelListener l)

	public void fireListeners()
	{
		if (alListeners.size() > 0)
		{
			// A TableModelEvent built from the source alone means all row data may have changed.
			TableModelEvent e = new TableModelEvent(this);
			for (int nIndex = 0; nIndex < alListeners.size(); nIndex++)
			{
				TableModelListener tml = (TableModelListener) alListeners.get(nIndex);
				tml.tableChanged(e);

			}
		}
	} // end fireListeners()

} // end class ColumnWidthsTable
