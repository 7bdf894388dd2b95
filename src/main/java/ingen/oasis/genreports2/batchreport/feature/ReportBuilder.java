/*
 * Starts a new batch report from a menu action: it gets a user context, builds a batch-report
 * generator around it and opens the builder window for a new report. Any failure is shown to the
 * user as a message.
 */
package ingen.oasis.genreports2.batchreport.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.batchreport.gen.BatchReportGenerator;
import ingen.oasis.genreports2.rb.ReportGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{
  public ReportBuilder()
  {
    super("ingen.oasis.genreports2.batchreport.feature.ReportBuilder", "Batch Report", "1.0", "Create batch report", null);
  }

  public void action(FeatureAction action)
  {
    try
    {
      UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
      ReportGenerator rg = new BatchReportGenerator(context);
      ingen.oasis.genreports2.batchreport.rb.ReportBuilder.newReport(action.getComponent(), context, rg);
    }
    catch (Exception ex)
    {
      Message.msg(action.getComponent(), "Could not start batch report builder.", ex);
    }
    // Runs after the try/catch, so the panel listing refreshes even when the builder failed to
    // start.
    action.getPanelListing().CMDRefresh();
  }
}
