/*
 * Runs a report on a background thread and sends its documents to a printer rather than to a
 * preview. The worker shows a status panel in the view and gathers the documents. On success it
 * prints them to the generator's selected printer when one is set. On a user stop it shows a
 * stopped message and removes the print status panel. After either outcome it clears the view and
 * disposes the dialog through rf, with all view changes posted to the Swing event thread.
 */
package ingen.oasis.genreports2.rb.dc.rv.print;

import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.swing.Message;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ReportView_UpdateThread implements Runnable {

    Thread thUpdate;
    ReportView rv;
    IReportViewStatus rf;
    UserContext context;

    /**
     * Clears any leftover stop on the generator so the new run is not cancelled at once.
     */
    public ReportView_UpdateThread(ReportView rv, IReportViewStatus rf, UserContext context) {
        this.rv = rv;
        this.rf = rf;
        this.context = context;
        rv.getReportGenerator().setStop(false);
    }

    public void update() {
        if (thUpdate == null || !thUpdate.isAlive()) {
            thUpdate = new Thread(this, "Report Builder - update");
            thUpdate.start();
        }
    }

    public void run() {
        final ReportViewStatus rvs = new ReportViewStatus(rv.getReportGenerator());
        try {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(rvs, null);
                }
            });
            rvs.setStatus("Initializing", 0);
            // The flags are reset before the run so that a Cancel during getDocuments marks the
            // panel stopped.
            rvs.setStopped(false);
            rvs.setRunning(true);
            ArrayList<Document> docs = rv.getReportGenerator().getDocuments(rvs);

            // Both the generator's stop flag and the panel's stopped flag are cleared, so the next
            // update starts fresh.
            if (rv.getReportGenerator().isStop()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rv.setContent(new JLabel("Report update stopped by user"), null);
                        rf.removePrintStatusPanel();
                    }
                });
                rv.getReportGenerator().setStop(false);
                rvs.setStopped(false);
            } else {

                // With no printer chosen nothing is printed, yet the run is still marked complete.
                String strPrinter = rv.getReportGenerator().getPrinterSelection();
                if (strPrinter != null) {
                    PrinterJob.print(rv, context, strPrinter, docs, false);
                }
                rvs.setComplete(true);
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(new JLabel(""), null);
                    rf.disposeDialog();
                }
            });
        } catch (Exception ex) {
            Message.msg(rv, "Error creating report", ex);
            rf.removePrintStatusPanel();
            rv.getReportGenerator().setStop(false);
            rvs.setStopped(false);
        } catch (OutOfMemoryError oom) {
            Message.msg(rv, "OUT OF MEMORY", "Sorry, ran out of memory while building the report. Try accessing less data (a tighter search) or using more memory (e.g. OASIS 1G).");
        }
    }
}
