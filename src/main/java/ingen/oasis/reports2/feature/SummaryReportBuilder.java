package ingen.oasis.reports2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

/**
 * Main FeatureWrapper class of the feature. This is the active feature and
 * this invokes the report builder.
 *
 */
public class SummaryReportBuilder extends FeatureWrapper {
    /** Creates a new instance of SummaryReportBuilder */
    public SummaryReportBuilder() {
        super(
            "ingen.oasis.reports2.feature.SummaryReportBuilder", "SRB", "1.0",
            "Create summary reports from different data sources", null);
    }

    /**
     * Opens a new summary report for the current user. A failure is shown as a message, and the
     * listing refresh below runs in either case.
     */
    public void action(FeatureAction action) {
        try {
            UserContext context = UserLogin.getContext(
                action.getComponent(), 65536, 4);
            ingen.oasis.reports2.srb.SummaryReportBuilder.newReport(
                action.getComponent(), context);
        } catch (Exception ex) {
            Message.msg(
                action.getComponent(), "Could not start report builder.", ex);
        }
        action.getPanelListing().CMDRefresh();
    }
}
