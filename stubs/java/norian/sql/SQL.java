// Stand-in for the maker's one-value queries (norian.sql.SQL): runs the given SQL and returns the
// first column of its first row.
package norian.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class SQL {
    /** The first column of the first row as text; null with no row or a NULL value. */
    public static String getString(Connection con, String strSQL) throws SQLException {
        Object o = getObject(con, strSQL);
        return o == null ? null : o.toString();
    }

    /** The first column of the first row; null with no row. */
    public static Object getObject(Connection con, String strSQL) throws SQLException {
        try (Statement st = con.createStatement(); ResultSet rs = st.executeQuery(strSQL)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }
}
