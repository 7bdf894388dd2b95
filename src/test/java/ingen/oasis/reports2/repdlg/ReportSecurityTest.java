/*
 * Signs in as the user ANN to a separate in-memory database, stores a report that BOB created with
 * access rows for ANN and BOB, and loads it into the Access panel. The panel's flags must limit
 * ANN by her own row. Its table lists active users sorted by ID, with the stored ones ticked.
 * After ticks are changed in the table and the panel is saved, only ticked users keep access rows.
 * The system properties and the sign-in are reset at the end so that later code does not run as
 * ANN.
 */
package ingen.oasis.reports2.repdlg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORTUSERACCESS;

import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** The report's Access tab: who may open, print and change a saved report. */
class ReportSecurityTest {
    @Test
    void accessRowsFollowTheTicksAndLimitTheCurrentUser() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the rows
        // inserted here are still there when the context signs in.
        System.setProperty("oasis.db", "jdbc:h2:mem:security;DB_CLOSE_DELAY=-1");
        System.setProperty("oasis.user", "ANN");
        // Signing out makes the next getContext sign in again with these properties.
        UserLogin.signOut();
        try (Statement st = istad.chs.DBLogin.getConnection().createStatement()) {
            st.execute("INSERT INTO CHSC_USERS (DBID, USERID, FULLNAME, ACTIVE) VALUES"
                + " (1, 'ANN', 'Ann', 'Y'), (1, 'BOB', 'Bob', 'Y'), (1, 'OLD', 'Old', 'N')");
            st.execute("INSERT INTO CHSC_REPORT (DBID, REPORTID, SHORTNAME, CREATEUSERID) VALUES (1, 7, 'Sales', 'BOB')");
            st.execute("INSERT INTO CHSC_REPORTUSERACCESS (DBID, REPORTID, USERID, CANPRINTHARDCOPY, CANCHANGE)"
                + " VALUES (1, 7, 'ANN', 'N', 'N'), (1, 7, 'BOB', 'Y', 'Y')");
            // The rows are committed so that the signed-in context's connection sees them.
            st.getConnection().commit();
        }
        UserContext context = UserLogin.getContext();
        CHSC_REPORT report = istad.chs.reports.CHSC_REPORT_Factory.getInstance().getReportByName(context, "Sales");

        ReportSecurity pnl = new ReportSecurity();
        pnl.setValues(context, report);
        // ANN did not create the report and her row allows neither printing nor changing.
        assertTrue(pnl.bNoHardcopy);
        assertFalse(pnl.bCanEdit);
        // Rows in user order: the two stored ones ticked, ADMIN unticked; the inactive OLD is left out.
        assertEquals(3, pnl.model.getRowCount());
        assertEquals("ADMIN", pnl.model.getValueAt(0, 1));
        assertEquals(Boolean.FALSE, pnl.model.getValueAt(0, 0));
        // ANN's stored row appears ticked.
        assertEquals(Boolean.TRUE, pnl.model.getValueAt(1, 0));

        pnl.model.setValueAt(Boolean.TRUE, 0, 0);   // give ADMIN access
        pnl.model.setValueAt(Boolean.FALSE, 2, 0);  // take BOB's away
        // Column 3 is the can-change flag.
        pnl.model.setValueAt(Boolean.TRUE, 1, 3);   // let ANN change it
        pnl.save(context);
        context.commit();

        CHSC_REPORTUSERACCESS[] access = CHSC_REPORTUSERACCESS.getReportAccess(context, "1", 7);
        // BOB was unticked, so only the ticked ADMIN and ANN are stored.
        assertEquals(2, access.length);
        assertEquals("ADMIN", access[0].getUserID());
        assertEquals("ANN", access[1].getUserID());
        // ANN's change flag is stored as 'Y'.
        assertEquals("Y", access[1].getCanChange());
        System.clearProperty("oasis.user");
        // The user property is cleared and the user signed out, so later code does not keep
        // signing in as ANN.
        UserLogin.signOut();
    }
}
