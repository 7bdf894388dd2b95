/*
 * Lets a user pick two revision XML attachments of one report and merges them into a Cube that
 * records, for each transaction, whether it is in one report or both, with per-field comparison
 * values for matches. activate builds the modal dialog, and setValues fills the pick list from the
 * report's attachments. The Compare button binds the ReportView status panel to this dialog, and
 * processContent(gs) builds the cube columns from the second report, then walks both reports'
 * contents in name order and their lines in ID/UID order. The cube, the IGeneratorStatus sink and
 * the progress counters are shared instance state: processContent runs initializeCube before any
 * row is loaded and sets the line total before lines are posted. Three checkboxes decide whether
 * unmatched transactions from either side and a match label are written.
 */
package ingen.oasis.genreports2.toolsmenu.revisions.compare;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.OpenFile;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.TransferHandler;
import javax.swing.text.JTextComponent;

import norian.io.TempFile;
import norian.print.templates.xml.Content;
import norian.print.templates.xml.Document;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.Parser;
import norian.util.NString;

public class CompareDialog extends javax.swing.JDialog implements IReportViewStatus {
    /**
     * Most recent dialog created by activate; getSortOptions reads its return list, so it reflects
     * whichever dialog was opened last.
     */
    static CompareDialog dlg = null;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JCheckBox cbxIncludeMatchLabel;
    private JCheckBox cbxIncludeNewTransactions;
    private JCheckBox cbxIncludeOldTransactions;
    private JButton cmdAdd1;
    private JButton cmdAdd2;
    private JButton cmdCancel;
    private JButton cmdClearReport1;
    private JButton cmdClearReport2;
    private JButton cmdCompare;
    private JButton cmdViewReport1;
    private JButton cmdViewReport2;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane2;
    private JList listUnselectedFields;
    private JPanel pnlBottom;
    private JPanel pnlCenter;
    /**
     * Status panel that is shown and bound to this dialog when Compare is pressed;
     * addPrintStatusPanel and removePrintStatusPanel toggle its visibility.
     */
    private ReportView pnlReportStatus;
    private JPanel pnlSelected;
    private JPanel pnlTop;
    private JPanel pnlUnselected;
    private JTextField tfReport1;
    private JTextField tfReport2;
    // End of variables declaration//GEN-END:variables
    Component cmp;
    UserContext context;
    CHSC_REPORT rpt;
    /**
     * Report generator supplied by the caller; it provides the field factory for cube columns, the
     * printer selection and the stop flag checked during processing.
     */
    ReportGenerator rg;
    /**
     * Built by initializeCube, filled row by row by compareContent and the loadUnmatched methods,
     * and returned by processContent.
     */
    Cube cube;
    ArrayList<String> alReportFieldNames;
    ArrayList<IField> alAllFields;
    /**
     * List handed back by activate and getSortOptions; within the shown code it is filled only by
     * initReturnFields.
     */
    ArrayList<SelectedField> alReturnFields = new ArrayList<SelectedField>();
    Vector<SelectedField> vSelectedValues = new Vector();
    /**
     * Backs the list of comparable revision file names; loadValues fills it before setValues
     * attaches it to the JList.
     */
    DefaultListModel listUnselectedModel = new DefaultListModel();
    private String strTargetListName;
    boolean bICausedThis = false;
    boolean bReadyToUpdateSortOptionsTable = false;
    /**
     * Status sink stored by processContent; postProgress does nothing while it is null.
     */
    IGeneratorStatus gs = null;
    /**
     * Denominator for the progress percentage: the total line count of both reports, set by
     * processContent before the merge starts.
     */
    long nTotalProgressCount = 0;
    int nCurrentProgressCount = 0;
    /**
     * Starts at -1 so the first computed percentage, even 0, always differs and is posted.
     */
    int nLastProgressCount = -1;

    /**
     * Set only after setValues finishes without an exception.
     */
    boolean bFormReady = false;

    /**
     * Creates new form CompareDialog
     */
    public CompareDialog(JFrame parent) {
        // initComponents must run before setValues, because setValues configures the text fields
        // and list it creates.
        super(parent);
        initComponents();
    }

