/*
 * Feature entry point that opens the customizable report builder on a new invoice detail report.
 * action obtains the user context, creates an InvoiceDetailGenerator with it and hands both to the
 * generic report builder; any failure is shown as a message.
 */
package ingen.oasis.invoices.feature.detail;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.invoices.gen.detail.InvoiceDetailGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper
{

	/** Creates a new instance of ReportBuilder */
	public ReportBuilder()
	{
		super("ingen.oasis.invoices.feature.detail.ReportBuilder",
				"Customizable Invoice Listing",
				"1.0",
				"Create report for invoices",
				null);
	}
	public void action(FeatureAction action)
	{
		try
		{
			UserContext context = UserLogin.getContext(action.getComponent(),65536,4);
			ReportGenerator rg = new InvoiceDetailGenerator(context);
			ingen.oasis.genreports2.rb.ReportBuilder.newReport(action.getComponent(),context, rg);
		}
		catch(Exception ex)
		{ Message.msg(action.getComponent(),"Could not start invoice report builder.",ex); }

		// Sits outside the try block, so the listing is refreshed whether or not the builder
		// started.
		action.getPanelListing().CMDRefresh();
	}
}
