// Stand-in for the host's read-only table model over records: one row a record, one column a
// property of the record, read through its getter (ShortName is getShortName()); a date column
// shows the date as yyyy-MM-dd.
package ingen.oasis.swing.jtable;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

public class ROTableModel extends AbstractTableModel {
    final UserContext context;
    final DBObject[] data;
    final ArrayList<String> alNames = new ArrayList<>();
    final ArrayList<Boolean> alDates = new ArrayList<>();

    public ROTableModel(UserContext context, DBObject[] data) {
        this.context = context;
        this.data = data;
    }

    public void addTextField(String strName) {
        alNames.add(strName);
        alDates.add(false);
        fireTableStructureChanged();
    }

    public void addDateField(String strName) {
        alNames.add(strName);
        alDates.add(true);
        fireTableStructureChanged();
    }

    public DBObject getRowDBObject(int nRow) {
        return data[nRow];
    }

    public int getRowCount() {
        return data.length;
    }

    public int getColumnCount() {
        return alNames.size();
    }

    @Override
    public String getColumnName(int nColumn) {
        return alNames.get(nColumn);
    }

    public Object getValueAt(int nRow, int nColumn) {
        try {
            Method m = data[nRow].getClass().getMethod("get" + alNames.get(nColumn));
            Object o = m.invoke(data[nRow]);
            if (alDates.get(nColumn) && o instanceof Date) {
                return new SimpleDateFormat("yyyy-MM-dd").format((Date) o);
            }
            return o;
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(data[nRow].getClass().getName() + " can't give " + alNames.get(nColumn), ex);
        }
    }
}
