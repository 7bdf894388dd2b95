/*
 * Routes the interapp dialog factory to this package's dialogs. newDialog delegates to
 * ReportDialog.newDialog and printOrEdit to PrintDialog.activate, passing all arguments unchanged
 * and letting any exception reach the caller.
 */
package ingen.oasis.reports2.interapp;

import ingen.oasis.interapp.reports.IReport;
import ingen.oasis.reports2.repdlg.PrintDialog;
import ingen.oasis.reports2.repdlg.ReportDialog;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;

import java.awt.Component;

import javax.swing.JDialog;

public class ReportDialogFactory extends
    ingen.oasis.interapp.reports.ReportDialogFactory {

    @Override
    public JDialog newDialog(
        Component cmp, UserContext context, IReport ir, CHSC_REPORT dbo)
        throws Exception {
        return ReportDialog.newDialog(cmp, context, ir, dbo);
    }

    public void printOrEdit(
        Component cmp, UserContext context, IReport ir, CHSC_REPORT dbo)
        throws Exception {
        PrintDialog.activate(cmp, context, ir, dbo);
    }


}
