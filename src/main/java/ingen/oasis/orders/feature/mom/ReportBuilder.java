/*
 * Opens an empty summary report in SummaryReportBuilder for the current user context. A failure to
 * get the context or to start the builder is shown as a message, and the listing is refreshed in
 * either case.
 */
package ingen.oasis.orders.feature.mom;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper {
    public ReportBuilder() {
        super("ingen.oasis.orders.feature.mom.ReportBuilder",
                "Summary Report Builder Month of Monthly",
                "1.0",
                "Create summary reports from different data sources",
                null);
    }

    public void action(FeatureAction action) {
        try {
            UserContext context = UserLogin.getContext(action.getComponent(),
                    65536, 4);
            // Unlike the line-level builder, no generator is created here; SummaryReportBuilder
            // receives only the component and the context.
            SummaryReportBuilder.newReport(action.getComponent(), context);
        } catch (Exception ex) {
            Message.msg(action.getComponent(),
                    "Could not start report builder.", ex);
        }
        action.getPanelListing().CMDRefresh();
    }

}
