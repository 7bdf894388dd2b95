/*
 * Builds a compare report on a background thread for one ReportView. run puts a status panel in
 * the view and asks the CompareDialog for the data cube. The generator turns that cube into
 * comparison documents; the run then either reports a user stop or prints to the selected printer
 * before clearing the view and disposing the status dialog. Changes to the view go through
 * SwingUtilities.invokeLater, while the build itself stays off the event thread. The generator's
 * stop flag is cleared on construction and again after a stop or an error, so a stop request does
 * not carry over into the next run.
 */
package ingen.oasis.genreports2.toolsmenu.revisions.compare;

import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;
import ingen.oasis.reports2.srb.cube.Cube;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.swing.Message;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import norian.io.TempFile;

public class ReportView_UpdateThread implements Runnable {

    Thread thUpdate;
    CompareDialog processor;
    ReportView rv;
    IReportViewStatus rf;
    UserContext context;
            
    public ReportView_UpdateThread (CompareDialog processor, ReportView rv, IReportViewStatus rf, UserContext context) {
        
        this.processor = processor;
        this.rv = rv;
        this.rf = rf;
        this.context = context;
        // Clears a stop left over from an earlier run so it cannot cancel the next build.
        rv.getReportGenerator().setStop(false);
    }

    public void update() {
        
        // A new thread starts only when none is running, so an update requested during a build is
        // ignored rather than queued.
        if (thUpdate==null || !thUpdate.isAlive()) {
            thUpdate = new Thread(this, "Report Builder - compare");
            thUpdate.start();
        }
    }
    
    public void run () {
       
        final ReportViewStatus rvs = new ReportViewStatus(rv.getReportGenerator());
        try {
            
            // The status panel is placed on the event thread while this thread goes on reporting
            // progress through rvs.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(rvs, null);
                }
            });
            
            rvs.setStatus("Initializing", 0);
            rvs.setStopped(false);
            rvs.setRunning(true);
                
            TempFile.createTempFile("RB", ".pdf");
            
            //data is created here...
            Cube cube =processor.processContent(rvs);
            ArrayList<Document> docs = rv.getReportGenerator().getComparisonDocuments(rvs, cube);
            // The stop flag is checked only after the documents are built, so a stop requested
            // during the build takes effect here. The flag and the status panel's stopped state
            // are then reset.
            if (rv.getReportGenerator().isStop()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rv.setContent(new JLabel("Report update stopped by user"), null);
                        rf.removePrintStatusPanel();
                    }
                });
                rv.getReportGenerator().setStop(false);
                rvs.setStopped(false);
            }
            else {
                
                //print the documents if a printer was selected
                String strPrinter = rv.getReportGenerator().getPrinterSelection();
                // With no printer selected the documents are built but not printed; completion is
                // marked on rvs in this branch only.
                if (strPrinter!=null)
                    PrinterJob.print(rv, context, strPrinter, docs, false);
                rvs.setComplete(true);
            }
            
            // Runs after both the stopped and the completed paths and is queued after any stop
            // message, so the view ends on an empty label and the status dialog is disposed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(new JLabel(""), null);
                    rf.disposeDialog();
                }
            });
        }
        catch (Exception ex) {
            // On an error the message is shown, the print status panel is removed and both stop
            // flags are reset so the next update starts clear.
            Message.msg(rv, "Error creating report", ex);
            rf.removePrintStatusPanel();
            rv.getReportGenerator().setStop(false);
            rvs.setStopped(false);
        }
        catch (OutOfMemoryError oom) {
            // Running out of memory is caught on its own and reported with advice to narrow the
            // data or allow more memory.
            Message.msg(rv, "OUT OF MEMORY", "Sorry, ran out of memory while building the report. Try accessing less data (a tighter search) or using more memory (e.g. OASIS 1G).");
        }

    }    

    
}
