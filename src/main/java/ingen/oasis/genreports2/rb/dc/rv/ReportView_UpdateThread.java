/*
 * Builds a report on a background thread and shows it as a PDF in the report view. The worker puts
 * a status panel in the view and asks the generator for its documents. It then either shows a
 * stopped message, or prints every document into a temporary PDF and swaps in a viewer on that
 * file together with the document list. Every change to the view is posted to the Swing event
 * thread.
 */
package ingen.oasis.genreports2.rb.dc.rv;

import ingen.oasis.genreports2.rb.dc.ReportView;

import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.swing.Message;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import norian.io.TempFile;
import norian.pdf.viewer.Viewer;

public class ReportView_UpdateThread implements Runnable {

    Thread thUpdate;
    ReportView rv;

    /**
     * Clears any stop left over from an earlier run so the new one is not cancelled at once.
     */
    public ReportView_UpdateThread(ReportView rv) {
        this.rv = rv;
        rv.getReportGenerator().setStop(false);
    }

    /**
     * At most one worker runs at a time; a call while the previous thread is still alive is
     * ignored, not queued.
     */
    public void update() {
        if (thUpdate == null || !thUpdate.isAlive()) {
            thUpdate = new Thread(this, "Report Builder - update");
            thUpdate.start();
        }
    }

    public void run() {

        try {
            final ReportViewStatus rvs = new ReportViewStatus(rv.getReportGenerator());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(rvs, null);
                }
            });
            rvs.setStatus("Initializing", 0);
            File file = TempFile.createTempFile("RB", ".pdf");
            ArrayList<Document> docs = rv.getReportGenerator().getDocuments(rvs);

            // A stop raised during getDocuments wins over its result; the flag is reset here so
            // the next update is not stopped immediately.
            if (rv.getReportGenerator().isStop()) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rv.setContent(new JLabel("Report update stopped by user"), null);
                    }
                });
                rv.getReportGenerator().setStop(false);
            } else {
                rvs.setStatus("Creating PDF ...", 0);
                JPDFPrinter pdfp = new JPDFPrinter(file);
                pdfp.setFrontAndBack(false);

                for (int nIndex = 0; nIndex < docs.size(); nIndex++) {
                    // Percent is taken before each document, so three documents give 0, 33 and 66
                    // (integer division), followed by 100 after the loop.
                    rvs.setStatus("Creating PDF ...", nIndex * 100 / docs.size());
                    docs.get(nIndex).print(pdfp);
                }
                rvs.setStatus("Creating PDF ...", 100);
                pdfp.save();
                rvs.setStatus("Creating PDF Viewer", 100);
                Viewer view = new Viewer(file);
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rv.setContent(view, docs);
                    }
                });
            }

        } catch (Exception ex) {
            Message.msg(rv, "Error creating report", ex);
        } catch (OutOfMemoryError oom) {
            Message.msg(rv, "OUT OF MEMORY", "Sorry, ran out of memory while building the report. Try accessing less data (a tighter search) or using more memory (e.g. OASIS 1G).");
        }
    }
}
