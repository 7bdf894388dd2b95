/*
 * Feature entry point that starts the summary report builder on a new report for the current user.
 * Unlike the detail builder, no generator is created here; only the component and user context are
 * passed on, and any failure is shown as a message.
 */
package ingen.oasis.invoices.feature.summary;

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
		super("ingen.oasis.invoices.feature.summary.ReportBuilder",
				"Summary Report Builder Invoice Listing",
				"1.0",
				"Create summary reports from different data sources",
				null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			UserContext context = UserLogin.getContext(action.getComponent(),65536,4);
			SummaryReportBuilder.newReport(action.getComponent(),context);
		}
		catch(Exception ex)
		{ Message.msg(action.getComponent(),"Could not start summary report builder.",ex); }

		// Sits outside the try block, so the listing refreshes even when the builder fails to
		// start.
		action.getPanelListing().CMDRefresh();
	}
}
