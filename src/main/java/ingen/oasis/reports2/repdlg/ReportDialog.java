/*
 * Editor dialog for a report: it shows the report's own parameter panel and a notes tab and, once
 * the report is stored as a CHSC_REPORT record, attachment and access tabs, and it can print the
 * report the way PrintDialog does. newDialog builds it on the nearest owning dialog or frame and
 * returns it unshown at a fixed 800 by 600 size. Save writes parameters, title and note to the
 * record and commits; Save As makes a new record and then goes through save. Print starts a
 * CreateThread on a new ReportStatus, and cancel either stops that run or closes the dialog.
 */
package ingen.oasis.reports2.repdlg;

import ingen.oasis.interapp.reports.IReport;
import ingen.oasis.reports2.fe.full.FormEditor;
import ingen.oasis.swing.attachments.AttachmentPanelFactory;
import ingen.oasis.swing.attachments.IAttachmentPanel;

import istad.chs.HelpMenu;
import istad.chs.UserContext;
import istad.chs.UserLogin;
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
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * ReportDialog.java
 */
public class ReportDialog extends JDialog {
    /**
     * Worker thread and Runnable for the latest print run; ct is null until Print is pressed.
     */
    Thread th;
	CreateThread ct;
    ReportStatus reportStatus;
    IReport report;
	String strPrinterOption;
	HelpMenu helpMenu;
	/**
	 * Stored record behind the report, or null until the first save creates one.
	 */
	CHSC_REPORT	dboReport = null;
	/**
	 * Both panels are built together in setupExtras, so they are null or non-null together.
	 */
	IAttachmentPanel pnlAttachment = null;
	ReportSecurity pnlSecurity = null;
	UserContext context;

	public static ReportDialog newDialog(Component cmp, UserContext context, IReport report, CHSC_REPORT dboReport)
		throws Exception
	{
		ReportDialog dlg = null;

		// An owning JDialog is preferred over a JFrame; with neither, null is returned and the
		// caller must check for it.
		if (GUI.locateJDialog(cmp) != null)
			dlg = new ReportDialog(GUI.locateJDialog(cmp));

		else if (GUI.locateJFrame(cmp) != null)
			dlg = new ReportDialog(GUI.locateJFrame(cmp));

		if (dlg != null)
		{
			dlg.getRootPane().setDefaultButton(dlg.cmdOK);
			GUI.addESCListener(dlg, dlg.cmdCancel);

			dlg.setValues(context, report, dboReport);
 			dlg.setSize(800, 600);
 	        GUI.centerWindowOnWindow(dlg, cmp);
		}

		return dlg;
	}

	public void setValues(UserContext context, IReport report, CHSC_REPORT dboReport) throws Exception
	{
		this.context = context;
		this.report = report;

		setTitle("Edit Report: " + report.getName());

		// Add report panel
		if (this.report.getContent() != null)
			pnlIReportParameters.add(this.report.getContent(), BorderLayout.CENTER);

		// Help menus are added to the menu bar here, after initComponents has installed it.
		HelpMenu.addHelpMenus(this, menuBar);

		this.dboReport = dboReport;

		if (dboReport != null)
		{
			setupExtras();
		}
		else
		{
			tfReportTitle.setValue(report.getName());
			// Without a stored record the Notes tab is removed; setupExtras does not add it back
			// after a later save.
			tabs.remove(spNotes);
		}
	}

	/**
	 * Adds the tabs that need a stored report: attachments, access, notes text and form editing.
	 * Runs at setup or after the first save, and again for the copy made by Save As.
	 */
	void setupExtras() throws Exception
	{
		if (dboReport != null)
		{
			tfReportTitle.setValue(dboReport.getShortName());

			// Add attachment tab
			pnlAttachment = AttachmentPanelFactory.getInstance().newPanel();

			taNotes.setText(dboReport.getNote());

			// The attachment panel becomes a tab before setup receives the tab pane.
			tabs.add("Attachments", (Component)pnlAttachment);
			pnlAttachment.setup(context, tabs, dboReport, true);

			// Stored parameter bytes are decoded with the platform default charset and override
			// the report's settings; null keeps the current ones.
			if (dboReport.getParameters() != null)
				report.setParameters(new String(dboReport.getParameters()));

			pnlSecurity = new ReportSecurity();
			pnlSecurity.setValues(context, dboReport);
			tabs.add("Access", pnlSecurity);

			// Any non-zero editor flag enables Edit Form, though editForm acts only on flag 1.
			if (report.getFormEditorFlags() != 0)
				miEditForm.setEnabled(true);
		}
	}

