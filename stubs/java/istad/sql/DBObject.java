// Stand-in for the host's database record: one row of a table, its columns by index, loaded from
// a query and saved (MERGE on the key columns) or deleted with parameters.
package istad.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.function.Supplier;

public abstract class DBObject {
    final String strTable;
    final String[] columns;
    final int nKeys;
    final Object[] values;
    boolean bStored = false;

    /** The first nKeys columns are the row's key; the first of them is DBID. */
    protected DBObject(String strTable, String[] columns, int nKeys) {
        this.strTable = strTable;
        this.columns = columns;
        this.nKeys = nKeys;
        this.values = new Object[columns.length];
    }

    public Object getField(int nIndex) {
        return values[nIndex];
    }

    public void setField(int nIndex, Object o) {
        values[nIndex] = o;
    }

    /** The column's value, as the type the caller takes it (a VARCHAR as String, and so on). */
    @SuppressWarnings("unchecked")
    public <T> T get(String strColumn) {
        return (T) values[indexOf(strColumn)];
    }

    public void set(String strColumn, Object o) {
        values[indexOf(strColumn)] = o;
    }

    int indexOf(String strColumn) {
        for (int n = 0; n < columns.length; n++) {
            if (columns[n].equalsIgnoreCase(strColumn)) {
                return n;
            }
        }
        throw new IllegalArgumentException(strTable + " has no column " + strColumn);
    }

    public String getString(String strColumn) {
        Object o = values[indexOf(strColumn)];
        return o == null ? null : o.toString();
    }

    public int getInt(String strColumn) {
        Object o = values[indexOf(strColumn)];
        return o == null ? 0 : ((Number) o).intValue();
    }

    public java.math.BigDecimal getBigDecimal(String strColumn) {
        return (java.math.BigDecimal) values[indexOf(strColumn)];
    }

    public java.util.Date getDate(String strColumn) {
        return (java.util.Date) values[indexOf(strColumn)];
    }

    /** A Y/N flag column: true when it holds Y. */
    public boolean isYes(String strColumn) {
        return "Y".equalsIgnoreCase(getString(strColumn));
    }

    public String getDBID() {
        return getString(columns[0]);
    }

    public void setDBID(String strDBID) {
        values[0] = strDBID;
    }

    /** The record as text: its ID (the last of its key columns). */
    @Override
    public String toString() {
        return java.util.Objects.toString(values[nKeys - 1], "");
    }

    public boolean isStored() {
        return bStored;
    }

    public void load(ResultSet rs) throws SQLException {
        for (int n = 0; n < columns.length; n++) {
            Object o = rs.getObject(columns[n]);
            values[n] = o instanceof java.sql.Blob ? rs.getBytes(columns[n]) : o;
        }
        bStored = true;
    }

    /** The next free number of a key column among the rows of this DBID. */
    protected int nextID(Connection con, String strColumn) throws SQLException {
        try (PreparedStatement ps = con.prepareStatement(
                "SELECT COALESCE(MAX(" + strColumn + "), 0) + 1 FROM " + strTable + " WHERE DBID = ?")) {
            ps.setString(1, getDBID());
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    public void save(Connection con) throws SQLException {
        StringBuilder sbKeys = new StringBuilder();
        for (int n = 0; n < nKeys; n++) {
            sbKeys.append(n == 0 ? "" : ", ").append(columns[n]);
        }
        String strSQL = "MERGE INTO " + strTable + " (" + String.join(", ", columns) + ") KEY ("
            + sbKeys + ") VALUES (" + "?, ".repeat(columns.length - 1) + "?)";
        try (PreparedStatement ps = con.prepareStatement(strSQL)) {
            for (int n = 0; n < columns.length; n++) {
                ps.setObject(n + 1, values[n]);
            }
            ps.executeUpdate();
        }
        bStored = true;
    }

    public void delete(Connection con) throws SQLException {
        StringBuilder sb = new StringBuilder("DELETE FROM " + strTable + " WHERE ");
        for (int n = 0; n < nKeys; n++) {
            sb.append(n == 0 ? "" : " AND ").append(columns[n]).append(" = ?");
        }
        try (PreparedStatement ps = con.prepareStatement(sb.toString())) {
            for (int n = 0; n < nKeys; n++) {
                ps.setObject(n + 1, values[n]);
            }
            ps.executeUpdate();
        }
        bStored = false;
    }

    /** The text as an SQL string literal, its quotes doubled; NULL for null. */
    public static String quote(String str) {
        return str == null ? "NULL" : "'" + str.replace("'", "''") + "'";
    }

    /** The database's current time, or with no connection the local clock's. */
    public static java.sql.Timestamp getDBTime(Connection con) throws SQLException {
        if (con == null) {
            return new java.sql.Timestamp(System.currentTimeMillis());
        }
        try (PreparedStatement ps = con.prepareStatement("SELECT CURRENT_TIMESTAMP");
             ResultSet rs = ps.executeQuery()) {
            rs.next();
            return rs.getTimestamp(1);
        }
    }

    /** Runs a query with parameters and makes one record a row. */
    public static <T extends DBObject> ArrayList<T> select(Connection con, Supplier<T> make,
                                                           String strSQL, Object... params) throws SQLException {
        ArrayList<T> al = new ArrayList<>();
        try (PreparedStatement ps = con.prepareStatement(strSQL)) {
            for (int n = 0; n < params.length; n++) {
                ps.setObject(n + 1, params[n]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    T dbo = make.get();
                    dbo.load(rs);
                    al.add(dbo);
                }
            }
        }
        return al;
    }

    /** Runs a query with parameters and makes a record of its first row; null when it has none. */
    public static <T extends DBObject> T selectOne(Connection con, Supplier<T> make,
                                                   String strSQL, Object... params) throws SQLException {
        ArrayList<T> al = select(con, make, strSQL, params);
        return al.isEmpty() ? null : al.get(0);
    }

    /** A column of a record that may be missing: null when there is no record. */
    public static String columnOf(DBObject dbo, String strColumn) {
        return dbo == null ? null : dbo.getString(strColumn);
    }

    /** A database read that may fail with an SQLException. */
    public interface SQLRead<T> {
        T read() throws SQLException;
    }

    /** Runs a read whose callers take it as not failing (the host keeps such lists at hand), passing a failure on unchecked. */
    public static <T> T unchecked(SQLRead<T> read) {
        try {
            return read.read();
        } catch (SQLException ex) {
            throw new IllegalStateException(ex.getMessage(), ex);
        }
    }
}
