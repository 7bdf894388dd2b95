/*
 * Sends a rebuilt report generator to a printer and shows progress in a ReportView status panel.
 * activate picks the path. With no display it builds a ReportView and ReportForm directly and
 * starts them without a frame, only logging failures. Otherwise it creates this frame, stores the
 * values with setValues, positions it and calls print. Both paths do nothing for a blank printer
 * name, and both start only when the status view reports no running status. The frame is passed to
 * the status view as its IReportViewStatus owner, giving it the generator, a non-PDF flag and a
 * way to dispose the frame.
 */
package ingen.oasis.genreports2.batchreport.feature;

import ingen.oasis.genreports2.batchreport.rb.dc.ReportForm;
import ingen.oasis.genreports2.batchreport.rb.dc.rv.ReportView;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.JPanel;

import norian.util.Debug;

public class ReportBuilder_print extends JFrame implements IReportViewStatus
{
  Component cmp;
  UserContext context;
  String strPrinter;    
  ReportGenerator rg;
  ReportForm rf;
  
  public ReportBuilder_print()
  {
    initComponents();
  }

  public static void activate(Component cmp, UserContext context, 
		                      String strPrinter, ReportGenerator rg)
  {
	  // Headless path: no window can be created, so the status view is bound with a null owner and
	  // exceptions go only to the debug log.
	  if (GraphicsEnvironment.isHeadless()){
		try
	    {
	      if (!StringExtras.isBlankNULL(strPrinter))
	      {
	        ReportView pnlReportStatus = new ReportView();
	        rg.setPrinterSelection(strPrinter);
	        // if the status panel is not running
	        // or it is not a part of the frame
	        if (pnlReportStatus.getReportViewStatus() == null ||
	            !pnlReportStatus.getReportViewStatus().isRunning())
	        {
	          ReportForm rf = new ReportForm();
	          rf.bind(context, rg);          
	          pnlReportStatus.bind(context, null, rf, 
	                              rf.getBatchReportGenerator().getSelectedReports());
	          pnlReportStatus.update();
	        }
	        
	      }	      
	    }
	    catch (Exception ex)
	    {
	      Debug.getInstance().log(ex);     
	    }
	  }
	  else {
		  ReportBuilder_print frm = null;
		  frm = new ReportBuilder_print();
		  
		  try
		  {
		      frm.setValues(cmp, context, strPrinter, rg);
		      frm.setSize(375, 150);
		      frm.setAlwaysOnTop(true);
		      GUI.positionWindow(frm, 3);
		      // The frame is made visible only when a parent component exists, but print runs in
		      // both cases.
		      if (cmp != null) frm.setVisible(true);
		      frm.print();
		  }
		  catch (Exception ex)
		  {
		    Message.msg(cmp, "Error activating form", ex);
		  }
	  }
	  
  }

  /**
   * Must be called before print, since it stores the printer and generator and binds the fresh
   * ReportForm that print passes to the status view.
   */
  public void setValues(Component cmp, UserContext context, 
		                String strPrinter, ReportGenerator rg)
  {
    this.cmp = cmp;
    this.context = context;
    this.strPrinter = strPrinter;    
    this.rg = rg;
    rf = new ReportForm();
    rf.bind(context, rg);
    setTitle("Please wait while the report generates...");
    // status panel stays hidden until printing starts
    pnlReportStatus.setVisible(false);
  }
  
  /**
   * Does nothing when the printer name is blank or the status view already reports a running
   * status, so a second call does not start another run.
   */
  public void print()
  {
	try
	{
	    // send report to the printer
	    if (!StringExtras.isBlankNULL(strPrinter))
	    {
	      rg.setPrinterSelection(strPrinter);
	      // if the status panel is not running
	      // or it is not a part of the frame
	      if (pnlReportStatus.getReportViewStatus() == null ||
	          !pnlReportStatus.getReportViewStatus().isRunning())
	      {
	        // Shows the status panel before it is bound and updated, so progress appears in the
	        // frame.
	        addPrintStatusPanel();
	        pnlReportStatus.bind(context, this, rf, 
	                            rf.getBatchReportGenerator().getSelectedReports());
	        pnlReportStatus.update();
	      }
	    }
	}
	catch (Exception ex)
	{
	  Message.msg(cmp, "Could not start report builder.", ex);
	}
  }  
  
  public void addPrintStatusPanel()
  {
    pnlReportStatus.setVisible(true);
    // Invalidating and then validating lays the frame out again after the panel's visibility
    // changes.
    invalidate();
    validate();    
  }
  
  public void removePrintStatusPanel()
  {
    pnlReportStatus.setVisible(false);
    invalidate();
    validate();
  }

  /**
   * Always false, because this frame sends its output to a printer.
   */
  public boolean isPDF()
  {
    return false;
  }
  
  public ReportGenerator getReportGenerator()
  {
    return rg;
  }
  
  @Override
  public void disposeDialog()
  {
    dispose();
  }  

  private void initComponents()
  {
    pnlCenter = new JPanel();
    // The status view is created with the frame, so it exists before setValues and print use it.
    pnlReportStatus = new ReportView();

    // Closing this window disposes only this frame.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    pnlCenter.setPreferredSize(new Dimension(195, 243));
    pnlCenter.setLayout(new BorderLayout());

    pnlCenter.add(pnlReportStatus, BorderLayout.PAGE_START);

    getContentPane().add(pnlCenter, BorderLayout.CENTER);

    pack();
  }
  
  // Variables declaration
  private JPanel pnlCenter;
  private ReportView pnlReportStatus;
  // End of variables declaration


}
