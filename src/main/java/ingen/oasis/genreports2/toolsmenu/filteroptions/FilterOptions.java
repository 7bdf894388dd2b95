/*
 * Modal dialog that sets whether the report's filter listing is printed on a single line. activate
 * finds the window that owns the calling component, builds the dialog, ties Escape to Cancel,
 * loads the current setting through setValues and shows the dialog. setValues loads the report
 * design from the generator's content, sets the check box from the design's once-in-line flag for
 * "Filter" and fills a read-only sample. OK writes the flag back into the design and passes any
 * custom XML on to the document generator; Cancel, Escape and the window's close box leave the
 * design as it is. Ticking the box swaps the sample between its full and cut-off forms.
 */
package ingen.oasis.genreports2.toolsmenu.filteroptions;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;

public class FilterOptions extends javax.swing.JDialog {

    /**
     * Filled by setValues; cmdOK reads rd and rg, so setValues must run before OK can be pressed.
     */
    Component cmp;
    UserContext context;
    ReportGenerator rg;
    XMLParser parser;
    ReportDesign rd;

    public static void activate(Component cmp, UserContext context, ReportGenerator rg) {
        
        FilterOptions dlg = null;
        // The enclosing dialog is tried before the frame, so a component inside a dialog gets that
        // dialog as owner. If neither is found, nothing is shown.
        if (GUI.locateJDialog(cmp)!=null)
            dlg = new FilterOptions(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp)!=null)
            dlg = new FilterOptions(GUI.locateJFrame(cmp));

        if (dlg!=null) {
            try {

                // Done after construction because cmdCancel only exists once initComponents has
                // run.
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.setValues(cmp, context, rg);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal, so this call blocks until the dialog is disposed. If
                // setValues throws, the error is shown and the dialog never appears.
                dlg.setVisible(true);

            } catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }

    public void setValues(Component cmp, UserContext context, ReportGenerator rg) throws Exception {

        this.cmp = cmp;
        this.context = context;
        this.rg = rg;
        // The design object is loaded with the content the parser reads from rg.
        // cmdOKActionPerformed later writes the flag into this same object.
        parser = XMLParser.getInstance();
        rd = ReportDesign.getInstance();
        rd.setContent(parser.getReportContent(rg));

        cbxLimitFilterList.setSelected(rd.isOnceInVLine("Filter"));
        // Unticked shows the whole example; ticked shows it cut off with "..." to preview a
        // one-line listing. The same two texts appear in cbxLimitFilterListActionPerformed and
        // must be kept in step.
        if (!cbxLimitFilterList.isSelected())
            taSample.setText("Manufacturer IN ('Brand A', 'Brand B', 'Brand C', Brand HQ', 'Buy From Vendor', 'High Quality', LAMP', 'test') AND Timeframe = 'Last Year:This Year' ");
        else
            taSample.setText("Manufacturer IN ('Brand A', 'Brand B', 'Brand C', Brand HQ', 'Buy From Vendor', 'High Quality', LAMP', 'test') AND Timefram...");

    }

    /** Creates new form FilterOptions */
    public FilterOptions(java.awt.Frame parent) {
        // true makes the dialog modal to its owner frame.
        super(parent, true);
        initComponents();
    }

    /** Creates new form FilterOptions */
    public FilterOptions(java.awt.Dialog parent) {
        super(parent, true);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCenter = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        cbxLimitFilterList = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        taSample = new javax.swing.JTextArea();
        pnlBottom = new javax.swing.JPanel();
        cmdOK = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        // Closing the window disposes it without running the OK handler, so nothing is written, as
        // with Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Filter Options");
        pnlCenter.setLayout(new javax.swing.BoxLayout(pnlCenter, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxLimitFilterList.setText("Limit the Filter Listing to 1 Line on the Report");
        cbxLimitFilterList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbxLimitFilterListActionPerformed(evt);
            }
        });

        jPanel1.add(cbxLimitFilterList);

        pnlCenter.add(jPanel1);

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText("Example:");
        jPanel4.add(jLabel1);

        jPanel2.add(jPanel4);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Read-only, five rows of sixty columns with wrapping, so the full sample spans several
        // lines and the cut-off one shows as a single line.
        taSample.setEditable(false);
        taSample.setColumns(60);
        taSample.setLineWrap(true);
        taSample.setRows(5);
        taSample.setAutoscrolls(false);
        jScrollPane1.setViewportView(taSample);

        jPanel3.add(jScrollPane1);

        jPanel2.add(jPanel3);

        pnlCenter.add(jPanel2);

        getContentPane().add(pnlCenter, java.awt.BorderLayout.CENTER);

        pnlBottom.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        pnlBottom.add(cmdOK);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        pnlBottom.add(cmdCancel);

        getContentPane().add(pnlBottom, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
        
        // The flag is written into the design before its custom XML is read, so the XML handed on
        // includes the new setting. dispose is reached only if both steps succeed; on an exception
        // the error is shown and the dialog stays open for another try or Cancel.
        try {
            rd.setOnceInVLine(cbxLimitFilterList.isSelected(), "Filter");
            // The generator's form XML is replaced only when the design yields custom XML;
            // otherwise the generator is left untouched.
            if (rd.getCustomXML()!=null)
                rg.getDocumentGenerator().setCustomFormXML(rd.getCustomXML());

            dispose();
        }
        catch (Exception ex) {
            Message.msg(cmp, "Could not update Filter print option.", ex);
        }


    }//GEN-LAST:event_cmdOKActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cbxLimitFilterListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbxLimitFilterListActionPerformed
        // Live preview: the sample follows the check box as soon as it is toggled, before OK is
        // pressed.
        if (!cbxLimitFilterList.isSelected())
            taSample.setText("Manufacturer IN ('Brand A', 'Brand B', 'Brand C', Brand HQ', 'Buy From Vendor', 'High Quality', LAMP', 'test') AND Timeframe = 'Last Year:This Year' ");
        else
            taSample.setText("Manufacturer IN ('Brand A', 'Brand B', 'Brand C', Brand HQ', 'Buy From Vendor', 'High Quality', LAMP', 'test') AND Timefram...");
    }//GEN-LAST:event_cbxLimitFilterListActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbxLimitFilterList;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOK;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlBottom;
    private javax.swing.JPanel pnlCenter;
    private javax.swing.JTextArea taSample;
    // End of variables declaration//GEN-END:variables
    
}
