/*
 * Checks the list of saved transaction reports against its My Reports Only choice. signIn saves
 * one report for the signed-in user and one for "OTHER", both with the same loader module. The
 * list should show one row with the choice on and two with it off. The choice is kept in
 * Preferences under a key that the tests read and set directly. A search runs on a thread, and
 * click waits for that thread to finish.
 */
package ingen.oasis.orders.feature.otr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.orders.OrderData;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.util.Preferences;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The transaction reports' list of saved reports and the "My Reports Only" choice behind it. */
class ReportsListTest {
    static UserContext context;

    @BeforeAll
    static void signIn() throws Exception {
        context = OrderData.load("otrlist");
        for (String strUser : new String[] { context.getUserID(), "OTHER" }) {
            CHSC_REPORT rpt = new CHSC_REPORT(context);
            rpt.setShortName("Bookings of " + strUser);
            rpt.setCodeModule("ingen.oasis.orders.feature.otr.ReportBuilder_loader");
            // CREATEUSERID is set by hand so that one of the two reports belongs to another user.
            rpt.set("CREATEUSERID", strUser);
            rpt.save(context.getAnyConnection());
        }
        context.commit();
    }

    @Test
    void findStoresMeOnlyWhereTheListReadsIt() throws Exception {
        ReportsListPanel pnl = new ReportsListPanel();
        Find find = new Find();
        find.chMeOnly = new CheckBox();
        find.chMeOnly.getCheckBox().setSelected(true);
        // run is called directly, so the search finishes on this thread before the assertions.
        new Find_Thread(find, pnl, Find_Thread.SRCH_FIND).run();
        // Running the search stored the box's state under this key.
        assertTrue(Preferences.get("ingen.oasis.reports.feature.otr.Find.chMeOnly", false));
        assertEquals(1, table(pnl).getRowCount());

        // While the key is true a refresh keeps showing one report; once it is set false, the next
        // refresh lists both.
        pnl.CMDRefresh();
        assertEquals(1, table(pnl).getRowCount());
        Preferences.set("ingen.oasis.reports.feature.otr.Find.chMeOnly", false);
        pnl.CMDRefresh();
        assertEquals(2, table(pnl).getRowCount());
    }

    @Test
    void myReportsOnlyInTheSavedReportsTabListsTheUsersReportsAndIsKept() throws Exception {
        // Starts with the choice off, whatever an earlier test left in Preferences.
        Preferences.set("ingen.oasis.reports.feature.otr.Find.chMeOnly", false);
        ReportsListPanel pnl = new ReportsListPanel();
        click(find(pnl, JCheckBox.class));
        assertEquals(1, table(pnl).getRowCount());
        assertEquals("Bookings of " + context.getUserID(), table(pnl).getValueAt(0, 0));

        ReportsListPanel pnlAgain = new ReportsListPanel();
        JCheckBox chMeOnly = find(pnlAgain, JCheckBox.class);
        // A new panel opens with the box checked, because the previous click stored that state.
        assertTrue(chMeOnly.isSelected());
        click(chMeOnly);
        assertEquals(2, table(pnlAgain).getRowCount());
    }

    /** Clicks the box and waits for the search that it starts. */
    static void click(JCheckBox ch) throws InterruptedException {
        ch.doClick();
        ((Find) FeatureRegistry.getInstance().getFeature(Find.class.getName())).th.join();
    }

    static JTable table(Container c) {
        return find(c, JTable.class);
    }

    static <T> T find(Container c, Class<T> cl) {
        for (Component cmp : c.getComponents()) {
            // Depth-first: a component of the class is returned, otherwise its children are
            // searched. The first match in component order wins, and null means none.
            T t = cl.isInstance(cmp) ? cl.cast(cmp) : cmp instanceof Container cc ? find(cc, cl) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
