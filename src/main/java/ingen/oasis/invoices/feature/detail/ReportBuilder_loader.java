/*
 * Reopens or prints a saved invoice detail report. edit and print both read the stored parameters
 * as preferences XML, load the generator class named by its "Generator" entry, build it through
 * its public constructor taking a UserContext and let it load the saved parameters. edit then
 * opens the report builder in edit mode; print shows the print dialog, or with no component builds
 * and prints the documents directly.
 */
package ingen.oasis.invoices.feature.detail;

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

public class ReportBuilder_loader extends FeatureWrapper
implements IReportLoader
{

	/** Creates a new instance of ReportBuilder_loader */
	public ReportBuilder_loader()
	{
		super("ingen.oasis.invoices.feature.detail.ReportBuilder_loader",
				"Customizable Invoice Listing - Loader",
				"1.0",
				"Load or print existing report",
				null);
	}
	public void action(FeatureAction action)
	{ Message.msg(action.getComponent(),"Error loading report","Bad event"); }

	public void edit(Component cmp, CHSC_REPORT rpt) throws Exception
	{
		UserContext context = UserLogin.getContext(cmp,65536,4);

		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");
		// A missing class, one without a public UserContext constructor, or one that is not a
		// ReportGenerator makes this throw, and the exception reaches the caller.
		Class clazz = Class.forName(strCL);
		Constructor constructor = clazz.getConstructor(new Class[] { UserContext.class });
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
		// Set before the parameters are loaded; print never sets this flag.
		rg.setLoadedFromEdit(true);
		rg.loadParameters(cmp,rpt);

		ingen.oasis.genreports2.rb.ReportBuilder.editReport(cmp,context,rg);
	}
	public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception
	{ return null; }

	@Override
    public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception
	{
		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));

		String strCL = x.get("Generator");
		Class clazz = Class.forName(strCL);
		Constructor constructor = clazz.getConstructor(new Class[] { UserContext.class });
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
		rg.loadParameters(cmp,rpt);

		if (cmp != null)
			ReportBuilder_print.activate(cmp,context,strPrinter, rg);
		else
		{
			// With no component the documents are built without any dialog and sent to a printer
			// only when one is named.
			ArrayList<Document> docs = rg.getDocuments(null);
			if (strPrinter != null)
				PrinterJob.print(cmp,context,strPrinter,docs,false);
		}
	}
}
