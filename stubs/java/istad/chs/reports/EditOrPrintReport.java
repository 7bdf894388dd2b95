// Stand-in for the host's edit-or-print choice on a saved report: asks which, then hands the
// report to its loader feature or the module's report dialog (ReportPicker).
package istad.chs.reports;

import istad.chs.UserLogin;
import istad.chs.swing.PrinterSelector;
import istad.swing.Message;

import java.awt.Component;

import javax.swing.JOptionPane;

public class EditOrPrintReport {
    public static void activate(Component cmp, CHSC_REPORT rpt) {
        try {
            String[] options = { "Edit", "Print", "Cancel" };
            int n = JOptionPane.showOptionDialog(cmp, "Edit or print report '" + rpt.getShortName() + "'?",
                "Report", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
            if (n == 0) {
                ReportPicker.edit(cmp, rpt);
            } else if (n == 1) {
                String strPrinter = new PrinterSelector().getPrinter(cmp);
                if (strPrinter != null) {
                    ReportPicker.print(UserLogin.getContext(), cmp, strPrinter, rpt);
                }
            }
        } catch (Exception ex) {
            Message.msg(cmp, "Error opening report", ex);
        }
    }
}
