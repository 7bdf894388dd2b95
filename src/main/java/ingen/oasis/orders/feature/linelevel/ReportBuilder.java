/*
 * Starts a new line-level order report. action obtains a user context, builds an
 * OrderDetailGenerator on that context and hands both to the shared genreports2 builder, which
 * opens the new report.
 */
package ingen.oasis.orders.feature.linelevel;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.orders.gen.linelevel.OrderDetailGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper {
    public ReportBuilder() {
        super("ingen.oasis.orders.feature.linelevel.ReportBuilder",
                "Customizable Order Listing - Line Level",
                "1.0",
                "Create report for orders",
                null);
    }

    public void action(FeatureAction action) {
        // An exception from obtaining the context or opening the builder is shown to the user as a
        // message and does not reach the caller.
        try {
            UserContext context = UserLogin.getContext(action.getComponent(),
                    65536, 4);
            ReportGenerator rg = new OrderDetailGenerator(context);
            ingen.oasis.genreports2.rb.ReportBuilder.newReport(action.getComponent(), context, rg);
        } catch (Exception ex) {
            Message.msg(action.getComponent(),
                    "Could not start order report builder.", ex);
        }
        // This runs after the try block, so the listing is refreshed whether the builder opened or
        // failed.
        action.getPanelListing().CMDRefresh();
    }

}
