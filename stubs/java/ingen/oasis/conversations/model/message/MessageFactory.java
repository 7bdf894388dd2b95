// Stand-in for the host's factory of conversation messages: reads the messages of a conversation
// (CHSC_CONVERSATIONMESSAGE).
package ingen.oasis.conversations.model.message;

import ingen.oasis.conversations.model.conversation.IConversation;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageFactory {
    static final MessageFactory instance = new MessageFactory();

    public static MessageFactory getInstance() {
        return instance;
    }

    /** The conversation's messages in the order sent. */
    public List<IMessage> get(UserContext context, IConversation conversation) throws SQLException {
        DBObject conv = (DBObject) conversation;
        return new ArrayList<>(DBObject.select(context.getAnyConnection(), Message::new,
            "SELECT * FROM CHSC_CONVERSATIONMESSAGE WHERE DBID = ? AND CONVERSATIONID = ? ORDER BY SENTDATE, MESSAGEID",
            conv.getDBID(), conv.getInt("CONVERSATIONID")));
    }

    static class Message extends DBObject implements IMessage {
        static final String[] COLUMNS = { "DBID", "CONVERSATIONID", "MESSAGEID", "SENTDATE", "SENDERNAME", "TEXT" };

        Message() {
            super("CHSC_CONVERSATIONMESSAGE", COLUMNS, 3);
        }

        public Date getSentDate() {
            return getDate("SENTDATE");
        }

        public String getSenderName() {
            return getString("SENDERNAME");
        }

        public String getText() {
            return getString("TEXT");
        }
    }
}
