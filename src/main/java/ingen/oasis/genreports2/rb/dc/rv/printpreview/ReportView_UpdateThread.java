/*
 * Builds a report on a background thread and hands the result to a ReportView. update starts a new
 * thread only when none is running. run shows a status component in the view, asks the view's
 * generator for documents while reporting progress, and then prints them to the "swing:" target
 * with the view as parent. If the generator's stop flag is set once the documents are gathered, a
 * stopped message is shown instead.
 */
package ingen.oasis.genreports2.rb.dc.rv.printpreview;

import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.swing.Message;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import norian.io.TempFile;

/**
 * ReportView_UpdateThread will run in the context of the ReportView object
 * and execute the report generation functionality.
 *
 */
public class ReportView_UpdateThread implements Runnable {

    Thread thUpdate;
    ReportView rv;
    UserContext context;

    public ReportView_UpdateThread(ReportView rv, UserContext context) {
        this.rv = rv;
        this.context = context;
        
        // The stop flag is cleared once, when this object is built, so a stop left over from an
        // earlier use does not cancel the first run.
        rv.getReportGenerator().setStop(false);
    }
    
    public void update() {
        // A call made while a build is still running is ignored; a finished Thread cannot be
        // restarted, so each new build gets a fresh one.
        if (thUpdate == null || !thUpdate.isAlive()) {
            thUpdate = new Thread(this, "Report Builder - update");
            thUpdate.start();
        }
    }
    
    @Override
    public void run() {
        try {
            final ReportViewStatus rvs = new ReportViewStatus(rv.getReportGenerator());
            // Swing components may only be changed on the event thread, so the view's content is
            // swapped through invokeLater.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(rvs, null);
                }
            });
            rvs.setStatus("Initializing", 0);

            File file = TempFile.createTempFile("RB", ".pdf");
            
            ArrayList<Document> docs = rv.getReportGenerator().getDocuments(rvs);
            
            // The stop flag is checked only after getDocuments returns, so a stop request takes
            // effect once gathering ends.
            if (rv.getReportGenerator().isStop()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rv.setContent(new JLabel("Report update stopped by user"), null);
                    }
                });
                return;
            }
            
            new JPDFPrinter(file);

            String strPrinter = "swing:";
            if (strPrinter != null) {
                PrinterJob.print(rv, context, strPrinter, docs, false);
            }
        } catch (Exception ex) {
            Message.msg(rv, "Error creating report", ex);
        } catch (OutOfMemoryError oom) {
            Message.msg(rv, "OUT OF MEMORY", "Sorry, ran out of memory while building the report. Try accessing less data (a tighter search) or using more memory (e.g. OASIS 1G).");
        }
    }
    
}
