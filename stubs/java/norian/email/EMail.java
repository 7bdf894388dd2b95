// Stand-in for the maker's mail service: builds a real MIME message (JavaMail) from a message's
// addresses, subject, body and attachments, and hands it to the default sender.
package norian.email;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message.RecipientType;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import norian.email.mw.sm.SMessage;

public class EMail {
    static final EMail instance = new EMail();
    IMessageSender sender;

    public static EMail getInstance() {
        return instance;
    }

    public void setDefaultSender(IMessageSender sender) {
        this.sender = sender;
    }

    /** Builds the message and hands it to the default sender. */
    public void send(SMessage msg) throws Exception {
        if (sender == null) {
            throw new IllegalStateException("No mail sender is set.");
        }
        sender.send(build(msg));
    }

    public MimeMessage build(SMessage msg) throws Exception {
        MimeMessage mm = new MimeMessage(Session.getInstance(new Properties()));
        if (msg.getFrom() != null) {
            mm.setFrom(toInternet(msg.getFrom()));
        }
        addRecipients(mm, RecipientType.TO, msg.getToList());
        addRecipients(mm, RecipientType.CC, msg.getCCList());
        addRecipients(mm, RecipientType.BCC, msg.getBCCList());
        mm.setSubject(msg.getSubject(), "UTF-8");
        MimeMultipart mp = new MimeMultipart("mixed");
        mp.addBodyPart(toPart(msg, msg.getFileName()));
        for (IMessageItem item : msg.getItems()) {
            MimeBodyPart part = toPart(item, item.getFileName());
            part.setDisposition(item == msg.getInitialViewItem() ? Part.INLINE : Part.ATTACHMENT);
            mp.addBodyPart(part);
        }
        mm.setContent(mp);
        mm.setSentDate(new Date());
        mm.saveChanges();
        return mm;
    }

    static void addRecipients(MimeMessage mm, RecipientType type, List<IAddress> al) throws Exception {
        for (IAddress addr : al) {
            mm.addRecipient(type, toInternet(addr));
        }
    }

    static InternetAddress toInternet(IAddress addr) throws Exception {
        String strName = addr.getFullName();
        return new InternetAddress(addr.getEMail(), strName == null || strName.isBlank() ? null : strName, "UTF-8");
    }

    /** A part of the item's content: text, bytes or a file (named after the file by default). */
    static MimeBodyPart toPart(IMessageItem item, String strFileName) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        Object o = item.getContent(true);
        String strType = item.getContentType() == null ? "text/plain" : item.getContentType();
        if (o instanceof File) {
            part.setDataHandler(new DataHandler(new FileDataSource((File) o)));
            part.setFileName(strFileName != null ? strFileName : ((File) o).getName());
        } else if (o instanceof byte[]) {
            part.setDataHandler(new DataHandler(new ByteArrayDataSource((byte[]) o, strType)));
            part.setFileName(strFileName);
        } else {
            part.setText(o == null ? "" : o.toString(), "UTF-8", strType.startsWith("text/") ? strType.substring(5) : "plain");
            if (strFileName != null) {
                part.setFileName(strFileName);
            }
        }
        return part;
    }
}
