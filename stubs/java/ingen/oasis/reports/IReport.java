// Stand-in for the host's older report interface: a report feature that makes its documents from
// its saved parameters (XML) and an optional custom form, while a wait monitor shows progress.
package ingen.oasis.reports;

import istad.chs.UserContext;
import istad.swing.WaitForMeMonitor;

import java.util.Vector;

public interface IReport {
    Vector getDocuments(UserContext context, WaitForMeMonitor monitor, String strName, String strParametersXML,
        String strCustomDocument) throws Exception;
}
