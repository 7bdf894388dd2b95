/*
 * Prompts the user to name and save a report before a revision can be made of it. activate finds
 * the owning dialog or frame of the given component and builds a modal dialog. setValues then
 * builds a fresh CHSC_REPORT, installs it on the ReportGenerator and fills the name field from the
 * generator's unique-name step. OK saves the report and then its parameters through the generator,
 * and closes only when both saves return true. Cancel or closing the window clears the generator's
 * report to null, which is how CreateRevision learns that nothing was saved.
 */
package ingen.oasis.genreports2.toolsmenu.revisions.createrevision;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.ReportForm;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CreateReport extends JDialog {

    Component cmp;
    UserContext context;
    ReportGenerator rg;
    ReportForm rf;
    CHSC_REPORT rpt;

    /**
     * Does nothing when the component has neither an enclosing dialog nor an enclosing frame.
     * Because the dialog is modal, setVisible blocks until it is disposed, so the caller resumes
     * only after OK succeeds or Cancel runs.
     */
    public static void activate(Component cmp, UserContext context, ReportGenerator rg, ReportForm rf) {
        CreateReport dlg = null;
        if (GUI.locateJDialog(cmp) != null)
            dlg = new CreateReport(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new CreateReport(GUI.locateJFrame(cmp));

        if (dlg != null) {

            try {

                // Escape is tied to the Cancel button, so it also clears the generator's report.
                GUI.addESCListener(dlg, dlg.cmdCancel);

                // If setValues throws, the dialog is never packed or shown, and the error goes to
                // the user through Message.msg.
                dlg.setValues(cmp, context, rg, rf);
                dlg.pack();

                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);

            } catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }

    /**
     * Replaces any report the generator held. The new CHSC_REPORT takes its code module from the
     * generator's loader class and its short name from the report title. rg.setUniqueName then
     * runs on it, and the field shows the resulting short name, read back through rg.getRpt().
     */
    public void setValues(Component cmp, UserContext context, ReportGenerator rg, ReportForm rf) throws Exception {

        this.cmp = cmp;
        this.context = context;
        this.rg = rg;
        this.rf = rf;

        rpt = new CHSC_REPORT(context);
        rpt.setCodeModule(rg.getReportLoaderClass());
        rpt.setShortName(rg.getReportTitle());
        rg.setRpt(rpt);
        rg.setUniqueName();
        tfReportName.setText(rg.getRpt().getShortName());

    }

    public CreateReport(java.awt.Frame parent) {
        super(parent, true);
        initComponents();
    }

    public CreateReport(java.awt.Dialog parent) {
        super(parent, true);
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        pnlCenter = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        tfReportName = new JTextField();
        pnlBottom = new JPanel();
        cmdOK = new JButton();
        cmdCancel = new JButton();

        // Closing the window is routed through the Cancel handler, so the generator's report is
        // cleared exactly as when Cancel is pressed.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                cmdCancelActionPerformed(null);
            }
        });
        setTitle("Save Report");
        pnlCenter.setLayout(new BoxLayout(pnlCenter, BoxLayout.Y_AXIS));

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setFont(new Font("Tahoma", 1, 14));
        jLabel1.setText("The report needs to be saved before creating a report revision.");
        jPanel2.add(jLabel1);

        pnlCenter.add(jPanel2);

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel2.setText("Suggested Report Name:");
        jPanel5.add(jLabel2);

        tfReportName.setColumns(50);
        jPanel5.add(tfReportName);

        pnlCenter.add(jPanel5);

        getContentPane().add(pnlCenter, BorderLayout.CENTER);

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

        getContentPane().add(pnlBottom, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    /**
     * The typed name replaces the suggested one before saving. If saveReport or saveParameters
     * returns false, the dialog stays open with the report still set, so the user can retry or
     * cancel.
     */
    private void cmdOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed

        try {
            rpt.setShortName(tfReportName.getText());
            if (rg.saveReport(cmp)) {

                // The form and the generator both take the saved name as their title, so later
                // steps use it, including CreateRevision's suggested revision name.
                this.rf.setReportTitle(rpt.getShortName());
                this.rg.setReportTitle(rpt.getShortName());

                if (rg.saveParameters(this)) {

                    Message.msg(this, "Report saved.", "Report '"
                            + rg.getReportTitle()
                            + "' saved in the reports application in OASIS.");
                    this.dispose();
                }
            }
        } catch (Exception ex) {
            // Any exception is reported and leaves the dialog open.
            Message.msg(cmp, "Could not create a report revision image.",
                    ex);
        }
    }//GEN-LAST:event_cmdOKActionPerformed

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // A null report tells CreateRevision.activate to dispose its own dialog instead of showing
        // it.
        rg.setRpt(null);
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdCancel;

    private JButton cmdOK;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JPanel jPanel2;

    private JPanel jPanel5;

    private JPanel pnlBottom;

    private JPanel pnlCenter;

    private JTextField tfReportName;
    // End of variables declaration//GEN-END:variables
}
