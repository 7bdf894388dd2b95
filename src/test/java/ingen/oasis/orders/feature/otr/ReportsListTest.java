package ingen.oasis.orders.feature.otr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.orders.OrderData;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.util.Preferences;

import java.awt.Component;
import java.awt.Container;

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
        new Find_Thread(find, pnl, Find_Thread.SRCH_FIND).run();
        assertTrue(Preferences.get("ingen.oasis.reports.feature.otr.Find.chMeOnly", false));
        assertEquals(1, table(pnl).getRowCount());

        pnl.CMDRefresh();
        assertEquals(1, table(pnl).getRowCount());
        Preferences.set("ingen.oasis.reports.feature.otr.Find.chMeOnly", false);
        pnl.CMDRefresh();
        assertEquals(2, table(pnl).getRowCount());
    }

    static JTable table(Container c) {
        for (Component cmp : c.getComponents()) {
            JTable t = cmp instanceof JTable jt ? jt : cmp instanceof Container cc ? table(cc) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }
}
