/*
 * One check-box row in SelectOneField: the box shows the field's display name in bold and a label
 * shows its description. Each click on the box runs eval, which in single-select mode leaves the
 * clicked row as the only checked one and then presses the owning dialog's Ok button, closing it.
 */
package ingen.oasis.reports2.srb.gen.util;

import ingen.oasis.interapp.reports.IField;

public class SelectOneField_Field extends javax.swing.JPanel {
    SelectOneField dlg;
    IField fld;
    
    /** Creates new form SelectOneField_Field */
    public SelectOneField_Field(SelectOneField dlg, IField fld) {
        this.dlg = dlg;
        this.fld = fld;
        initComponents();
        // Set after initComponents so they replace the placeholder texts it assigns.
        cbField.setText(fld.getDisplayName());
        lblDescription.setText(" - " + fld.getDescription());
    }
    public boolean isSelected() {
        return cbField.isSelected();
    }
    public IField getField() {
        return fld;
    }
    public void setSelected(boolean b) {
        cbField.setSelected(b);
    }
    /**
     * Unchecking, or any click in multi-select mode, changes nothing else. selectNone also clears
     * this row, so the box is checked again before hit disposes the dialog; otherwise
     * getSelectedField would find no checked row.
     */
    void eval() {
        if (!dlg.isMultiSelect() && cbField.isSelected()) {
            dlg.selectNone();
            cbField.setSelected(true);
            dlg.hit();
        }
    }
    
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new javax.swing.JPanel();
        cbField = new javax.swing.JCheckBox();
        lblDescription = new javax.swing.JLabel();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1));

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.X_AXIS));

        cbField.setFont(new java.awt.Font("Tahoma", 1, 11));
        cbField.setText("jCheckBox1");
        cbField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                action(evt);
            }
        });

        jPanel1.add(cbField);

        lblDescription.setText("jLabel1");
        jPanel1.add(lblDescription);

        add(jPanel1);

    }//GEN-END:initComponents

    private void action(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_action
        eval();
    }//GEN-LAST:event_action
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox cbField;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblDescription;
    // End of variables declaration//GEN-END:variables
    
}
