/*
 * Boots the module once through the host's test data, then checks its command registration and
 * runs REPORT and REPORTS through CLI.route, as the command line would. The helper run sends
 * System.out and System.err into one buffer for the length of one routed command, so answers and
 * logged errors can both be checked as text. The later tests save CHSC_REPORT rows as the report
 * dialog would, then ask for them by name and file.
 */
package ingen.oasis.reports2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestData;
import ingen.oasis.interapp.CLI;
import ingen.oasis.interapp.reports.ReportDialogFactory;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.users.UsersReport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.PreparedStatement;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The module's start and its REPORT command, run through the host's start and command router. */
class BootTest {
    @BeforeAll
    static void boot() throws Exception {
        // The returned context is not kept; the tests below use whatever UserLogin.getContext
        // returns after this start.
        TestData.open("boot");
    }

    static String run(String... args) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Both streams share one buffer with auto-flush, so anything written during the command is
        // in bytes before it is read.
        System.setOut(new PrintStream(bytes, true));
        System.setErr(new PrintStream(bytes, true));
        try {
            // route must return true, meaning the command was handled, even when it only prints a
            // message.
            assertTrue(CLI.route(args));
        } finally {
            // Restoring in finally puts the console streams back even when the assertion or the
            // command fails.
            System.setOut(out);
            System.setErr(err);
        }
        return bytes.toString();
    }

    @Test
    void bootRegistersCommandsAndDialogFactory() {
        assertEquals("ingen.oasis.reports2.interapp.CLI", CLI.getCLI("REPORT"));
        // REPORTS is a second name for the same command class.
        assertEquals("ingen.oasis.reports2.interapp.CLI", CLI.getCLI("REPORTS"));
        assertTrue(ReportDialogFactory.getInstance() instanceof ingen.oasis.reports2.interapp.ReportDialogFactory);
    }

    @Test
    void reportCommandAnswersMissingArguments() throws Exception {
        assertTrue(run("REPORT", "File=x.pdf").contains("'Report=' not given."));
        assertTrue(run("REPORTS", "Report=Sales").contains("'File=' not given."));
        // The first two commands each lack one argument; this one has both, but its report name
        // matches no saved report.
        assertTrue(run("REPORT", "Report=Nothing", "File=x.pdf").contains("Report 'Nothing' not found."));
    }

    @Test
    void unknownFileTypeIsLoggedNotThrown() throws Exception {
        UserContext context = UserLogin.getContext();
        CHSC_REPORT rpt = new CHSC_REPORT(context);
        rpt.setShortName("Open Orders");
        rpt.setCodeModule("ingen.oasis.orders.feature.detail.ReportBuilder_loader");
        rpt.save(context.getAnyConnection());
        // The report is committed before the command looks it up by name.
        context.commit();
        // '_' in the name matches any characters, so the saved "Open Orders" is found.
        String str = run("REPORT", "Report=Open_Orders", "File=out.doc");
        // An unsupported extension shows up as a message in the captured output, and route still
        // returns true.
        assertTrue(str.contains("Unknown file type for file out.doc"), str);
    }

    @Test
    void savedHostReportPrintsThroughTheReportCommand(@TempDir File dir) throws Exception {
        UserContext context = UserLogin.getContext();
        try (PreparedStatement ps = context.getAnyConnection().prepareStatement(
            "INSERT INTO CHSC_USERS (DBID, USERID, FULLNAME, ACTIVE) VALUES (?, ?, ?, ?)")) {
            ps.setString(1, "1");
            ps.setString(2, "FORMER");
            ps.setString(3, "Former Clerk");
            ps.setString(4, "N");
            ps.executeUpdate();
        }
        // saved as the report dialog saves the host's users report: its class, its settings (active users only)
        CHSC_REPORT rpt = new CHSC_REPORT(context);
        rpt.setShortName("Active users");
        rpt.setCodeModule(UsersReport.class.getName());
        // The settings are stored as bytes of the key-value XML under the key ActiveOnly.
        rpt.setParameters("<X><P><K>ActiveOnly</K><V>59</V></P></X>".getBytes());
        rpt.save(context.getAnyConnection());
        context.commit();
        File xml = new File(dir, "users.xml");
        // The .xml extension selects the output type, where .doc in the test above was unknown.
        run("REPORT", "Report=Active_users", "File=" + xml);
        String str = Files.readString(xml.toPath());
        assertTrue(str.contains(">ADMIN<") && str.contains(">Administrator<"), str);
        // FORMER's absence from the file shows that the stored setting was applied.
        assertFalse(str.contains("FORMER"), str);
    }
}
