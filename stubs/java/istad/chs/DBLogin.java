// Stand-in for the host's database login: opens the H2 database named by the setting oasis.db,
// which keeps each change as it is made (auto-commit), and creates the schema from the resource
// schema.sql; tells which agency the database is.
package istad.chs;

import istad.chs.specialization.Specialization;

import java.awt.GraphicsEnvironment;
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
        return con;
    }

    /** The name of the agency that the database belongs to (its CHSC_AGENCY row); null when unset. */
    public static String getLicensedTo() {
        return Specialization.getApplication().getString("AGENCYNAME");
    }

    /** The ID of the agency's database (its CHSC_AGENCY row); null when unset. */
    public static String getDBID() {
        return Specialization.getApplication().getDBID();
    }

    /** Whether the host runs as a batch service, with no display to show windows on. */
    public static boolean isBatch() {
        return GraphicsEnvironment.isHeadless();
    }
}
