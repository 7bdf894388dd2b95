/*
 * Reopens or prints a saved month-of-monthly summary report with the reports2 summary classes.
 * edit and print both rebuild the generator from the class named by Generator in the report's XML
 * parameters, using its UserContext constructor, and then load the saved report into it. edit
 * hands the generator to SummaryReportBuilder; print passes it to the print dialog or prints it
 * directly. action only reports a bad event.
 */
package ingen.oasis.orders.feature.mom;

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

public class ReportBuilder_loader extends FeatureWrapper implements IReportLoader {

    public ReportBuilder_loader() {
        super("ingen.oasis.orders.feature.mom.ReportBuilder_loader",
            "Month of Monthly Report Builder - Loader",
            "1.0",
            "Load or print existing report",null);
    }

    public void action(FeatureAction action) {
        // No actions
        Message.msg(action.getComponent(),"Error loading report",
            "Bad event");
    }


	public void edit(Component cmp, CHSC_REPORT rpt) throws Exception {
		UserContext context = UserLogin.getContext(cmp,
				65536,
				4);
		// The stored parameter bytes are decoded with the platform default charset before the XML
		// is parsed.
		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");
        Class c = Class.forName(strCL);
		Constructor constructor = c.getConstructor(new Class[]{UserContext.class});
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[]{context});
		// This generator type loads from the report alone, with no component, and no edit flag is
		// set before loading.
		rg.loadParameters(rpt);
		SummaryReportBuilder.editReport(cmp, context, rg);
	}


	public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception {
		return null;
	}


	public void print(Component cmp, UserContext context,String strPrinter, CHSC_REPORT rpt) throws Exception {
		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");
        Class c = Class.forName(strCL);
		Constructor constructor = c.getConstructor(new Class[]{UserContext.class});
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[]{context});
		rg.loadParameters(rpt);
		// A null component means no dialog is shown: documents are built without a monitor and
		// printed only when strPrinter is not null.
		if (cmp != null) {
			ReportBuilder_print.activate(cmp, context, strPrinter, rg);
		} else {
			ArrayList<Document> docs = rg.getDocuments(null);
			if (strPrinter != null) {
				PrinterJob.print(cmp, context, strPrinter, docs, false);
			}
		}
	}
}
