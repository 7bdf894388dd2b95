/*
 * Reopens or prints a saved order transaction report with the genreports2 classes, the same way as
 * the line-level loader. edit and print both decode the stored parameters as XML preferences,
 * build the class named by Generator through its UserContext constructor and load the report into
 * it. edit then opens the genreports2 builder; print uses the print dialog or prints directly.
 * action only reports a bad event.
 */
package ingen.oasis.orders.feature.otr;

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
        super("ingen.oasis.orders.feature.otr.ReportBuilder_loader",
            "Order Transaction Report - Loader",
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
		// The class named by Generator must extend the genreports2 ReportGenerator and have a
		// public UserContext constructor. Any reflection or cast failure propagates as an
		// exception.
		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");
        Class c = Class.forName(strCL);
		Constructor constructor = c.getConstructor(new Class[]{UserContext.class});
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[]{context});
        // edit sets this flag before loading; print never sets it.
        rg.setLoadedFromEdit(true);
		rg.loadParameters(cmp, rpt);
		ingen.oasis.genreports2.rb.ReportBuilder.editReport(cmp, context, rg);
	}


	public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception {
		return null;
	}


	public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception {
		PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
		String strCL = x.get("Generator");
        Class c = Class.forName(strCL);
		Constructor constructor = c.getConstructor(new Class[]{UserContext.class});
		ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[]{context});
		rg.loadParameters(cmp, rpt);
		// Without a component, documents are generated without a monitor and printed only when
		// strPrinter is set.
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
