/*
 * Single-column table model that lists selected fields with their widths, so the widths can be
 * edited and checked against an available content width. set copies the fields in and notifies
 * listeners. getValueAt wraps each width in one of two shared markers: a blue one when the columns
 * up to that row fit within the width given to setContentWidth, and a red one when they overflow.
 * Edited values arrive as BigDecimal and are stored as int widths. The width helpers add
 * ReportFormUtil's left start and column margin to the stored widths.
 */
package ingen.oasis.genreports2.rb.dc.rf.quickedit;

import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.IField;

import istad.swing.jtable.ColorableEditorWarning;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ColumnWidthsTable implements TableModel{

  /**
   * Row order here is the report's column order; the width sums index it by row.
   */
  Vector<SelectedField> vValues = new Vector();

  final static public int COL_Value = 0;
  final static public int COLS = 1;

  /**
   * Each marker is reused for every row: getValueAt overwrites its value and returns the same
   * object, so the caller must read it before the next call.
   */
  ColorableEditorWarning cemAvailable = new ColorableEditorWarning();
  ColorableEditorWarning cemNotAvailable = new ColorableEditorWarning();

  public ColumnWidthsTable(){
    cemAvailable.setRendererBG(new Color(248,248,248));
    cemAvailable.setRendererFG(Color.blue);
    cemAvailable.setToolTipText("Change value to desired column width");
    cemNotAvailable.setRendererBG(new Color(248,248,248));
    cemNotAvailable.setRendererFG(Color.red);
    cemNotAvailable.setToolTipText("Change value to desired column width");

  }



  public void set(Vector<SelectedField> vFields)
  {
    vValues.clear();
    for(SelectedField sl: vFields){
      vValues.add(sl);
    }
    fireListeners();
  }

  /**
   * Stays 0 until setContentWidth is called.
   */
  int nContentWidth;
  public void setContentWidth(int nVal)
  {
    nContentWidth = nVal;
  }

  /**
   * Returns the width of the first row whose field name matches, or 0 when no row matches.
   */
  public int getFieldWidth(IField field)
  {
    String strIFieldName = field.getName();
    for(int nIndex = 0; nIndex < vValues.size(); nIndex++)
    {
      if (StringExtras.isEqualNULL(
        strIFieldName,
        vValues.get(nIndex).getField().getName()))
      {
        return vValues.get(nIndex).getWidth();
      }
    }
    return 0;
  }

  /**
   * Right edge of column nReportCol: the left start plus the widths of rows 0..nReportCol, with
   * one margin between adjacent columns; with start 10, margin 5 and widths 100, 50, column 1
   * gives 10+105+55-5 = 165.
   */
  public int getWidthSoFar(int nReportCol)
  {
    int nTotalWidth = ReportFormUtil.nLeftmostColumnStart;
    for(int nIndex = 0; nIndex <= nReportCol; nIndex++)
    {
      nTotalWidth +=
        vValues.get(nIndex).getWidth() + ReportFormUtil.nColumnMargin;
    }
    // Takes off the margin added after the last column, since margins sit only between columns.
    nTotalWidth -= ReportFormUtil.nColumnMargin;
    return nTotalWidth;
  }


  /**
   * Same total as getWidthSoFar for the last row, except that an empty list returns just the left
   * start and subtracts no margin.
   */
  public int getTotalWidth()
  {
    int nTotalWidth = ReportFormUtil.nLeftmostColumnStart;
    if (vValues.isEmpty())
    {
      return nTotalWidth;
    }
    for(int nIndex = 0; nIndex < vValues.size(); nIndex++)
    {
      nTotalWidth += vValues.get(nIndex).getWidth();
    }
    nTotalWidth += ReportFormUtil.nColumnMargin * (vValues.size() - 1);
    return nTotalWidth;
  }

  /**
   * Unlike set, this does not notify listeners.
   */
  public void clear()
  {
    vValues.clear();
  }

  // body part of interface TableModel

  public int getRowCount(){
    return vValues.size();
  }

  public int getColumnCount(){
    return COLS;
  }

  public String getColumnName(int nCol){
    return "000";
  }

  public Class getColumnClass(int nCol){
    return JTextField.class;
  }


  public boolean isCellEditable(int nRow,int nCol)
  {
    return true;
  }


  public Object getValueAt(int nRow,int nCol){
    try{
      SelectedField item = vValues.get(nRow);
      // A row fits when its right edge is at most the content width, so an edge equal to it still
      // shows blue.
      if (nContentWidth - getWidthSoFar(nRow) >= 0){
        cemAvailable.setValue( item.getWidth() );
        return cemAvailable;
      } else {
        cemNotAvailable.setValue( item.getWidth() );
        return cemNotAvailable;
      }
    }
    catch (Exception ex)
    {
      Debug.log(ex);
    }
    return null;
  }



  public void setValueAt(Object value, int nRow,int nCol)
  {
    try{
      SelectedField item = vValues.get(nRow);
      // Any value that is not a BigDecimal throws, is logged, and the edit is dropped; intValue
      // truncates, so 12.7 becomes 12.
      BigDecimal bdVal = (BigDecimal) value;
      item.setWidth(bdVal.intValue());
      vValues.set(nRow, item);
      // Notifies listeners because one width change moves the right edge of every later column and
      // can change their colours.
      fireListeners();
    }
    catch (Exception ex)
    {
      Debug.log(ex);
    }
  }

  // listeners of interface TableModel
  Vector vListeners = new Vector();

  public void addTableModelListener(TableModelListener l)
  {
    vListeners.add(l);
  }


  public void removeTableModelListener
  (TableModelListener l)
  {
    vListeners.remove(l);
  }

  protected void fireListeners()
  {
    if (vListeners.size() > 0)
    {
      // The source-only constructor marks all rows as changed.
      TableModelEvent e = new TableModelEvent(this);
      for(int nIndex = 0; nIndex < vListeners.size(); nIndex++)
      {
        TableModelListener tml =
          (TableModelListener) vListeners.get(nIndex);
        tml.tableChanged(e);
      }
    }
  }

}
