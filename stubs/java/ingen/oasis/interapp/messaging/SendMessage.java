// Stand-in for the host's message sending: sends a message about a record through the mail
// service's default sender.
package ingen.oasis.interapp.messaging;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.awt.Component;

import norian.email.EMail;
import norian.email.mw.sm.SMessage;

public class SendMessage {
    static final SendMessage instance = new SendMessage();

    public static SendMessage getInstance() {
        return instance;
    }

    public void sendMessage(UserContext context, Component cmp, DBObject dbo, SMessage msg) throws Exception {
        EMail.getInstance().send(msg);
    }
}
