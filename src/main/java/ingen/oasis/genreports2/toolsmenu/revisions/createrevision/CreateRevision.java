/*
 * Saves a named revision of the current report as two attachments of that report: the revision
 * document as XML and a printed PDF copy. setValues first opens CreateReport when the generator
 * has no report yet, then suggests "<short name> <yyyy-MM-dd>", made unique against existing
 * revision attachments. OK validates the name and picks either a new attachment or, after
 * confirmation, an existing one with the same name. It then binds the embedded ReportView, whose
 * background thread builds the revision document. When that thread finishes it calls disposeDialog
 * on the event thread, which writes both attachments, commits and closes.
 */
package ingen.oasis.genreports2.toolsmenu.revisions.createrevision;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.ReportForm;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.swing.PrinterJob;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import norian.io.RWFile;
import norian.print.templates.xml.Document;
import norian.print.templates.xml.Page;
import norian.print.templates.xml.Parser;
import norian.util.NString;

public class CreateRevision extends JDialog implements IReportViewStatus {

    Component cmp;
    UserContext context;
    ReportGenerator rg;
    ReportForm rf;
    /**
     * Attachment chosen by the OK handler and written later by disposeDialog. It is either a new
     * attachment or an existing revision with the same file name.
     */
    CHSC_REPORT_ATTACHMENTS attach;
    /**
     * Today's date as yyyy-MM-dd. With its leading space, this is the eleven-character suffix that
     * setUniqueName expects at the end of every name.
     */
    String strCreateDate;
    /**
     * Name shown in the field. setUniqueName overwrites it whenever it renames.
     */
    String strSuggestedName;

