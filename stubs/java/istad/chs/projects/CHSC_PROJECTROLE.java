// Stand-in for the host's project role list (CHSC_PROJECTROLE): reads its rows from the
// database.
package istad.chs.projects;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_PROJECTROLE extends DBObject {
    static final String[] COLUMNS = {
        "ROLE" };

    public CHSC_PROJECTROLE() {
        super("CHSC_PROJECTROLE", COLUMNS, 1);
    }

    public String getRole() {
        return getString("ROLE");
    }

    public static CHSC_PROJECTROLE[] getAll(Connection con) throws SQLException {
        return select(con, CHSC_PROJECTROLE::new, "SELECT * FROM CHSC_PROJECTROLE ORDER BY ROLE").toArray(new CHSC_PROJECTROLE[0]);
    }

    @Override
    public String toString() {
        return getRole();
    }
}
