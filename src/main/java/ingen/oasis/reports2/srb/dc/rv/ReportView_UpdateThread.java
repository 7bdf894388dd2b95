/*
 * Builds a summary report on a background thread and places the result in the owning view. run
 * shows a ReportViewStatus as the progress panel, asks the generator for documents and may copy
 * the summary tables into chart data. It then either prints every document into a temporary PDF
 * shown in a viewer, or renders them as Swing pages. Each change to the view's content goes to the
 * Swing event thread through invokeLater, and the generator's stop flag is cleared on construction
 * and after a user stop.
 */
package ingen.oasis.reports2.srb.dc.rv;

import ingen.oasis.reports2.srb.dc.ReportParameters;
import ingen.oasis.reports2.srb.dc.ReportView;

import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.swing.Message;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import norian.io.TempFile;
import norian.pdf.viewer.Viewer;

/**
 * background thread for building a report.. will produce a pdf viewer
 * or a swing view that is placed in the parent
 */
public class ReportView_UpdateThread implements Runnable
{
    Thread thUpdate;
    ReportView rv;
    ReportParameters rparm;
    
    public ReportView_UpdateThread(ReportView rv,ReportParameters rparm)
    {
        this.rv = rv;
        this.rparm = rparm;

        rv.getReportGenerator().setStop(false);        
    }

    /** start thread */
    public void update()
    {
        // A call while a build is still running is ignored; after it ends a new Thread is created,
        // because a finished Thread cannot be started again.
        if (thUpdate==null||thUpdate.isAlive()==false)
        {
            thUpdate = new Thread(this, "Summary Report Builder - update");
            thUpdate.start();
        }
    }

    /** run of thread */
    public void run()
    {
        try
        {
            // The panel gets the generator so its Cancel button can set the generator's stop flag
            // during the build.
            final ReportViewStatus rvs = new ReportViewStatus(rv.getReportGenerator());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rv.setContent(rvs,null);
                }
            });
            rvs.setStatus("Initializing",0);
            rvs.setStopped(false);
            rvs.setRunning(true);

            
            // create pdf temp file ..
            File file = TempFile.createTempFile("SRB", ".pdf");            
            // The status panel is passed so the generator can report progress to it while the
            // documents are built.
            ArrayList<Document> docs = rv.getReportGenerator().getDocuments(rvs); 
            
            String strChartType = rparm.getChartType();
            // Chart data is added only when a chart type is set and is not "none" in any case;
            // each document's chart tables reuse its own summary tables.
            if (strChartType!=null&& strChartType.equalsIgnoreCase("none")==false)
            {                
                for (Document doc : docs)
                {
                    doc.setData("ChartType", rparm.getChartType() );
                    doc.setData("ChartTables",doc.getData("SummaryTables"));
                }
            }
            
            // Checked after generation, so a cancel during generation discards the documents and
            // shows a stopped message instead.
            if (rv.getReportGenerator().isStop())
            {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rv.setContent(new JLabel("Report update stopped by user"),null);
                    }
                });
                rv.getReportGenerator().setStop(false);
                rvs.setStopped(false);
            }
            else
            {

                if (rparm.isPDF())
                {
                    rvs.setStatus("Creating PDF ...",0); 
                    JPDFPrinter pdfp = new JPDFPrinter(file);
                    pdfp.setFrontAndBack(false);
                    for (int nIndex = 0;nIndex < docs.size();nIndex++)
                    {
                        // Progress is the share of documents already printed, in integer steps:
                        // with 4 documents it reads 0, 25, 50, 75, then 100 after the loop.
                        rvs.setStatus("Creating PDF ...",100*nIndex/docs.size());                           
                        docs.get(nIndex).print(pdfp);
                    }
                    rvs.setStatus("Creating PDF ...",100);
                    pdfp.save();
                    rvs.setStatus("Creating PDF Viewer",100);
                    Viewer view = new Viewer(file);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            rv.setContent(view,docs);
                        }
                    });
                }
                else
                {                    
                    rvs.setStatus("Creating View ...",0);                    

                    SwingViewControls svc = new SwingViewControls(rv.getControlFactory(),docs,rv.getReportGenerator());
                    svc.updateE();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            rv.setContent(svc,docs);
                        }
                    });
                }
                rvs.setComplete(true);                
            }
        }
        catch (Exception ex)
        {
            Message.msg(rv,"Error creating summary report",ex);
        }
        catch (java.lang.OutOfMemoryError oom)
        {
            Message.msg(rv,"OUT OF MEMORY","Sorry, ran out of memory while building the report. Try accessing less data (a tighter search) or using more memory (e.g. OASIS 1G).");
        }        
    }

}
