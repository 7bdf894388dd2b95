/*
 * A Swing panel for setting up and running a batch report: the user sets a title, saves it, picks
 * reports and recipients, and starts generation. bind must come first, because it stores the user
 * context and the ReportGenerator, takes the BatchReportGenerator from it, and fills the display;
 * later calls use those fields without null checks. Report picking starts with load, which shows
 * and binds the ReportLoadView. getReportList and launchSelectReports then hide that view and hand
 * the chosen reports to batchRG. print checks that the report is saved and that reports and
 * recipients are present before it shows and binds the ReportView. getFiles hides that view again
 * and returns the files it holds.
 */
package ingen.oasis.genreports2.batchreport.rb.dc;

import ingen.oasis.genreports2.batchreport.rb.BatchReportGenerator;
import ingen.oasis.genreports2.batchreport.rb.dc.rf.ReportLoadView;
import ingen.oasis.genreports2.batchreport.rb.dc.rv.ReportView;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.sql.DBObject;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import norian.swing.images.o5;
import norian.util.NString;

public class ReportForm extends javax.swing.JPanel implements IControl,
		IReportViewStatus {

	/**
	 * User context stored by bind and passed to each status panel when it is bound. It is null
	 * until bind runs.
	 */
	UserContext context;

	/**
	 * Factory set through setControlFactory. The title focus handler fires "ReportTitle" through
	 * it, so it must be set before the title field can lose focus.
	 */
	ControlFactory cf;
	
	/**
	 * Generator for the single saved report definition, which holds the title, the saved state
	 * (getRpt) and the save logic. Set only through setReportGenerator.
	 */
	ReportGenerator rg;

	/**
	 * Batch generator taken from rg. It is the source of the selected reports, contacts and manual
	 * e-mail recipients that are shown and checked here.
	 */
	BatchReportGenerator batchRG;
	
	/**
	 * Builds the components, then hides both status panels so the bottom area stays empty until a
	 * save-run or a load starts.
	 */
	public ReportForm() {
		initComponents();
		pnlReportStatus.setVisible(false);
		pnlReportLoadStatus.setVisible(false);
	}
	
	/**
	 * Always reports PDF output; nothing in this panel lets the user choose another format.
	 */
	public boolean isPDF() {
		return true;
	}

	public void adjust() {
	}
	
	// methods for bind, setReportGenerator
	public void bind(UserContext context, ReportGenerator rg) {
		// The context is stored and the generator set before update runs, because update reads rg
		// and batchRG right away and would throw on null fields.
		this.context = context;
		setReportGenerator(rg);
		update(true);
	}

	/**
	 * rg and batchRG are replaced together so the panel never shows one generator's title with
	 * another generator's selections. rg must be non-null here.
	 */
	public void setReportGenerator(ReportGenerator rg) {
		this.rg = rg;
		this.batchRG = rg.getBatchReportGenerator();
	}

	public void bind(DBObject dbo) {
	}

	@Override
	public ReportGenerator getReportGenerator() {
		return rg;
	}

	public BatchReportGenerator getBatchReportGenerator() {
		return batchRG;
	}

	public void setReportTitle(String strTitle) {
		tfTitle.setValue(strTitle);
	}

	/**
	 * Refreshes the title field and both read-only selection areas from the generators; it reads
	 * only rg and batchRG. The flag is passed as true by every caller shown.
	 */
	void update(boolean bDoCount) {
		setReportTitle(rg.getReportTitle());

		// Selected reports
		String strSelection = StringExtras.blankNULL(batchRG.getSelectedReportNames());
		// Long selections are cut to the first 400 characters and " ..." is appended, so the area
		// shows at most 404 characters. For example, a 450-character list of names shows 400
		// characters followed by " ...".
		if (400 < strSelection.length())
			strSelection = NString.left(strSelection, 400) + " ...";
		taSelectedReports.setText(strSelection);

		// Selected Contacts
		strSelection = StringExtras.blankNULL(batchRG.getSelectedContactNames());
		// The ", " separator is added only when both parts are non-blank. Names "Ann" plus manual
		// emails "ops" give "Ann, ops"; with no names, the text is just "ops" and has no leading
		// comma.
		if (!NString.blank(strSelection) && !NString.blank(batchRG.getManualContactEmails()))
			strSelection += ", ";
		strSelection += StringExtras.blankNULL(batchRG.getManualContactEmails());
		// The same 400-character cut is applied to the combined text of names and emails, not to
		// each part on its own.
		if (400 < strSelection.length())
			strSelection = NString.left(strSelection, 400) + " ...";
		taSelectedContacts.setText(strSelection);

	}

	/**
	 * Starts generation only for a saved report, that is, one where rg.getRpt() is non-null. While
	 * a run is in progress, further clicks do nothing and show no message.
	 */
	public void print() {
		if (null != rg.getRpt()) {
			// A null status means no run has started yet, so both null and not-running allow a new
			// run.
			if (null == pnlReportStatus.getReportViewStatus()
					|| !pnlReportStatus.getReportViewStatus().isRunning()) {

				// Reports are checked before recipients, so the user sees the reports message
				// first when both lists are empty.
				if (batchRG.getSelectedReports().isEmpty())
					Message.msg(this, "Please Select Reports","No reports have been chosen.\nPlease choose at least one report to generate.");
				else if (batchRG.getSelectedContacts().isEmpty() && 
						 batchRG.getManualContacts().isEmpty())
					Message.msg(this, "Please Select Recipients","No recipients have been chosen.\nPlease choose at least one recipient to receive the generated report(s)");
				else {
					// The panel is made visible before bind and update, so progress appears while
					// the run proceeds.
					addPrintStatusPanel();
					pnlReportStatus.bind(context, this, batchRG.getSelectedReports());
					pnlReportStatus.update();
				}
				
			}

		} else {

			Message.msg(
					this,
					"This batch report is not saved",
					"Please choose a unique title for the batch report and then click Save.");

		}

	}

	/**
	 * invalidate and validate lay out the form again after the visibility change, so the bottom
	 * region grows or shrinks to fit.
	 */
	public void addPrintStatusPanel() {
		pnlReportStatus.setVisible(true);
		invalidate();
		validate();

	}

	public void removePrintStatusPanel() {

		pnlReportStatus.setVisible(false);

		invalidate();
		validate();

	}

	public ReportView getReportStatus() {
		return pnlReportStatus;
	}

	/**
	 * Hides the status panel first and then returns the files from it. Hiding the panel does not
	 * clear the files held in the ReportView object.
	 */
	public ArrayList<File> getFiles() {
		removePrintStatusPanel();
		return pnlReportStatus.getFiles();
	}

	/**
	 * Delegates to rg; any exception from building the content reaches the caller.
	 */
	public void rebuildReport() throws Exception {
		rg.setReportContent();
	}

	public void setReportLabel(String strLabel) {
		lblReport.setText(strLabel);
	}

	
	// **** LOAD
	public void load() {
		// Same guard as print: a new load starts only if none has run or the last one has
		// finished, so repeated clicks cannot start overlapping loads.
		if (null == pnlReportLoadStatus.getReportViewStatus()
				|| !pnlReportLoadStatus.getReportViewStatus().isRunning()) {
			addReportLoadStatusPanel();
			pnlReportLoadStatus.bind(context, this);
			pnlReportLoadStatus.update();
		}
	}

	/**
	 * Reads the checkbox at the moment of the call, so a load uses the state of the box when it
	 * queries this method.
	 */
	public boolean showMyReportsOnly() {
		return cbxShowMyReportsOnly.isSelected();
	}
	
	public void addReportLoadStatusPanel() {
		pnlReportLoadStatus.setVisible(true);
		invalidate();
		validate();

	}

	public void removeReportLoadStatusPanel() {

		pnlReportLoadStatus.setVisible(false);

		invalidate();
		validate();

	}

	public ReportLoadView getReportLoadStatus() {
		return pnlReportLoadStatus;
	}

	/**
	 * Passes the chosen reports to batchRG with this panel as the parent component, then refreshes
	 * the selection text. Errors are shown to the user and are not thrown.
	 */
	public void launchSelectReports(ArrayList<CHSC_REPORT> alReports) {
		try {
			batchRG.selectReports(this, alReports);
			setValues();
		} catch (Exception ex) {
			Message.msg(this, "Error selecting reports", ex);
		}
	}

	/**
	 * Hides the load panel before returning its report list, in the same way getFiles works for
	 * the run panel.
	 */
	public ArrayList<CHSC_REPORT> getReportList() {
		removeReportLoadStatusPanel();
		return pnlReportLoadStatus.getReports();
	}

	public void setup(String name, String value) {
		throw new UnsupportedOperationException("Not supported yet.");
	}


	public void commit() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Rebuilds the display from the generators through update(true).
	 */
	public void setValues() {
		update(true);
	}

	public void getValues() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public boolean isDataValid() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public String getValue() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setParameters(String parameters) {
	}

	public Object doFind(String name, int index, Object value) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setCaption(String caption) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Must be called before the title field can lose focus; see tfTitleFocusLost.
	 */
	public void setControlFactory(ControlFactory cf) {
		this.cf = cf;
	}

	public ControlFactory getControlFactory() {
		return cf;
	}

	public void setEditable(int mode) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
	
	public void disposeDialog() {
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		// Layout: the title field and save button go north, the report and recipient rows plus the
		// report label go in the center, and the two status panels go south.
		pnlTop = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jPanel6 = new javax.swing.JPanel();
		tfTitle = new istad.swing.LabeledField();
		jPanel3 = new javax.swing.JPanel();
		cmdSave = new javax.swing.JButton();
		pnlCenter = new javax.swing.JPanel();
		pnlCenterHeading = new javax.swing.JPanel();
		pnlHeadingCol1 = new javax.swing.JPanel();
		pnlHeadingCol2 = new javax.swing.JPanel();
		pnlHeadingCol3 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		pnlReportSelection = new javax.swing.JPanel();
		pnlReportSelectionRow = new javax.swing.JPanel();
		pnlReportSelectionButton = new javax.swing.JPanel();
		cmdReportSelection = new javax.swing.JButton();
		pnlReportSelectionHeader = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jPanel4 = new javax.swing.JPanel();
		cbxShowMyReportsOnly = new javax.swing.JCheckBox();
		pnlSelectedReports = new javax.swing.JPanel();
		taSelectedReports = new javax.swing.JTextArea();
		pnlContactSelection = new javax.swing.JPanel();
		pnlContactSelectionRow = new javax.swing.JPanel();
		pnlContactSelectionButton = new javax.swing.JPanel();
		cmdContactSelection = new javax.swing.JButton();
		pnlContactSelectionHeader = new javax.swing.JPanel();
		lblContactSelectionHeader = new javax.swing.JLabel();
		pnlSelectedContacts = new javax.swing.JPanel();
		taSelectedContacts = new javax.swing.JTextArea();
		jPanel1 = new javax.swing.JPanel();
		lblReport = new javax.swing.JLabel();
		pnlBottom = new javax.swing.JPanel();
		pnlReportStatus = new ingen.oasis.genreports2.batchreport.rb.dc.rv.ReportView();
		pnlReportLoadStatus = new ingen.oasis.genreports2.batchreport.rb.dc.rf.ReportLoadView();

		setLayout(new java.awt.BorderLayout());

		pnlTop.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jPanel5.setLayout(new java.awt.BorderLayout());

		jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		tfTitle.setCaption("Report Title:  ");
		tfTitle.setColumns(40);
		tfTitle.setFont(new java.awt.Font("Tahoma", 0, 14));
		// Losing focus is the only point where the typed title is written back to rg.
		tfTitle.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusLost(java.awt.event.FocusEvent evt) {
				tfTitleFocusLost(evt);
			}
		});
		jPanel6.add(tfTitle);

		jPanel5.add(jPanel6, java.awt.BorderLayout.WEST);

		jPanel3.setPreferredSize(new java.awt.Dimension(53, 33));
		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cmdSave.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
		// Icon from the o5 image set at 24 pixels; the selection buttons below use the 48-pixel
		// binoculars icon.
		cmdSave.setIcon(o5.getIcon(24, "o5:diskette"));
		cmdSave.setToolTipText("Save changes");
		cmdSave.setMaximumSize(new java.awt.Dimension(28, 23));
		cmdSave.setMinimumSize(new java.awt.Dimension(28, 23));
		cmdSave.setPreferredSize(new java.awt.Dimension(28, 23));
		cmdSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSaveActionPerformed(evt);
			}
		});
		jPanel3.add(cmdSave);

		jPanel5.add(jPanel3, java.awt.BorderLayout.EAST);

		pnlTop.add(jPanel5);

		add(pnlTop, java.awt.BorderLayout.NORTH);

		pnlCenter.setLayout(new javax.swing.BoxLayout(pnlCenter,
				javax.swing.BoxLayout.Y_AXIS));

		pnlCenterHeading.setAlignmentY(0.0F);
		pnlCenterHeading.setFont(new java.awt.Font("SansSerif", 1, 14)); // NOI18N
		pnlCenterHeading.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT, 5, 0));

		pnlHeadingCol1.setAlignmentY(0.0F);
		pnlHeadingCol1.setMinimumSize(new java.awt.Dimension(111, 10));
		pnlHeadingCol1.setPreferredSize(new java.awt.Dimension(110, 10));
		pnlHeadingCol1.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 5, 0));
		pnlCenterHeading.add(pnlHeadingCol1);

		pnlHeadingCol2.setAlignmentY(0.0F);
		pnlHeadingCol2.setPreferredSize(new java.awt.Dimension(235, 10));
		pnlHeadingCol2.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.CENTER, 5, 0));
		pnlCenterHeading.add(pnlHeadingCol2);

		pnlHeadingCol3.setAlignmentY(0.0F);
		pnlHeadingCol3.setFont(new java.awt.Font("SansSerif", 1, 14)); // NOI18N
		pnlHeadingCol3.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT, 5, 0));

		jLabel2.setFont(new java.awt.Font("SansSerif", 1, 14)); // NOI18N
		jLabel2.setText("Current Selection");
		pnlHeadingCol3.add(jLabel2);

		pnlCenterHeading.add(pnlHeadingCol3);

		pnlCenter.add(pnlCenterHeading);

		pnlReportSelection.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		pnlReportSelectionRow.setLayout(new javax.swing.BoxLayout(
				pnlReportSelectionRow, javax.swing.BoxLayout.X_AXIS));

		pnlReportSelectionButton.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		cmdReportSelection.setFont(new java.awt.Font("Rockwell", 1, 11)); // NOI18N
		cmdReportSelection.setIcon(o5.getIcon(48, "o5:binoculars"));
		cmdReportSelection.setText("Reports");
		// Horizontal text position 0 is SwingConstants.CENTER and vertical position 3 is
		// SwingConstants.BOTTOM, so the caption sits centered under the icon.
		cmdReportSelection.setHorizontalTextPosition(0);
		cmdReportSelection.setPreferredSize(new java.awt.Dimension(100, 75));
		cmdReportSelection.setVerticalTextPosition(3);
		cmdReportSelection
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						cmdReportSelectionActionPerformed(evt);
					}
				});
		pnlReportSelectionButton.add(cmdReportSelection);

		pnlReportSelectionRow.add(pnlReportSelectionButton);

		pnlReportSelectionHeader.setMinimumSize(new java.awt.Dimension(140, 45));
		pnlReportSelectionHeader
				.setPreferredSize(new java.awt.Dimension(245, 26));
		pnlReportSelectionHeader
				.setLayout(new java.awt.BorderLayout());

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel1.setFont(new java.awt.Font("SansSerif", 1, 14)); // NOI18N
		jLabel1.setText("Select reports:  ");
		jPanel2.add(jLabel1);

		pnlReportSelectionHeader.add(jPanel2, java.awt.BorderLayout.NORTH);

		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		cbxShowMyReportsOnly.setText("My Reports Only");
		jPanel4.add(cbxShowMyReportsOnly);

		pnlReportSelectionHeader.add(jPanel4, java.awt.BorderLayout.SOUTH);

		pnlReportSelectionRow.add(pnlReportSelectionHeader
				);

		pnlSelectedReports.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		taSelectedReports.setEditable(false);
		taSelectedReports.setBackground(new java.awt.Color(240, 240, 240));
		taSelectedReports.setColumns(55);
		taSelectedReports.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
		taSelectedReports.setLineWrap(true);
		// Placeholder text only; bind's update replaces it with the real selection.
		taSelectedReports.setText("some starting text");
		taSelectedReports.setWrapStyleWord(true);
		taSelectedReports.setOpaque(false);
		pnlSelectedReports.add(taSelectedReports);

		pnlReportSelectionRow.add(pnlSelectedReports);

		pnlReportSelection.add(pnlReportSelectionRow);

		pnlCenter.add(pnlReportSelection);

		pnlContactSelection.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		pnlContactSelectionRow.setLayout(new javax.swing.BoxLayout(
				pnlContactSelectionRow, javax.swing.BoxLayout.X_AXIS));

		pnlContactSelectionButton.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		cmdContactSelection.setFont(new java.awt.Font("Rockwell", 1, 11)); // NOI18N
		cmdContactSelection.setIcon(o5.getIcon(48, "o5:binoculars"));
		cmdContactSelection.setText("Recipients");
		cmdContactSelection.setHorizontalTextPosition(0);
		cmdContactSelection.setPreferredSize(new java.awt.Dimension(100, 75));
		cmdContactSelection.setVerticalTextPosition(3);
		cmdContactSelection
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						cmdContactSelectionActionPerformed(evt);
					}
				});
		pnlContactSelectionButton.add(cmdContactSelection);

		pnlContactSelectionRow.add(pnlContactSelectionButton);

		pnlContactSelectionHeader.setPreferredSize(new java.awt.Dimension(245,
				26));
		pnlContactSelectionHeader.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		lblContactSelectionHeader.setFont(new java.awt.Font("SansSerif", 1, 14)); // NOI18N
		lblContactSelectionHeader.setText("Select recipients:");
		pnlContactSelectionHeader.add(lblContactSelectionHeader);

		pnlContactSelectionRow.add(pnlContactSelectionHeader);

		pnlSelectedContacts.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		taSelectedContacts.setEditable(false);
		taSelectedContacts.setBackground(new java.awt.Color(240, 240, 240));
		taSelectedContacts.setColumns(55);
		taSelectedContacts.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
		taSelectedContacts.setLineWrap(true);
		// Three rows set the height of the recipients area; the reports area sets no row count.
		taSelectedContacts.setRows(3);
		taSelectedContacts.setWrapStyleWord(true);
		taSelectedContacts.setOpaque(false);
		pnlSelectedContacts.add(taSelectedContacts);

		pnlContactSelectionRow.add(pnlSelectedContacts);

		pnlContactSelection.add(pnlContactSelectionRow);

		pnlCenter.add(pnlContactSelection);

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		jPanel1.add(lblReport);

		pnlCenter.add(jPanel1);

		add(pnlCenter, java.awt.BorderLayout.CENTER);

		pnlBottom.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		// Both status panels share the bottom strip. The constructor hides them and only the panel
		// for the current action is shown.
		pnlBottom.add(pnlReportStatus);
		pnlBottom.add(pnlReportLoadStatus);

		add(pnlBottom, java.awt.BorderLayout.SOUTH);
	}// </editor-fold>//GEN-END:initComponents

	private void cmdReportSelectionActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdReportSelectionActionPerformed
		try {
			// Any exception from load is shown to the user instead of being left to the event
			// thread.
			load();
		} catch (Exception ex) {
			Message.msg(this, "Error selecting reports", ex);
		}

	}// GEN-LAST:event_cmdReportSelectionActionPerformed

	private void tfTitleFocusLost(java.awt.event.FocusEvent evt) {// GEN-FIRST:event_tfTitleFocusLost
		// The title is pushed into rg before the action fires, so anything notified through cf
		// reads the new title.
		rg.setReportTitle(tfTitle.getValue());
		cf.fireAction(this, "ReportTitle");
	}// GEN-LAST:event_tfTitleFocusLost

	private void cmdContactSelectionActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdContactSelectionActionPerformed
		try {
			// selectContacts receives this panel as its parent; after it returns, the contact area
			// is rebuilt from batchRG.
			batchRG.selectContacts(this);
			setValues();
		} catch (Exception ex) {
			Message.msg(this, "Error selecting contacts", ex);
		}		
	}// GEN-LAST:event_cmdContactSelectionActionPerformed

	private void cmdSaveActionPerformed(ActionEvent evt) {
		try {
			// The confirmation appears only when saveParameters returns true. After a save, the
			// field shows the title as rg now holds it.
			if (rg.saveParameters(this)) {
				Message.msg(this, "Report saved.", "Report '"
						+ rg.getReportTitle()
						+ "' saved in the reports application in OASIS.");
				setReportTitle(rg.getReportTitle());
			}
			
		} catch (Exception ex) {
			// Save failures are reported in a message and leave the title field unchanged.
			Message.msg(this, "Error saving report", ex);
		}
	}

	// Variables declaration//GEN-BEGIN:variables
	private javax.swing.JCheckBox cbxShowMyReportsOnly;
	private javax.swing.JButton cmdContactSelection;
	private javax.swing.JButton cmdReportSelection;
	private javax.swing.JButton cmdSave;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JLabel lblContactSelectionHeader;
	private javax.swing.JLabel lblReport;
	private javax.swing.JPanel pnlBottom;
	private javax.swing.JPanel pnlCenter;
	private javax.swing.JPanel pnlCenterHeading;
	private javax.swing.JPanel pnlContactSelection;
	private javax.swing.JPanel pnlContactSelectionButton;
	private javax.swing.JPanel pnlContactSelectionHeader;
	private javax.swing.JPanel pnlContactSelectionRow;
	private javax.swing.JPanel pnlHeadingCol1;
	private javax.swing.JPanel pnlHeadingCol2;
	private javax.swing.JPanel pnlHeadingCol3;
	/**
	 * Progress panel for loading reports; it is shown by load and hidden by getReportList.
	 */
	private ingen.oasis.genreports2.batchreport.rb.dc.rf.ReportLoadView pnlReportLoadStatus;
	private javax.swing.JPanel pnlReportSelection;
	private javax.swing.JPanel pnlReportSelectionButton;
	private javax.swing.JPanel pnlReportSelectionHeader;
	private javax.swing.JPanel pnlReportSelectionRow;
	/**
	 * Progress panel for a generation run; it is shown by print and hidden by getFiles.
	 */
	private ingen.oasis.genreports2.batchreport.rb.dc.rv.ReportView pnlReportStatus;
	private javax.swing.JPanel pnlSelectedContacts;
	private javax.swing.JPanel pnlSelectedReports;
	private javax.swing.JPanel pnlTop;
	private javax.swing.JTextArea taSelectedContacts;
	private javax.swing.JTextArea taSelectedReports;
	private istad.swing.LabeledField tfTitle;
	// End of variables declaration//GEN-END:variables

}