	public void setStatus(String str, int nCount, int nTotalCount)
    {
        // A null message hides the progress panel; otherwise the bar shows nCount of nTotalCount,
        // so 5 of 20 reads as a quarter full. Unlike PrintDialog, this fixed-size dialog is not
        // packed.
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
        }
    }

    public void process()
    {
        try
        {
            // The edited title is copied into the report before the worker starts.
            report.setTitle(tfReportTitle.getValue());

        	reportStatus = new ReportStatus(this);

            ct = new CreateThread(this, dboReport, report, reportStatus, context);
            th = new Thread(ct, "Create Report Thread");
            th.start();

			// Print stays disabled and Close reads Cancel until reset restores them.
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
			// No run started, or a run no longer running, closes the dialog; a running job only
			// gets its stop flag set.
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

	void save()
	{
		try
		{
			// A report never stored is routed to saveAs, which creates the record and then calls
			// back here.
			if (dboReport == null)
				saveAs();

			else
			{
				// Parameters are stored as the bytes of report.getParameters() in the platform
				// default charset.
				dboReport.setParameters(report.getParameters().getBytes());
				dboReport.setShortName(tfReportTitle.getValue());
				dboReport.setNote(taNotes.getText());

				// A fresh context from UserLogin, not the field context, supplies the connection
				// and the commit for this save.
				UserContext context = UserLogin.getContext(this, 65536, 4);

				dboReport.save(context.getAnyConnection());

				// Attachment and access changes are saved only when their tabs exist, so a first
				// save skips them.
				if (pnlAttachment != null)
				{
					pnlAttachment.getValues();

					pnlSecurity.save(context);
				}

				// Record, attachment and access changes are committed together; an exception
				// before this goes to the error message without a commit.
				context.commit();

				Message.msg(this, "Report saved.", "Report '" + dboReport.getShortName() + "' saved.");

				// After the first save of a new record, the attachment and access tabs are set up
				// for it.
				if (pnlAttachment == null)
					setupExtras();
			}
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error saving report", ex);
		}
	}

	void saveAs()
	{
		try
		{
			// If getting the context throws, nothing has been changed yet.
			UserContext context = UserLogin.getContext(this, 65536, 1);

			String strNewName = tfReportTitle.getValue();

			// Copying a stored report adds a suffix, so a title of Sales becomes Sales (copy),
			// shown in the field as well.
			if (dboReport != null)
			{
				strNewName += " (copy)";
				tfReportTitle.setValue(strNewName);
			}

			// The new record replaces dboReport, so the following save takes its update branch for
			// this unsaved record rather than looping back here.
			dboReport = new CHSC_REPORT(context);
			dboReport.setCodeModule(report.getClass().getName());
			dboReport.setShortName(strNewName);
			dboReport.setParameters(report.getParameters().getBytes());
			dboReport.setNote(taNotes.getText());

			// The attachment and access panels belong to the original record, so they are
			// dropped here and set up again for the copy after it is saved.
			if (pnlAttachment != null)
			{
				tabs.remove((Component)pnlAttachment);
				tabs.remove(pnlSecurity);
				pnlAttachment = null;
				pnlSecurity = null;
			}

			save();
		}
		catch (Exception ex)
		{
			Message.msg(this, "Error creating report", ex);
		}
	}

    public void reset()
    {
        pnlStatus.setVisible(false);
        cmdOK.setEnabled(true);
        cmdCancel.setText("Close");
    }

	public void editForm()
	{
		// Only flag value 1 opens FormEditor; any other value does nothing.
		switch(report.getFormEditorFlags())
		{
			case 1:
			{
				FormEditor.activate(this, context, report, dboReport);
				break;
			}
		}
	}

	public void setPrinterOption()
	{
		report.setPrinterOption(strPrinterOption);
	}

    public ReportDialog(JFrame frame)
    {
        // Modal with the frame as owner; the status panel starts hidden until a run reports
        // progress.
        super(frame, true);
        initComponents();

        pnlStatus.setVisible(false);
    }

	public ReportDialog(JDialog dlg)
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
        cmdCancel = new JButton();
        tabs = new JTabbedPane();
        pnlCenter = new JPanel();
        pnlIReportParameters = new JPanel();
        spNotes = new JScrollPane();
        taNotes = new JTextArea();
        menuBar = new JMenuBar();
        jMenu1 = new JMenu();
        miSave = new JMenuItem();
        miSaveAs = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        miClose = new JMenuItem();
        jMenu2 = new JMenu();
        miEditForm = new JMenuItem();

        pnlTop.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));

        jPanel2.setLayout(new GridLayout(0, 1));

        jPanel2.add(cmbPrinter);

        tfReportTitle.setCaption("Report Title:  ");
        tfReportTitle.setColumns(35);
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

        // Tabs sit on the right; Detail holds the report's parameter panel, filled in setValues.
        tabs.setTabPlacement(SwingConstants.RIGHT);
        pnlCenter.setLayout(new BorderLayout());

        pnlIReportParameters.setLayout(new BorderLayout());

        pnlCenter.add(pnlIReportParameters, BorderLayout.CENTER);

        tabs.addTab("Detail", pnlCenter);

        taNotes.setColumns(20);
        taNotes.setRows(5);
        spNotes.setViewportView(taNotes);

        tabs.addTab("Notes", spNotes);

        getContentPane().add(tabs, BorderLayout.CENTER);

        jMenu1.setText("File");
        miSave.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
        miSave.setText("Save");
        miSave.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
			{
                save(evt);
            }
        });

        jMenu1.add(miSave);

        miSaveAs.setText("Save As ...");
        miSaveAs.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
			{
                saveAs(evt);
            }
        });

        jMenu1.add(miSaveAs);

        jMenu1.add(jSeparator1);

        miClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
        miClose.setText("Close");
        miClose.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
			{
                close(evt);
            }
        });

        jMenu1.add(miClose);

        menuBar.add(jMenu1);

        jMenu2.setText("Edit");

        miEditForm.setText("Edit Form");
        // Edit Form stays off until setupExtras finds non-zero editor flags on a stored report.
        miEditForm.setEnabled(false);
        miEditForm.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
			{
                editForm(evt);
            }
        });

        jMenu2.add(miEditForm);

        menuBar.add(jMenu2);

        setJMenuBar(menuBar);

    }

    private void cmdOKActionPerformed(ActionEvent evt)
	{
		// A null printer ends the click with nothing printed.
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

    private void save(ActionEvent evt) {
        save();
    }

	private void saveAs(ActionEvent evt)
	{
		saveAs();
	}

	private void close(ActionEvent evt) {
		// Close disposes at once, even during a run, without setting the stop flag.
		dispose();
	}

    private void editForm(ActionEvent evt) {
		editForm();
	}

    private JPanel jPanel2;
    private JMenu jMenu2;
    private JMenuItem miEditForm;
    private PrinterSelector cmbPrinter;
    private JButton cmdCancel;
    private JMenu jMenu1;
    private JMenuItem miSave;
    private JMenuItem miSaveAs;
    private JMenuItem miClose;
    private JPopupMenu.Separator jSeparator1;
    private JButton cmdOK;
    private JTextArea taNotes;
    private JMenuBar menuBar;
    private JScrollPane spNotes;
    private LabeledField tfReportTitle;
    private JPanel pnlBottom;
    private JPanel pnlBottomButtons;
    private JPanel pnlCenter;
    private JPanel pnlIReportParameters;
	private JPanel pnlTop;
    private JPanel pnlStatus;
    private JProgressBar pbProgress;
    private JTabbedPane tabs;
}
