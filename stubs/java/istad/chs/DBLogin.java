// Stand-in for the host's database login: opens the H2 database named by the setting oasis.db
// and creates the schema from the resource schema.sql.
package istad.chs;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;

public class DBLogin {
    public static String getURL() {
        return System.getProperty("oasis.db", "jdbc:h2:./oasis-data/oasis");
    }

    public static Connection getConnection() throws SQLException {
        Connection con = DriverManager.getConnection(getURL(), "sa", "");
        try (InputStreamReader in = new InputStreamReader(
                DBLogin.class.getResourceAsStream("/schema.sql"), StandardCharsets.UTF_8)) {
            RunScript.execute(con, in);
        } catch (java.io.IOException ex) {
            throw new SQLException("Could not read schema.sql", ex);
        }
        con.setAutoCommit(false);
        return con;
    }
}
