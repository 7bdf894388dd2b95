/*
 * Reopens a saved bid board report. Its stored parameters name the generator class, which is
 * loaded by reflection, constructed with a UserContext and then filled from the saved report. edit
 * obtains a fresh login context and opens the report builder in edit mode. print uses the caller's
 * context and either opens the print dialog when a component is given or renders the documents and
 * sends them directly to the named printer. The plain feature action only shows an error, and
 * getDocuments returns null.
 */
package ingen.oasis.quotes.feature.bidboard;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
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

public class ReportBuilder_loader extends FeatureWrapper implements IReportLoader
{
    public ReportBuilder_loader()
    {
        super(
            "ingen.oasis.quotes.feature.bidboard.ReportBuilder_loader",
            "RB Quote Bidboard - Loader",
            "1.0",
            "Load or print existing report",
            null);   
    }

    public void action(FeatureAction action)
    {
        Message.msg(action.getComponent(), "Error loading report","Bad event");
    }
    
    public void edit(Component cmp, CHSC_REPORT rpt) throws Exception
    {        
        UserContext context = UserLogin.getContext(cmp, 65536, 4);
        // The parameter bytes are decoded with the platform default charset and parsed as
        // preferences XML. Its Generator key must name a class with a public constructor that
        // takes a single UserContext; otherwise reflection throws and the exception passes to the
        // caller.
        PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));            
        String strCL = x.get("Generator");
        Class c = Class.forName(strCL);
        Constructor constructor = c.getConstructor(new Class[] {UserContext.class});
        ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] {context});
        // loadParameters runs on the new instance, so its saved state comes from rpt rather than
        // from the constructor.
        rg.loadParameters(cmp, rpt);
        ingen.oasis.genreports2.rb.ReportBuilder.editReport(cmp, context, rg);     
    }
    
    public java.util.Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception
    {
        return null;
    }    
    
    public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception
    {
        // Same reflective generator setup as edit, but with the context supplied by the caller
        // instead of a new login.
        PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));            
        String strCL = x.get("Generator");
        Class c = Class.forName(strCL);
        Constructor constructor = c.getConstructor(new Class[] {UserContext.class});
        ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[] {context});
        rg.loadParameters(cmp, rpt);
        // With a component, print through the print dialog
        if(cmp != null)
            ingen.oasis.genreports2.feature.ReportBuilder_print.activate(cmp, context, strPrinter, rg);        
        else
        {
            // Headless path: cmp is null here, so printing gets no parent component. With a null
            // printer the documents are still built but nothing is printed.
            java.util.ArrayList<Document> docs = rg.getDocuments(null);
            if(strPrinter != null)
                PrinterJob.print(cmp, context, strPrinter, docs, false);
        }
    }
}
