/*
 * Starts the customizable quote listing as a menu feature: action gets the user context, builds a
 * quote detail generator for it and hands both to the shared report builder to open a new report.
 * Failures are shown to the user, and the host listing is refreshed afterwards in either case.
 */
package ingen.oasis.quotes.feature.detail;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.quotes.gen.detail.QuoteDetailGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper {

    public ReportBuilder()  {
        super("ingen.oasis.quotes.feature.detail.ReportBuilder", "Customizable Quote Listing", "1.0", "Create report for quotes", null);
    } // end ReportBuilder

    public void action(FeatureAction action) {
        try {
            UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
            ReportGenerator rg = new QuoteDetailGenerator(context);
            ingen.oasis.genreports2.rb.ReportBuilder.newReport(action.getComponent(), context, rg);
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Could not start quote report builder.", ex);
        }
        action.getPanelListing().CMDRefresh();
    } // end action

} // end class ReportBuilder
