/*
 * Reopens or prints saved payment listing reports. The generator class is not fixed: it is named
 * under the "Generator" key of the report's parameters XML and built by reflection with the
 * UserContext. The generator then loads the saved parameters and is handed either to the shared
 * builder for editing or to printing.
 */
package ingen.oasis.payments.feature.detail;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.genreports2.feature.ReportBuilder_print;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.interapp.reports.IReportLoader;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.swing.Message;
import istad.swing.WaitForMeMonitor;
import istad.util.PreferencesXML;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Vector;

public class ReportBuilder_loader extends FeatureWrapper implements IReportLoader {
	public ReportBuilder_loader() {
		super("ingen.oasis.payments.feature.detail.ReportBuilder_loader", "Customizable Payment Listing - Loader", "1.0", "Load or print existing report"
				, null);
	}

	/**
	 * Invoking this feature directly only reports an error; saved reports go through edit or print
	 * instead.
	 */
	public void action(FeatureAction action) {
		Message.msg(action.getComponent(), "Error loading report", "Bad event");
	} /* action() */

	public void edit(Component cmp, CHSC_REPORT rpt) throws Exception {
		ReportGenerator		rg;
		String				strCL;
		Class				clazz;
		Constructor			constructor;
		PreferencesXML		x;
		UserContext			context;

		context = UserLogin.getContext(cmp, 65536, 4);
		x = new PreferencesXML(new String(rpt.getParameters()));

		strCL = x.get("Generator");
		// The named class must be on the classpath, have a public constructor taking a UserContext
		// and extend ReportGenerator, otherwise an exception reaches the caller.
		clazz = Class.forName(strCL);
		constructor = clazz.getConstructor(UserContext.class);
		rg = (ReportGenerator)constructor.newInstance(context);;

		// Marking the generator as loaded from edit, before its parameters load, is the only setup
		// that differs from print.
		rg.setLoadedFromEdit(true);
		rg.loadParameters(cmp, rpt);
		ingen.oasis.genreports2.rb.ReportBuilder.editReport(cmp, context, rg);
	} /* edit() */

	public Vector getDocuments(WaitForMeMonitor wfm, CHSC_REPORT rpt) throws Exception {
		return (null);
	} /* getDocuments() */

	@Override
	public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception {
		ReportGenerator		rg;
		String				strCL;
		Class				clazz;
		Constructor			constructor;
		PreferencesXML		x;
		ArrayList<Document>	docs;

		x = new PreferencesXML(new String(rpt.getParameters()));

		strCL = x.get("Generator");
		clazz = Class.forName(strCL);
		constructor = clazz.getConstructor(UserContext.class);
		rg = (ReportGenerator)constructor.newInstance(context);;

		rg.loadParameters(cmp, rpt);

		// With a component, the interactive print flow takes over; without one, documents are
		// built directly and sent only when a printer name is given.
		if (cmp != null) {
			ReportBuilder_print.activate(cmp, context, strPrinter, rg);
		} else {
			docs = rg.getDocuments(null);
			if (strPrinter != null) {
				PrinterJob.print(cmp, context, strPrinter, docs, false);
			}
		}
	} /* print() */

} /* ReportBuilder_loader */
