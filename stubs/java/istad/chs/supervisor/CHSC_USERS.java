// Stand-in for the host's user record (CHSC_USERS): reads its columns from the database.
// SUPERVISOR Y gives the user every right; others have the rights that CHSC_USERRIGHTS grants.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_USERS extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "USERID", "FULLNAME", "ACTIVE", "EMAIL", "FIRSTNAME", "LASTNAME", "ACCOUNTID",
        "TERRITORYID", "SUPERVISOR" };

    public CHSC_USERS() {
        super("CHSC_USERS", COLUMNS, 2);
    }

    public String getUserID() {
        return getString("USERID");
    }

    public String getFullName() {
        return getString("FULLNAME");
    }

    public String getEMail() {
        return getString("EMAIL");
    }

    public String getFirstName() {
        return getString("FIRSTNAME");
    }

    public String getLastName() {
        return getString("LASTNAME");
    }

    public String getAccountID() {
        return getString("ACCOUNTID");
    }

    public String getTerritoryID() {
        return getString("TERRITORYID");
    }

    /** The user of that ID, or with a null ID the first user by ID; null when there is none. */
    public static CHSC_USERS getUser(Connection con, String strUserID) throws SQLException {
        return strUserID == null
            ? selectOne(con, CHSC_USERS::new, "SELECT * FROM CHSC_USERS ORDER BY USERID LIMIT 1")
            : selectOne(con, CHSC_USERS::new, "SELECT * FROM CHSC_USERS WHERE USERID = ?", strUserID);
    }

    public static CHSC_USERS getUser(UserContext context, String strUserID) throws SQLException {
        return strUserID == null ? null : getUser(context.getAnyConnection(), strUserID);
    }

    public static CHSC_USERS[] getActiveUsers(UserContext context) throws SQLException {
        return select(context.getAnyConnection(), CHSC_USERS::new,
            "SELECT * FROM CHSC_USERS WHERE ACTIVE = 'Y' ORDER BY USERID").toArray(new CHSC_USERS[0]);
    }

    /** The full name of the user of that ID; null when there is no such user. */
    public static String getUserFullName(UserContext context, String strUserID) throws SQLException {
        return columnOf(getUser(context, strUserID), "FULLNAME");
    }

    public static CHSC_USERS getUserByFullName(UserContext context, String strFullName) throws SQLException {
        return selectOne(context.getAnyConnection(), CHSC_USERS::new,
            "SELECT * FROM CHSC_USERS WHERE FULLNAME = ? ORDER BY USERID", strFullName);
    }

    /** Whether the user has the right (a bit of the module's rights). */
    public boolean hasRight(Connection con, int nModule, int nRight) throws SQLException {
        return isYes("SUPERVISOR") || selectOne(con, CHSC_USERS::new,
            "SELECT U.* FROM CHSC_USERS U JOIN CHSC_USERRIGHTS R ON R.DBID = U.DBID AND R.USERID = U.USERID"
                + " WHERE U.DBID = ? AND U.USERID = ? AND R.MODULE = ? AND BITAND(R.RIGHTS, CAST(? AS INT)) <> 0",
            getDBID(), getUserID(), nModule, nRight) != null;
    }
}
