// Stand-in for the host's conversation record (CHSC_CONVERSATION): a conversation about the record
// at TRANSACTIONURI.
package ingen.oasis.conversations.model.conversation;

import istad.sql.DBObject;

public class Conversation extends DBObject implements IConversation {
    static final String[] COLUMNS = { "DBID", "CONVERSATIONID", "TRANSACTIONURI", "SUBJECT" };

    public Conversation() {
        super("CHSC_CONVERSATION", COLUMNS, 2);
    }

    public String getSubject() {
        return getString("SUBJECT");
    }
}
