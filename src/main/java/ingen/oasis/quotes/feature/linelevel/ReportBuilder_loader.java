/*
 * Reopens or prints a saved line-level quote report. The stored report parameters name the
 * generator class, which is found by reflection and built with the user context. The saved
 * settings are then loaded into it before it is handed to the builder for editing or to printing.
 * Plain feature actions are refused, so the loader is only useful through its edit and print
 * methods.
 */
package ingen.oasis.quotes.feature.linelevel;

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

public class ReportBuilder_loader extends FeatureWrapper implements IReportLoader
{
  public ReportBuilder_loader()
  {
        super("ingen.oasis.quotes.feature.linelevel.ReportBuilder_loader",
        "Customizable Quote Listing - Loader - Line Level",
        "1.0",
        "Load or print existing report",
        null);
  }

  public void action(FeatureAction action) {
    // A direct feature action has no report to load, so it always ends in the "Bad event" message.
    Message.msg(action.getComponent(), "Error loading report", "Bad event");
  }

  public void edit(Component cmp, CHSC_REPORT rpt) throws Exception {
    UserContext context = UserLogin.getContext(cmp, 65536, 4);
    PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
    String strCL = x.get("Generator");
    // The class comes from the report's own "Generator" entry, not from this package. It must have
    // a public constructor taking only a UserContext, or getConstructor throws and edit fails.
    Class c = Class.forName(strCL);
    Constructor constructor = c.getConstructor(new Class[]{UserContext.class});
    ReportGenerator rg  = (ReportGenerator) constructor.newInstance(new Object[]{context});
    // The edit flag is set before loadParameters, so the generator already knows it came from an
    // edit while it reads the saved settings.
    rg.setLoadedFromEdit(true);
    rg.loadParameters(cmp, rpt);
    ingen.oasis.genreports2.rb.ReportBuilder.editReport(cmp, context, rg);
  }

  public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception {
    return null;
  }

  @Override
  public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception {
    PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
    String strCL = x.get("Generator");
    Class c = Class.forName(strCL);
    Constructor constructor = c.getConstructor(new Class[]{UserContext.class});
    ReportGenerator rg  = (ReportGenerator) constructor.newInstance(new Object[]{context});
    rg.loadParameters(cmp, rpt);
    // With a component, the interactive print dialog takes over. Without one, documents are built
    // directly.
    if (cmp != null) {
      ReportBuilder_print.activate(cmp, context, strPrinter, rg);
    }
    else {
        // Documents are always built here, but they are sent to a printer only when a printer name
        // was given.
        ArrayList<Document> docs = rg.getDocuments(null);
        if (strPrinter != null) {
          PrinterJob.print(cmp, context, strPrinter, docs, false);
        }
    }
  }
}
