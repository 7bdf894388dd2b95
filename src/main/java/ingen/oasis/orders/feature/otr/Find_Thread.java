/*
 * Runs a report search in the background for the listing panel. Find.doSearch wraps an instance in
 * a thread. run checks access on the panel's context, loads the reports for the chosen search kind
 * and hands them to the panel. For SRCH_FIND, the query follows Find's My Reports Only check box,
 * and the box's state is saved as the preference that ReportsListPanel.CMDRefresh reads.
 */
package ingen.oasis.orders.feature.otr;

import ingen.oasis.core.IPanelListing;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.Component;

public class Find_Thread implements Runnable {
    /**
     * SRCH_NONE tells Find to skip a Refresh; SRCH_FIND is the only kind that run queries for.
     */
    public static final int SRCH_NONE = -1;
    public static final int SRCH_FIND = 0;
 
    Thread th;
    IPanelListing pnl;
    Find find;
    int nSearch;
    String strSearchQuery = null;

    public void stop() {
    }


    public Find_Thread(Find find, IPanelListing pnl, int nSearch) {
        this.find = find;
        this.pnl = pnl;
        this.nSearch = nSearch;
    }


    public void start() {
        if (!isRunning()) {
            th = new Thread(this);
            th.start();
        }
    }


    public boolean isRunning() {
        if (th != null) {
            return th.isAlive();
        } else {
            return false;
        }
    }

    public void run() {
        try {
            UserContext context = pnl.getContext();
            context.tryAccess(
                    65536,
                    2
                    );

            DBObject[] dbos = null;
            String strContent = null;

            CHSC_REPORT[] reports;

            switch (nSearch) {
                case SRCH_FIND:
                    // The second argument is the inverse of the check box, and the box's state is
                    // then saved for later refreshes.
                    reports = CHSC_REPORT_Factory.getInstance().getReports(context,!find.chMeOnly.isSelected(),false);
                    Preferences.set("ingen.oasis.reports.feature.otr.Find.chMeOnly", find.chMeOnly.isSelected());
                    break;

                default:
                    reports = new CHSC_REPORT[0];
                    strContent = "Showing search results";
            }

            // The commit runs before the panel is filled, and for SRCH_FIND strContent stays null.
            context.commit();

            // A null result is replaced by an empty array labelled Error, so the panel always
            // receives an array.
            if (reports == null) {
                reports = new CHSC_REPORT[0];
                pnl.setData(reports, "Error");
            } else {
                pnl.setData(reports, strContent);
            }
        } catch (Exception ex) {
            // The panel is cast to Component for the message, so it must be one.
            Message.msg((Component) pnl, "Report Search Error", ex);
        }

    }
}
