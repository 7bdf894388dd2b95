/*
 * Starts the summary report builder for a new report: action gets a user context, opens the
 * builder on the action's component, shows a message if either step throws, and then refreshes the
 * panel listing.
 */
package ingen.oasis.payments.feature.summary;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{
	/** Creates a new instance of ReportBuilder */
	public ReportBuilder()
	{
		super(	"ingen.oasis.payments.feature.summary.ReportBuilder",
				"Summary Report Builder Payment Listing",
				"1.0",
				"Create summary reports from different data sources",
				null);
	}

	/** process */
	public void action(FeatureAction action)
	{
		try
		{
			UserContext context = UserLogin.getContext(action.getComponent(), 0x10000, 0x04);

			SummaryReportBuilder.newReport(action.getComponent(), context);
		}
		catch(Exception ex)
		{
			Message.msg(action.getComponent(), "Could not start report builder.", ex);
		}

		// Runs outside the try block, so the listing refreshes whether or not the builder started.
		action.getPanelListing().CMDRefresh();
	}
}
