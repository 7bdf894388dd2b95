/*
 * Provides the Find command and its taskbar controls for the order transaction report listing.
 * getComponent uses init to build a My Reports Only check box shared per listing, and it also
 * builds a Go link. Both controls call doSearch through Listener. doSearch runs a Find_Thread in
 * the background, which reads the check box and fills the listing. action either repeats the last
 * search kind on Refresh or loads the report list directly. The check box must exist before a
 * search thread runs, because Find_Thread reads it.
 */
package ingen.oasis.orders.feature.otr;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.PanelListing;
import ingen.oasis.core.taskbar.CheckBox;
import ingen.oasis.core.taskbar.Link;

import istad.chs.Icon;
import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class Find extends FeatureWrapper {
    /**
     * Holds the thread of the most recent background search; a new search starts only when this is
     * null or has finished.
     */
    Thread th;
    /**
     * Holds the search kind of the last search that started, which Refresh reuses; it starts as
     * SRCH_FIND.
     */
    int nSearch = Find_Thread.SRCH_FIND;
    /**
     * Holds the listing the current check box was built for; a different listing causes a new
     * check box to be built.
     */
    PanelListing listP = null;

    PanelListing plist = null;

    CheckBox chMeOnly;


    public Find() {
        super("ingen.oasis.reports.feature.otr.Find",
                "Find",
                "1.0",
                "Find reports", "o5:binoculars");
    }


    /**
     * A blank or null parameter gives the caption Find; any other parameter is used as the caption
     * as it stands.
     */
    public String getText(String strParameters) {
        if (StringExtras.isBlankNULL(strParameters)) {
            return "Find";
        } else {
            return strParameters;
        }
    }

    /**
     * Get the tool tip text for this particular command item.
     */
    @Override
    public String getToolTip(String strParameters) {
        return super.getToolTip(strParameters);
    }

    public ImageIcon getImage(String strParameters) {
        if (StringExtras.isEqualNULL(strParameters, "Refresh")) {
            return Icon.get("Refresh16.gif");
        }
        return super.getImage(strParameters);
    }

    public void action(FeatureAction action) {
        // Every action first stores true as the saved My Reports Only choice, the value that init
        // and ReportsListPanel.CMDRefresh read back.
        Preferences.set("ingen.oasis.reports.feature.otr.Find.chMeOnly", true);

        IPanelListing list = action.getPanelListing();
        if (list != null) {
            if (action.isParameter("Refresh")) {
                // SRCH_NONE suppresses the refresh; any other stored kind reruns that search on a
                // new thread.
                if (nSearch != Find_Thread.SRCH_NONE) {
                    doSearch(list, nSearch);
                }
            } else {
                try {
                    UserContext context = UserLogin.getContext(null,
                            65536,
                            2);
                    // The non-Refresh path queries on the calling thread with fixed flags and does
                    // not read the check box.
                    list.setData(
                            CHSC_REPORT_Factory.getInstance().getReports(context,true,false),
                            "Showing selection");
                } catch (Exception ex) {
                    Message.msg(null, "Error searching reports", ex);
                }
            }
        }
    }


    /**
     * Binds a listing and a search kind, so that a control starts that search when it fires.
     */
    public class Listener implements ActionListener {
        PanelListing list;
        int nSearch;

        public Listener(PanelListing list, int nSearch) {
            this.list = list;
            this.nSearch = nSearch;
        }

        public void actionPerformed(ActionEvent ae) {
            doSearch(list, nSearch);
        }

    }


    public void doSearch(IPanelListing list, int nSearch) {
        // A request that arrives while a search is still running is dropped. nSearch is updated
        // only when a thread actually starts, so Refresh repeats the last search that ran.
        if (th == null || !th.isAlive()) {
            Find_Thread ft = new Find_Thread(this, list, nSearch);
            th = new Thread(ft);
            th.start();
            this.nSearch = nSearch;
        }
    }


    Link newLink(PanelListing list, String str, int nIndent, int nSearch) {
        Link link = new Link();
        link.setCaption(str, nIndent);
        link.addActionListener(new Listener(list, nSearch));
        return link;
    }


    void init(PanelListing list) {
        try {
            // This call is made only for its access check and the returned context is discarded;
            // if it throws, the check box is not created.
            UserLogin.getContext(list, 65536,
                    2
            );

            if (list != listP) {
                listP = list;

                chMeOnly = new CheckBox();
                chMeOnly.setCaption("My Reports Only");
                // The initial state comes from the saved choice, which is true when it was never
                // set.
                chMeOnly.getCheckBox().setSelected(Preferences.get("ingen.oasis.reports.feature.otr.Find.chMeOnly", true));
            }
        } catch (Exception ex) {
            Message.msg(list, "Report Search Error", ex);
        }
    }

    public Component getComponent(Component cmpPanel, String strParameter, int nIndent) {
        Object o = null;
        PanelListing list = getPanelListing(cmpPanel);

        init(list);

        String strTitleBlank = (nIndent > 0 ? "  " : "");

        if (list != null && strParameter != null) {
            if (strParameter.equals("MeOnly")) {
                // The check box is kept per listing, so each MeOnly request adds one more listener
                // to it.
                chMeOnly.getCheckBox().addActionListener(new Listener(list, Find_Thread.SRCH_FIND));
                o = chMeOnly;
            } else if (strParameter.equals("Go")) {
                o = newLink(list, "Go", nIndent, Find_Thread.SRCH_FIND);
            } else if (strParameter.equals("Find")) {
                return super.getComponent(cmpPanel, strParameter, nIndent);
            }
        }
        // Returns null for a null listing, a null parameter or an unrecognised parameter.
        return (Component) o;
    }


}
