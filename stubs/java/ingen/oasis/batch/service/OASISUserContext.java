// Stand-in for the host's batch service user context: the context a report runs in when the
// host's batch service, not a user at the screen, runs it.
package ingen.oasis.batch.service;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;

public class OASISUserContext extends UserContext {
    public OASISUserContext(Connection con, CHSC_USERS user) {
        super(con, user);
    }
}
