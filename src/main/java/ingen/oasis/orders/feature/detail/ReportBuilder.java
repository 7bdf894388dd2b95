/*
 * Registers a feature that starts a new customizable order report in the shared report builder,
 * using an order detail generator bound to the user's context.
 */
package ingen.oasis.orders.feature.detail;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.orders.gen.detail.OrderDetailGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{
  public ReportBuilder()
  {
    super("ingen.oasis.orders.feature.detail.ReportBuilder", "Customizable Order Listing",
          "1.0", "Create report for orders", null);
  }

  /**
   * Errors are reported to the user rather than thrown, and the panel listing is refreshed whether
   * or not the builder opened.
   */
  public void action(FeatureAction action)
  {
    try
    {
      UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
      ReportGenerator rg = new OrderDetailGenerator(context);
      ingen.oasis.genreports2.rb.ReportBuilder.newReport(action.getComponent(), context, rg);
    }
    catch (Exception ex)
    {
      Message.msg(action.getComponent(), "Could not start order report builder.", ex);
    }
    action.getPanelListing().CMDRefresh();
  }
}
