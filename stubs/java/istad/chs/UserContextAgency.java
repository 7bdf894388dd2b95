// Stand-in for the host's context of an agency user signed in at the desktop (as against a batch
// service context).
package istad.chs;

import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;

public class UserContextAgency extends UserContext {
    public UserContextAgency(Connection con, CHSC_USERS user) {
        super(con, user);
    }
}
