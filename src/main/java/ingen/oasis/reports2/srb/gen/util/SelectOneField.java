/*
 * Modal Swing dialog that lists report fields as check-box rows and returns either one chosen
 * field or a list of chosen fields. A static activate overload builds the dialog through
 * newDialog, then setValues fills pnlContent with one SelectOneField_Field row per field that
 * passes the totalable filter and records the starting selection in alInitialFieldsSelected.
 * Because the dialog is modal, setVisible blocks until Ok, Cancel or closing disposes it, and
 * activate then reads the check-box state from the rows. Cancel and window closing first put the
 * rows back to the recorded starting selection, so the caller gets its original choice back.
 */
package ingen.oasis.reports2.srb.gen.util;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.PercentageField;

import istad.swing.GUI;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

import norian.util.NString;

public class SelectOneField extends javax.swing.JDialog {
    /**
     * True only for the list overload; rows read it through isMultiSelect to decide whether
     * checking one box clears the others and closes the dialog.
     */
    boolean bMultiSelect;
    ArrayList<IField> alFields;
    /**
     * Selection captured when the dialog was filled; Cancel and window closing reapply it, so the
     * value read after setVisible equals the starting one.
     */
    ArrayList<IField> alInitialFieldsSelected;

    /**
     * Prefers an enclosing JDialog over an enclosing JFrame as owner, wires Escape to Cancel and
     * Enter to Ok, and centres the 400 by 500 window on the component.
     */
    static SelectOneField newDialog(Component cmp, String strTitle) {
        SelectOneField dlg = null;
        if (GUI.locateJDialog(cmp) != null)
            dlg = new SelectOneField(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null)
            dlg = new SelectOneField(GUI.locateJFrame(cmp));
        dlg.setTitle(strTitle);
        GUI.addESCListener(dlg, dlg.cmdCancel);
        dlg.getRootPane().setDefaultButton(dlg.cmdOk);
        dlg.setSize(400,500);
        GUI.centerWindowOnWindow(dlg, cmp);
        return dlg;
    }

    /**
     * Single-select entry point: returns the checked field after the dialog closes, or the
     * passed-in field when no box is checked, for example after pressing none and then Ok.
     */
    public static IField activate(Component cmp, String strTitle, ArrayList<IField> alFields, IField field, boolean bTotalable, boolean bNotTotalable) {
        SelectOneField dlg = SelectOneField.newDialog(cmp, strTitle);
        dlg.setValues(alFields, field, bTotalable, bNotTotalable);
        dlg.setVisible(true);
        IField fieldN = dlg.getSelectedField();
        if (fieldN != null)
            field=fieldN;
        return field;
    }

    /**
     * Called by a row when its box is checked in single-select mode, so one click both picks and
     * confirms.
     */
    public void hit() {
        cmdOk.doClick();
    }

    /**
     * Multi-select entry point; the returned list follows row order in pnlContent, not the order
     * of alSelected, and is empty when nothing is checked.
     */
    public static ArrayList<IField> activate(Component cmp, String strTitle, ArrayList<IField> alFields, ArrayList<IField> alSelected, boolean bTotalable, boolean bNotTotalable) {
        SelectOneField dlg = SelectOneField.newDialog(cmp, strTitle);
        dlg.setValues(alFields, alSelected, bTotalable, bNotTotalable);
        dlg.setVisible(true);
        return dlg.getSelectedFields();
    }

    void setValues(ArrayList<IField> alFields, IField field, boolean bTotalable, boolean bNotTotalable) {
        this.alFields = alFields;
        bMultiSelect=false;
        alInitialFieldsSelected = new ArrayList<IField>();
        for (IField fieldT : alFields) {
            // Internal-only fields are always skipped. With bTotalable true and bNotTotalable
            // false, a totalable field passes the first test, while a non-totalable one fails both
            // (false == true, then true == false) and is shown only if it is a PercentageField.
            if (!fieldT.isInternalUseOnly() &&
                (
                    (fieldT.isTotalable() == bTotalable) ||
                    !fieldT.isTotalable() == bNotTotalable ||
                    fieldT instanceof PercentageField
                )
                ) {
                SelectOneField_Field fld = new SelectOneField_Field(this, fieldT);
                if (fld != null) {
                    // Rows are matched to the current field by name, so every shown row with that
                    // name starts checked.
                    if (NString.equals(fieldT.getName(), field.getName()))
                        fld.setSelected(true);
                    pnlContent.add(fld);
                }
            }
        }
        // The current field is recorded even when no row was shown for it; Cancel's reapply by
        // name then simply matches nothing.
        setInitialFieldSelected(field);
    }

