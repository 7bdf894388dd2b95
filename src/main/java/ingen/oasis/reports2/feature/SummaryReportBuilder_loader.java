/*
 * Opens a stored report in the report builder for editing. edit gets a user context, parses the
 * report's parameters as XML preferences and reads the "Generator" entry as a class name. It then
 * creates that class through its UserContext constructor, loads the report into it, and hands it
 * to editReport. The other entry points do no loading: action shows an error message, getDocuments
 * returns null and print throws UnsupportedOperationException.
 */
package ingen.oasis.reports2.feature;

import ingen.oasis.core.FeatureAction;
import ingen.oasis.core.FeatureWrapper;
import ingen.oasis.interapp.reports.IReportLoader;
import ingen.oasis.reports2.srb.ReportGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;
import istad.util.PreferencesXML;

import java.lang.reflect.Constructor;

/**
 * Loads an existing report into the report builder for editing.
 *
 * @see ingen.oasis.interapp.reports.IReportLoader
 *
 */
public class SummaryReportBuilder_loader extends FeatureWrapper implements
    IReportLoader {
    public SummaryReportBuilder_loader() {
        super(
            "ingen.oasis.reports2.feature.SummaryReportBuilder_loader",
            "SRB-Loader", "1.0", "Load or print existing report", null);
    }

    public void action(FeatureAction action) {
        Message.msg(action.getComponent(), "Error loading report", "Bad event");
    }

    public void edit(
        java.awt.Component cmp, istad.chs.reports.CHSC_REPORT rpt)
        throws Exception {
        UserContext context = UserLogin
            .getContext(cmp, 65536, 4);
        PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
        // the generator class is stored in the report parameters
        String strCL = x.get("Generator");
        // An unknown class name makes this throw, and the exception reaches the caller because
        // edit declares throws Exception.
        Class cls = Class.forName(strCL);
        // The class needs a public constructor taking a UserContext, and its instance must be a
        // ReportGenerator, or the cast below fails.
        Constructor constructor = cls.getConstructor(UserContext.class);
        ReportGenerator rg = (ReportGenerator) constructor.newInstance(
            context);
        // The generator has to hold the report's parameters before the builder opens it.
        rg.loadParameters(rpt);
        ingen.oasis.reports2.srb.SummaryReportBuilder.editReport(
            cmp, context, rg);
    }

    public java.util.Vector getDocuments(
        istad.swing.WaitForMeMonitor monitor, istad.chs.reports.CHSC_REPORT rpt)
        throws Exception {
        return null;
    }

    @Override
    public void print(
        java.awt.Component cmp, UserContext context, String strPrinter,
        istad.chs.reports.CHSC_REPORT rpt) throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
