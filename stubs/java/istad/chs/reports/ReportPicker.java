// Stand-in for the host's report picker: prints a saved report through the loader feature that
// its code module names, showing any error to the user.
package istad.chs.reports;

import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IFeature;
import ingen.oasis.interapp.reports.IReportLoader;

import istad.chs.UserContext;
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

    /** Prints the report through its loader; an error is shown to the user. */
    public static void print(UserContext context, Component cmp, String strPrinter, CHSC_REPORT rpt) {
        try {
            getLoader(rpt).print(cmp, context, strPrinter, rpt);
        } catch (Exception ex) {
            Message.msg(cmp, "Error printing report '" + rpt.getShortName() + "'", ex);
        }
    }
}
