/*
 * Runs batch reports end to end on their own database. The database gets an agency, an e-mail
 * address for every existing user, the user BOB and contact 5, and a new context is taken after
 * they are committed. mail saves a batch with the given reports and recipients, prints it through
 * ReportBuilder_loader into a fresh outbox directory, and parses every file written there. The
 * tests cover a batch mailed as PDFs, batches that must not be mailed, and the saved selection
 * string read back and written again.
 */
package ingen.oasis.genreports2.batchreport.feature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestData;
import ingen.oasis.genreports2.batchreport.editor.ContactContent;
import ingen.oasis.genreports2.batchreport.gen.BatchReportGenerator;
import ingen.oasis.invoices.InvoiceData;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.util.PreferencesXML;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.mail.Message.RecipientType;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Batch reports: saved reports made into PDFs and mailed to the batch's recipients. */
class BatchReportTest {
    static UserContext context;

    @BeforeAll
    static void data() throws Exception {
        context = TestData.open("batch");
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_AGENCY (DBID, AGENCYNAME) VALUES ('1', 'Agency')");
            // With no WHERE clause every existing user, including the signed-in one, gets this
            // address, which the mail's From is later checked against.
            st.execute("UPDATE CHSC_USERS SET EMAIL = 'admin@agency.test'");
            st.execute("INSERT INTO CHSC_USERS (DBID, USERID, FULLNAME, ACTIVE, EMAIL, FIRSTNAME, LASTNAME)"
                + " VALUES ('1', 'BOB', 'Bob Baker', 'Y', 'bob@agency.test', 'Bob', 'Baker')");
            st.execute("INSERT INTO CHSC_CONTACTS (DBID, CONTACTID, FIRSTNAME, LASTNAME, EMAIL)"
                + " VALUES ('1', 5, 'Carla', 'Customer', 'carla@customer.test')");
        }
        context.commit();
        UserLogin.signOut();
        // The context is taken again after the commit and sign-out, so the tests run under one
        // obtained after these rows exist.
        context = UserLogin.getContext();
    }

    /**
     * strTo and strCC are flags, "Y" or "", that mark the recipient as To or CC.
     */
    static ContactContent contact(String strID, String strType, String strTo, String strCC) {
        ContactContent contact = new ContactContent();
        contact.setID(strID);
        contact.setType(strType);
        contact.setTo(strTo);
        contact.setCC(strCC);
        return contact;
    }

    /** Saves a batch and prints it through its loader, as the host's REPORT command does; the mails sent. */
    static List<MimeMessage> mail(List<CHSC_REPORT> alReports, ContactContent... contacts) throws Exception {
        // A new directory for each batch, so only this batch's mails are read back.
        Path outbox = Files.createTempDirectory("outbox");
        System.setProperty("oasis.outbox", outbox.toString());
        BatchReportGenerator rg = new BatchReportGenerator(context);
        rg.getBatchReportGenerator().getSelectedReports().addAll(alReports);
        rg.getBatchReportGenerator().getSelectedContacts().addAll(List.of(contacts));
        // The directory name makes each saved batch's title different between calls; its subject
        // starts with "Weekly ".
        CHSC_REPORT rpt = InvoiceData.save(rg, "Weekly " + outbox.getFileName());
        new ReportBuilder_loader().print(null, context, "Printer", rpt);
        List<MimeMessage> al = new ArrayList<>();
        try (Stream<Path> files = Files.list(outbox)) {
            // Sorting by path keeps the order of the returned messages stable.
            for (Path p : files.sorted().toList()) {
                try (InputStream in = Files.newInputStream(p)) {
                    al.add(new MimeMessage(null, in));
                }
            }
        }
        return al;
    }

    @Test
    void twoReportsAreMailedAsPDFsToTwoContacts() throws Exception {
        CHSC_REPORT rpt1 = InvoiceData.save(new ingen.oasis.quotes.gen.detail.QuoteDetailGenerator(context), "Quotes");
        CHSC_REPORT rpt2 = InvoiceData.save(new ingen.oasis.quotes.gen.linelevel.QuoteDetailGenerator(context), "Quote lines");
        // BOB is taken as a user and 5 as a contact, both as To recipients.
        List<MimeMessage> mails = mail(List.of(rpt1, rpt2), contact("BOB", "User", "Y", ""), contact("5", "Contact", "Y", ""));

        // one message for the batch, to both recipients, from the signed-in user
        assertEquals(1, mails.size());
        MimeMessage mm = mails.get(0);
        assertTrue(mm.getSubject().startsWith("Weekly "));
        assertEquals("admin@agency.test", ((InternetAddress) mm.getFrom()[0]).getAddress());
        // The To addresses follow the order in which the recipients were added.
        assertEquals("bob@agency.test, carla@customer.test", InternetAddress.toString(mm.getRecipients(RecipientType.TO)));
        MimeMultipart mp = (MimeMultipart) mm.getContent();
        // The body lists each attachment's name on its own line, indented five spaces.
        assertEquals("Reports attached to this e-mail...\n     Quotes.pdf\n     Quote lines.pdf\n", mp.getBodyPart(0).getContent());
        // Three parts: the text and one PDF for each report.
        assertEquals(3, mp.getCount());
        for (int n = 1; n < 3; n++) {
            Part part = mp.getBodyPart(n);
            assertEquals(n == 1 ? "Quotes.pdf" : "Quote lines.pdf", part.getFileName());
            try (InputStream in = part.getInputStream()) {
                assertEquals("%PDF", new String(in.readNBytes(4)));
            }
        }
    }

    @Test
    void aBatchWithNoToRecipientIsNotMailed() throws Exception {
        CHSC_REPORT rpt = InvoiceData.save(new ingen.oasis.quotes.gen.detail.QuoteDetailGenerator(context), "Quotes for Carla");
        // The contact is only on CC, so no mail is written.
        assertEquals(0, mail(List.of(rpt), contact("5", "Contact", "", "Y")).size());
    }

    @Test
    void aBatchWithAReportItCannotBuildIsNotMailed() throws Exception {
        CHSC_REPORT rpt1 = InvoiceData.save(new ingen.oasis.quotes.gen.detail.QuoteDetailGenerator(context), "Quotes first");
        CHSC_REPORT rpt2 = InvoiceData.save(new ingen.oasis.quotes.gen.detail.QuoteDetailGenerator(context), "Report of another module");
        // a report of a module that is not installed here
        rpt2.setCodeModule("istad.reports.NotInstalled");
        rpt2.save(context.getAnyConnection());
        context.commit();
        // the first report alone is not mailed as if it were the whole batch
        assertEquals(0, mail(List.of(rpt1, rpt2), contact("BOB", "User", "Y", "")).size());
    }

    @Test
    void savedSelectionReadsBackAndDropsWhatIsGone() throws Exception {
        CHSC_REPORT rpt = InvoiceData.save(new ingen.oasis.quotes.gen.detail.QuoteDetailGenerator(context), "Quotes again");
        PreferencesXML x = new PreferencesXML();
        // Reports are comma-separated, each with two parts joined by "|", the second being the
        // report id. The entry naming report 999 refers to no saved report and "nothing" has no
        // separator; both are dropped.
        x.set("SelectedReports", "1|" + rpt.getReportID() + ",1|999,nothing");
        // Contact entries are id|type|To|CC|BCC, as the assertions below show. NOBODY is not on
        // file and Partner is no known type, so both are dropped.
        x.set("SelectedContacts", "BOB|User|Y||,5|Contact||Y|,NOBODY|User|Y||,7|Partner|Y||");
        x.set("ManualContacts", "x@y.test|Manual|||Y");
        ingen.oasis.genreports2.batchreport.rb.BatchReportGenerator batch = new BatchReportGenerator(context).getBatchReportGenerator();
        batch.setParameters(x.getXML());

        // the report and the recipients that are no longer on file, or of no known kind, are left out
        assertEquals(List.of(rpt.getReportID()), batch.getSelectedReports().stream().map(CHSC_REPORT::getReportID).toList());
        // Names are written as the full name with the address in angle brackets, in the order the
        // entries were read.
        assertEquals("Bob Baker<bob@agency.test>, Carla Customer<carla@customer.test>", batch.getSelectedContactNames());
        assertTrue(batch.getSelectedContacts().get(0).isTO());
        assertTrue(batch.getSelectedContacts().get(1).isCC() && !batch.getSelectedContacts().get(1).isTO());
        ContactContent manual = batch.getManualContacts().get(0);
        assertEquals("x@y.test", manual.getEMail());
        assertTrue(manual.isBCC() && !manual.isTO() && !manual.isCC());

        // and it is written back the same way
        PreferencesXML y = new PreferencesXML(batch.getParameters());
        // Only the entries that were kept are written back, in the same form.
        assertEquals("1|" + rpt.getReportID(), y.get("SelectedReports"));
        assertEquals("BOB|User|Y||,5|Contact||Y|", y.get("SelectedContacts"));
        assertEquals("x@y.test|Manual|||Y", y.get("ManualContacts"));
    }
}
