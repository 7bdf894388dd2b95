/*
 * Reopens a stored summary report for editing or printing. edit and print both read the Generator
 * entry from the report's parameter XML, build that class through its public constructor taking a
 * UserContext, and call loadParameters on it before handing it on. action only shows an error, so
 * work arrives through edit and print.
 */
package ingen.oasis.payments.feature.summary;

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

public class ReportBuilder_loader extends FeatureWrapper implements IReportLoader
{
	/** Creates a new instance of ReportBuilder_loader */
	public ReportBuilder_loader()
	{
		super(	"ingen.oasis.payments.feature.summary.ReportBuilder_loader",
				"Summary Report Builder - Loader",
				"1.0",
				"Load or print existing summary report",
				null);
	}

	/** process */
	public void action(FeatureAction action)
	{
		Message.msg(action.getComponent(), "Error loading report", "Bad event");
	}

	/** edit */
	public void edit(Component cmp, CHSC_REPORT rpt) throws Exception
	{
		UserContext context = UserLogin.getContext(cmp, 0x10000, 0x04);

		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");

		// A missing class, a class without a public UserContext constructor, or one that is not a
		// ReportGenerator makes this throw, and the exception propagates to the caller.
		Class c = Class.forName(strCL);
		Constructor constructor = c.getConstructor(new Class[] { UserContext.class });

		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
		rg.loadParameters(rpt);

		SummaryReportBuilder.editReport(cmp, context, rg);
	}

	/** no documents are provided here; always returns null */
	public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception
	{
		return null;
	}

	/** print */
	@Override
	public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception
	{
		// Same generator setup as edit, but uses the context passed in instead of asking UserLogin
		// for one.
		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");

		Class c = Class.forName(strCL);
		Constructor constructor = c.getConstructor(new Class[] { UserContext.class });

		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
		rg.loadParameters(rpt);

		// With a component, printing goes through ReportBuilder_print; with none, documents are
		// generated directly, and nothing is printed when no printer is named.
		if(cmp != null)
		{
			ReportBuilder_print.activate(cmp, context, strPrinter, rg);
		}
		else
		{
			ArrayList<Document> docs = rg.getDocuments(null);
			if(strPrinter != null)
			{
				PrinterJob.print(cmp, context, strPrinter, docs, false);
			}
		}
	}
}
