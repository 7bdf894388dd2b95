/*
 * Sends a Message that carries a PDF item through EMail into a temporary outbox directory named by
 * the oasis.outbox property. It then parses the written file with JavaMail to check the filled-in
 * body, the attachment's name and the PDF header. A second test checks that getContent keeps the
 * placeholders when passed false and fills them when passed true.
 */
package ingen.oasis.awi.reports.customizable;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ingen.oasis.TestData;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;
import ingen.oasis.quotes.gen.detail.QuoteDetailGenerator;

import istad.chs.UserContext;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import norian.email.EMail;
import norian.email.mw.sm.SAddress;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A report mailed as a PDF, its text's variables filled in from the first recipient. */
class MessageTest {
    static UserContext context;

    @BeforeAll
    static void signIn() throws Exception {
        context = TestData.open("mail");
    }

    @Test
    void reportIsMailedAsPDFToItsFirstRecipientByName() throws Exception {
        // A fresh directory for this test alone, so the file count below sees only this mail.
        Path outbox = Files.createTempDirectory("outbox");
        System.setProperty("oasis.outbox", outbox.toString());
        ReportGenerator rg = new QuoteDetailGenerator(context);
        rg.setReportTitle("Open quotes");
        rg.setReportDocument(rg.getDocuments(new ReportViewStatus(rg)));

        Message msg = new Message(context, null);
        msg.addTo(new SAddress("Carla Customer <carla@customer.test>"));
        // A second recipient is added so the test shows that only the first one supplies the
        // names.
        msg.addTo(new SAddress("Dan Distributor <dan@distributor.test>"));
        msg.setSubject("Open quotes");
        msg.setContent("text/plain", "Dear ${FirstName} ${LastName},\nthe report for ${Project}.\n");
        msg.getItems().add(new PDF(context, rg, "Open quotes"));
        EMail.getInstance().send(msg);

        // One file for two recipients: the message is sent once, not once per recipient.
        List<Path> files = Files.list(outbox).toList();
        assertEquals(1, files.size());
        try (InputStream in = Files.newInputStream(files.get(0))) {
            // A null session is enough to parse a stored message: part 0 is the text and part 1
            // the attachment.
            MimeMultipart mp = (MimeMultipart) new MimeMessage(null, in).getContent();
            // a variable of a record is empty when the message is about no record
            assertEquals("Dear Carla Customer,\nthe report for .\n", mp.getBodyPart(0).getContent());
            assertEquals("Open quotes.pdf", mp.getBodyPart(1).getFileName());
            try (InputStream pdf = mp.getBodyPart(1).getInputStream()) {
                // Every PDF file begins with the four bytes "%PDF".
                assertEquals("%PDF", new String(pdf.readNBytes(4)));
            }
        }
    }

    @Test
    void variablesAreFilledInOnlyForSendingAndEmptyWithoutRecipient() throws Exception {
        Message msg = new Message(context, null);
        msg.setContent("text/plain", "Dear ${FirstName} ${FullName},");
        assertEquals("Dear ${FirstName} ${FullName},", msg.getContent(false));
        // With no recipient each variable becomes empty, which leaves the two spaces that stood
        // around them.
        assertEquals("Dear  ,", msg.getContent(true));
    }
}
