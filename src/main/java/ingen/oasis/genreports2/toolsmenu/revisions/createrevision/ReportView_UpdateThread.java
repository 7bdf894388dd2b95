/*
 * Runs the revision build for a ReportView off the event thread. update starts a worker only if
 * none is alive. The worker shows a ReportViewStatus in the view and asks the generator to create
 * the revision documents while reporting progress to that status. It then discards the result if
 * the generator's stop flag is set, or stores it otherwise, and finally asks the owning dialog to
 * save and close. All Swing changes are posted with invokeLater.
 */
package ingen.oasis.genreports2.toolsmenu.revisions.createrevision;

import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;

import istad.chs.UserContext;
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

    public ReportView_UpdateThread(ReportView rv, IReportViewStatus rf, UserContext context) {
        this.rv = rv;
        this.rf = rf;
        this.context = context;

        // Clearing the flag here keeps a stop request left over from an earlier run from
        // cancelling the new one.
        rv.getReportGenerator().setStop(false);
    }

    public void update() {

        // Has the thread been created before or is it no longer alive?
        if ((thUpdate == null) || !thUpdate.isAlive()) {
            // A live worker is kept, so a call during a build is ignored rather than starting a
            // parallel one.
            thUpdate = new Thread(this, "Report Builder - update");
            thUpdate.start();
        }

    }

    @Override
    public void run() {

        // The status is created on the worker thread and shown through invokeLater, so setStatus
        // may run before it is on screen.
        final ReportViewStatus rvs = new ReportViewStatus(rv.getReportGenerator());
        try {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(rvs, null);
                }
            });
            rvs.setStatus("Initializing", 0);
            rvs.setStopped(false);
            rvs.setRunning(true);

            // Do the work
            ArrayList<Document> docs = rv.getReportGenerator().createRevisionDocument(rvs);
            // Allows us to stop
            if (rv.getReportGenerator().isStop()) {
                // The stop flag is read only after createRevisionDocument has returned.
                // Make sure the report isn't saved
                rv.getReportGenerator().setRevisionDocument(null);

                // With the revision document cleared, the later disposeDialog call saves nothing
                // and only closes the dialog.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rv.setContent(new JLabel("Report update stopped by user"), null);
                        rf.removePrintStatusPanel();
                    }
                });
                // The stop flag is reset so the next build starts unstopped.
                rv.getReportGenerator().setStop(false);
                rvs.setStopped(false);
            } // Job was not stopped, allowed to "Complete"
            else {
                rv.getReportGenerator().setRevisionDoc(docs);
                rvs.setComplete(true);
            }

            // Runs after both outcomes, so disposeDialog is where the dialog closes after any
            // finished build.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(new JLabel(""), null);
                    rf.disposeDialog();
                }
            });

        } catch (Exception ex) {
            // On an exception the dialog stays open with the panel hidden and the flags reset, so
            // OK can be pressed again.
            Message.msg(rv, "Error creating report", ex);
            rf.removePrintStatusPanel();
            rv.getReportGenerator().setStop(false);
            rvs.setStopped(false);
        } catch (OutOfMemoryError oom) {
            // Only a message is shown here; the running flag and the status panel are left as they
            // were.
            Message.msg(rv, "OUT OF MEMORY",
                    "Sorry, ran out of memory while building the report. Try accessing less data (a tighter search) or using more memory (e.g. OASIS 1G).");
        }
    }
}
