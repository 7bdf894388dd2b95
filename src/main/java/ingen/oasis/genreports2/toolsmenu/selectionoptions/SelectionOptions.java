/*
 * Modal dialog that lets the user choose whether a report's selection listing under "Parameters"
 * is printed on a single line. activate finds the owning window, builds the dialog, loads the
 * current setting from the report generator through setValues and shows it. Because the dialog is
 * modal, setVisible blocks until OK or Cancel disposes it. The setting is read into a ReportDesign
 * in setValues and written back by the OK handler, so setValues must run before the buttons are
 * used. The checkbox and the read-only example text are kept in step by both setValues and the
 * checkbox handler.
 */
package ingen.oasis.genreports2.toolsmenu.selectionoptions;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SelectionOptions extends JDialog
{
	/**
	 * Component the dialog was opened from; it is the parent for error messages raised by the OK
	 * handler.
	 */
	Component cmp;
	UserContext context;
	ReportGenerator rg;
	XMLParser parser;
	/**
	 * Design loaded from the generator's report content in setValues; the OK handler updates it
	 * and reads its custom XML back.
	 */
	ReportDesign rd;
	

	public static void activate(Component cmp, UserContext context, ReportGenerator rg)
	{
		SelectionOptions dlg = null;
		
	    // An enclosing JDialog is preferred over a JFrame as owner; if neither is found no dialog
	    // is created and the call returns without any message.
	    if (GUI.locateJDialog(cmp) != null)
	    	dlg = new SelectionOptions((Dialog)GUI.locateJDialog(cmp));
	    else if (GUI.locateJFrame(cmp) != null)
	    	dlg = new SelectionOptions((Frame)GUI.locateJFrame(cmp));
		
		if (dlg != null)
		{
			try {
				// ESC is wired to the Cancel button, so it closes the dialog without saving
				// anything.
				GUI.addESCListener(dlg,dlg.cmdCancel);
				// Values are loaded before pack so the window is sized with the chosen example
				// text; if loading throws, the error is reported and the dialog is never shown.
				dlg.setValues(cmp, context, rg);
				dlg.pack();
		    	GUI.centerWindowOnWindow(dlg,cmp);
		    	// Blocks here until the modal dialog is disposed.
		    	dlg.setVisible(true);
			}
			catch(Exception ex)
			{ Message.msg(cmp,"Error activating form",ex); }
		}
	}
	
	public void setValues(Component cmp, UserContext context, ReportGenerator rg) throws Exception
	{
		this.cmp = cmp;
		this.context = context;
		this.rg = rg;
		
		parser = XMLParser.getInstance();
		rd = ReportDesign.getInstance();
		// Replaces the design content with the content parsed from rg, so the checkbox below
		// reflects this report's current setting.
		rd.setContent(parser.getReportContent(rg));
		
		cbxLimitSelectionList.setSelected(rd.isOnceInVLine("Parameters"));
		
		//-------------------------------------------------------------
		// Set up sample string
		//-------------------------------------------------------------
		if (!cbxLimitSelectionList.isSelected())
			taSample.setText("Timeframe = 'Last Year:This Year' AND Option1 IN ('A','B','C') AND Option2 = 'Y' AND Option3 <> 'N' AND Manufacturer IN ('ABC MFG','XYZ and Co.','LMNOP Inc.','QRST Associates') AND SALES IN('Bill','Jane','Bob','Jill'");
		else
			taSample.setText("Timeframe = 'Last Year:This Year' AND Option1 IN ('A','B','C') AND Option2 = 'Y' AND Option3 <> 'N' AND Manufacturer IN...");
	}

   /** Creates a new instance of SelectionOptions */
    public SelectionOptions(Frame parent)
    {
    	super(parent,true);
    	initComponents();
    }
    
    /** Creates a new instance of SelectionOptions */
    public SelectionOptions(Dialog parent)
    {
    	super(parent,true);
    	initComponents();
    }
    
	private void initComponents()
	{
		pnlCenter = new JPanel();
		jPanel1 = new JPanel();
		cbxLimitSelectionList = new JCheckBox();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		jLabel1 = new JLabel();
		jPanel3 = new JPanel();
		jScrollPane1 = new JScrollPane();
		taSample = new JTextArea();
		pnlBottom = new JPanel();
		cmdOK = new JButton();
		cmdCancel = new JButton();

		// Closing from the window frame disposes the dialog just like Cancel, leaving the
		// generator unchanged.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Selection Options");
		pnlCenter.setLayout(new BoxLayout(pnlCenter, BoxLayout.Y_AXIS));

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		cbxLimitSelectionList.setText("Limit the Selection Listing to 1 Line on the Report");
		cbxLimitSelectionList.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{cbxLimitSelectionListActionPerformed(evt);}
		});
		jPanel1.add(cbxLimitSelectionList);

		pnlCenter.add(jPanel1);

		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setText("Example:");
		jPanel4.add(jLabel1);

		jPanel2.add(jPanel4);

		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

		// The example is for display only: five rows of sixty columns, wrapped, inside a scroll
		// pane.
		taSample.setEditable(false);
		taSample.setColumns(60);
		taSample.setLineWrap(true);
		taSample.setRows(5);
		taSample.setAutoscrolls(false);
		jScrollPane1.setViewportView(taSample);

		jPanel3.add(jScrollPane1);

		jPanel2.add(jPanel3);

		pnlCenter.add(jPanel2);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		pnlBottom.setLayout(new FlowLayout(FlowLayout.LEFT));

		cmdOK.setText("OK");
		cmdOK.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{cmdOKActionPerformed(evt);}
		});

		pnlBottom.add(cmdOK);

		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{cmdCancelActionPerformed(evt);}
		});

		pnlBottom.add(cmdCancel);

		getContentPane().add(pnlBottom, BorderLayout.SOUTH);

		pack();
	}
    
	private void cmdOKActionPerformed(ActionEvent evt)
	{
		try
		{
			// Writes the checkbox state to the "Parameters" entry of the design, then passes the
			// resulting custom XML to the generator's document generator only when there is one.
			rd.setOnceInVLine(cbxLimitSelectionList.isSelected(), "Parameters");
			if (rd.getCustomXML() != null)
				rg.getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
			// Dispose runs only after both updates succeed; on an exception the message is shown
			// and the dialog stays open.
			this.dispose();
		}
		catch(Exception ex)
		{ Message.msg(cmp,"Could not update Selection print option.",ex); }
	}


	private void cmdCancelActionPerformed(ActionEvent evt)
	{ this.dispose(); }

	/**
	 * Chooses the same example text as setValues: the full listing when unchecked, a truncated
	 * line ending in ... when checked; both places must be changed together.
	 */
	private void cbxLimitSelectionListActionPerformed(ActionEvent evt)
	{
		if (!cbxLimitSelectionList.isSelected())
			taSample.setText("Timeframe = 'Last Year:This Year' AND Option1 IN ('A','B','C') AND Option2 = 'Y' AND Option3 <> 'N' AND Manufacturer IN ('ABC MFG','XYZ and Co.','LMNOP Inc.','QRST Associates') AND SALES IN('Bill','Jane','Bob','Jill'");
		else
			taSample.setText("Timeframe = 'Last Year:This Year' AND Option1 IN ('A','B','C') AND Option2 = 'Y' AND Option3 <> 'N' AND Manufacturer IN...");
	}

	// Variables declaration - do not modify
	private JCheckBox cbxLimitSelectionList;
	private JButton cmdCancel;
	private JButton cmdOK;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JPanel pnlBottom;
	private JPanel pnlCenter;
	private JTextArea taSample;

}
