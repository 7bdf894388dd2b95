/*
 * Reopens a saved summary report for editing or printing. Both edit and print read the report's
 * stored parameters as preferences XML. They create the ReportGenerator class named under
 * "Generator" through its UserContext constructor, and restore its settings with loadParameters
 * before handing it on. Calling the feature's action directly only shows an error message.
 */
package ingen.oasis.quotes.feature.summary;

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
	public ReportBuilder_loader()
	{
		super("ingen.oasis.quotes.feature.summary.ReportBuilder_loader",
			"Summary Report Builder - Loader",
			"1.0",
			"Load or print existing summary report",
			null);
	}
	public void action(FeatureAction action) 
	{
		Message.msg(action.getComponent(), "Error loading report", "Bad event");
	}
	@Override
	public void edit(Component cmp, CHSC_REPORT rpt) throws Exception 
	{
		UserContext context = UserLogin.getContext(cmp, 65536, 4);
		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");
		// Class.forName, getConstructor and the cast throw if the stored name is not a
		// ReportGenerator with a public UserContext constructor, and edit passes those exceptions
		// to its caller.
		Class generatorClass = Class.forName(strCL);
		Constructor constructor = generatorClass.getConstructor(new Class[]{UserContext.class});
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[]{context});
		rg.loadParameters(rpt);
		SummaryReportBuilder.editReport(cmp, context, rg);
	}

	@Override
	public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception 
	{ 
		
		return null; 
	}

	@Override
	public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception
	{
		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");
		Class generatorClass = Class.forName(strCL);
		Constructor constructor = generatorClass.getConstructor(new Class[]{UserContext.class});
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[]{context});
		rg.loadParameters(rpt);
		// With a component, the interactive print path takes over. Without one, documents are
		// built with no status callback and sent to the printer only when a printer name is given,
		// so a null name builds documents but prints nothing.
		if (cmp != null)
		{
			ReportBuilder_print.activate(cmp, context, strPrinter, rg);
		}
		else
		{
			ArrayList<Document> docs = rg.getDocuments(null);
			
			if (strPrinter != null)
				PrinterJob.print(cmp, context, strPrinter, docs, false);
		}
	}
}
