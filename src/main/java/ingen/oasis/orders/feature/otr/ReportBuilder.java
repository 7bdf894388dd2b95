/*
 * Opens OrderTransactionReport_dialog for the current user context, using different access
 * arguments from the other report builders. A failure is shown as a message, and the listing is
 * refreshed either way.
 */
package ingen.oasis.orders.feature.otr;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper {
    public ReportBuilder() {
        super("ingen.oasis.orders.feature.otr.ReportBuilder",
                "Order Transaction Reports",
                "1.0",
                "Common report types for order listings",
                null);
    }

    public void action(FeatureAction action) {
        try {
            UserContext context = UserLogin.getContext(action.getComponent(),
                    8192, 64);
            OrderTransactionReport_dialog.activate(action.getComponent(),context);
        } catch (Exception ex) {
            Message.msg(action.getComponent(),
                    "Could not start order transaction reports builder.", ex);
        }
        // The refresh runs on both the success and the failure path.
        action.getPanelListing().CMDRefresh();
    }
}
