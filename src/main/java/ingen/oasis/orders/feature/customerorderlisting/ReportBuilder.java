/*
 * Registers a feature that opens the customer order listing report screen with a user context
 * obtained for the calling component.
 */
package ingen.oasis.orders.feature.customerorderlisting;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{
  public ReportBuilder()
  {
    super("ingen.oasis.orders.feature.customerorderlisting.ReportBuilder", "Customer Order Listing Reports",
          "1.0", "Create report for orders", null);
  }

  /**
   * Any failure while getting the context or opening the screen is shown as a message instead of
   * thrown; the panel listing is refreshed either way.
   */
  public void action(FeatureAction action)
  {
    try
    {
      UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
      CustomerOrderListing.activate(action.getComponent(), context);
    }
    catch (Exception ex)
    {
      Message.msg(action.getComponent(), "Could not start order transaction reports builder.", ex);
    }
    action.getPanelListing().CMDRefresh();
  }
}
