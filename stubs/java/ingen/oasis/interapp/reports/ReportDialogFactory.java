// Stand-in for the host's report dialog factory: the dialogs that edit and print a report, which
// a module replaces with its own through setFactory.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;

import java.awt.Component;

import javax.swing.JDialog;

public abstract class ReportDialogFactory {
    static ReportDialogFactory instance;

    public static ReportDialogFactory getInstance() {
        return instance;
    }

    public static void setFactory(ReportDialogFactory factory) {
        instance = factory;
    }

    public abstract JDialog newDialog(Component cmp, UserContext context, IReport ir, CHSC_REPORT dbo)
        throws Exception;

    public abstract void printOrEdit(Component cmp, UserContext context, IReport ir, CHSC_REPORT dbo)
        throws Exception;
}
