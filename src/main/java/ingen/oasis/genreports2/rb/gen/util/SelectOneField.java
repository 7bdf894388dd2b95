/*
 * Shows report fields as checkbox rows in a modal dialog and returns the user's choice, either as
 * one field or as a list. Both activate methods create the dialog through newDialog, fill the
 * content panel with the matching setValues overload, and read the ticked rows after the blocking
 * setVisible returns. Each row is a SelectOneField_Field that asks the dialog for its mode through
 * isMultiSelect. In single-select mode, ticking a row clears the other rows and presses Ok
 * immediately. bOk records whether Ok closed the dialog.
 */
package ingen.oasis.genreports2.rb.gen.util;

import ingen.oasis.interapp.reports.IField;

import istad.swing.GUI;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SelectOneField extends javax.swing.JDialog {
	ArrayList<IField> alFields;
	/**
	 * True only for the list form; rows read it to decide whether a single tick should close the
	 * dialog.
	 */
	boolean bMultiSelect;
	/**
	 * Stays false unless Ok is pressed, either by the user or through hit; Cancel, Escape and
	 * closing the window all leave it false.
	 */
	boolean bOk;

	static SelectOneField newDialog(Component cmp,String strTitle) {
		SelectOneField dlg = null;
		if (GUI.locateJDialog(cmp) != null) {
			dlg = new SelectOneField(GUI.locateJDialog(cmp));
		} else if (GUI.locateJFrame(cmp) != null) {
			dlg = new SelectOneField(GUI.locateJFrame(cmp));
		}
		dlg.setTitle(strTitle);
		GUI.addESCListener(dlg, dlg.cmdCancel);
		dlg.getRootPane().setDefaultButton(dlg.cmdOk);
		// Replaces the size that pack() chose in initComponents with a fixed 400 by 500.
		dlg.setSize(400,500);
		GUI.centerWindowOnWindow(dlg, cmp);
		return(dlg);
	}
	
	public static IField activate(Component cmp,String strTitle,ArrayList<IField> alFields,IField field
			,boolean bTotalable, boolean bNotTotalable) {
		SelectOneField dlg=newDialog(cmp,strTitle);
		
		dlg.setValues(alFields,field,bTotalable,bNotTotalable);
			
		
		// Blocks until the dialog is disposed, because the dialog is modal.
		dlg.setVisible(true);

			// Read whether or not Ok was pressed. If no row is ticked, the field passed in is
			// returned, so the caller keeps its earlier choice.
			IField fieldN = dlg.getSelectedField();
			if (fieldN != null) {
				field=fieldN;
			}
			
		
		return(field);
	}

	/**
	 * Presses Ok programmatically, which sets bOk and disposes the dialog; a row calls this in
	 * single-select mode.
	 */
	public void hit() {
		cmdOk.doClick();
	}
	
	public static ArrayList<IField> activate(Component cmp,String strTitle,ArrayList<IField> alFields,ArrayList<IField> alSelected
			,boolean bTotalable,boolean bNotTotalable) {
			SelectOneField dlg=newDialog(cmp,strTitle);
			
			dlg.setValues(alFields,alSelected,bTotalable,bNotTotalable);
			// Snapshot of the preticked rows, taken before the user can change anything. A
			// preselected field hidden by the filter is not included, because only listed rows are
			// read.
			ArrayList<IField> alInitial=dlg.getSelectedFields();
				
			
			dlg.setVisible(true);
			// Without Ok the snapshot is returned, so any ticks made before Cancel are dropped.
			// With Ok, the result lists the final ticks in display order.
			if (!dlg.bOk) {
				return(alInitial);
			}
			return(dlg.getSelectedFields());
	}
	
	void setValues(ArrayList<IField> alFields,IField field,boolean bTotalable,boolean bNotTotalable) {
		this.alFields=alFields;
		bMultiSelect=false;
		for (IField fieldT: alFields) {
			// A field is listed when its totalable flag matches one of the requests. For example,
			// with bTotalable true and bNotTotalable false, only totalable fields are listed; with
			// false and true, only the others.
			if (fieldT.isTotalable()==bTotalable || !fieldT.isTotalable()==bNotTotalable) {
				SelectOneField_Field fld=new SelectOneField_Field(this,fieldT);
				// Compared by identity, so a row is preticked only if its field is the very
				// instance passed in.
				if (fieldT==field) {
					fld.setSelected(true);
				}
				pnlContent.add(fld);
			}
		}
	}
	
	void setValues(ArrayList<IField> alFields,ArrayList<IField> alSelected,boolean bTotalable,boolean bNotTotalable) {
		this.alFields=alFields;
		bMultiSelect=true;
		for (IField fieldT: alFields) {
			if (fieldT.isTotalable()==bTotalable || !fieldT.isTotalable()==bNotTotalable) {
				SelectOneField_Field fld=new SelectOneField_Field(this,fieldT);
				if (alSelected!=null) {
					// Here contains decides preselection, so IField.equals applies rather than
					// identity; a null list preticks nothing.
					if (alSelected.contains(fieldT)) {
						fld.setSelected(true);
					}
				}
				pnlContent.add(fld);
			}
		}
	}
	
	public void selectNone() {
		for (Component cmp:pnlContent.getComponents()) {
			if (cmp instanceof SelectOneField_Field) {
				SelectOneField_Field fld=(SelectOneField_Field)cmp;
				fld.setSelected(false);
			}
		}
	}
	
	public IField getSelectedField() {
		IField field=null;
		for (Component cmp:pnlContent.getComponents()) {
			if (cmp instanceof SelectOneField_Field) {
				SelectOneField_Field fld=(SelectOneField_Field)cmp;
				if (fld.isSelected()) {
					// Keeps overwriting, so if several rows are ticked the last one in display
					// order wins; returns null when no row is ticked.
					field=fld.getField();
				}
			}
		}
		return(field);
	}
	
	public ArrayList<IField> getSelectedFields() {
		ArrayList<IField>al=new ArrayList<IField>();
		// Builds a new list on each call, in panel order, so callers may keep it.
		for (Component cmp:pnlContent.getComponents()) {
			if (cmp instanceof SelectOneField_Field) {
				SelectOneField_Field fld=(SelectOneField_Field)cmp;
				if (fld.isSelected()) {
					al.add(fld.getField());
				}
			}
		}
		return(al);
	}
	
	/** Creates new form SelectOneField */
	public SelectOneField(JFrame parent) {
		super(parent, true);
		initComponents();
		// Must follow initComponents, which creates jScrollPane1.
		GUI.setStandardScroll(jScrollPane1);
		
	}

	public SelectOneField(JDialog parent) {
		super(parent, true);
		initComponents();
		GUI.setStandardScroll(jScrollPane1);
	}

	public boolean isMultiSelect() {
		return(bMultiSelect);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        cmdNone = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        pnlContent = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        cmdNone.setText("none");
        cmdNone.setMargin(new java.awt.Insets(0, 5, 0, 5));
        cmdNone.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdNoneActionPerformed(evt);
            }
        });

        jPanel4.add(cmdNone);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Rows stack from top to bottom. The left-aligned FlowLayout in jPanel2 keeps them at
        // their preferred width inside the scroll pane.
        pnlContent.setLayout(new javax.swing.BoxLayout(pnlContent, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.add(pnlContent);

        jScrollPane1.setViewportView(jPanel2);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        pack();
    }

	/**
	 * Records the confirmation and disposes. activate reads the checked rows after setVisible returns.
	 */
	private void cmdOkActionPerformed(java.awt.event.ActionEvent evt) {
		bOk=true;
		dispose();
	}

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void cmdNoneActionPerformed(java.awt.event.ActionEvent evt) {
		// Clears every row but leaves the dialog open; the choice still has to be confirmed with
		// Ok.
		selectNone();
	}

	// Variables declaration
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdNone;
	private javax.swing.JButton cmdOk;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel pnlContent;
	// End of variables declaration

}
