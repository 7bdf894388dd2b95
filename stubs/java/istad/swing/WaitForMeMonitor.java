// Stand-in for the host's wait monitor: the progress window that a WaitForMe task runs under.
package istad.swing;

import javax.swing.JDialog;

public class WaitForMeMonitor {
    final JDialog dlg;

    WaitForMeMonitor(JDialog dlg) {
        this.dlg = dlg;
    }
}
