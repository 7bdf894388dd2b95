// Stand-in for the host's sign-in: signs in, with no password dialog, as the CHSC_USERS user
// that the setting oasis.user names (by default the first user), and keeps that context.
package istad.chs;

import istad.chs.supervisor.CHSC_USERS;

import java.awt.Component;
import java.sql.Connection;
import java.sql.SQLException;

public class UserLogin {
    static UserContext context;

    public static synchronized UserContext getContext() throws SQLException {
        if (context == null) {
            Connection con = DBLogin.getConnection();
            CHSC_USERS user = CHSC_USERS.getUser(con, System.getProperty("oasis.user"));
            if (user == null) {
                con.close();
                throw new SQLException("No user '" + System.getProperty("oasis.user", "") + "' to sign in as.");
            }
            context = new UserContext(con, user);
        }
        return context;
    }

    /** The module and right numbers name what the caller needs; the stand-in signs everyone in. */
    public static UserContext getContext(Component cmp, int nModule, int nRight) throws SQLException {
        return getContext();
    }

    /** Signs out, so that the next call signs in anew (a test's database, another user). */
    public static synchronized void signOut() throws SQLException {
        if (context != null) {
            context.close();
            context = null;
        }
    }
}
