// Stand-in for the host's IConversation: a conversation held about a record.
package ingen.oasis.conversations.model.conversation;

public interface IConversation {
    String getSubject();
}
