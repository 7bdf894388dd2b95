/*
 * Builds an editable plain-text email whose body starts as four newlines followed by the saved
 * signature preference, and fills template variables into the text only when the body is fetched
 * for sending. getContent passes the text and the recipient list to the inner model, and
 * ExpandVariables asks that model for values by name through getVariable. The model answers from
 * the first recipient's address and, for job, quote, PO and signature names, from the attachment
 * factory given to the constructor, read as a quote or a purchase order. The factory is held on
 * the message and read by the non-static inner model.
 */
package ingen.oasis.awi.reports.customizable;

import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.swing.ExpandVariables;
import istad.chs.swing.ExpandVariablesModel;
import istad.util.Preferences;

import java.util.ArrayList;

import norian.email.IAddress;
import norian.email.mw.sm.SMessage;

public class Message extends SMessage {
    UserContext context;
    /**
     * May be null; the inner model then returns an empty string for Project, Job, Quote,
     * QuoteNumber, PONumber and Signature.
     */
    IAttachmentFactory fact;


    public Message(UserContext context, IAttachmentFactory fact) throws Exception {
        super();
        this.context = context;
        this.fact = fact;

        // An unset preference gives an empty signature, so the body is then just the four
        // newlines.
        setContent("text/plain","\n\n\n\n" + Preferences.get("istad_swing_Message_Signature", ""));
    }

    public IAttachmentFactory getFactory() {
        return this.fact;
    }

    @Override
    public Object getContent(boolean bForSend) throws Exception {
        Object content = super.getContent(bForSend);
        // Expansion needs an editable message, String content and bForSend all true; in any other
        // case the raw placeholders are returned as stored.
        if (isEditable()) {
            if (content instanceof String && bForSend) {
                String text = (String) content;

                // A fresh model is built on every send call, so it sees the To list as it stands
                // at that moment.
                text = ExpandVariables.expand(new ExpandVariablesModel_Mail(getToList()), text);
                content = text;
            }
        }
        return content;
    }

    @Override
    public String getSubject() throws Exception {
        return super.getSubject();
    }

    /**
     * Non-static so getVariable can read the enclosing message's fact field.
     */
    class ExpandVariablesModel_Mail implements ExpandVariablesModel {

        IAddress addr;

        public ExpandVariablesModel_Mail(ArrayList<IAddress> addrs) {
            // A null or empty list leaves addr null, so every address-based name resolves to an
            // empty string.
            if (addrs != null && (addrs.size() > 0)) {
                addr = addrs.get(0);
            }
        }

        /**
         * Every check runs in turn with no early return, so a later match would overwrite an
         * earlier one; a name that sets nothing returns "". Example: with a quote factory, "Job"
         * returns the quote's clean job name, and with a purchase order it returns the PO's
         * project.
         */
        public String getVariable(String name) {
            String strRC = "";

            if (addr != null) {
                if (name.equals("LastName")) {
                    strRC = addr.getLastName();
                }

                if (name.equals("Title")) {
                }

                if (name.equals("CompanyName")) {
                    strRC = addr.getCompanyName();
                }

                if (name.equals("WorkCity")) {
                }

                if (name.equals("WorkLine2")) {
                }

                if (name.equals("Department")) {
                }

                if (name.equals("WorkState")) {
                }

                if (name.equals("JobPosition")) {
                }

                if (name.equals("WorkZip")) {
                }

                if (name.equals("FirstName")) {
                    strRC = addr.getFirstName();
                }

                if (name.equals("FullName")) {
                    strRC = addr.getFullName();
                }

                if (name.equals("WorkLine1")) {
                }

                if (name.equals("MiddleName")) {
                }

            }

            if (name.equals("Signature")) {
            }

            // Factory names depend on the runtime type: a factory that is neither a quote nor a PO
            // leaves strRC unchanged.
            if (fact != null) {
                if (name.equals("Project") || name.equals("Job")) {
                    if (fact instanceof CHSC_QUOTE) {
                        CHSC_QUOTE q = (CHSC_QUOTE) fact;
                        strRC = q.getCleanJobName(false);
                    }
                    if (fact instanceof CHSC_PO) {
                        CHSC_PO po = (CHSC_PO) fact;
                        strRC = po.getProject();
                    }
                }
                if (name.equals("Quote") || name.equals("QuoteNumber")) {
                    if (fact instanceof CHSC_QUOTE) {
                        CHSC_QUOTE q = (CHSC_QUOTE) fact;
                        strRC = q.getFullQuoteNumber();
                    }
                    if (fact instanceof CHSC_PO) {
                        CHSC_PO po = (CHSC_PO) fact;
                        strRC = po.getAgentQuote();
                    }
                }
                // Only a purchase order supplies PONumber, so with a quote factory it stays empty.
                if (name.equals("PONumber")) {
                    if (fact instanceof CHSC_PO) {
                        CHSC_PO po = (CHSC_PO) fact;
                        strRC = po.getPONumber();
                    }
                }
                // Reads the same preference the constructor put into the body.
                if (name.equals("Signature")) {
                    strRC = Preferences.get("istad_swing_Message_Signature", "");
                }
            }
            return strRC;
        }
    }
}
