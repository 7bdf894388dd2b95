/*
 * Feature action that starts the Project By Status report. It gets a user context, creates a
 * ProjectByStatusGenerator for it and opens the ProjectByStatus criteria dialog, which drives the
 * rest. Failures are shown as a message.
 */
package ingen.oasis.quotes.feature.projectbystatus;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.quotes.gen.projectsbystatus.ProjectByStatusGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{
  public ReportBuilder()
  {
        super("ingen.oasis.quotes.feature.projectbystatus.ReportBuilder",
        "Project By Status",
        "1.0",
        "Create status report for projects",
        null);
  }

  public void action(FeatureAction action) {
    try {
      UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
      ReportGenerator rg = new ProjectByStatusGenerator(context);
      // The criteria dialog, not this action, later hands the generator to the report builder.
      ProjectByStatus.activate(action.getComponent(), context, rg);
    }
    catch (Exception ex) {
      Message.msg(action.getComponent(), "Could not start project by status report builder.", ex);
    }
    // The refresh runs after activate returns, whether it succeeded or failed.
    action.getPanelListing().CMDRefresh();
  }
}
