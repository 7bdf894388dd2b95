/*
 * Reopens saved summary reports so they can be edited or printed. Each saved report carries XML
 * parameters whose Generator entry holds a class name. That class is built by reflection with a
 * UserContext and then loads the report's saved parameters. The result goes either to the
 * interactive editor or print dialog, or straight to a named printer when there is no component.
 */
package ingen.oasis.orders.feature.summary;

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
        super("ingen.oasis.orders.feature.summary.ReportBuilder_loader",
              "Summary Report Builder - Loader",
              "1.0",
              "Load or print existing report",
              null);
    }

    /**
     * Opening this loader as a plain feature is treated as an invalid event, so it only reports an
     * error.
     */
    public void action(FeatureAction action) {
       Message.msg(action.getComponent(), "Error loading report", "Bad event");
    }

    public void edit(Component cmp, CHSC_REPORT rpt) throws Exception {
      // Editing logs in again to get its own context, while print uses the context the caller
      // passes in.
      UserContext context = UserLogin.getContext(cmp, 65536, 4);
      PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
      String strCL = x.get("Generator");
      // The named class must be a ReportGenerator with a public constructor taking exactly one
      // UserContext. Lookup, construction or cast failures propagate out as exceptions.
      Class c = Class.forName(strCL);
      Constructor constructor = c.getConstructor(new Class[] { UserContext.class });
      ReportGenerator rg = (ReportGenerator) constructor.newInstance(new Object[] { context });
      // The generator must load the saved parameters before it opens the editor or builds
      // documents.
      rg.loadParameters(rpt);
      SummaryReportBuilder.editReport(cmp, context, rg);
    }

    public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception {
      return null;
    }

    @Override
    public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception {
      PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
      String strCL = x.get("Generator");
      Class c = Class.forName(strCL);
      Constructor constructor = c.getConstructor(new Class[] { UserContext.class });
      ReportGenerator rg = (ReportGenerator) constructor.newInstance(new Object[] { context });
      rg.loadParameters(rpt);
      // A component means an interactive session, so the print dialog is shown. Without one,
      // documents are built with no progress monitor.
      if (cmp != null) {
        ReportBuilder_print.activate(cmp, context, strPrinter, rg);
      } else {
        ArrayList<Document> docs = rg.getDocuments(null); // no monitor
        // Headless documents are sent only when a printer name is given.
        if (strPrinter != null) {
            istad.chs.swing.PrinterJob.print(cmp, context, strPrinter, docs, false);
        }
      }
    }
}
