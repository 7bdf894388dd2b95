/*
 * Runs a report print on a background thread. It shows a status panel in the view, asks the
 * generator for documents and sends them to the selected printer, then clears the view and closes
 * the dialog through the status source. A user stop skips printing and removes the print status
 * panel instead, and the dialog is still closed afterwards.
 */
package ingen.oasis.reports2.srb.dc.rv.print;

import ingen.oasis.reports2.srb.dc.IReportViewStatus;
import ingen.oasis.reports2.srb.dc.rv.ReportViewStatus;

import istad.chs.UserContext;
import istad.chs.swing.PrinterJob;
import istad.print.templates.Document;
import istad.swing.Message;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import norian.io.TempFile;

public class ReportView_UpdateThread implements Runnable
{
    Thread thUpdate;
    ReportView rv;
    IReportViewStatus rf;
    UserContext context;
    
    public ReportView_UpdateThread(ReportView rv,IReportViewStatus rf, UserContext context)
    {
        this.rv = rv;
        this.rf = rf;
        this.context = context;

        rv.getReportGenerator().setStop(false);        
    }

    /** start thread */
    public void update()
    {
        // Calls are ignored while a run is alive; each run gets a new Thread, because one cannot
        // be started twice.
        if (thUpdate==null||thUpdate.isAlive()==false)
        {
            thUpdate = new Thread(this, "Report Builder - update");
            thUpdate.start();
        }
    }

    /** run of thread */
    public void run()
    {
        // Created before the try so the catch block can reset its stopped flag.
        final ReportViewStatus rvs = new ReportViewStatus(rv.getReportGenerator());
        try
        {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(rvs,null);
                }
            });
            rvs.setStatus("Initializing",0);
            rvs.setStopped(false);
            rvs.setRunning(true);
            
            // create pdf temp file ..
            TempFile.createTempFile("RB", ".pdf");            
            
            ArrayList<Document> docs = rv.getReportGenerator().getDocuments(rvs);         
            
            if (rv.getReportGenerator().isStop())
            {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rv.setContent(new JLabel("Report update stopped by user"),null);
                        rf.removePrintStatusPanel();
                    }
                });
                rv.getReportGenerator().setStop(false);
                rvs.setStopped(false);
            }
            else
            {

                String strPrinter = rv.getReportGenerator().getPrinterSelection();
                // With no printer selected the documents are built but not printed, and the run
                // still counts as complete.
                if (strPrinter!=null)
                    PrinterJob.print(rv,context,strPrinter,docs,false);

                rvs.setComplete(true);                
            }
             // Runs after both the stop path and the print path, leaving an empty label in the
             // view.
             SwingUtilities.invokeLater(new Runnable() {
                 public void run() {
                     rv.setContent(new JLabel(""),null);
                     rf.disposeDialog();
                 }
             });
        }
        catch (Exception ex)
        {
            Message.msg(rv,"Error creating report",ex);
            // On failure the stop flag is cleared, so the next update does not start with a stale
            // cancel.
            rf.removePrintStatusPanel();
            rv.getReportGenerator().setStop(false);
            rvs.setStopped(false);
        }
        catch (java.lang.OutOfMemoryError oom)
        {
            Message.msg(rv,"OUT OF MEMORY","Sorry, ran out of memory while building the report. Try accessing less data (a tighter search) or using more memory (e.g. OASIS 1G).");
        }        
    }

}
