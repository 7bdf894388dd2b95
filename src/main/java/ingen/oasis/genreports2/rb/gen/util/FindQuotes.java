/*
 * Lets the user edit the quote selection criteria of a ReportGenerator in a modal dialog around a
 * QuoteFindPanel. activate builds the dialog, setValues copies the generator's selection XML into
 * the panel, and setVisible waits until Ok or Cancel disposes the dialog. Ok returns the XML
 * criteria and a readable summary through rg.setSelection; any other way of closing leaves the
 * generator as it was.
 */
package ingen.oasis.genreports2.rb.gen.util;

import ingen.oasis.genreports2.rb.ReportGenerator;

import istad.swing.GUI;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class FindQuotes extends javax.swing.JDialog {

	/**
	 * Only setValues assigns it and only Ok reads it, so setValues must run before the dialog is
	 * shown.
	 */
	ReportGenerator rg;
	
	/** Shows the quote selection dialog for the given report generator */
	public static void activate(Component cmp,ReportGenerator rg) {
		FindQuotes dlg = null;
		// A dialog owner wins over a frame; if neither lookup finds a window, no dialog appears.
		if (GUI.locateJDialog(cmp) != null) {
			dlg = new FindQuotes(GUI.locateJDialog(cmp));
		} else if (GUI.locateJFrame(cmp) != null) {
			dlg = new FindQuotes(GUI.locateJFrame(cmp));
		}
		if (dlg != null) {
			// Placed before setVisible since the modal dialog holds the caller until it closes.
			dlg.setValues(rg);
			// Escape invokes Cancel and Enter invokes Ok.
			GUI.addESCListener(dlg, dlg.cmdCancel);
			dlg.getRootPane().setDefaultButton(dlg.cmdOk);
			GUI.centerWindowOnWindow(dlg, cmp);
			dlg.setVisible(true);
		}
	}

	public void setValues(ReportGenerator rg) {
		this.rg=rg;
		find.setXML(rg.getSelectionXML());
	}

	public FindQuotes(JFrame parent) {
		super(parent, true);
		initComponents();
	}

	public FindQuotes(JDialog parent) {
		super(parent, true);
		initComponents();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        cmdOk = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        find = new ingen.oasis.quotes2.QuoteFindPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Quote selection criteria");
        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        cmdOk.setText("Ok");
        cmdOk.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                cmdOkActionPerformed(evt);
            }
        });

        jPanel1.add(cmdOk);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(find, java.awt.BorderLayout.CENTER);

        pack();
    }

	private void cmdOkActionPerformed(ActionEvent evt) {
		// Read before dispose; the summary is built with the generator's context.
		String strParameters=find.getXML();
		String strVisual=find.getVisualParameters(rg.getContext());
		rg.setSelection(strParameters, strVisual);
		dispose();
}

	private void cmdCancelActionPerformed(ActionEvent evt) {
		dispose();
}

	// Variables declaration
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdOk;
	private ingen.oasis.quotes2.QuoteFindPanel find;
	private javax.swing.JPanel jPanel1;
	// End of variables declaration

}
