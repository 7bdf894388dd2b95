// Stand-in for the host's report picker: edits or prints a saved report through the loader feature
// that its code module names, or, where it names a report class (IReport), as a new report of that
// class: edited in the module's report dialog, printed as that dialog prints it; shows any error.
package istad.chs.reports;

import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IFeature;
import ingen.oasis.interapp.reports.IReport;
import ingen.oasis.interapp.reports.IReportLoader;
import ingen.oasis.interapp.reports.ReportDialogFactory;
import ingen.oasis.reports2.repdlg.ReportStatus;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.Message;

import java.awt.Component;

public class ReportPicker {
    static IReportLoader getLoader(CHSC_REPORT rpt) throws Exception {
        IFeature feature = FeatureRegistry.getInstance().getFeature(rpt.getCodeModule());
        if (!(feature instanceof IReportLoader)) {
            throw new Exception("No report loader '" + rpt.getCodeModule() + "' is installed.");
        }
        return (IReportLoader) feature;
    }

    /** A new report of the class that the code module names; null when it names no report class. */
    static IReport newReport(CHSC_REPORT rpt) throws Exception {
        try {
            Class<?> c = Class.forName(rpt.getCodeModule());
            return IReport.class.isAssignableFrom(c) ? (IReport) c.getConstructor().newInstance() : null;
        } catch (ClassNotFoundException ex) {
            return null;
        }
    }

    /** Edits the report in the module's report dialog, or through its loader. */
    static void edit(Component cmp, CHSC_REPORT rpt) throws Exception {
        IReport report = newReport(rpt);
        if (report == null) {
            getLoader(rpt).edit(cmp, rpt);
        } else {
            ReportDialogFactory.getInstance().newDialog(cmp, UserLogin.getContext(), report, rpt).setVisible(true);
        }
    }

    /**
     * Prints the report through its loader, or runs a report class as the report dialogs do: with
     * its saved settings, title and active form, to the printer. An error is shown to the user.
     */
    public static void print(UserContext context, Component cmp, String strPrinter, CHSC_REPORT rpt) {
        try {
            IReport report = newReport(rpt);
            if (report == null) {
                getLoader(rpt).print(cmp, context, strPrinter, rpt);
                return;
            }
            report.setParameters(new String(rpt.getParameters()));
            report.setTitle(rpt.getShortName());
            report.setPrinterOption(strPrinter);
            CHSC_REPORT_ATTACHMENTS att = CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getActiveForm(context, rpt.getDBID(), rpt.getReportID());
            if (att != null) {
                report.setCustomForm(new String(att.getAttachment(context)));
            }
            report.process(context, new ReportStatus(null));
        } catch (Exception ex) {
            Message.msg(cmp, "Error printing report '" + rpt.getShortName() + "'", ex);
        }
    }
}
