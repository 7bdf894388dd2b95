/*
 * Shows a small always-on-top window that starts a print run of a report generator and displays
 * its progress. activate builds the frame, stores the component, context, printer name and
 * generator through setValues, then calls print. print hands the printer name to the generator and
 * binds the status panel with this frame as its IReportViewStatus. Through that interface the
 * panel can show or hide itself, fetch the generator and dispose the window.
 */
package ingen.oasis.genreports2.feature;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.print.ReportView;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ReportBuilder_print extends JFrame
    implements IReportViewStatus
{
    Component cmp;
    UserContext context;
    String strPrinter;
    ReportGenerator rg;
  
    private JPanel pnlCenter;
    private ReportView pnlReportStatus;

    public ReportBuilder_print()
    {
        initComponents();
        // initComponents sets EXIT_ON_CLOSE, so this line must come after it; otherwise closing
        // the window would end the application instead of leaving the decision to
        // formWindowClosing.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }
    
    public static void activate(
        Component cmp,
        UserContext context,
        String strPrinter,
        ReportGenerator rg
        )
    {  ReportBuilder_print frm=null;
        
        frm = new ReportBuilder_print();
        try {
            
            frm.setValues(cmp,context,strPrinter,rg);
            frm.setSize(375,150);
            frm.setAlwaysOnTop(true);
            GUI.positionWindow(frm,3);
            // With no parent component the frame stays hidden, yet print is still called.
            if (cmp!=null) frm.setVisible(true);

            frm.print();
            
        }
        catch (Exception ex)
        { Message.msg(cmp,"Error activating form",ex); }
    }

    
    public void setValues(
        Component cmp,
        UserContext context,
        String strPrinter,
        ReportGenerator rg
        )
    {
        this.cmp=cmp;
        this.context=context;
        this.strPrinter=strPrinter;        
        this.rg=rg;
        setTitle("Please wait while the report generates...");
        // The panel stays hidden until print finds a printer name and reveals it through
        // addPrintStatusPanel.
        pnlReportStatus.setVisible(false);
    }
    
    public void print()
    {
        try {
            // A blank or null printer name prints nothing and leaves the panel hidden; exceptions
            // from the generator or panel are shown against cmp.
            if (!StringExtras.isBlankNULL(strPrinter))
            { rg.setPrinterSelection(strPrinter);
                // Binding only happens when the panel has no status yet or its run has stopped, so
                // calling print again mid-run does not rebind the panel.
                if (pnlReportStatus.getReportViewStatus()==null ||
                    !pnlReportStatus.getReportViewStatus().isRunning())
                { 
                    addPrintStatusPanel();
                    pnlReportStatus.bind(context,this);
                    pnlReportStatus.update();
                }
            }
            
        }
        catch (Exception ex)
        { Message.msg(cmp,"Could not start report builder.",ex); }
    }
    
    @Override
    public void addPrintStatusPanel()
    {
        pnlReportStatus.setVisible(true);
        // invalidate then validate lays the frame out again so the newly shown panel gets its
        // space.
        invalidate();
        validate();
    }
   
    @Override
    public void removePrintStatusPanel()
    {
        pnlReportStatus.setVisible(false);
        invalidate();
        validate();
    }
    
    @Override
    public boolean isPDF()
    { return false; }
    
    @Override
    public ReportGenerator getReportGenerator()
    { return rg; }
    
    @Override
    public void disposeDialog()
    {  dispose(); }
    
    private void initComponents()
    {                         
        pnlCenter = new JPanel();
        pnlReportStatus = new ReportView();
        
        
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        
        pnlCenter.setPreferredSize(new Dimension(195, 243));
        pnlCenter.setLayout(new BorderLayout());
        
        pnlCenter.add(pnlReportStatus, BorderLayout.CENTER);
        
        getContentPane().add(pnlCenter, BorderLayout.CENTER);
        
        pack();
    }                        

    private void formWindowClosing(WindowEvent evt) {                                   
        // Cancels if a run was bound, and disposeDialog then disposes the frame. With no run
        // bound the frame is disposed here.
        if (pnlReportStatus.getReportViewStatus() != null)
        { pnlReportStatus.getReportViewStatus().performCancel();
        }
        else
        { dispose();
        }
    }                                  

}
