// Stand-in for the host's factory of conversations: reads the conversations about a record.
package ingen.oasis.conversations.model.conversation;

import ingen.oasis.conversations.model.transaction.QuoteTransaction;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ConversationFactory {
    static final ConversationFactory instance = new ConversationFactory();

    public static ConversationFactory getInstance() {
        return instance;
    }

    /** The conversations about the transaction's record, oldest first. */
    public List<IConversation> getByTransaction(UserContext context, QuoteTransaction transaction) throws SQLException {
        return new ArrayList<>(DBObject.select(context.getAnyConnection(), Conversation::new,
            "SELECT * FROM CHSC_CONVERSATION WHERE TRANSACTIONURI = ? ORDER BY CONVERSATIONID", transaction.getURI()));
    }
}
