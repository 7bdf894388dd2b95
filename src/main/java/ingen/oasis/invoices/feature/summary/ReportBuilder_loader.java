/*
 * Reopens or prints a saved summary report. edit and print both read the stored parameters as
 * preferences XML, load the summary ReportGenerator class named by its "Generator" entry through
 * its public UserContext constructor and let it load the saved parameters, which here takes no
 * component. edit then opens the summary report builder; print shows the print dialog, or with no
 * component builds and prints directly.
 */
package ingen.oasis.invoices.feature.summary;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.reports.IReportLoader;
import ingen.oasis.reports2.feature.ReportBuilder_print;
import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.SummaryReportBuilder;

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
		super("ingen.oasis.invoices.feature.summary.ReportBuilder_loader",
				"Summary Report Builder - Loader",
				"1.0",
				"Load or print existing summary report",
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
		// summary ReportGenerator makes this throw, and the exception reaches the caller.
		Class clazz = Class.forName(strCL);
		Constructor constructor = clazz.getConstructor(new Class[] { UserContext.class });
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
		rg.loadParameters(rpt);

		SummaryReportBuilder.editReport(cmp,context,rg);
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
		rg.loadParameters(rpt);

		// A component means the interactive print dialog; without one the documents are built
		// directly and printed only when a printer is named.
		if (cmp != null)
			ReportBuilder_print.activate(cmp,context,strPrinter, rg);
		else
		{
			ArrayList<Document> docs = rg.getDocuments(null);
			if (strPrinter != null)
				PrinterJob.print(cmp,context,strPrinter,docs,false);
		}
	}
}
