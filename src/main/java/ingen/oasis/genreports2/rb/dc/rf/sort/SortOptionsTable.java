/*
 * Two-column checkbox table model that chooses ascending or descending sorting for each selected
 * field. set copies the fields in and notifies listeners. An edit in either column sets the other
 * column to the opposite value. getAscOption and getDescOption look up a field's choice by name.
 */
package ingen.oasis.genreports2.rb.dc.rf.sort;

import ingen.oasis.interapp.reports.IField;

import istad.util.Debug;
import istad.util.StringExtras;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class SortOptionsTable implements TableModel{

  Vector<SelectedField> vValues = new Vector();
  final static public int COL_UP = 0;
  final static public int COL_DOWN = 1;

  final static public int COLS = 2;


  public void set(Vector<SelectedField> vFields)
  {
    vValues.clear();
    for(SelectedField sl:vFields){
      vValues.add(sl);
    }
    fireListeners();
  }

  int nContentWidth;
  /**
   * Uses the first row whose field name matches; a field that is not listed defaults to ascending.
   */
  public boolean getAscOption(IField field)
  {
    String strIFieldName = field.getName();
    for(int nIndex = 0; nIndex < vValues.size(); nIndex++)
    {
      if (StringExtras.isEqualNULL(
        strIFieldName,
        vValues.get(nIndex).getField().getName()))
      {
        return vValues.get(nIndex).getUp();
      }
    }
    return true;
  }

  /**
   * Uses the first matching row; an unlisted field defaults to not descending.
   */
  public boolean getDescOption(IField field)
  {
    String strIFieldName = field.getName();
    for(int nIndex = 0; nIndex < vValues.size(); nIndex++)
    {
      if (StringExtras.isEqualNULL(
        strIFieldName,
        vValues.get(nIndex).getField().getName()))
      {
        return vValues.get(nIndex).getDown();
      }
    }
    return false;
  }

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
    switch (nCol){
      case COL_UP : return "Asc ";
      case COL_DOWN : return "Desc";
      // Any other column index has no header.
      default : return null;
    }
  }

  public Class getColumnClass(int nCol){
    return Boolean.class;
  }


  public boolean isCellEditable(int nRow,int nCol)
  {
    return true;
  }


  public Object getValueAt(int nRow,int nCol){
    try{
      SelectedField item = vValues.get(nRow);
      // Column indices other than the two known ones fall through and return null; errors are
      // logged.
      switch (nCol){
        case COL_UP : return item.getUp();
        case COL_DOWN : return item.getDown();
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
      switch (nCol){
        // Ticking Asc clears Desc and unticking it sets Desc, so after an edit exactly one flag is
        // set. A null or non-Boolean value is ignored by setUp, then the cast throws, and the
        // exception is logged without notifying listeners.
        case COL_UP :
          item.setUp(value);
          item.setDown(!((Boolean)value).booleanValue());
          break;
        // Mirror of the Asc case with the roles swapped.
        case COL_DOWN :
          item.setDown(value);
          item.setUp(!((Boolean)value).booleanValue());
          break;
      }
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
