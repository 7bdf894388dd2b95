/*
 * Reopens or prints a saved quote followup report. edit and print each rebuild the generator from
 * the report record: the class named under the Generator key of its XML parameters is loaded by
 * reflection, built with a UserContext, and loadParameters restores the saved settings. edit hands
 * the generator to the report builder, while print shows the print dialog when a component is
 * given and otherwise renders documents and sends them to a printer.
 */
package ingen.oasis.quotes.feature.followup;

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
        super("ingen.oasis.quotes.feature.followup.ReportBuilder_loader", "RB Quote Followup - Loader", "1.0", "Load or print existing report", null);
    } // end ReportBuilder_loader

    /**
     * Running the feature directly only reports an error; saved reports are handled through edit
     * and print.
     */
    public void action(FeatureAction action) {
        Message.msg(action.getComponent(), "Error loading report", "Bad event");
    } // end action

    public void edit(Component cmp, CHSC_REPORT rpt) throws Exception {
        UserContext context = UserLogin.getContext(cmp, 65536, 4);
        PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
        String strCL = x.get("Generator");
        // The named class must be a ReportGenerator with a public constructor taking UserContext;
        // otherwise the lookup, constructor search or cast throws and the exception reaches the
        // caller.
        Class generatorClass = Class.forName(strCL);
        Constructor constructor = generatorClass.getConstructor(new Class[]{UserContext.class});
        ReportGenerator rg = (ReportGenerator) constructor.newInstance(new Object[]{context});
        // Restores the saved selection into the generator before the builder opens it.
        rg.loadParameters(cmp, rpt);
        ingen.oasis.genreports2.rb.ReportBuilder.editReport(cmp, context, rg);
    } // end edit

    public Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception {
        return null;
    }  // end getDocuments

    @Override
    public void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception {
        PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
        String strCL = x.get("Generator");
        Class generatorClass = Class.forName(strCL);
        Constructor constructor = generatorClass.getConstructor(new Class[]{UserContext.class});
        ReportGenerator rg = (ReportGenerator)constructor.newInstance(new Object[]{context});
        rg.loadParameters(cmp, rpt);
        // A null component means no UI: documents are built without a monitor and printed only
        // when a printer name is given, otherwise nothing is output.
        if (cmp != null) {
            ReportBuilder_print.activate(cmp, context, strPrinter, rg);
        } else {
            ArrayList<Document> docs = rg.getDocuments(null);
            if (strPrinter != null) PrinterJob.print(cmp, context, strPrinter, docs, false);
        }
    } // end print

} // end class ReportBuilder_loader
