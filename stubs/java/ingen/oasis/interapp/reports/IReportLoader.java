// Stand-in for the host's report loader interface: the feature that edits and prints the saved
// reports whose code module names it.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.swing.WaitForMeMonitor;

import java.awt.Component;
import java.util.Vector;

public interface IReportLoader {
    void edit(Component cmp, CHSC_REPORT rpt) throws Exception;
    void print(Component cmp, UserContext context, String strPrinter, CHSC_REPORT rpt) throws Exception;
    Vector getDocuments(WaitForMeMonitor monitor, CHSC_REPORT rpt) throws Exception;
}
