/*
 * Dialog that gathers bid board filters (quoters, sales accounts, workgroups) and grouping
 * choices, then either passes the configured report generator to the report builder or prints it
 * from within the dialog. activate builds the dialog under the nearest owning window and calls
 * setValues, which supplies the component, context and generator that every button handler reads.
 * updateReportGenerator turns the current selections into find XML through a QuoteFindPanel and
 * rebuilds the generator's group-by list. Next calls it and then opens the report builder. Print
 * calls it, then shows the embedded status view bound to this dialog.
 */
package ingen.oasis.quotes.feature.bidboard;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.print.ReportView;
import ingen.oasis.quotes2.QuoteFindPanel;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

public class BidBoard extends JDialog implements IReportViewStatus
{
    /**
     * Invoking component: the parent for error messages and the printer lookup. It is null until
     * setValues runs.
     */
    Component cmp;
    /**
     * Passed to the report builder, to the find panel's visual parameters and to the status view
     * binding.
     */
    UserContext context;
    /**
     * Generator that updateReportGenerator configures, exposed through getReportGenerator.
     */
    ReportGenerator rg;    

    /**
     * An enclosing JDialog is preferred as owner, then a JFrame. If cmp has neither, no dialog is
     * created and the method returns without any message. A setup failure is reported against cmp.
     */
    public static void activate(Component cmp, UserContext context, ReportGenerator rg)
    {
        BidBoard dlg = null;
        
        if ( GUI.locateJDialog(cmp) != null )
            dlg = new BidBoard(GUI.locateJDialog(cmp));
        else
            if ( GUI.locateJFrame(cmp) != null )
                dlg = new BidBoard(GUI.locateJFrame(cmp));
        if ( dlg != null )
            try
            {
                // Center in parent
                GUI.addESCListener(dlg, dlg.cmdCancel);
                // Must come before showing, because it hides the status view and stores the values
                // the handlers use.
                dlg.setValues(cmp, context, rg);
                dlg.setSize(500, 545);
                // Centering follows setSize so it works from the final 500 by 545 size rather than
                // the packed one.
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            }
            catch ( Exception ex )
            {
                Message.msg(cmp, "Error activating form", ex);
            }
    }

    public void setValues(Component cmp, UserContext context, ReportGenerator rg )
    {
        this.cmp = cmp;
        this.context = context;
        this.rg = rg;
            
        // The status view stays hidden until Print starts a job.
        pnlReportStatus.setVisible(false);
    }
    
    public void addPrintStatusPanel()
    {
        pnlReportStatus.setVisible(true);
                
        // invalidate followed by validate lays the dialog out again, so the visibility change
        // shows on screen.
        invalidate();
        validate();
    }

    public void removePrintStatusPanel()
    {
        // Reverses addPrintStatusPanel, with the same relayout.
        pnlReportStatus.setVisible(false);
                
        invalidate();
        validate();
    } 

    /** Creates new form BidBoard */
    public BidBoard(Frame parent)
    {
        super(parent);
        initComponents();
    }

