// Stand-in for the host's table model over records: each column shows one field of the row's
// record (a negative index is a field that the record computes); saving writes the kept rows and
// deletes the stored rows that were removed.
package istad.sql;

import istad.swing.jtable.CheckEditor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

public class DBTableModel extends AbstractTableModel {
    public static class Column {
        final String strName;
        final int nField;
        final boolean bEditable;
        Class<?> columnClass = String.class;

        Column(String strName, int nField, boolean bEditable) {
            this.strName = strName;
            this.nField = nField;
            this.bEditable = bEditable;
        }

        public void setColumnClass(Class<?> columnClass) {
            this.columnClass = columnClass;
        }
    }

    final ArrayList<DBObject> rows;
    final ArrayList<DBObject> removed = new ArrayList<>();
    final ArrayList<Column> cols = new ArrayList<>();
    boolean bEditable = false;

    public DBTableModel(DBObject[] dbos) {
        rows = new ArrayList<>(Arrays.asList(dbos));
    }

    public void addColumn(String strName, int nField, boolean bEditable) {
        cols.add(new Column(strName, nField, bEditable));
    }

    public Column getColumn(int nColumn) {
        return cols.get(nColumn);
    }

    public void setEditable(boolean bEditable) {
        this.bEditable = bEditable;
    }

    public DBObject getRowDBObject(int nRow) {
        return rows.get(nRow);
    }

    public void removeRow(int nRow) {
        removed.add(rows.remove(nRow));
        fireTableRowsDeleted(nRow, nRow);
    }

    public void save(Connection con) throws SQLException {
        for (DBObject dbo : removed) {
            if (dbo.isStored()) {
                dbo.delete(con);
            }
        }
        removed.clear();
        for (DBObject dbo : rows) {
            dbo.save(con);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return cols.size();
    }

    public String getColumnName(int nColumn) {
        return cols.get(nColumn).strName;
    }

    boolean isCheck(int nColumn) {
        return cols.get(nColumn).columnClass == CheckEditor.class;
    }

    public Class<?> getColumnClass(int nColumn) {
        return isCheck(nColumn) ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int nRow, int nColumn) {
        return bEditable && cols.get(nColumn).bEditable;
    }

    /** A check column shows a "Y" field, or a Boolean one, as ticked. */
    public Object getValueAt(int nRow, int nColumn) {
        Object o = rows.get(nRow).getField(cols.get(nColumn).nField);
        if (isCheck(nColumn)) {
            return Boolean.TRUE.equals(o) || "Y".equals(o);
        }
        return o;
    }

    public void setValueAt(Object o, int nRow, int nColumn) {
        DBObject dbo = rows.get(nRow);
        int nField = cols.get(nColumn).nField;
        if (isCheck(nColumn) && !(dbo.getField(nField) instanceof Boolean) && nField >= 0) {
            o = Boolean.TRUE.equals(o) ? "Y" : "N";
        }
        dbo.setField(nField, o);
        fireTableCellUpdated(nRow, nColumn);
    }
}
