/*
 * One row of a SelectOneField: a bold checkbox labelled with the field's display name, followed by
 * a label with the field's description. The row keeps its owning dialog so that a tick can affect
 * every row. In single-select mode eval clears the other rows and presses Ok; in multi-select mode
 * the tick is simply kept.
 */
package ingen.oasis.genreports2.rb.gen.util;

import ingen.oasis.interapp.reports.IField;

public class SelectOneField_Field extends javax.swing.JPanel {
	SelectOneField dlg;
	IField fld;
	
	/** Creates new form SelectOneField_Field */
	public SelectOneField_Field(SelectOneField dlg,IField fld) {
		this.dlg = dlg;
		this.fld=fld;
		// initComponents creates cbField and lblDescription, so their texts can only be set after
		// it runs.
		initComponents();
		cbField.setText(fld.getDisplayName());
		lblDescription.setText(" - "+fld.getDescription());
	}

	public boolean isSelected() {
		return(cbField.isSelected());
	}

	public IField getField() {
		return(fld);
	}
	
	public void setSelected(boolean b) {
		cbField.setSelected(b);
	}
	
	void eval() {
		if (!dlg.isMultiSelect()) {
			// Unticking in single-select mode triggers nothing else.
			if (cbField.isSelected()) {
				dlg.selectNone();
				// selectNone also clears this row, so the row is ticked again before Ok reads the
				// selection.
				cbField.setSelected(true);
				dlg.hit();
			}
		}
	}
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        cbField = new javax.swing.JCheckBox();
        lblDescription = new javax.swing.JLabel();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 1));

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.X_AXIS));

        cbField.setFont(new java.awt.Font("Tahoma", 1, 11));
        cbField.setText("jCheckBox1");
        cbField.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Runs after the checkbox has already toggled, so eval sees the new state.
                action(evt);
            }
        });

        jPanel1.add(cbField);

        lblDescription.setText("jLabel1");
        jPanel1.add(lblDescription);

        add(jPanel1);

    }

	private void action(java.awt.event.ActionEvent evt) {
		eval();
	}


	// Variables declaration
	private javax.swing.JCheckBox cbField;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel lblDescription;
	// End of variables declaration

}