    /**
     * Both constructors build the same component tree and leave cmp, context and rg null until
     * setValues.
     */
    public BidBoard(Dialog parent)
    {
        super(parent);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        pnlCenter = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        multiQuoter = new istad.chs.swing.MultiSelectorUser();
        jPanel9 = new javax.swing.JPanel();
        cbxGroupByQuoter = new javax.swing.JCheckBox();
        jPanel6 = new javax.swing.JPanel();
        multiSales = new istad.chs.swing.MultiSelectorAccount();
        jPanel10 = new javax.swing.JPanel();
        cbxGroupBySales = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        multiWorkgroup = new istad.chs.swing.MultiSelectorWorkgroup();
        jPanel11 = new javax.swing.JPanel();
        cbxGroupByWorkgroup = new javax.swing.JCheckBox();
        pnlBottom = new javax.swing.JPanel();
        pnlReportStatus = new ReportView();
        jPanel3 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        cmdOK = new javax.swing.JButton();
        cmdPrint = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        printerSelector = new istad.chs.swing.PrinterSelector();

        // Closing the window disposes the dialog, as Cancel does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Bid Board");
        pnlCenter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jPanel5.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        multiQuoter.setCaption("Quoter ");
        jPanel5.add(multiQuoter);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        cbxGroupByQuoter.setText("Group for Each Quoter");
        jPanel9.add(cbxGroupByQuoter);

        jPanel5.add(jPanel9);

        jPanel2.add(jPanel5);

        jPanel6.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

        multiSales.setCaption("Sales Account ");
        jPanel6.add(multiSales);

        jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        cbxGroupBySales.setText("Group for Each Sales Account");
        cbxGroupBySales.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cbxGroupBySalesActionPerformed(evt);
            }
        }
        );
        jPanel10.add(cbxGroupBySales);

        jPanel6.add(jPanel10);

        jPanel2.add(jPanel6);

        jPanel8.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.Y_AXIS));

        multiWorkgroup.setCaption("Workgroup ");
        jPanel8.add(multiWorkgroup);

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        cbxGroupByWorkgroup.setText("Group for Workgroup");
        cbxGroupByWorkgroup.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cbxGroupByWorkgroupActionPerformed(evt);
            }
        }
        );
        jPanel11.add(cbxGroupByWorkgroup);

        jPanel8.add(jPanel11);

        jPanel2.add(jPanel8);

        pnlCenter.add(jPanel2);

        getContentPane().add(pnlCenter, java.awt.BorderLayout.CENTER);

        // The fixed preferred size reserves room for the status view in the south region, even
        // while the view is hidden.
        pnlBottom.setPreferredSize(new java.awt.Dimension(195, 243));
        pnlBottom.setLayout(new java.awt.BorderLayout());

        pnlBottom.add(pnlReportStatus, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The OK button is labelled Next because it hands the generator to the report builder
        // rather than finishing here.
        cmdOK.setText("Next");
        cmdOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdOKActionPerformed(evt);
            }
        }
        );
        jPanel7.add(cmdOK);

        cmdPrint.setText("Print");
        cmdPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdPrintActionPerformed(evt);
            }
        }
        );
        jPanel7.add(cmdPrint);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        }
        );
        jPanel7.add(cmdCancel);

        jPanel7.add(jPanel1);

        jPanel3.add(jPanel7);

        jPanel4.add(printerSelector);

        jPanel3.add(jPanel4);

        pnlBottom.add(jPanel3, java.awt.BorderLayout.SOUTH);

        getContentPane().add(pnlBottom, java.awt.BorderLayout.SOUTH);

        // pack sizes the dialog to its preferred sizes; activate then replaces the result with a
        // fixed size.
        pack();
    }//GEN-END:initComponents

    /**
     * The dialog is disposed only if both the generator update and the builder launch succeed;
     * otherwise it stays open and shows the error.
     */
    private void cmdOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdOKActionPerformed
    {//GEN-HEADEREND:event_cmdOKActionPerformed
        try
        { 
            updateReportGenerator();                
            ingen.oasis.genreports2.rb.ReportBuilder.newReport(cmp, this.context, this.rg);
            dispose();
        }
        catch ( Exception ex )
        {
            Message.msg(cmp, "Could not start quote report builder.", ex);
        }        
    }//GEN-LAST:event_cmdOKActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
    {//GEN-HEADEREND:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * The chosen printer is stored on rg even when blank. A job starts only if a printer name is
     * present and either no status exists or the existing one is not running, so clicks during a
     * run do nothing.
     */
    private void cmdPrintActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdPrintActionPerformed
    {//GEN-HEADEREND:event_cmdPrintActionPerformed
        try
        {
            String strPrinter = printerSelector.getPrinter(cmp);
            rg.setPrinterSelection(strPrinter);
                // Dont print if no printer selected
            if ( !StringExtras.isBlankNULL(strPrinter) && (pnlReportStatus.getReportViewStatus() == null || !pnlReportStatus.getReportViewStatus().isRunning()) )
            {
                // Selections are written to rg before binding, so the run uses the current
                // filters.
                updateReportGenerator();            
                addPrintStatusPanel();
                // This dialog is bound as the IReportViewStatus source, and update is called only
                // after binding.
                pnlReportStatus.bind(this.context, this);    
                pnlReportStatus.update();
            }
        }
        catch ( Exception ex )
        {
            Message.msg(cmp, "Could not start quote report builder.", ex);
        }        
    }//GEN-LAST:event_cmdPrintActionPerformed

    /**
     * No action here; the checkbox state is read when updateReportGenerator runs.
     */
    private void cbxGroupBySalesActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbxGroupBySalesActionPerformed
    {//GEN-HEADEREND:event_cbxGroupBySalesActionPerformed
    }//GEN-LAST:event_cbxGroupBySalesActionPerformed

    /**
     * No action here; the checkbox state is read when updateReportGenerator runs.
     */
    private void cbxGroupByWorkgroupActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbxGroupByWorkgroupActionPerformed
    {//GEN-HEADEREND:event_cbxGroupByWorkgroupActionPerformed
    }//GEN-LAST:event_cbxGroupByWorkgroupActionPerformed

    /**
     * Tells the status view that output is not PDF.
     */
    public boolean isPDF()   
    { 
        return false;
    }
    
    /**
     * Does nothing, so the dialog stays open when this is called.
     */
    public void disposeDialog()
    {
    }    
    
    /**
     * Replaced with a new panel on every updateReportGenerator call.
     */
    private QuoteFindPanel find;
    
    public ingen.oasis.genreports2.rb.ReportGenerator getReportGenerator()
    {
        return this.rg;
    }        
    
    /**
     * Group-by fields are cleared first, so repeated Next or Print clicks do not pile up groups.
     * They are then added in the fixed order Quoter, SalesAccount, Workgroup; ticking the quoter
     * and workgroup boxes, for example, adds Quoter and then Workgroup.
     */
    public void updateReportGenerator() throws Exception
    {
        find = new QuoteFindPanel();         
        // Controls are looked up by name string, so these names must match the ones the find panel
        // provides.
        find.getFindComponents().getSelectUserControl("Quoter").setValue(multiQuoter.getPreferences());
        find.getFindComponents().getAccountControl("Sales Account").setValue(multiSales.getPreferences());
        // The Bid Board flag is always set, whatever the user chooses.
        find.getFindComponents().getCheckBoxControl("Bid Board").setSelected (true);
        find.getFindComponents().getSelectWorkgroup("Workgroup").setValue(multiWorkgroup.getPreferences());        
        // The same XML and visual parameters serve as both the selection and the find settings.
        rg.setSelection(find.getXML(), find.getVisualParameters(this.context));
        rg.setFindSettings(find.getXML(), find.getVisualParameters(this.context));
            // Remove all groups
        rg.clearGroupByField(); 
            // Group for each quoter
        if(cbxGroupByQuoter.isSelected())
            rg.addGroupByField(rg.getFieldFactory().getField("Quoter"));
            // Group for each sales account
        if(cbxGroupBySales.isSelected())
            rg.addGroupByField(rg.getFieldFactory().getField("SalesAccount"));
            // Group for workgroup
        if(cbxGroupByWorkgroup.isSelected())
            rg.addGroupByField(rg.getFieldFactory().getField("Workgroup"));
    }
    
// Variables declaration - do not modify
private javax.swing.JCheckBox cbxGroupByQuoter;
private javax.swing.JCheckBox cbxGroupBySales;
private javax.swing.JCheckBox cbxGroupByWorkgroup;
private javax.swing.JButton cmdCancel;
private javax.swing.JButton cmdOK;
private javax.swing.JButton cmdPrint;
private javax.swing.JPanel jPanel1;
private javax.swing.JPanel jPanel10;
private javax.swing.JPanel jPanel11;
private javax.swing.JPanel jPanel2;
private javax.swing.JPanel jPanel3;
private javax.swing.JPanel jPanel4;
private javax.swing.JPanel jPanel5;
private javax.swing.JPanel jPanel6;
private javax.swing.JPanel jPanel7;
private javax.swing.JPanel jPanel8;
private javax.swing.JPanel jPanel9;
private istad.chs.swing.MultiSelectorUser multiQuoter;
private istad.chs.swing.MultiSelectorAccount multiSales;
private istad.chs.swing.MultiSelectorWorkgroup multiWorkgroup;
private javax.swing.JPanel pnlBottom;
private javax.swing.JPanel pnlCenter;
/**
 * Print status view; whether its status is running decides if another print may start.
 */
private ingen.oasis.genreports2.rb.dc.rv.print.ReportView pnlReportStatus;
private istad.chs.swing.PrinterSelector printerSelector;
// End of variables declaration

}
