/*
 * Menu feature that opens the summary report builder for a new report. It gets a user context for
 * the invoking component and hands both to SummaryReportBuilder.
 */
package ingen.oasis.quotes.feature.summary;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{
	public ReportBuilder()
	{
		super("ingen.oasis.quotes.feature.summary.ReportBuilder",
			"Summary Report Builder Quote Listing",
			"1.0",
			"Create summary reports from different data sources",
			null);
	}

	public void action(FeatureAction action) 
	{
		try 
		{
			UserContext context = UserLogin.getContext(action.getComponent(), 65536, 4);
			SummaryReportBuilder.newReport(action.getComponent(), context);
		} 
		catch (Exception ex) 
		{
			Message.msg(action.getComponent(), "Could not start summary report builder.", ex);
		}
		// This runs whether the builder opened or failed, so the listing is refreshed in both
		// cases.
		action.getPanelListing().CMDRefresh();
	}
}
