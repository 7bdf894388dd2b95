// Stand-in for the host's IMessage: one message of a conversation.
package ingen.oasis.conversations.model.message;

import java.util.Date;

public interface IMessage {
    Date getSentDate();

    String getSenderName();

    String getText();
}
