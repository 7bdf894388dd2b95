// Stand-in for the host's one-value queries (istad.sql.SQL): runs the given SQL on the connection
// and returns the first column of its first row.
package istad.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class SQL {
    /** The first column as a number, such as a COUNT(*); 0 with no row or a NULL value. */
    public static int getInt(Connection con, String strSQL) throws SQLException {
        Object o = norian.sql.SQL.getObject(con, strSQL);
        return o == null ? 0 : ((Number) o).intValue();
    }

    /** The first column as a date, such as a MIN(BidDate); null with no row or a NULL value. */
    public static Date getDate(Connection con, String strSQL) throws SQLException {
        return (Date) norian.sql.SQL.getObject(con, strSQL);
    }
}