    public CompareDialog(JDialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Builds the dialog on the frame or dialog that owns cmp, wires Enter to Compare and Escape to
     * Cancel, loads the attachment list and shows it. Because the dialog is modal, setVisible
     * blocks until it is closed, so the returned list is read only after the user is done.
     */
    public static ArrayList<SelectedField> activate(Component cmp, UserContext context, CHSC_REPORT rpt, ReportGenerator rg) {
        if (GUI.locateJFrame(cmp) != null) {
            dlg = new CompareDialog(GUI.locateJFrame(cmp));
        } else if (GUI.locateJDialog(cmp) != null) {
            dlg = new CompareDialog(GUI.locateJDialog(cmp));
        }

        if (dlg != null) {
            try {
                // Makes Enter trigger Compare.
                dlg.getRootPane().setDefaultButton(dlg.cmdCompare);
                GUI.addESCListener(dlg, dlg.cmdCancel);
                // Must precede pack so the filled list and the 350-pixel width set in setValues
                // are part of the packed size.
                dlg.setValues(cmp, context, rpt, rg);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }

        return dlg.alReturnFields;
    }

    /**
     * Stores the caller's context, then names the components, enables dragging on the two report
     * fields and the list, loads the attachment names and installs the transfer handlers. Any
     * exception is shown in a message and leaves bFormReady false.
     */
    public void setValues(Component cmp, UserContext context, CHSC_REPORT rpt, ReportGenerator rg) {
        try {
            this.cmp = cmp;
            this.context = context;
            this.rpt = rpt;
            this.rg = rg;

            tfReport1.setName("SelectedReport1");
            tfReport1.setDragEnabled(true);

            tfReport2.setName("SelectedReport2");
            tfReport2.setDragEnabled(true);

            // INSERT drop mode is set, but ListTransferHandler.importData refuses every drop, so
            // the list acts only as a drag source.
            listUnselectedFields.setName("UnselectedFields");
            listUnselectedFields.setDragEnabled(true);
            listUnselectedFields.setDropMode(DropMode.INSERT);
            loadValues();

            // Both report fields share one handler type: a drop replaces the whole text, and a
            // drag exports the whole text.
            tfReport1.setTransferHandler(new SelectedReportTransferHandler());
            tfReport2.setTransferHandler(new SelectedReportTransferHandler());
            listUnselectedFields.setModel(listUnselectedModel);
            listUnselectedFields.setTransferHandler(new ListTransferHandler());

            // Fixes the list's preferred width at 350 pixels while keeping the scroll pane's
            // current height.
            jScrollPane2.setPreferredSize(new Dimension(350, jScrollPane2.getHeight()));

            bFormReady = true;

        } catch (Exception ex) {
            Message.msg(this, "Error activating form", ex);
        }
    }


    /**
     * Reads from the static dlg, so it must follow an activate call that created a dialog.
     */
    public static ArrayList<SelectedField> getSortOptions() {
        return dlg.alReturnFields;
    }

    /**
     * Appends a new SelectedField built from each input's field and up/down values, so later
     * changes to the returned list do not touch the caller's objects; existing entries are kept.
     */
    public void initReturnFields(ArrayList<SelectedField> alFields) {
        for (SelectedField f : alFields) {
            SelectedField field = new SelectedField(f.getField(), f.getUp(), f.getDown());
            alReturnFields.add(field);
        }
    }

    /**
     * Collects the file names of XML attachments whose first page name contains "Revision" and
     * shows them sorted. Each XML attachment is fully parsed only to read that page name. When rpt
     * is null the list is left unchanged.
     */
    public void loadValues() throws Exception {
        Vector<String> vUnselectedValues = new Vector();
        if (rpt != null) {
            ArrayList<IAttachment> al = rpt.getAttachments(context);

            for (IAttachment IAtt : al) {
                CHSC_REPORT_ATTACHMENTS attach = (CHSC_REPORT_ATTACHMENTS) IAtt;
                String strFileName = attach.getFileName();
                if (strFileName.endsWith(".xml")) {
                    // Decodes the attachment bytes with the platform default charset.
                    String strXML = new String(attach.getAttachment(context));
                    Document xd = ((Document) Parser.getInstance().parseString(strXML).get(0));
                    Page pg = (Page) xd.getPageList().get(0);
                    // Only pages named with "Revision" qualify; getReport applies the same test,
                    // so every name shown here can be resolved there.
                    if (pg.getName().contains("Revision")) {
                        String strAttachmentName = attach.getFileName();
                        vUnselectedValues.add(strAttachmentName);
                    }
                }
            }

            buildUnselectedListBox(vUnselectedValues);
        }
    }

    /**
     * Clears the model first so a reload never duplicates entries, then adds the values in
     * case-insensitive order.
     */
    private void buildUnselectedListBox(Vector<String> vValues) {
        listUnselectedModel.clear();
        if (vValues.isEmpty() == false) {
            Collections.sort(vValues, new VectorComparerUnselectedFields());

            for (int nIndex = 0; nIndex < vValues.size(); nIndex++) {
                listUnselectedModel.addElement(vValues.get(nIndex));
            }
        }
    }


    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlTop = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        pnlSelected = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        tfReport1 = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        cmdClearReport1 = new javax.swing.JButton();
        cmdViewReport1 = new javax.swing.JButton();
        jPanel12 = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jPanel13 = new javax.swing.JPanel();
        tfReport2 = new javax.swing.JTextField();
        jPanel16 = new javax.swing.JPanel();
        cmdClearReport2 = new javax.swing.JButton();
        cmdViewReport2 = new javax.swing.JButton();
        jPanel17 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        cbxIncludeOldTransactions = new javax.swing.JCheckBox();
        cbxIncludeNewTransactions = new javax.swing.JCheckBox();
        cbxIncludeMatchLabel = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        pnlUnselected = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        listUnselectedFields = new javax.swing.JList();
        jPanel4 = new javax.swing.JPanel();
        cmdAdd1 = new javax.swing.JButton();
        cmdAdd2 = new javax.swing.JButton();
        pnlCenter = new javax.swing.JPanel();
        pnlReportStatus = new ingen.oasis.genreports2.toolsmenu.revisions.compare.ReportView();
        pnlBottom = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        cmdCompare = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Compare Reports");
        // Modal, which is why activate blocks until the dialog closes.
        setModal(true);

        pnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        pnlSelected.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlSelected.setLayout(new javax.swing.BoxLayout(pnlSelected, javax.swing.BoxLayout.Y_AXIS));

        jPanel10.setLayout(new javax.swing.BoxLayout(jPanel10, javax.swing.BoxLayout.Y_AXIS));

        jPanel14.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel2.setText("Compare Content of This Report:");
        jPanel14.add(jLabel2, java.awt.BorderLayout.WEST);

        jPanel10.add(jPanel14);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Not editable, so the field changes only through the Add buttons, a drop or Clear.
        tfReport1.setEditable(false);
        tfReport1.setBackground(new java.awt.Color(248, 248, 248));
        tfReport1.setColumns(40);
        tfReport1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tfReport1FocusGained(evt);
            }
        });
        jPanel1.add(tfReport1, java.awt.BorderLayout.PAGE_START);

        jPanel10.add(jPanel1);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel3.setLayout(new java.awt.BorderLayout());

        cmdClearReport1.setText("Clear");
        cmdClearReport1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdClearReport1ActionPerformed(evt);
            }
        });
        jPanel3.add(cmdClearReport1, java.awt.BorderLayout.WEST);

        cmdViewReport1.setText("View Report");
        cmdViewReport1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdViewReport1ActionPerformed(evt);
            }
        });
        jPanel3.add(cmdViewReport1, java.awt.BorderLayout.EAST);

        jPanel10.add(jPanel3);

        pnlSelected.add(jPanel10);

        jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12, javax.swing.BoxLayout.Y_AXIS));

        jPanel15.setLayout(new java.awt.BorderLayout());

        jLabel4.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel4.setText("To This Report:");
        jPanel15.add(jLabel4, java.awt.BorderLayout.WEST);

        jPanel12.add(jPanel15);

        jPanel13.setLayout(new java.awt.BorderLayout());

        // Same read-only rule as the first report field; filled by Add 2nd Report, a drop or
        // Clear.
        tfReport2.setEditable(false);
        tfReport2.setBackground(new java.awt.Color(248, 248, 248));
        tfReport2.setColumns(40);
        jPanel13.add(tfReport2, java.awt.BorderLayout.PAGE_START);

        jPanel12.add(jPanel13);

        jPanel16.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel16.setLayout(new java.awt.BorderLayout());

        cmdClearReport2.setText("Clear");
        cmdClearReport2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdClearReport2ActionPerformed(evt);
            }
        });
        jPanel16.add(cmdClearReport2, java.awt.BorderLayout.WEST);

        cmdViewReport2.setText("View Report");
        cmdViewReport2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdViewReport2ActionPerformed(evt);
            }
        });
        jPanel16.add(cmdViewReport2, java.awt.BorderLayout.EAST);

        jPanel12.add(jPanel16);

        jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel11.setLayout(new javax.swing.BoxLayout(jPanel11, javax.swing.BoxLayout.Y_AXIS));

        // All three options start checked; they are read each time compareContent or
        // processContent decides whether to write a row.
        cbxIncludeOldTransactions.setSelected(true);
        cbxIncludeOldTransactions.setText("Include Transactions Not in the 2nd Report");
        jPanel11.add(cbxIncludeOldTransactions);

        cbxIncludeNewTransactions.setSelected(true);
        cbxIncludeNewTransactions.setText("Include Transactions Not in the 1st Report");
        jPanel11.add(cbxIncludeNewTransactions);

        cbxIncludeMatchLabel.setSelected(true);
        cbxIncludeMatchLabel.setText("Indicate When Transactions Match");
        jPanel11.add(cbxIncludeMatchLabel);

        jPanel17.add(jPanel11);

        jPanel12.add(jPanel17);

        pnlSelected.add(jPanel12);

        jPanel2.add(pnlSelected);

        jPanel8.add(jPanel2);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        pnlUnselected.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlUnselected.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel3.setText("Reports available for comparison:");
        jPanel7.add(jLabel3);

        pnlUnselected.add(jPanel7, java.awt.BorderLayout.NORTH);

        listUnselectedFields.setBackground(new java.awt.Color(248, 248, 248));
        listUnselectedFields.setFont(new java.awt.Font("SansSerif", 0, 12));
        // Sets the list's preferred height to 25 rows, which drives the packed dialog height.
        listUnselectedFields.setVisibleRowCount(25);
        jScrollPane2.setViewportView(listUnselectedFields);

        pnlUnselected.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdAdd1.setText("Add 1st Report");
        cmdAdd1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAdd1ActionPerformed(evt);
            }
        });
        jPanel4.add(cmdAdd1);

        cmdAdd2.setText("Add 2nd Report");
        cmdAdd2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdAdd2ActionPerformed(evt);
            }
        });
        jPanel4.add(cmdAdd2);

        pnlUnselected.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanel5.add(pnlUnselected);

        jPanel8.add(jPanel5);

        pnlTop.add(jPanel8);

        getContentPane().add(pnlTop, java.awt.BorderLayout.NORTH);

        pnlCenter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        pnlCenter.add(pnlReportStatus);

        getContentPane().add(pnlCenter, java.awt.BorderLayout.CENTER);

        pnlBottom.setRequestFocusEnabled(false);
        pnlBottom.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdCompare.setText("Compare");
        cmdCompare.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCompareActionPerformed(evt);
            }
        });
        jPanel6.add(cmdCompare);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel6.add(cmdCancel);

        pnlBottom.add(jPanel6, java.awt.BorderLayout.WEST);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 10));
        jLabel5.setText("<html><b>Note</b>:Report names can be drag/dropped to the selected report windows</html>");
        jPanel9.add(jLabel5);

        pnlBottom.add(jPanel9, java.awt.BorderLayout.EAST);

        getContentPane().add(pnlBottom, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Checks that both reports are chosen and differ, resets the progress counters and starts the
     * status panel. It does not compare anything itself; the panel is bound with this dialog as
     * its IReportViewStatus.
     */
    private void cmdCompareActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_cmdCompareActionPerformed
        try {

            if (NString.blank(tfReport1.getText())) {
                Message.msg(cmp, "Please choose 2 reports for comparison.", "");
                return;
            }

            if (NString.blank(tfReport2.getText())) {
                Message.msg(cmp, "Please choose 2 reports for comparison.", "");
                return;
            }

            // Comparing a revision with itself is refused, because every line would match.
            if (NString.equals(tfReport1.getText(), tfReport2.getText())) {
                Message.msg(cmp, "Please choose 2 different reports for comparison.", "");
                return;
            }

            // Cleared here so a second run does not continue the previous run's counts or skip a
            // first status update.
            nTotalProgressCount = 0;
            nCurrentProgressCount = 0;
            nLastProgressCount = -1;


            // Printer selection is fixed to the swing target for the comparison output.
            String strPrinter = "swing:";
            rg.setPrinterSelection(strPrinter);
            // The literal printer string is never blank, so the test depends only on whether a run
            // is already in progress; a second press during a run does nothing.
            if (!StringExtras.isBlankNULL(strPrinter) && (pnlReportStatus.getReportViewStatus() == null || pnlReportStatus.getReportViewStatus().isRunning() == false)) {
                this.addPrintStatusPanel();
                pnlReportStatus.bind(context, this, this);
                pnlReportStatus.update();
            }


        } catch (Exception ex) {
            Message.msg(cmp, "Error comparing reports\n", ex);
            Debug.log(ex);
        }
    }//GEN-LAST:event_cmdCompareActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_cmdCancelActionPerformed
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdClearReport1ActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_cmdClearReport1ActionPerformed
        tfReport1.setText("");
    }//GEN-LAST:event_cmdClearReport1ActionPerformed

    private void cmdMoveUp1ActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_cmdMoveUp1ActionPerformed
    }//GEN-LAST:event_cmdMoveUp1ActionPerformed

    /**
     * Copies the highlighted list entry into the first report field; with no selection the index
     * is -1 and nothing changes.
     */
    private void cmdAdd1ActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_cmdAdd1ActionPerformed
        if (listUnselectedFields.getSelectedIndex() >= 0) {
            int nSelectedIndex = listUnselectedFields.getSelectedIndex();
            tfReport1.setText(listUnselectedModel.get(nSelectedIndex).toString());
        }

    }//GEN-LAST:event_cmdAdd1ActionPerformed

    private void cmdClearReport2ActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_cmdClearReport2ActionPerformed
        tfReport2.setText("");
    }//GEN-LAST:event_cmdClearReport2ActionPerformed

    private void tfReport1FocusGained(java.awt.event.FocusEvent evt) {
//GEN-FIRST:event_tfReport1FocusGained
        tfReport1.selectAll();
    }//GEN-LAST:event_tfReport1FocusGained

    private void cmdViewReport1ActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_cmdViewReport1ActionPerformed
        viewPDF(tfReport1.getText());
    }//GEN-LAST:event_cmdViewReport1ActionPerformed

    private void cmdViewReport2ActionPerformed(java.awt.event.ActionEvent evt) {
//GEN-FIRST:event_cmdViewReport2ActionPerformed
        viewPDF(tfReport2.getText());
    }//GEN-LAST:event_cmdViewReport2ActionPerformed

    /**
     * Same as the first Add button, but fills the second report field.
     */
    private void cmdAdd2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAdd2ActionPerformed
        if (listUnselectedFields.getSelectedIndex() >= 0) {
            int nSelectedIndex = listUnselectedFields.getSelectedIndex();
            tfReport2.setText(listUnselectedModel.get(nSelectedIndex).toString());
        }

    }//GEN-LAST:event_cmdAdd2ActionPerformed

    /**
     * Orders names case-insensitively and maps the result to -1, 0 or 1; for example "alpha.xml"
     * against "Beta.xml" gives -1, and "A.xml" against "a.xml" gives 0.
     */
    class VectorComparerUnselectedFields implements java.util.Comparator {

        public int compare(Object obj1, Object obj2) {
            String str1 = (String) obj1;
            String str2 = (String) obj2;
            int retval;

            if (str1.equalsIgnoreCase(str2)) {
                retval = 0;
            } else if (str1.compareToIgnoreCase(str2) < 0) {
                retval = -1;
            } else {
                retval = 1;
            }

            return retval;
        }
    }

    /**
     * Transfer handler for the two report text fields: dragging exports the field's full text, and
     * dropping any string replaces the field's text.
     */
    public class SelectedReportTransferHandler extends TransferHandler {

        private int[] indices = null;
        private int addIndex = -1;


        public SelectedReportTransferHandler() {
        }

        @Override
        public boolean canImport(TransferHandler.TransferSupport info) {

            //Only support string flavor
            return info.isDataFlavorSupported(DataFlavor.stringFlavor);
        }

        /*
         * Put the whole text of the text control on the
         * clipboard.
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
            // Selects everything first so getSelectedText returns the full name even if the user
            // had highlighted only part of it.
            javax.swing.text.JTextComponent txtComponent = (JTextComponent) c;
            txtComponent.selectAll();
            return new StringSelection(txtComponent.getSelectedText());
        }

        /*
         * Only move commands are offered
         */
        @Override
        public int getSourceActions(JComponent c) {
            // Only MOVE is offered; exportDone is empty, so the source field keeps its text after
            // a move.
            return MOVE;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport info) {
            //Replace the text of the target control with the dropped text.
            try {
                // Replaces rather than inserts, so a drop always leaves exactly one report name in
                // the field.
                javax.swing.text.JTextComponent txtComponent = (JTextComponent) info.getComponent();
                Transferable t = info.getTransferable();
                String data = (String) t.getTransferData(DataFlavor.stringFlavor);
                txtComponent.setText(data);

            } catch (UnsupportedFlavorException ufe) {
                return false;
            } catch (IOException io) {
                return false;
            }

            return true;
        }

        @Override
        protected void exportDone(JComponent c, Transferable data, int action) {}
    }

    /**
     * Transfer handler for the list of available revisions: it exports one entry and accepts no
     * drops, so the list is never changed by drag and drop.
     */
    public class ListTransferHandler extends TransferHandler {

        private int[] indices = null;
        private int addIndex = -1;


        public ListTransferHandler() {
        }

        @Override
        public boolean canImport(TransferHandler.TransferSupport info) {

            //Only support string flavor
            return info.isDataFlavorSupported(DataFlavor.stringFlavor);
        }

        /*
         * Put the first selected list entry on the
         * clipboard.
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
            // Clears the flag before a drag starts.
            bReadyToUpdateSortOptionsTable = false;

            JList list = (JList) c;
            indices = new int[1];
            // Only the first selected index and value are taken, so a multi-row selection still
            // drags a single report name.
            indices[0] = list.getSelectedIndices()[0];
            Object[] values = new Object[1];
            values[0] = list.getSelectedValues()[0];
            StringBuffer buff = new StringBuffer();

            // With a one-element array the loop appends that single value, or an empty string if
            // it is null, and adds no newline.
            for (int i = 0; i < values.length; i++) {
                Object val = values[i];
                buff.append(val == null ? "" : val.toString());
                if (i != values.length - 1) {
                    buff.append("\n");
                }
            }

            return new StringSelection(buff.toString());
        }

        /*
         * Only move commands are offered
         */
        @Override
        public int getSourceActions(JComponent c) {
            return MOVE;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport info) {
            //Drops into the list are not accepted.
            return false;
        }

        @Override
        protected void exportDone(JComponent c, Transferable data, int action) {}
    }

    /**
     * Finds the XML text of the revision attachment whose file name equals strReportName, using
     * the same XML and "Revision" page filter as loadValues. The search stops at the first match,
     * and the result is an empty string when rpt is null or nothing matches.
     */
    public String getReport(String strReportName) throws SQLException, Exception {
        String strRet = "";

        if (rpt != null) {
            ArrayList<IAttachment> al = rpt.getAttachments(context);

            for (IAttachment IAtt : al) {
                CHSC_REPORT_ATTACHMENTS attach = (CHSC_REPORT_ATTACHMENTS) IAtt;
                String strFileName = attach.getFileName();
                if (strFileName.endsWith(".xml")) {
                    String strXML = new String(attach.getAttachment(context));
                    Document xd = ((Document) Parser.getInstance().parseString(strXML).get(0));
                    Page pg = (Page) xd.getPageList().get(0);
                    if (pg.getName().contains("Revision")) {
                        String strAttachmentName = attach.getFileName();

                        if (NString.equals(strReportName, strAttachmentName)) {
                            strRet = strXML;
                            break;
                        }
                    }
                }
            }
        }

        return strRet;
    }

    /**
     * Creates a fresh cube whose first column is CompareStatus, then adds one column per field on
     * the first line of the second report's first content, then adds groups from that content's
     * name. Because only this one line is sampled, fields that appear only on other lines or only
     * in the first report get no column.
     */
    public void initializeCube() throws Exception {
        cube = new Cube(context, rg.getFieldFactory());

        // Added before the report fields, so the status column comes first in cube.getFields().
        cube.addField("CompareStatus");

        String strReport = getReport(tfReport2.getText()); // revised report
        ArrayList<Content> alContents = getContents(strReport);
        // With no content the cube keeps only the CompareStatus column; getContents has already
        // shown its message by then.
        if (alContents == null || alContents.size() < 1) {
            return;
        }

        Content content = alContents.get(0); // first content
        ArrayList<Line> alLines = content.getLineList();
        Line line = alLines.get(0); // first line
        ArrayList<norian.print.templates.xml.Element> alLineFields = line.getElementList();
        for (norian.print.templates.xml.Element element : alLineFields) {
            // Every line element is assumed to be a Field; the field's text is its name, and
            // getMatchingField later looks fields up by that same text.
            norian.print.templates.xml.Field field = (norian.print.templates.xml.Field) element;

            cube.addField(field.getText());
        }

        // A content name is read as 'group=value;group=value;', and each part before '=' becomes a
        // group; for example, 'Dept=10;Acct=5;' adds Dept and Acct (the empty part after the last
        // ';' adds nothing).
        if (content.getName() != null) {
            String[] arrFields = NString.tokenize(content.getName(), ";");

            for (String strPair : arrFields) {
                if (NString.blank(strPair)) continue;
                String[] arrGroupName = NString.tokenize(strPair, "=");
                // Only the part before '=' is used; the value after it is ignored here.
                cube.addGroup(arrGroupName[0]);
            }
        }
    }

    /**
     * Parses the XML and returns the content list of its first page. An empty or null list
     * triggers a message but is still returned, so callers must check it themselves.
     */
    public ArrayList<Content> getContents(String strXML) throws Exception {
        Document xd = ((Document) Parser.getInstance().parseString(strXML).get(0));
        Page pg = (Page) xd.getPageList().get(0);
        ArrayList<Content> alContent = pg.getContentList();
        if ((alContent == null || alContent.isEmpty())) {
            Message.msg(cmp, "Error comparing reports\n", "The report has no content.");
        }

        return alContent;
    }

    /**
     * Returns the line list as given; no filtering or sorting is applied.
     */
    public ArrayList<Line> getReportLines(Content content) throws Exception {
        return content.getLineList();
    }

    /**
     * strTableKey is the name of the content.
     */
    public void compareContent(Content content1, Content content2, String strTableKey, String strUnmatchedLabel1, String strUnmatchedLabel2) throws Exception {
        // A null content is treated as having no lines, so the merge below then reports every line
        // of the other side as unmatched.
        ArrayList<Line> alLines1;
        if (content1 != null) {
            alLines1 = content1.getLineList();
        } else {
            alLines1 = new ArrayList<Line>();

        }

        ArrayList<Line> alLines2;
        if (content2 != null) {
            alLines2 = content2.getLineList();
        } else {
            alLines2 = new ArrayList<Line>();
        }

        // A blank key becomes an empty string so addRowToTable always receives a non-null key.
        if (NString.blank(strTableKey)) {
            strTableKey = "";
        }


        // Read and compare each line using ID and UID
        boolean bLinesLeftToProcess = true;
        boolean bReport1LinesLeft = true;
        boolean bReport2LinesLeft = true;

        boolean bGetReport1LineNext = true;
        boolean bGetReport2LineNext = true;

        Line line1 = null;
        Line line2 = null;

        int nLine1Index = 0;
        int nLine2Index = 0;
        int nReport1ID = -1;
        int nReport1UID = -1;
        int nReport2ID = -1;
        int nReport2UID = -1;

        // Read each line and compare them based on ID/UID
        while (bLinesLeftToProcess) {
            if (bGetReport1LineNext) {
                boolean bHaveNextLine = false;

                // Lines with a negative ID, meaning the name is not in Name=ID form or has a blank
                // ID, are skipped without a row or a progress step.
                while (bHaveNextLine == false && bReport1LinesLeft) {
                    if (nLine1Index < alLines1.size()) {
                        line1 = alLines1.get(nLine1Index);
                        nLine1Index++;

                        nReport1ID = getLineID(line1, "ID");
                        nReport1UID = getLineID(line1, "UID");

                        if (nReport1ID >= 0) {
                            postProgress(line1);
                            bHaveNextLine = true;
                        }
                    } else {
                        // The -1 values mark this side as exhausted; from here on only the
                        // LinesLeft flag steers the branch below.
                        nReport1ID = -1;
                        nReport1UID = -1;
                        bReport1LinesLeft = false; // done
                    }
                }
            }

            if (bGetReport2LineNext) {
                boolean bHaveNextLine = false;

                while (bHaveNextLine == false && bReport2LinesLeft) {
                    if (nLine2Index < alLines2.size()) {
                        line2 = alLines2.get(nLine2Index);
                        nLine2Index++;

                        nReport2ID = getLineID(line2, "ID");
                        nReport2UID = getLineID(line2, "UID");

                        if (nReport2ID >= 0) {
                            postProgress(line2);
                            bHaveNextLine = true;
                        }
                    } else {
                        nReport2ID = -1;
                        nReport2UID = -1;
                        bReport2LinesLeft = false; // done
                    }
                }
            }

            if (bReport1LinesLeft && bReport2LinesLeft) {
                // The smaller key has no partner in the other list, since the other list, being
                // sorted, can only hold larger keys from here on.
                if (nReport1ID < nReport2ID) {
                    // line 1 has no match in report 2, include it if necessary
                    if (cbxIncludeOldTransactions.isSelected()) {
                        this.loadUnmatchedLine(line1, "This transaction is only in " + strUnmatchedLabel1);
                        cube.addRowToTable(strTableKey);
                    }

                    bGetReport1LineNext = true;
                    bGetReport2LineNext = false;
                } else if (nReport1ID == nReport2ID) {
                    // IDs tie, so UIDs decide. A line without a UID reads as -1, which sorts
                    // before any numbered UID of the same ID.
                    if (nReport1UID < nReport2UID) {
                        // line 1 has no match in report 2, include it if necessary
                        if (cbxIncludeOldTransactions.isSelected()) {
                            this.loadUnmatchedLine(line1, "This transaction is only in " + strUnmatchedLabel1);
                            cube.addRowToTable(strTableKey);
                        }

                        bGetReport1LineNext = true;
                        bGetReport2LineNext = false;
                    } else if (nReport1UID == nReport2UID) {
                        // Line 1 is same as Line 2, include if necessary
                        if (cbxIncludeMatchLabel.isSelected()) {
                            compareFields(line1, line2, "This is a comparison between two matching transactions");
                        } else {
                            compareFields(line1, line2, "");
                        }

                        // Matched rows are always written; the checkbox only controls whether the
                        // status text is filled in.
                        cube.addRowToTable(strTableKey);
                        bGetReport1LineNext = true;
                        bGetReport2LineNext = true;
                    } else {
                        // line 2 has no match in report 1, include it if necessary
                        if (cbxIncludeNewTransactions.isSelected()) {
                            this.loadUnmatchedLine(line2, "This transaction is only in " + strUnmatchedLabel2);
                            cube.addRowToTable(strTableKey);
                        }

                        bGetReport1LineNext = false;
                        bGetReport2LineNext = true;
                    }
                } else {
                    // line 2 has no match in report 1, include it if necessary
                    if (cbxIncludeNewTransactions.isSelected()) {
                        this.loadUnmatchedLine(line2, "This transaction is only in " + strUnmatchedLabel2);
                        cube.addRowToTable(strTableKey);
                    }

                    bGetReport1LineNext = false;
                    bGetReport2LineNext = true;
                }
            } else if (bReport1LinesLeft) {
                if (cbxIncludeOldTransactions.isSelected()) {
                    this.loadUnmatchedLine(line1, "This transaction is only in " + strUnmatchedLabel1);
                    cube.addRowToTable(strTableKey);
                }

                bGetReport1LineNext = true;
                bGetReport2LineNext = false;
            } else if (bReport2LinesLeft) {
                if (cbxIncludeNewTransactions.isSelected()) {
                    this.loadUnmatchedLine(line2, "This transaction is only in " + strUnmatchedLabel2);
                    cube.addRowToTable(strTableKey);
                }

                bGetReport1LineNext = false;
                bGetReport2LineNext = true;
            } else {
                // done
                bLinesLeftToProcess = false;
            }
        }
    }

    /**
     * Fills the cube's compare buffer for a matched pair, one value per cube column in getFields
     * order. CompareStatus receives strStatus, and every other column receives the field's
     * compareValues result over the two lines' data. Missing fields count as empty strings. No row
     * is added here; the caller calls addRowToTable.
     */
    public void compareFields(Line line1, Line line2, String strStatus) throws Exception {
        FieldFactory fact = rg.getFieldFactory();
        int nFieldIndex = 0;

        // Resets the buffer so values from the previous row do not carry over into columns this
        // row leaves unset.
        cube.initCompareValues();

        for (String strFieldName : cube.getFields()) {
            if (NString.equals(strFieldName, "CompareStatus")) {
                cube.setCompareValue(nFieldIndex, strStatus);
            } else {
                IField reportField = fact.getField(strFieldName);

                // Fields are located by their text (name), not by position, so the two lines may
                // list fields in different orders.
                Field field1 = getMatchingField(strFieldName, line1);
                String strField1Data = "";
                if (field1 != null) {
                    strField1Data = field1.getData();
                }

                Field field2 = getMatchingField(strFieldName, line2);
                String strField2Data = "";
                if (field2 != null) {
                    strField2Data = field2.getData();
                }

                Object oResult = reportField.compareValues(strField1Data, strField2Data);
                cube.setCompareValue(nFieldIndex, oResult);
            }

            // The index must advance for every column, including CompareStatus, so that it stays
            // aligned with the cube's column order.
            nFieldIndex++;
        }
    }

    /**
     * Linear search for the first element whose text equals strName; returns null for a null line
     * or when no element matches. Every element is cast to Field.
     */
    public Field getMatchingField(String strName, Line line) {
        if (line != null) {
            ArrayList<norian.print.templates.xml.Element> alLineFields = line.getElementList();
            for (norian.print.templates.xml.Element element : alLineFields) {
                norian.print.templates.xml.Field field = (norian.print.templates.xml.Field) element;

                if (NString.equals(field.getText(), strName)) {
                    return field;
                }
            }
        }

        return null;
    }

    /**
     * Writes one row per line of a content that has no counterpart in the other report. Unlike
     * compareContent, it includes lines without an ID and posts progress for each line. Each value
     * is the field's translateValue of that single line's data, and the row key is the content
     * name, or an empty string when the name is blank.
     */
    public void loadUnmatchedContent(Content content, String strStatus) throws Exception {
        // bring the entire content and load it in
        FieldFactory fact = rg.getFieldFactory();
        ArrayList<Line> alLines;
        String strTableKey;

        if (content != null) {
            alLines = content.getLineList();
            if (!NString.blank(content.getName())) {
                strTableKey = content.getName();
            } else {
                strTableKey = "";
            }
        } else {
            alLines = new ArrayList<Line>();
            strTableKey = "";
        }

        for (Line line : alLines) {
            // Progress is posted before the row is built, so the status names the line being
            // processed.
            this.postProgress(line);
            cube.initCompareValues();
            int nFieldIndex = 0;

            for (String strFieldName : cube.getFields()) {
                if (NString.equals(strFieldName, "CompareStatus")) {
                    cube.setCompareValue(nFieldIndex, strStatus);
                } else {
                    IField reportField = fact.getField(strFieldName);

                    Field field = getMatchingField(strFieldName, line);
                    String strFieldData = "";
                    if (field != null) {
                        strFieldData = field.getData();
                    }

                    cube.setCompareValue(nFieldIndex, reportField.translateValue(strFieldData));
                }

                nFieldIndex++;
            }

            // Unlike loadUnmatchedLine, this method adds the row itself.
            cube.addRowToTable(strTableKey);
        }
    }

    /**
     * Fills the compare buffer from a single unmatched line, with strStatus in CompareStatus and
     * translated values elsewhere. The caller must call addRowToTable to keep the row.
     */
    public void loadUnmatchedLine(Line line, String strStatus) throws Exception {
        // load the values of a single line
        FieldFactory fact = rg.getFieldFactory();
        cube.initCompareValues();

        int nFieldIndex = 0;
        for (String strFieldName : cube.getFields()) {
            if (NString.equals(strFieldName, "CompareStatus")) {
                cube.setCompareValue(nFieldIndex, strStatus);
            } else {
                IField reportField = fact.getField(strFieldName);

                Field field = getMatchingField(strFieldName, line);
                String strFieldData = "";
                if (field != null) {
                    strFieldData = field.getData();
                }

                cube.setCompareValue(nFieldIndex, reportField.translateValue(strFieldData));
            }

            nFieldIndex++;
        }
    }

    /**
     * Opens the PDF that belongs to a revision by dropping the four-character ".xml" suffix and
     * taking the first .pdf attachment, in attachment order, whose name begins with that stem.
     * Example: "Sales Rev 2.xml" becomes the stem "Sales Rev 2", which matches "Sales Rev 2.pdf".
     * The bytes are written to a temp file that is opened with the system handler.
     */
    public void viewPDF(String strCompareName) {
        try {
            // get PDF and open it
            if (rpt == null) {
                return;
            }

            ArrayList<IAttachment> al = rpt.getAttachments(context);
            // A blank name, as when no report is chosen yet, simply does nothing.
            if (NString.blank(strCompareName)) {
                return;
            }

            if (strCompareName.endsWith(".xml") == false) {
                Message.msg(cmp, "Error previewing the report\nThe report selected is not valid");
            }

            strCompareName = strCompareName.substring(0, strCompareName.length() - ".xml".length());
            for (IAttachment IAtt : al) {
                CHSC_REPORT_ATTACHMENTS attach = (CHSC_REPORT_ATTACHMENTS) IAtt;
                String strFileName = attach.getFileName();
                // The test is a prefix match, so the first PDF in attachment order that begins
                // with the stem is used.
                if (strFileName.endsWith(".pdf") && strFileName.startsWith(strCompareName)) {
                    File file = TempFile.createTempFile(strCompareName, ".pdf");
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(attach.getAttachment());
                    fos.close();
                    OpenFile.getInstance().open(this, file.getAbsolutePath());
                    break;
                }
            }
        } catch (Exception ex) {
            Message.msg(cmp, "Error previewing a report\nSee log for more details", ex);
            Debug.log(ex);
        }
    }

    /**
     * Builds the short label used in "This transaction is only in ..." by removing the report's
     * short name, the separators after it and the ".xml" suffix. Example: short name "Sales" and
     * "Sales - Rev 2.xml" become "- Rev 2.xml", then "Rev 2.xml", then "Rev 2". A name that does
     * not start with the short name only loses its last four characters.
     */
    public String getReportTag(String strRevisionName) {
        String strReportTag = strRevisionName;
        String strReportName = rpt.getShortName();

        if (strReportTag.startsWith(strReportName)) {
            // replace removes every occurrence of the short name, not only the leading one.
            strReportTag = strReportTag.replace(strReportName, "");
            strReportTag = strReportTag.trim();
            // strip other characters
            boolean bStrip = true;
            // Drops leading characters until a letter, digit or parenthesis is reached, so dashes,
            // underscores and spaces between the name and the tag are removed.
            while (bStrip) {
                char c = strReportTag.charAt(0);
                if (Character.isLetter(c) || Character.isDigit(c) || c == '(' || c == ')') {
                    bStrip = false; // stop stripping
                } else {
                    strReportTag = strReportTag.substring(1);
                }
            }
        }

        strReportTag = strReportTag.substring(0, strReportTag.length() - ".xml".length());
        return strReportTag;
    }

    /**
     * Reads the numeric ID or UID from a line name of the form Name=ID or Name=ID/UID, with commas
     * removed. Example: "Invoice=1,204/3" gives ID 1204 and UID 3. Any strType other than "ID"
     * (case-insensitive) returns the UID. It returns -1 when the name does not split into exactly
     * two parts on '=' or the requested part is blank; non-numeric text makes Integer.parseInt
     * throw NumberFormatException.
     */
    public int getLineID(Line line, String strType) {
        int nRet = -1;
        String[] arrLineName = NString.tokenize(line.getName(), "=");

        if (arrLineName.length == 2) {
            String strID = arrLineName[1].trim();
            String strUID = "";

            if (strID.contains("/")) {
                String[] arrIDs = NString.tokenize(strID, "/");
                strID = arrIDs[0];
                strUID = arrIDs[1];
            }

            if (strType.equalsIgnoreCase("ID")) {
                if (!NString.blank(strID)) {
                    strID = strID.replaceAll(",", "");
                    int nID = Integer.parseInt(strID);
                    nRet = nID;
                }
            } else {
                if (!NString.blank(strUID)) {
                    strUID = strUID.replaceAll(",", "");
                    int nUID = Integer.parseInt(strUID);
                    nRet = nUID;
                }
            }
        }

        return nRet;
    }

    /**
     * Sums the line counts of every content in both reports; postProgress uses this total as the
     * denominator of its percentage.
     */
    public long getTotalLines(ArrayList<Content> alContents1, ArrayList<Content> alContents2) {
        long lTotalCount = 0;

        for (Content content : alContents1) {
            ArrayList<Line> alLines = content.getLineList();
            lTotalCount = lTotalCount + alLines.size();
        }

        for (Content content : alContents2) {
            ArrayList<Line> alLines = content.getLineList();
            lTotalCount = lTotalCount + alLines.size();
        }

        return lTotalCount;
    }

    public void postProgress(Line line) {
        if (gs != null) {
            nCurrentProgressCount++;
            int nThis = (int) (nCurrentProgressCount * 100 / nTotalProgressCount);

            if (nThis != nLastProgressCount) {
                nLastProgressCount = nThis;

                String strName = "";
                String strID = "";

                String[] arrLineName = NString.tokenize(line.getName(), "=");
                if (arrLineName.length == 2) {
                    strName = arrLineName[0].trim();
                    strID = arrLineName[1].trim();

                    if (strName.contains("/")) {
                        String[] arr = NString.tokenize(strName, "/");
                        strName = arr[0];
                    }

                    if (strID.contains("/")) {
                        String[] arr = NString.tokenize(strID, "/");
                        strID = arr[0];
                    }
                }

                gs.setStatus("Processing " + strName + "=" + strID + " ...", nLastProgressCount);
            }
        }
    }

    /**
     * Entry point that produces the comparison: it stores gs, builds the cube columns, loads both
     * reports and merge-joins their contents by name. Matching contents go to compareContent, and
     * unmatched ones go to loadUnmatchedContent when the matching option is on. It returns the
     * cube, or null when either report has no content or the generator was stopped.
     */
    public Cube processContent(IGeneratorStatus gs) throws Exception {
        this.gs = gs;
        // Must run first, because every loader writes into the cube and uses its column list.
        this.initializeCube();

        String strReport1 = this.getReport(tfReport1.getText());
        String strReport2 = this.getReport(tfReport2.getText());

        ArrayList<Content> alContents1 = this.getContents(strReport1);
        ArrayList<Content> alContents2 = this.getContents(strReport2);

        if (alContents1.isEmpty()) {
            Message.msg(cmp, "The content of the first report is not valid.", "");
            return null;
        }

        if (alContents2.isEmpty()) {
            Message.msg(cmp, "The content of the second report is not valid.", "");
            return null;
        }


        // Add up the total from both lists
        nTotalProgressCount = getTotalLines(alContents1, alContents2);
        nCurrentProgressCount = 0;

        // We assume the content is already sorted
        boolean bContentLeftToProcess = true;
        boolean bReport1ContentLeft = true;
        boolean bReport2ContentLeft = true;

        boolean bGetReport1ContentNext = true;
        boolean bGetReport2ContentNext = true;
        // Labels are computed once and reused in every unmatched-status message.
        String strUnmatchedLabel1 = getReportTag(tfReport1.getText());
        String strUnmatchedLabel2 = getReportTag(tfReport2.getText());

        Content content1 = null;
        Content content2 = null;
        int nContentIndex1 = 0;
        int nContentIndex2 = 0;

        // The stop flag is checked once per content, so a stop request takes effect only after the
        // current content has been fully processed.
        while (bContentLeftToProcess && rg.isStop() == false) {
            if (bGetReport1ContentNext) {
                if (nContentIndex1 < alContents1.size()) {
                    content1 = alContents1.get(nContentIndex1);
                    nContentIndex1++;
                } else {
                    bReport1ContentLeft = false;
                    bGetReport1ContentNext = false;
                }
            }

            if (bGetReport2ContentNext) {
                if (nContentIndex2 < alContents2.size()) {
                    content2 = alContents2.get(nContentIndex2);
                    nContentIndex2++;
                } else {
                    bReport2ContentLeft = false;
                    bGetReport2ContentNext = false;
                }
            }

            if (bReport1ContentLeft && bReport2ContentLeft) {
                //Main section for determining to get more content.
                if (NString.compare(content1.getName(), content2.getName()) < 0) {
                    // content 1 is older than content 2
                    if (cbxIncludeOldTransactions.isSelected()) {
                        this.loadUnmatchedContent(content1, "This transaction is only in " + strUnmatchedLabel1);
                    }

                    bGetReport1ContentNext = true;
                    bGetReport2ContentNext = false;
                } else if (NString.equals(content1.getName(), content2.getName())) {
                    // content 1 = content 2 so compare all lines and fields, load differences
                    this.compareContent(content1, content2, content2.getName(), strUnmatchedLabel1, strUnmatchedLabel2);
                    bGetReport1ContentNext = true;
                    bGetReport2ContentNext = true;
                } else {
                    // content 2 is newer than content 1
                    if (cbxIncludeNewTransactions.isSelected()) {
                        this.loadUnmatchedContent(content2, "This transaction is only in " + strUnmatchedLabel2);
                    }

                    bGetReport1ContentNext = false;
                    bGetReport2ContentNext = true;
                }
            } else if (bReport1ContentLeft) {
                if (cbxIncludeOldTransactions.isSelected()) {
                    this.loadUnmatchedContent(content1, "This transaction is only in " + strUnmatchedLabel1);
                }

                bGetReport1ContentNext = true;
                bGetReport2ContentNext = false;
            } else if (bReport2ContentLeft) {
                if (cbxIncludeNewTransactions.isSelected()) {
                    this.loadUnmatchedContent(content2, "This transaction is only in " + strUnmatchedLabel2);
                }

                bGetReport1ContentNext = false;
                bGetReport2ContentNext = true;
            } else {
                // done
                bContentLeftToProcess = false;
            }
        }

        // A stopped run returns null even though the cube may already hold partial rows.
        if (rg.isStop()) {
            return null;
        }

        return cube;
    }

    @Override
    public void addPrintStatusPanel() {
        pnlReportStatus.setVisible(true);

        this.invalidate();
        this.validate();
    }

    @Override
    public void removePrintStatusPanel() {
        pnlReportStatus.setVisible(false);

        this.invalidate();
        this.validate();
    }

    @Override
    public boolean isPDF() {
        return false;
    }

    @Override
    public ReportGenerator getReportGenerator() {
        return this.rg;
    }

    @Override
    public void disposeDialog() {
    }

}
