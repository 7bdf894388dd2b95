/*
 * Runs the host's users report directly on the generic report classes: settings from the same
 * key-value XML that a saved report stores, a title, and a printer option that writes a PDF file.
 * The PDF's text is read back and matched in order, and then the report is run again with a custom
 * form to show that the custom form replaces the report's own layout.
 */
package ingen.oasis.reports2.grp.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestData;
import ingen.oasis.invoices.InvoiceData;
import ingen.oasis.reports2.repdlg.ReportStatus;

import istad.chs.UserContext;
import istad.chs.reports.users.UsersReport;

import java.io.File;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** A report of the host on the generic report classes: the host's users report printed to a PDF. */
class GenericReportTest {
    @Test
    void usersReportListsTheActiveUsers() throws Exception {
        UserContext context = TestData.open("generic");
        try (Statement st = context.getAnyConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_USERS (DBID, USERID, FULLNAME, ACTIVE, EMAIL) VALUES"
                + " ('1', 'BOB', 'Bob Baker', 'Y', 'bob@agency.test'), ('1', 'OLD', 'Old User', 'N', 'old@agency.test')");
        }
        // The inserted users are committed before the report reads them.
        context.commit();
        File file = File.createTempFile("users", ".pdf");
        UsersReport report = new UsersReport();
        report.setParameters("<X><P><K>ActiveOnly</K><V>59</V></P></X>");
        report.setTitle("Our users");
        // The option "file:pdf:" followed by a path sends the output to that file as a PDF.
        report.setPrinterOption("file:pdf:" + file.getPath());
        report.process(context, new ReportStatus(null));

        String str = InvoiceData.text(file);
        // The pattern checks order as well as presence: title, then the column heads, then ADMIN's
        // row before BOB's.
        assertTrue(str.matches("(?s)Our users.*User ID.*Name.*E-Mail.*ADMIN.*Administrator.*BOB.*Bob Baker.*bob@agency.test.*"), str);
        // OLD is inactive and is left out by ActiveOnly.
        assertFalse(str.contains("OLD"), str);

        // a custom form replaces the report's own
        report.setCustomForm("<Document Name=\"Custom\"><Page><Content Name=\"c\" Data=\"DetailTables\">"
            + "<VLine Name=\"u\" LineType=\"Report Content\"><Field X=\"0\" Width=\"300\" Data=\"{'User '+UserID}\"/></VLine>"
            + "</Content></Page></Document>");
        // The same file is written again, so the text read below comes only from the custom form's
        // run.
        report.process(context, new ReportStatus(null));
        // Only the custom form's one line per user remains, with nothing from the report's own
        // title or heads.
        assertTrue(InvoiceData.text(file).matches("(?s)\\s*User ADMIN\\s+User BOB\\s*"), InvoiceData.text(file));
    }
}
