/*
 * A modal dialog for editing a report generator's quote selection. activate finds the window that
 * owns the given component and opens the dialog over it, preloaded with the generator's selection
 * XML; the call blocks until the dialog closes. Ok writes the panel's XML and its readable
 * description back through setSelection. Cancel, Escape or closing the window dispose of the
 * dialog without changing anything.
 */
package ingen.oasis.reports2.srb.gen.util;

import ingen.oasis.quotes2.QuoteFindPanel;
import ingen.oasis.reports2.srb.ReportGenerator;

import istad.swing.GUI;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class FindQuotes extends javax.swing.JDialog
{
	/**
	 * The generator whose selection is edited. It is set by setValues and read when Ok is pressed.
	 */
	ReportGenerator rg;
	public static void activate(Component cmp, ReportGenerator rg)
	{
		FindQuotes dlg = null;
		// An owning dialog is preferred over a frame. If neither is found, the method returns
		// without showing anything.
		if(GUI.locateJDialog(cmp) != null)
		{
			dlg = new FindQuotes(GUI.locateJDialog(cmp));
		}
		else if (GUI.locateJFrame(cmp) != null)
		{
			dlg = new FindQuotes(GUI.locateJFrame(cmp));
		}

		if(dlg != null)
		{
			// rg must be set before the dialog is shown, because the Ok handler reads it.
			dlg.setValues(rg);
			GUI.addESCListener(dlg, dlg.cmdCancel);
			dlg.getRootPane().setDefaultButton(dlg.cmdOk);
			GUI.centerWindowOnWindow(dlg, cmp);
			// The dialog is modal, so this call blocks until Ok or Cancel disposes of it.
			dlg.setVisible(true);
		}
	}
	public void setValues(ReportGenerator rg)
	{
		this.rg = rg;
		// find exists only after initComponents has run, so this works only on a constructed
		// dialog.
		find.setXML(rg.getSelectionXML());
	}

	public FindQuotes(JFrame parent)
	{
		super(parent, true);
		initComponents();
	}

	public FindQuotes(JDialog parent)
	{
		super(parent, true);
		initComponents();
	}

	private void initComponents()
	{
		jPanel1 = new javax.swing.JPanel();
		cmdOk = new javax.swing.JButton();
		cmdCancel = new javax.swing.JButton();
		find = new QuoteFindPanel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Quote selection criteria");
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cmdOk.setText("Ok");
		cmdOk.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdOkActionPerformed(evt);
			}
		});

		jPanel1.add(cmdOk);

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				cmdCancelActionPerformed(evt);
			}
		});

		jPanel1.add(cmdCancel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

		getContentPane().add(find, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void cmdOkActionPerformed(java.awt.event.ActionEvent evt)
	{
		String strParameters = find.getXML();
		// The readable description is taken from the same panel state as the XML, so the two
		// always match.
		String strVisual = find.getVisualParameters(rg.getContext());
		rg.setSelection(strParameters, strVisual);
		dispose();
	}

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)
	{
		dispose();
	}

	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdOk;
	private ingen.oasis.quotes2.QuoteFindPanel find;
	private javax.swing.JPanel jPanel1;
}
