/*
 * Launches the line-level quote report builder from a feature action. It gets a user context,
 * builds a QuoteDetailGenerator for it and hands both to the shared builder's newReport, and any
 * failure is shown to the user as a message.
 */
package ingen.oasis.quotes.feature.linelevel;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.quotes.gen.linelevel.QuoteDetailGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{
  public ReportBuilder()
  {
        super("ingen.oasis.quotes.feature.linelevel.ReportBuilder",
        "Customizable Quote Listing - Line Level",
        "1.0",
        "Create report for quotes",
        null);
  }

  public void action(FeatureAction action) {
    try {
      // The context is needed before the generator can be made, so a failure here skips the
      // builder and goes straight to the message.
      UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
      ReportGenerator rg = new QuoteDetailGenerator(context);
      ingen.oasis.genreports2.rb.ReportBuilder.newReport(action.getComponent(), context, rg);
    }
    catch (Exception ex) {
      Message.msg(action.getComponent(), "Could not start quote report builder.", ex);
    }
    // The listing refresh sits outside the try, so it runs whether the builder opened or failed.
    action.getPanelListing().CMDRefresh();
  }
}
