// Stand-in for the host's quick print question: asks where to print (a printer or a file kind).
package istad.chs.swing;

import java.awt.Component;

import javax.swing.JOptionPane;

public class QuickPrint {
    /** The printer string chosen, or null when the user cancels. */
    public static String activate(Component cmp, String strTitle) {
        PrinterSelector ps = new PrinterSelector();
        if (JOptionPane.showConfirmDialog(cmp, ps, strTitle, JOptionPane.OK_CANCEL_OPTION,
            JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        return ps.getPrinter(cmp);
    }
}
