// Stand-in for the host's outgoing message about a record (a batch report, for instance): a mail
// message whose sender is a user of the host.
package ingen.oasis.interapp.messaging;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import norian.email.mw.sm.SAddress;
import norian.email.mw.sm.SMessage;

public class Message extends SMessage {
    final UserContext context;
    final DBObject dbo;

    public Message(UserContext context, DBObject dbo) {
        this.context = context;
        this.dbo = dbo;
    }

    /** The user's e-mail address, with the user's full name. */
    public void setFrom(CHSC_USERS user) {
        setFrom(new SAddress((user.getFullName() == null ? "" : "\"" + user.getFullName() + "\" ")
            + "<" + user.getEMail() + ">"));
    }
}