    void setValues(ArrayList<IField> alFields, ArrayList<IField> alSelected, boolean bTotalable, boolean bNotTotalable) {
        this.alFields = alFields;
        bMultiSelect=true;
        alInitialFieldsSelected = new ArrayList<IField>();
        // Unlike the single-select overload there is no internal-use or PercentageField test here;
        // only the two totalable flags decide which rows appear.
        for (IField fieldT : alFields)
            if ((fieldT.isTotalable() == bTotalable) ||
                !fieldT.isTotalable() == bNotTotalable) {
                SelectOneField_Field fld = new SelectOneField_Field(this, fieldT);
                pnlContent.add(fld);
            }
        // With a null alSelected the starting selection stays empty, so Cancel clears every box
        // and the caller gets an empty list.
        if (alSelected != null) {
            setSelectedFields(alSelected);
            setInitialFieldsSelected(alSelected);
        }
    }

    public void setInitialFieldSelected(IField fStart) {
        alInitialFieldsSelected.add(fStart);
    }
    public void setInitialFieldsSelected(ArrayList<IField> alStart) {
        for (IField field : alStart)
           alInitialFieldsSelected.add(field);
    }
    public ArrayList<IField> getInitialFieldsSelected() {
        return alInitialFieldsSelected;
    }
    
    public void selectNone() {
        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof SelectOneField_Field) {
                SelectOneField_Field fld = (SelectOneField_Field)cmp;
                fld.setSelected(false);
            }
        }
    }
    /**
     * Walks rows in panel order and keeps the last checked one, so if several are checked the
     * lowest row wins.
     */
    public IField getSelectedField() {
        IField field = null;
        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof SelectOneField_Field) {
                SelectOneField_Field fld = (SelectOneField_Field)cmp;
                if (fld.isSelected())
                    field = fld.getField();
            }
        }
        return field;
    }
    public ArrayList<IField> getSelectedFields() {
        ArrayList<IField> al = new ArrayList<IField>();
        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof SelectOneField_Field) {
                SelectOneField_Field fld = (SelectOneField_Field)cmp;
                if (fld.isSelected())
                    al.add(fld.getField());
            }
        }
        return al;
    }
    /**
     * Clears every box first, then checks each row whose field name equals a name in the list;
     * names with no matching row are ignored.
     */
    public void setSelectedFields(ArrayList<IField> alSelectedFields) {
        selectNone();
        for (Component cmp : pnlContent.getComponents()) {
            if (cmp instanceof SelectOneField_Field) {
                SelectOneField_Field cmpField = (SelectOneField_Field)cmp;
                for (IField field : alSelectedFields) {
                    if (NString.equals(cmpField.fld.getName(), field.getName()))
                       cmpField.setSelected(true);
                }
            }
        }
    }
    
    public SelectOneField(JFrame parent) {
        // Modal, so setVisible in activate returns only after dispose.
        super(parent, true);
        initComponents();
        GUI.setStandardScroll(jScrollPane1);
    }
    public SelectOneField(JDialog parent) {
        super(parent, true);
        initComponents();
        GUI.setStandardScroll(jScrollPane1);
    }
    public boolean isMultiSelect() {
        return bMultiSelect;
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        cmdNone = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        cmdNone.setText("none");
        cmdNone.setMargin(new java.awt.Insets(0, 5, 0, 5));
        cmdNone.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdNoneActionPerformed(evt);
            }
        });

        jPanel4.add(cmdNone);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Rows stack vertically; the left-aligned FlowLayout panel around pnlContent keeps them at
        // their preferred width inside the scroll pane.
        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.add(pnlContent);

        jScrollPane1.setViewportView(jPanel2);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOkActionPerformed
        dispose();
    }//GEN-LAST:event_cmdOkActionPerformed

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Reapplying the starting selection before dispose is what makes Cancel return the
        // original value, since activate reads the rows after the dialog closes.
        setSelectedFields(getInitialFieldsSelected());
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdNoneActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdNoneActionPerformed
        // Only unchecks and leaves the dialog open; Ok afterwards returns the original field in
        // single-select mode or an empty list in multi-select mode.
        selectNone();
    }//GEN-LAST:event_cmdNoneActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        setSelectedFields(getInitialFieldsSelected());
        dispose();
    }//GEN-LAST:event_formWindowClosing
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdNone;
    private javax.swing.JButton cmdOk;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlContent;
    // End of variables declaration//GEN-END:variables
    
}
