/*
 * A modal Swing dialog that toggles whether the report's selection listing is limited to one line,
 * with a sample of each layout. activate finds the owner window, builds the dialog and calls
 * setValues before packing and showing it. setValues loads the report XML into the ReportDesign
 * instance and sets the checkbox from its "Parameters" flag. The checkbox only swaps the sample
 * text. OK writes the flag back into the ReportDesign and copies any custom XML to the document
 * generator; Cancel and closing the window write nothing.
 */
package ingen.oasis.reports2.srb.toolsmenu.selectionoptions;

import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.dc.rp.util.ReportDesign;
import ingen.oasis.reports2.srb.dc.rp.util.XMLParser;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norian.util.NString;

/**
 * Dialog for choosing whether the selection listing is printed on a single
 * line of the report, with a sample of the result.
 */
public class SelectionOptions extends JDialog {

    /**
     * Set by setValues; cmp is the parent for error messages, while rg and rd are read again by
     * the OK handler, so setValues must run before OK is pressed.
     */
    Component  cmp;
    UserContext context;
    ReportGenerator rg;
    XMLParser parser;
    ReportDesign rd;

    /**
     * An enclosing JDialog is preferred over a JFrame as owner; when neither is found, dlg stays
     * null and nothing is shown or reported.
     */
    public static void activate(Component cmp, UserContext context, ReportGenerator rg) {
        SelectionOptions dlg = null;
        if (GUI.locateJDialog(cmp) != null)
            dlg = new SelectionOptions(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new SelectionOptions(GUI.locateJFrame(cmp));
        if (dlg != null) {
            try {
                // Registers cmdCancel with the ESC helper; cmdCancel already exists because both
                // constructors call initComponents.
                GUI.addESCListener(dlg, dlg.cmdCancel);
                // Runs before pack so that the checkbox state and sample text are in place when
                // the window is sized; if loading the XML throws, the catch shows "Error
                // activating form" and the dialog is never made visible.
                dlg.setValues(cmp, context, rg);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal, so this call blocks until OK or Cancel calls dispose.
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }

    /**
     * Uses the custom form XML when present; when NString.blank reports it blank, the base
     * document XML is used instead. Either way the parsed content replaces the ReportDesign
     * content, which the OK handler later edits.
     */
    public void setValues(Component cmp, UserContext context, ReportGenerator rg) throws Exception {
        this.cmp = cmp;
        this.context = context;
        this.rg = rg;

        parser = XMLParser.getInstance();
        rd = ReportDesign.getInstance();

        String strXML = rg.getDocumentGenerator().getCustomFormXML();
        if (NString.blank(strXML))
            strXML = rg.getDocumentGenerator().getBaseDocumentXML();

        rd.setContent(parser.getReportContent(strXML));
        
        // Same two samples as the checkbox handler: unchecked shows the full Manufacturer list and
        // the SALES clause, checked cuts off after "Manufacturer IN...". Both copies must change
        // together.
        cbxLimitSelectionList.setSelected(rd.isOnceInVLine("Parameters"));
        if( !cbxLimitSelectionList.isSelected() ) {
            taSample.setText("Timeframe = 'Last Year:This Year' AND Option1 IN ('A','B','C') " +
                           "AND Option2 = 'Y' AND Option3 <> 'N' AND Manufacturer IN ('ABC MFG','XYZ and Co.','LMNOP Inc.','QRST Associates') " +
                           "AND SALES IN('Bill','Jane','Bob','Jill'");
        } else {
            taSample.setText("Timeframe = 'Last Year:This Year' AND Option1 IN ('A','B','C') " +
                           "AND Option2 = 'Y' AND Option3 <> 'N' AND Manufacturer IN...");
        }

    }

   /** Creates new form SelectionOptions */
    public SelectionOptions(Frame parent) {
        // true makes the dialog modal to its owner frame.
        super(parent, true);
        initComponents();
    }
    public SelectionOptions(Dialog parent) {
        super(parent, true);
        initComponents();
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlCenter = new JPanel();
        jPanel1 = new JPanel();
        cbxLimitSelectionList = new JCheckBox();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        taSample = new JTextArea();
        pnlBottom = new JPanel();
        cmdOK = new JButton();
        cmdCancel = new JButton();

        // Closing from the title bar disposes without running the OK handler, so it discards
        // changes like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Selection Options");
        pnlCenter.setLayout(new BoxLayout(pnlCenter, BoxLayout.Y_AXIS));

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cbxLimitSelectionList.setText("Limit the Selection Listing to 1 Line on the Report");
        cbxLimitSelectionList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbxLimitSelectionListActionPerformed(evt);
            }
        });

        jPanel1.add(cbxLimitSelectionList);

        pnlCenter.add(jPanel1);

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText("Example:");
        jPanel4.add(jLabel1);

        jPanel2.add(jPanel4);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        // The sample is display-only; 60 columns by 5 rows with line wrap lets the long unchecked
        // text fit.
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

        pnlBottom.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        pnlBottom.add(cmdOK);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        pnlBottom.add(cmdCancel);

        getContentPane().add(pnlBottom, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    /**
     * Only here is the checkbox state saved to the design. On an exception the dialog stays open
     * so the user can retry or cancel.
     */
    private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
        try {
            rd.setOnceInVLine(cbxLimitSelectionList.isSelected(), "Parameters");
            // When getCustomXML returns null, the generator's custom form XML is left as it was.
            if (rd.getCustomXML() != null)
                rg.getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
            dispose();
        } catch (Exception ex) {
            Message.msg(cmp, "Could not update Selection print option.", ex);
        }
    }//GEN-LAST:event_cmdOKActionPerformed

    /**
     * Nothing is saved: the flag was never set on the ReportDesign, and the generator is
     * untouched.
     */
    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Only updates the sample text. The choice is saved only when OK is pressed.
     */
    private void cbxLimitSelectionListActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cbxLimitSelectionListActionPerformed
        if( !cbxLimitSelectionList.isSelected() ) {
            taSample.setText("Timeframe = 'Last Year:This Year' AND Option1 IN ('A','B','C') " +
                           "AND Option2 = 'Y' AND Option3 <> 'N' AND Manufacturer IN ('ABC MFG','XYZ and Co.','LMNOP Inc.','QRST Associates') " +
                           "AND SALES IN('Bill','Jane','Bob','Jill'");
        } else {
            taSample.setText("Timeframe = 'Last Year:This Year' AND Option1 IN ('A','B','C') " +
                           "AND Option2 = 'Y' AND Option3 <> 'N' AND Manufacturer IN...");
        }
    }//GEN-LAST:event_cbxLimitSelectionListActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cbxLimitSelectionList;
    /**
     * activate reads cmdCancel directly to bind the ESC key, so it must be created in
     * initComponents before activate uses it.
     */
    private JButton cmdCancel;
    private JButton cmdOK;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JPanel pnlBottom;
    private JPanel pnlCenter;
    private JTextArea taSample;
    // End of variables declaration//GEN-END:variables

    
}
