// Stand-in for the maker's report table: named columns, rows of text cells and table-wide data
// values, which a report document prints through the lines of its form.
package istad.print.templates;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeMap;

public class DynamicTable {
    final String[] strHeaders;
    final ArrayList<String[]> alRows = new ArrayList<>();
    final TreeMap<String, String> hData = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public DynamicTable(int nColumns) {
        strHeaders = new String[nColumns];
    }

    public void setHeader(int nCol, String str) {
        strHeaders[nCol] = str;
    }

    /** Adds a row of empty (null) cells; later set calls fill it. */
    public void addRow() {
        alRows.add(new String[strHeaders.length]);
    }

    /** Adds a row whose every cell starts as str. */
    public void addRow(String str) {
        String[] row = new String[strHeaders.length];
        Arrays.fill(row, str);
        alRows.add(row);
    }

    /** Sets a cell of the last row added. */
    public void set(int nCol, String str) {
        alRows.get(alRows.size() - 1)[nCol] = str;
    }

    /** Sets the cell of the named column (ignoring case) in the last row added. */
    public void set(String strColumn, String str) {
        int nCol = getColumnIndex(strColumn);
        if (nCol < 0) {
            throw new IllegalArgumentException("No column '" + strColumn + "' in the table");
        }
        set(nCol, str);
    }

    /** Orders the rows by the text of the named column, ignoring case; equal rows keep their order. */
    public void sortIgnoreCase(String strColumn, boolean bUp) {
        int nCol = getColumnIndex(strColumn);
        if (nCol < 0) {
            return;
        }
        Comparator<String[]> cmp = Comparator.comparing(row -> row[nCol],
            Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
        alRows.sort(bUp ? cmp : cmp.reversed());
    }

    public void setData(String strName, String str) {
        hData.put(strName, str);
    }

    int getColumnIndex(String strColumn) {
        for (int n = 0; n < strHeaders.length; n++) {
            if (strColumn.equalsIgnoreCase(strHeaders[n])) {
                return n;
            }
        }
        return -1;
    }
}
