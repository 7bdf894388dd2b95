/*
 * Reopens or prints saved order reports. The report's stored parameters name a generator class,
 * which is built by reflection with the user context and then reloaded from the saved report.
 * Editing hands the generator to the report builder; printing goes through a print dialog or
 * straight to a printer.
 */
package ingen.oasis.orders.feature.detail;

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
    super("ingen.oasis.orders.feature.detail.ReportBuilder_loader", "Customizable Order Listing - Loader",
          "1.0", "Load or print existing report", null);
  }

  /**
   * Invoking the feature directly only shows an error message.
   */
  public void action(FeatureAction action)
  {
    Message.msg(action.getComponent(), "Error loading report", "Bad event");
  }

  public void edit(Component cmp, CHSC_REPORT rpt) throws Exception
  {
    UserContext context = UserLogin.getContext(cmp, 65536, 4);

    PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
    String strCL = x.get("Generator");
    // The class named by the "Generator" parameter must be a ReportGenerator with a public
    // constructor taking a UserContext; lookup or construction failures propagate as exceptions.
    Class c = Class.forName(strCL);
    Constructor constructor = c.getConstructor(new Class[] { UserContext.class } );
    ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
    // Marked as loaded from edit before its parameters are loaded, a step the print path does not
    // take.
    rg.setLoadedFromEdit(true);
    rg.loadParameters(cmp, rpt);
    ingen.oasis.genreports2.rb.ReportBuilder.editReport(cmp, context, rg);
  }

  public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception
  {
    return null;
  }

  @Override
  public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception
  {
    PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
    String strCL = x.get("Generator");
    Class c = Class.forName(strCL);
    Constructor constructor = c.getConstructor(new Class[] { UserContext.class } );
    ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] { context });
    rg.loadParameters(cmp, rpt);

    // With no component there is no dialog: documents are generated directly and printed only when
    // a printer name is given.
    if (cmp != null)
    {
      ReportBuilder_print.activate(cmp, context, strPrinter, rg);
    }
    else
    {
      ArrayList<Document> docs = rg.getDocuments(null);
      if (strPrinter != null)
      {
        PrinterJob.print(cmp, context, strPrinter, docs, false);
      }
    }
  }
}
