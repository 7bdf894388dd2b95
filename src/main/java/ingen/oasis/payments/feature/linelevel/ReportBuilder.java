/*
 * Menu feature that opens the shared report builder on a new report driven by the line-level
 * PaymentDetailGenerator, a different class from the detail package's generator of the same name.
 */
package ingen.oasis.payments.feature.linelevel;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.payments.gen.linelevel.PaymentDetailGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

public class ReportBuilder extends FeatureWrapper {
	public ReportBuilder() {
		super("ingen.oasis.payments.feature.linelevel.ReportBuilder", "Customizable Payments Listing - Line Level", "1.0", "Create report for payments"
				, null);
	} /* ReportBuilder() */

	public void action(FeatureAction action) {
		UserContext			context;
		ReportGenerator		rg;

		try {
			context = UserLogin.getContext(action.getComponent(), 65536, 4);
			rg = new PaymentDetailGenerator(context);
			ingen.oasis.genreports2.rb.ReportBuilder.newReport(action.getComponent(), context, rg);
		} catch (Exception ex) {
			// Failures in login, generator construction or builder startup are shown to the user
			// rather than thrown.
			Message.msg(action.getComponent(), "Could not start payment report builder.", ex);
		}
		// This runs after both success and failure, so the listing is refreshed either way.
		action.getPanelListing().CMDRefresh();
	} /* action() */

} /* ReportBuilder */
