/*
 * Shows a modal dialog where the user picks portrait, landscape or legal layout for an
 * IReportGenerator's document generator. activate builds the dialog under the window that holds
 * the given component. setValues and initReportOrientation copy the generator's current
 * orientation into the flags and checkboxes, and activate then blocks until the dialog is
 * dismissed. OK pushes the selected checkbox to the generator and marks the form updated, while
 * Cancel and window close reapply the orientation recorded at open. The static dlg field keeps the
 * last dialog, so the static getters report the chosen orientation once activate has returned.
 */
package ingen.oasis.reports2.srb.dc.rp.layout;

import ingen.oasis.interapp.reports2.IReportGenerator;

import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SRBLayoutDialog extends JDialog {

    /**
     * Most recent dialog built by activate, replaced on each call; the static getters read its
     * flags, so they reflect the user's choice only after activate has returned.
     */
    static SRBLayoutDialog dlg = null;
    IReportGenerator rg;
    Component cmp;
    /**
     * Orientation flags, set from the generator on open and from the checkboxes on OK; Cancel and
     * close reapply them. Each branch that sets one clears the other two, so at most one is true
     * after either step.
     */
    boolean bPortrait, bLandscape, bLegal;
    /**
     * Becomes true only when OK has pushed the selection without an exception; activate returns
     * it.
     */
    boolean bFormUpdated = false;
    /**
     * Set only after setValues has finished without an exception.
     */
    boolean bFormReady = false;
    private ButtonGroup buttonGroup1;
    private JCheckBox cbxLandscape;
    private JCheckBox cbxLegal;
    private JCheckBox cbxPortrait;
    private JButton cmdCancel;
    private JButton cmdSave;
    private JLabel jLabel3;
    private JPanel jPanel15;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel pnlCenter;
    private JPanel pnlSouth;

    public SRBLayoutDialog(JFrame parent) {
        super(parent);
        initComponents();
    }

    public SRBLayoutDialog(JDialog parent) {
        super(parent);
        initComponents();
    }

    public static boolean activate(IReportGenerator rg, Component cmp) {

        // The dialog is parented to the frame that holds cmp, else to the enclosing dialog; if
        // neither exists, nothing is shown and activate returns false.
        dlg = null;
        if (GUI.locateJFrame(cmp) != null) {
            dlg = new SRBLayoutDialog(GUI.locateJFrame(cmp));
        } else if (GUI.locateJDialog(cmp) != null) {
            dlg = new SRBLayoutDialog(GUI.locateJDialog(cmp));
        }
        if (dlg != null) {
            try {
                //setup properties on dialog
                dlg.getRootPane().setDefaultButton(dlg.cmdSave);
                GUI.addESCListener(dlg, dlg.cmdCancel);

                // Loads the generator's current orientation into the flags and checkboxes before
                // the dialog is packed and shown.
                dlg.setValues(rg, cmp);

                //display dialog
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                // The dialog is modal (set in initComponents), so this call blocks until OK,
                // Cancel or close disposes it, and bFormUpdated is final when it returns.
                dlg.setVisible(true);

            } catch (Exception ex) {
                // A setup failure is reported to the user, and activate then returns whatever
                // bFormUpdated holds, which is false unless OK already ran.
                Message.msg(cmp, "Error activating form", ex);
            }

        }
        // True only when OK ran successfully; Cancel, close or a failed update all give false.
        return dlg != null && dlg.bFormUpdated;
    }

    public void setValues(IReportGenerator rg, Component cmp) {
        try {
            this.rg = rg;
            this.cmp = cmp;

            this.initReportOrientation();
            this.invalidate();
            this.validate();

            this.bFormReady = true;

        } catch (Exception ex) {
            Message.msg(this, "Error activating form", ex);
        }
    }

    public static boolean isPortrait() {
        // Reads the dialog kept by the last activate call, so call this only after activate.
        return dlg.bPortrait;
    }

    public static boolean isLandscape() {
        return dlg.bLandscape;
    }

    public static boolean isLegal() {
        return dlg.bLegal;
    }

    public void initReportOrientation() {
        // The three checks run in turn, so if the generator reports more than one orientation the
        // last one wins: legal over landscape over portrait. If none is reported, the flags and
        // checkboxes keep their prior state, which is all false on a new dialog.
        if (this.rg.getDocumentGenerator().isPortrait()) {
            this.bPortrait = true;
            this.bLandscape = false;
            this.bLegal = false;
            this.cbxPortrait.setSelected(true);
            this.cbxLandscape.setSelected(false);
            this.cbxLegal.setSelected(false);
        }
        if (this.rg.getDocumentGenerator().isLandscape()) {
            this.bPortrait = false;
            this.bLandscape = true;
            this.bLegal = false;
            this.cbxPortrait.setSelected(false);
            this.cbxLandscape.setSelected(true);
            this.cbxLegal.setSelected(false);
        }
        if (this.rg.getDocumentGenerator().isLegal()) {
            this.bPortrait = false;
            this.bLandscape = false;
            this.bLegal = true;
            this.cbxPortrait.setSelected(false);
            this.cbxLandscape.setSelected(false);
            this.cbxLegal.setSelected(true);
        }
    }

    public void updateReportOrientation() {
        // The checkboxes share buttonGroup1, so at most one is selected, and that one is pushed to
        // the generator; with none selected, neither the flags nor the generator change.
        if (this.cbxPortrait.isSelected()) {
            this.bPortrait = true;
            this.bLandscape = false;
            this.bLegal = false;
            this.rg.getDocumentGenerator().setToPortrait();
        }
        if (this.cbxLandscape.isSelected()) {
            this.bPortrait = false;
            this.bLandscape = true;
            this.bLegal = false;
            this.rg.getDocumentGenerator().setToLandscape();
        }
        if (this.cbxLegal.isSelected()) {
            this.bPortrait = false;
            this.bLandscape = false;
            this.bLegal = true;
            this.rg.getDocumentGenerator().setToLegal();
        }
    }

    private void initComponents() {
        this.buttonGroup1 = new ButtonGroup();
        this.pnlCenter = new JPanel();
        this.jPanel6 = new JPanel();
        this.jPanel5 = new JPanel();
        this.jLabel3 = new JLabel();
        this.jPanel4 = new JPanel();
        this.cbxPortrait = new JCheckBox();
        this.cbxLandscape = new JCheckBox();
        this.cbxLegal = new JCheckBox();
        this.pnlSouth = new JPanel();
        this.jPanel15 = new JPanel();
        this.cmdSave = new JButton();
        this.cmdCancel = new JButton();
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing from the frame disposes the dialog
        // after formWindowClosing runs.
        setDefaultCloseOperation(2);
        setTitle("Report Layout");
        setModal(true);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                SRBLayoutDialog.this.formWindowClosing(evt);
            }
        });

        // 0 is FlowLayout.LEFT, which left-aligns the bordered option panel.
        this.pnlCenter.setLayout(new FlowLayout(0));

        this.jPanel6.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        this.jPanel6.setLayout(new BorderLayout());

        this.jPanel5.setLayout(new FlowLayout(0));

        this.jLabel3.setText("Choose orientation of the report");
        this.jPanel5.add(this.jLabel3);

        this.jPanel6.add(this.jPanel5, "North");

        // Axis 1 is BoxLayout.Y_AXIS, which stacks the three checkboxes vertically.
        this.jPanel4.setLayout(new BoxLayout(this.jPanel4, 1));

        // Adding all three checkboxes to one ButtonGroup makes them mutually exclusive, like radio
        // buttons.
        this.buttonGroup1.add(this.cbxPortrait);
        this.cbxPortrait.setText("Portrait");
        this.jPanel4.add(this.cbxPortrait);

        this.buttonGroup1.add(this.cbxLandscape);
        this.cbxLandscape.setText("Landscape");
        this.jPanel4.add(this.cbxLandscape);

        this.buttonGroup1.add(this.cbxLegal);
        this.cbxLegal.setText("Legal");
        this.jPanel4.add(this.cbxLegal);

        this.jPanel6.add(this.jPanel4, "Center");

        this.pnlCenter.add(this.jPanel6);

        getContentPane().add(this.pnlCenter, "Center");

        this.pnlSouth.setRequestFocusEnabled(false);
        this.pnlSouth.setLayout(new BorderLayout());

        this.jPanel15.setLayout(new FlowLayout(0));

        this.cmdSave.setText("OK");
        this.cmdSave.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                SRBLayoutDialog.this.cmdSaveActionPerformed(evt);
            }
        });
        this.jPanel15.add(this.cmdSave);

        this.cmdCancel.setText("Cancel");
        this.cmdCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                SRBLayoutDialog.this.cmdCancelActionPerformed(evt);
            }
        });
        this.jPanel15.add(this.cmdCancel);

        this.pnlSouth.add(this.jPanel15, "West");

        getContentPane().add(this.pnlSouth, "South");

        pack();
    }

    private void cmdSaveActionPerformed(ActionEvent evt) {
        try {
            // If updating the generator throws, bFormUpdated stays false, the error is shown and
            // logged, and the dialog still closes.
            this.updateReportOrientation();
            this.bFormUpdated = true;
        } catch (Exception ex) {
            Message.msg(this.cmp, "Error selecting report orientation\nSee log for more details", ex);
            Debug.log(ex);
        }

        dispose();
    }

    /**
     * The flags still hold the values captured by initReportOrientation, since only OK overwrites
     * them; bFormUpdated stays false, so activate returns false.
     */
    private void cmdCancelActionPerformed(ActionEvent evt) {
        //restore the orientation that was active when the dialog opened
        if (this.bPortrait) {
            this.rg.getDocumentGenerator().setToPortrait();
        }
        if (this.bLandscape) {
            this.rg.getDocumentGenerator().setToLandscape();
        }
        if (this.bLegal) {
            this.rg.getDocumentGenerator().setToLegal();
        }

        dispose();
    }

    /**
     * Runs when the window is closed from its frame; the DISPOSE_ON_CLOSE operation disposes the
     * dialog afterwards, so no explicit dispose is needed here, and bFormUpdated stays false.
     */
    private void formWindowClosing(WindowEvent evt) {
        //restore the orientation that was active when the dialog opened
        if (this.bPortrait) {
            this.rg.getDocumentGenerator().setToPortrait();
        }
        if (this.bLandscape) {
            this.rg.getDocumentGenerator().setToLandscape();
        }
        if (this.bLegal) {
            this.rg.getDocumentGenerator().setToLegal();
        }
    }
}
