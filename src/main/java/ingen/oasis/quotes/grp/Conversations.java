/*
 * Renders every conversation attached to a quote's phase as plain text for a report. It resolves
 * the transaction set from the source, reaches the phase through the phase transaction set, and
 * builds a URI for that phase. It wraps the URI in a QuoteTransaction and asks ConversationFactory
 * for the matching conversations, then asks MessageFactory for each conversation's messages. The
 * result is the empty string when there is no transaction set, no phase transaction set or no
 * conversation.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.conversations.model.conversation.Conversation;
import ingen.oasis.conversations.model.conversation.ConversationFactory;
import ingen.oasis.conversations.model.conversation.IConversation;
import ingen.oasis.conversations.model.message.IMessage;
import ingen.oasis.conversations.model.message.MessageFactory;
import ingen.oasis.conversations.model.transaction.QuoteTransaction;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.quotes.IPhaseTransactionSet;
import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.quotes2.QuoteTransactionSet;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.text.SimpleDateFormat;
import java.util.List;

public class Conversations extends TextField {

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public String getName() {
		return ("Conversations");
	}

	public String getDescription() {
		return ("All conversations on quote including the Subject, Date Sent, and Message");
	}

	public Object getValue(UserContext context, Object oSource) throws Exception {
		String strConversations = "";

		IQuoteTransactionSet tset = super.getIQuoteTransactionSet(oSource);

		if(tset != null) {
			// The cast needs the runtime object to be a QuoteTransactionSet; any other
			// implementation of the interface throws ClassCastException here.
			QuoteTransactionSet qTset = (QuoteTransactionSet)tset;
			IPhaseTransactionSet phaseSet = qTset.getPhaseTransactionSet(context);

			if (phaseSet != null) {
				CHSC_PROJECTBIDPACKAGE phase = phaseSet.getPhase();

				URICreator uto = new URICreator(phase);
				// Conversations are looked up by the phase's URI, so every quote on the same phase
				// shows the same conversations.
				QuoteTransaction qtTransaction = new QuoteTransaction(uto.getURI(), null);

				List<IConversation> alConversations = ConversationFactory.getInstance().getByTransaction(context, qtTransaction);

				if (!alConversations.isEmpty()) {
					for (IConversation conv : alConversations) {
						Conversation conversation = (Conversation) conv;

						// Each conversation produces "Subject: S \n", then one line per message of
						// the form "- Date: D - Sender: N -  \"text\" \n", then a blank line; the
						// date is concatenated in its default string form.
						strConversations = strConversations + "Subject: " + conversation.getSubject() + " ";
						strConversations = strConversations + "\n";

						List<IMessage> messages = MessageFactory.getInstance().get(context, conversation);
						for (IMessage message : messages) {
							strConversations = strConversations + "- Date: " + message.getSentDate() + " ";
							strConversations = strConversations + "- Sender: " + message.getSenderName() + " ";
							strConversations = strConversations + "-  \"" + message.getText();
							strConversations = strConversations + "\" \n";
						}
						strConversations = strConversations + "\n";
					}
				}

			}
		}
		return strConversations;
	}
}
