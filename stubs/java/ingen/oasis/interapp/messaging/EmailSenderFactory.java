// Stand-in for the host's mail sender setup: the host's mail server can't be had, so the sender
// for notifications writes each message as an .eml file into the outbox folder (the setting
// oasis.outbox, by default ./oasis-data/outbox).
package ingen.oasis.interapp.messaging;

import istad.chs.UserContext;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.internet.MimeMessage;

import norian.email.IMessageSender;

public class EmailSenderFactory {
    static final EmailSenderFactory instance = new EmailSenderFactory();

    public static EmailSenderFactory getInstance() {
        return instance;
    }

    public IMessageSender getConfiguredSenderForNotifications(UserContext context) {
        return EmailSenderFactory::writeToOutbox;
    }

    /** Writes the message to <outbox>/<time>-<n>.eml, n making the name new. */
    static void writeToOutbox(MimeMessage mm) throws Exception {
        Path dir = Paths.get(System.getProperty("oasis.outbox", "./oasis-data/outbox"));
        Files.createDirectories(dir);
        String strTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        Path file;
        int n = 0;
        do {
            file = dir.resolve(strTime + "-" + (++n) + ".eml");
        } while (Files.exists(file));
        try (OutputStream out = Files.newOutputStream(file)) {
            mm.writeTo(out);
        }
    }
}
