// Stand-in for the host's user record (CHSC_USERS): reads its columns from the database.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_USERS extends DBObject {
    static final String[] COLUMNS = { "DBID", "USERID", "FULLNAME", "ACTIVE", "EMAIL" };

    public CHSC_USERS() {
        super("CHSC_USERS", COLUMNS, 2);
    }

    /** The user of that ID, or with a null ID the first user by ID; null when there is none. */
    public static CHSC_USERS getUser(Connection con, String strUserID) throws SQLException {
        ArrayList<CHSC_USERS> al = strUserID == null
            ? select(con, CHSC_USERS::new, "SELECT * FROM CHSC_USERS ORDER BY USERID LIMIT 1")
            : select(con, CHSC_USERS::new, "SELECT * FROM CHSC_USERS WHERE USERID = ?", strUserID);
        return al.isEmpty() ? null : al.get(0);
    }

    public static CHSC_USERS[] getActiveUsers(UserContext context) throws SQLException {
        return select(context.getAnyConnection(), CHSC_USERS::new,
            "SELECT * FROM CHSC_USERS WHERE ACTIVE = 'Y' ORDER BY USERID").toArray(new CHSC_USERS[0]);
    }

    public String getUserID() {
        return getString("USERID");
    }

    public String getFullName() {
        return getString("FULLNAME");
    }
}
