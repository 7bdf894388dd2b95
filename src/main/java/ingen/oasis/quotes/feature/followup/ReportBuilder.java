/*
 * Feature entry for quote followup: action obtains the user context, creates a quote detail
 * generator and opens the QuoteFollowup dialog so criteria can be chosen before any report is
 * built. Errors while starting are shown to the user, and the host listing is refreshed in every
 * case.
 */
package ingen.oasis.quotes.feature.followup;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.quotes.gen.detail.QuoteDetailGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper {

    public ReportBuilder()  {
        super("ingen.oasis.quotes.feature.followup.ReportBuilder", "Quote Followup - DO NOT USE", "1.0", "Create followup report for quotes", null);
    } // end ReportBuilder

    public void action(FeatureAction action) {
        try {
            UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
            ReportGenerator rg = new QuoteDetailGenerator(context);
            QuoteFollowup.activate(action.getComponent(), context, rg);
        } catch (Exception ex) {
            Message.msg(action.getComponent(), "Could not start quote report builder.", ex);
        }
        action.getPanelListing().CMDRefresh();
    } // end action

} // end class ReportBuilder
