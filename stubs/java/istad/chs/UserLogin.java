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
            context = new UserContextAgency(con, user);
            // The desktop user's mail goes through the mail server's stand-in (the outbox).
            norian.email.EMail.getInstance().setDefaultSender(
                ingen.oasis.interapp.messaging.EmailSenderFactory.getInstance().getConfiguredSenderForNotifications(context));
        }
        return context;
    }

    /** Signs in and checks that the user has the right (a bit of the module's rights). */
    public static UserContext getContext(Component cmp, int nModule, int nRight) throws SQLException {
        UserContext context = getContext();
        context.tryAccess(nModule, nRight);
        return context;
    }

    /** The signed-in user. */
    public static CHSC_USERS getUser(Component cmp) throws SQLException {
        return getContext().getUser();
    }

    /** Signs out, so that the next call signs in anew (a test's database, another user). */
    public static synchronized void signOut() throws SQLException {
        if (context != null) {
            context.close();
            context = null;
        }
    }
}