    /**
     * Unlike CreateReport, the dialog is shown only when the generator still has a report after
     * setValues. If the user cancelled the CreateReport step, the report is null and the dialog is
     * disposed without being seen.
     */
    public static void activate(Component cmp, UserContext context, ReportGenerator rg, ReportForm rf) {

        CreateRevision dlg = null;
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new CreateRevision(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            dlg = new CreateRevision(GUI.locateJFrame(cmp));
        }

        if (dlg != null) {

            try {
                GUI.addESCListener(dlg, dlg.cmdCancel);

                dlg.setValues(cmp, context, rg, rf);
                dlg.pack();

                GUI.centerWindowOnWindow(dlg, cmp);

                CHSC_REPORT rpt = rg.getRpt();
                if (rpt == null) {
                    dlg.dispose();
                } else {
                    dlg.setVisible(true);
                }

            } catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }

    public void setValues(Component cmp, UserContext context, ReportGenerator rg, ReportForm rf) throws Exception {

        this.cmp = cmp;
        this.context = context;
        this.rg = rg;
        this.rf = rf;

        Calendar currentDate = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        strCreateDate = dateFormat.format(currentDate.getTime());

        // A missing report opens the modal CreateReport dialog, which blocks here until it closes.
        // The report is then read again, because that dialog either installs one or leaves it
        // null.
        CHSC_REPORT rpt = rg.getRpt();
        if (rpt == null) {
            CreateReport.activate(cmp, context, rg, rf);
        }

        rpt = rg.getRpt();
        if (rpt != null) {
            strSuggestedName = rpt.getShortName() + " " + strCreateDate;
            // For a short name "Sales" the candidate is "Sales <date>". setUniqueName may rewrite
            // the strSuggestedName field, and that field, not the local string, is what the text
            // field receives.
            setUniqueName(rpt, strSuggestedName);
            tfRevisionName.setText(strSuggestedName);
        }
    }

    /**
     * Only XML attachments whose first page name contains "Revision" count as revisions. Only one
     * whose file name equals the candidate plus ".xml" triggers a rename. After a rename the
     * method calls itself with the new name and abandons its own scan, so the list is read again
     * until no revision matches. Every such XML attachment is fetched and parsed on each pass.
     */
    public void setUniqueName(CHSC_REPORT rpt, String strRevisionName) throws Exception {

        String strUniqueName = strRevisionName;

        int nRevision = 0;

        ArrayList<IAttachment> al = rpt.getAttachments(context);
        for (IAttachment IAtt : al) {

            CHSC_REPORT_ATTACHMENTS att = (CHSC_REPORT_ATTACHMENTS) IAtt;

            String strFileName = att.getFileName();
            if (!strFileName.endsWith(".xml")) {
                continue;
            }

            String strXML = new String(att.getAttachment(context));
            Document xd = (Document) Parser.getInstance().parseString(strXML).get(0);
            Page pg = (Page) xd.getPageList().get(0);
            if (!pg.getName().contains("Revision")) {
                continue;
            }

            String strAttachmentName = att.getFileName();
            if (!NString.equals(strAttachmentName, strUniqueName + ".xml")) {
                continue;
            }

            // The index found in the attachment name is applied to strUniqueName; this works
            // because the two are equal apart from the ".xml" suffix. A marker at index 0 is not
            // positive, so it takes the else branch.
            int nCopyPosition = strAttachmentName.lastIndexOf(" (Revision ");
            if (nCopyPosition > 0) {
                // Trace: "Sales (Revision 1) <date>" has the marker at index 5. The text after
                // "(Revision " is "1) <date>", and dropping the twelve-character ") YYYY-MM-DD"
                // tail leaves "1", which becomes 2.
                String strRevision = strUniqueName.substring(nCopyPosition + "(Revision ".length());
                int nCreateDatePosition = strUniqueName.length() - " YYYY-MM-DD".length();
                strRevision = strRevision.substring(0, strRevision.length() - ") YYYY-MM-DD".length());
                // Text between the marker and the date that is not a number makes parseInt throw,
                // and the exception propagates to the caller.
                nRevision = Integer.parseInt(strRevision.trim());
                nRevision++;

                String strNewName = strUniqueName.substring(0, nCopyPosition) + " (Revision " + nRevision + ")";
                strNewName += strUniqueName.substring(nCreateDatePosition, strUniqueName.length());

                strUniqueName = strNewName;
                strSuggestedName = strUniqueName;

            } else {
                // First clash: "Sales <date>" has no marker, so " (Revision 1)" is inserted before
                // the eleven-character date suffix, giving "Sales (Revision 1) <date>".
                nRevision = 1;
                int nCreateDatePosition = strUniqueName.length() - " YYYY-MM-DD".length();

                String strNewName = strUniqueName.substring(0, nCreateDatePosition);
                strNewName += " (Revision " + nRevision + ")";
                strNewName += strUniqueName.substring(nCreateDatePosition, strUniqueName.length());

                strUniqueName = strNewName;
                strSuggestedName = strUniqueName;
            }

            setUniqueName(rpt, strUniqueName);
            break;
        }
    }

    /**
     * Shows the status panel and revalidates so the layout makes room for it. The OK handler calls
     * this before binding the ReportView.
     */
    @Override
    public void addPrintStatusPanel() {
        pnlReportStatus.setVisible(true);
        invalidate();
        validate();
    }

    @Override
    public void removePrintStatusPanel() {
        pnlReportStatus.setVisible(false);
        invalidate();
        validate();
    }

    @Override
    public boolean isPDF() {
        // Revisions are always built as a non-PDF view. ReportView.isPDF passes this value on.
        return false;
    }

    @Override
    public ReportGenerator getReportGenerator() {
        return rg;
    }

    public CreateRevision(java.awt.Frame parent) {
        super(parent, true);
        initComponents();
    }

    public CreateRevision(java.awt.Dialog parent) {
        super(parent, true);
        initComponents();
    }

    /**
     * Called on the event thread by the update thread after a build ends, whether it completed or
     * was stopped. A stopped run has set the revision document to null, so nothing is saved and
     * the dialog just closes. Otherwise the XML goes into attach, the revision documents are
     * printed to a temporary PDF through a "file:pdf:" printer job, and the PDF is stored as a
     * second, new attachment; both saves share one commit.
     */
    @Override
    public void disposeDialog() {
        try {
            Document doc = rg.getRevisionDocument();
            if (doc != null) {
                attach.setAttachment(doc.getXML(null).getBytes());
                // The XML is saved before the PDF is produced. If printing or reading the file
                // throws, the error is reported and commit is not reached.
                attach.save(context.getAnyConnection());

                /*
                 Second attachment
                 */
                CHSC_REPORT rpt = rg.getRpt();
                IAttachment att = (CHSC_REPORT_ATTACHMENTS) rpt.newAttachment(context);
                att.setFileName(tfRevisionName.getText() + ".pdf");
                att.setDescription(tfRevisionName.getText());

                // createTempFile needs a prefix of at least three characters, which the OK
                // handler's length check guarantees.
                File file = File.createTempFile(tfRevisionName.getText(), ".pdf");
                PrinterJob job = new PrinterJob(context, null, "file:pdf:" + file.getAbsoluteFile());
                job.setFrontAndBack(false);
                job.setLaunch(false);
                job.print(rg.getRevisionDoc());
                job.closePrinter();

                byte[] bytes = RWFile.readBytes(file);
                att.setAttachment(bytes);
                // The stored file name is replaced by the temporary file's name, which has a
                // generated part between the revision name and ".pdf".
                att.setFileName(file.getName());
                ((DBObject) att).save(context.getAnyConnection());

                context.commit();

                Message.msg(this, "Report revision saved.",
                        "Report revision '" + tfRevisionName.getText() + "' saved in the reports application in OASIS.");
            }
        } catch (Exception ex) {
            Message.msg(cmp, "Could not create a report revision image. "
                    + "\nError attempting to save as a report attachment.", ex);
        }

        // The dialog closes in every case, including after an error.
        this.dispose();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        pnltop = new JPanel();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        tfRevisionName = new JTextField();
        pnlCenter = new JPanel();
        pnlReportStatus = new ingen.oasis.genreports2.toolsmenu.revisions.createrevision.ReportView();
        pnlBottom = new JPanel();
        jPanel1 = new JPanel();
        cmdOK = new JButton();
        cmdCancel = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Save Report Revision");
        pnltop.setLayout(new BoxLayout(pnltop, BoxLayout.Y_AXIS));

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel2.setText("Suggested Report Revision Name:");
        jPanel5.add(jLabel2);

        tfRevisionName.setColumns(50);
        // Placeholder text. setValues overwrites it whenever a report exists, and activate
        // disposes the dialog when none does.
        tfRevisionName.setText("jTextField1");
        jPanel5.add(tfRevisionName);

        pnltop.add(jPanel5);

        getContentPane().add(pnltop, BorderLayout.NORTH);

        // The 300 by 200 preferred size reserves room for the status panel that appears during a
        // build.
        pnlCenter.setPreferredSize(new java.awt.Dimension(300, 200));
        pnlCenter.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlCenter.add(pnlReportStatus);

        getContentPane().add(pnlCenter, BorderLayout.CENTER);

        pnlBottom.setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOK);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        pnlBottom.add(jPanel1, BorderLayout.SOUTH);

        getContentPane().add(pnlBottom, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    /**
     * A name must be non-blank and at least three characters long. A new attachment is created
     * first and is swapped for any XML revision with exactly the same file name. In that case the
     * user must answer "Yes" to overwrite, and "No" or dismissing the question returns with
     * nothing changed.
     */
    private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed

        try {

            if (!NString.blank(tfRevisionName.getText()) && tfRevisionName.getText().length() >= 3) {

                CHSC_REPORT rpt = rg.getRpt();
                attach = (CHSC_REPORT_ATTACHMENTS) rpt.newAttachment(context);

                boolean bUnique = true;

                String strRevisionName = tfRevisionName.getText() + ".xml";

                /*
                 Look for an existing attachment that matches the report revision name.
                 */
                ArrayList<IAttachment> al = rpt.getAttachments(context);
                for (IAttachment IAtt : al) {

                    CHSC_REPORT_ATTACHMENTS att = (CHSC_REPORT_ATTACHMENTS) IAtt;

                    String strFileName = att.getFileName();
                    if (!strFileName.endsWith(".xml")) {
                        continue;
                    }

                    String strXML = new String(att.getAttachment(context));
                    Document xd = (Document) Parser.getInstance().parseString(strXML).get(0);
                    Page pg = (Page) xd.getPageList().get(0);
                    if (!pg.getName().contains("Revision")) {
                        continue;
                    }

                    String strAttachmentName = att.getFileName();
                    if (NString.equals(strAttachmentName, strRevisionName)) {
                        // An overwrite saves over this existing attachment.
                        attach = att;
                        bUnique = false;
                        break;
                    }
                }

                if (!bUnique) {

                    String strRC = Question.question(this, "Revision Name Already Exists",
                            strRevisionName + " already exists. \n\nWould you like to overwrite it?", "Yes", "No");
                    if (strRC == null || strRC.equals("No")) {
                        return;
                    }
                }

                attach.setFileName(strRevisionName);
                attach.setDescription(tfRevisionName.getText());

                String strPrinter = "swing:";
                rg.setPrinterSelection(strPrinter);

                if (!StringExtras.isBlankNULL(strPrinter)) {
                    // A run starts only when no status exists yet or the previous one is no longer
                    // running, so clicking OK again during a build does not start a second one.
                    if (pnlReportStatus.getReportViewStatus() == null
                            || !pnlReportStatus.getReportViewStatus().isRunning()) {
                        addPrintStatusPanel();

                        // bind must come before update because bind creates the update thread.
                        // update starts the background build, whose completion calls
                        // disposeDialog.
                        pnlReportStatus.bind(context, this);
                        pnlReportStatus.update();
                    }
                }
            } else {
                Message.msg(this, "Revision Name Is Not Valid",
                        "Please enter a revision name that is at least 3 characters long.");
            }

        } catch (Exception ex) {
            Message.msg(cmp, "Could not create a report revision image.",
                    ex);
        }
    }//GEN-LAST:event_cmdOKActionPerformed

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed

        // Unlike CreateReport's Cancel, this leaves the generator's report in place.
        this.dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdCancel;

    private JButton cmdOK;

    private JLabel jLabel2;

    private JPanel jPanel1;

    private JPanel jPanel5;

    private JPanel pnlBottom;

    private JPanel pnlCenter;

    private ReportView pnlReportStatus;

    private JPanel pnltop;

    private JTextField tfRevisionName;
    // End of variables declaration//GEN-END:variables
}
