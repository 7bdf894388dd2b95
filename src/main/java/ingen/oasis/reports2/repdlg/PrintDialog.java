/*
 * Modal dialog that prints a report: the user picks a printer, and Print hands that choice to the
 * report and starts a CreateThread on a new ReportStatus built around this dialog. activate builds
 * the dialog on the nearest owning dialog or frame, loads the title and stored parameters through
 * setValues, and blocks in setVisible until the dialog is disposed. While a run is active, Print
 * is disabled and Close turns into Cancel; reset puts both back. Edit swaps this dialog for the
 * full report editor.
 */
package ingen.oasis.reports2.repdlg;

import ingen.oasis.interapp.reports.IReport;
import ingen.oasis.interapp.reports.ReportDialogFactory;

import istad.chs.HelpMenu;
import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.swing.PrinterSelector;
import istad.swing.GUI;
import istad.swing.LabeledField;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class PrintDialog extends JDialog {
    /**
     * Worker thread and its Runnable for the current run; ct stays null until Print is pressed,
     * which cancel uses to tell whether a run was ever started.
     */
    Thread th;
	CreateThread ct;
    /**
     * Status shared with the worker thread; a fresh one is made for every run.
     */
    ReportStatus reportStatus;
    IReport report;
	/**
	 * Printer chosen on the last Print click, passed on to the report by setPrinterOption.
	 */
	String strPrinterOption;
	HelpMenu helpMenu;
	CHSC_REPORT	dboReport = null;
	UserContext context;

	public static void activate(Component cmp, UserContext context, IReport report, 
		CHSC_REPORT dboReport) throws Exception
	{
		PrintDialog dlg = null;

		// An owning JDialog is preferred over a JFrame; if cmp has neither, no dialog is built and
		// the method returns quietly.
		if (GUI.locateJDialog(cmp) != null)
			dlg = new PrintDialog(GUI.locateJDialog(cmp));

		else if (GUI.locateJFrame(cmp) != null)
			dlg = new PrintDialog(GUI.locateJFrame(cmp));

		if (dlg != null)
		{
			// Enter presses Print and Escape presses Close/Cancel.
			dlg.getRootPane().setDefaultButton(dlg.cmdOK);
			GUI.addESCListener(dlg, dlg.cmdCancel);

			dlg.setValues(context, report, dboReport);
 			dlg.pack();
 	        GUI.centerWindowOnWindow(dlg, cmp);
			dlg.setVisible(true); // modal
		}
	}

	public void setValues(UserContext context, IReport report, CHSC_REPORT dboReport) throws Exception
	{
		this.context = context;
		this.report = report;
		
		setTitle("Edit Report: " + report.getName());

		this.dboReport = dboReport;
		
		// A stored report supplies its saved name and parameters; parameter bytes are decoded with
		// the platform default charset, and null parameters leave the report's own settings.
		if (dboReport != null)
		{
			tfReportTitle.setValue(dboReport.getShortName());

			if (dboReport.getParameters() != null)
				report.setParameters(new String(dboReport.getParameters()));

		}
		else
		{
			tfReportTitle.setValue(report.getName());
		}
	}

	public void setStatus(String str, int nCount, int nTotalCount)
    {
        // A null message hides the progress panel; otherwise the bar shows str with nCount out of
        // nTotalCount, so 3 of 10 fills 30 percent, and pack resizes the dialog to fit the panel.
        if (str == null)
        {
            pnlStatus.setVisible(false);
        }
        else
        {
            pnlStatus.setVisible(true);
            pbProgress.setString(str);
            pbProgress.setMaximum(nTotalCount);
            pbProgress.setValue(nCount);
            pack();
        }
    }

    public void process()
    {
        try
        {
            // The title field is read before the thread starts, so the report prints under the
            // shown name.
            report.setTitle(tfReportTitle.getValue());

        	reportStatus = new ReportStatus(this);
            
            ct = new CreateThread(this, dboReport, report, reportStatus, context);
            th = new Thread(ct, "Create Report Thread");
            th.start();

			// Print stays disabled and Close reads Cancel until reset is called.
			cmdOK.setEnabled(false);
			cmdCancel.setText("Cancel");
        }
        catch (Exception ex)
        {
            Message.msg(this, "Error processing report", ex);
        }
    }

    public void cancel()
    {
		try
		{
			// With no run started, or a run that has stopped running, the dialog closes; during a
			// run only the stop flag is set and the dialog stays open.
			if (ct != null)
			{
				if (!reportStatus.isRunning())
				{
					ct = null;
					dispose();
				}
				else
				{
					reportStatus.setStopped(true);
				}
			}
			else
				dispose();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error cancelling report", ex);
		}
    }

	void edit()
	{
		try
		{
			// The editor dialog is shown first, and this dialog is disposed only when that
			// setVisible call returns.
			JDialog dlg = ReportDialogFactory.getInstance().newDialog(this, context, report, dboReport);
			dlg.setVisible(true);
			dispose();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error editing report", ex);
		}
	}

    public void reset()
    {
        pnlStatus.setVisible(false);
        cmdOK.setEnabled(true);
        cmdCancel.setText("Close");
    }

	public void setPrinterOption()
	{
		report.setPrinterOption(strPrinterOption);
	}
	
    public PrintDialog(JFrame frame)
    {
        super(frame, true);
        initComponents();

        pnlStatus.setVisible(false);
    }

	public PrintDialog(JDialog dlg)
	{
	    super(dlg, true);
	    initComponents();

	    pnlStatus.setVisible(false);
	}

    private void initComponents()
	{
        pnlTop = new JPanel();
		jPanel2 = new JPanel();
		cmbPrinter = new PrinterSelector();
		tfReportTitle = new LabeledField();
        pnlBottom = new JPanel();
        pnlStatus = new JPanel();
        pbProgress = new JProgressBar();
        pnlBottomButtons = new JPanel();
        cmdOK = new JButton();
		cmdEdit = new JButton();
        cmdCancel = new JButton();

        pnlTop.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        jPanel2.setLayout(new GridLayout(0, 1));

        jPanel2.add(cmbPrinter);

        tfReportTitle.setCaption("Report Title:  ");
        tfReportTitle.setColumns(35);
        // Disabled, so in this dialog the title comes only from setValues.
        tfReportTitle.setEnabled(false);
        jPanel2.add(tfReportTitle);

        pnlTop.add(jPanel2);

        getContentPane().add(pnlTop, BorderLayout.NORTH);

        pnlBottom.setLayout(new BoxLayout(pnlBottom, BoxLayout.Y_AXIS));

        pnlStatus.setLayout(new BorderLayout());

        pbProgress.setStringPainted(true);
        pnlStatus.add(pbProgress, BorderLayout.CENTER);

        pnlBottom.add(pnlStatus);

        pnlBottomButtons.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        cmdOK.setText("Print");
        cmdOK.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
			{
                cmdOKActionPerformed(evt);
            }
        });

        pnlBottomButtons.add(cmdOK);

        cmdEdit.setText("Edit");
        cmdEdit.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
			{
                cmdEditActionPerformed(evt);
            }
        });

        pnlBottomButtons.add(cmdEdit);

        cmdCancel.setText("Close");
        cmdCancel.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
			{
                cmdCancelActionPerformed(evt);
            }
        });

        pnlBottomButtons.add(cmdCancel);

        pnlBottom.add(pnlBottomButtons);

        getContentPane().add(pnlBottom, BorderLayout.SOUTH);
    }

    private void cmdOKActionPerformed(ActionEvent evt)
	{
		// A null printer ends the click with nothing done.
		strPrinterOption = cmbPrinter.getPrinter(this);
			
		if (strPrinterOption != null)
		{
			setPrinterOption();
			process();
		}
    }

    private void cmdCancelActionPerformed(ActionEvent evt)
	{
		cancel();
    }

    private void cmdEditActionPerformed(ActionEvent evt)
	{
		edit();
    }

    private JButton cmdOK;
    private PrinterSelector cmbPrinter;
    private JButton cmdEdit;
    private JButton cmdCancel;
    private LabeledField tfReportTitle;
    private JPanel pnlBottom;
    private JPanel pnlBottomButtons;
	private JPanel pnlTop;
	private JPanel jPanel2;
    private JPanel pnlStatus;
    private JProgressBar pbProgress;
}
