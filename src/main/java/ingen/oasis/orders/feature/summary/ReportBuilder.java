/*
 * Opens the summary report builder for the current user from a feature action. If getting the user
 * context or opening the builder throws, the failure is shown in a message dialog tied to the
 * action's component.
 */
package ingen.oasis.orders.feature.summary;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper {
    public ReportBuilder() {
        super("ingen.oasis.orders.feature.summary.ReportBuilder",
              "Summary Report Builder Order Listing",
              "1.0",
              "Create summary reports from different data sources",
              null);
    }

    public void action(FeatureAction action) {
        try {
          // The user context is looked up against the action's component, so any login prompt or
          // error is anchored to that window.
          UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
          SummaryReportBuilder.newReport(action.getComponent(), context);
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Could not start report builder.", ex);
        }
        // This sits outside the try block, so the panel listing refreshes whether or not the
        // builder opened.
        action.getPanelListing().CMDRefresh();
    }
}
