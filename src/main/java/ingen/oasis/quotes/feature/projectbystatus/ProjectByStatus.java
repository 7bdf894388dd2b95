/*
 * Dialog that gathers the Project By Status criteria and feeds them to a ReportGenerator. activate
 * sets up the dialog with its caller's component, context and generator through setValues before
 * showing it. Both Next and Print first copy the criteria into the generator through
 * updateReportGenerator. Next then opens the shared report builder and closes the dialog. Print
 * instead shows the ReportView status panel and binds it to this dialog, which serves as its
 * IReportViewStatus.
 */
package ingen.oasis.quotes.feature.projectbystatus;

import ingen.oasis.core.find.LabeledCheckBox;
import ingen.oasis.core.find.LabeledCurrencyField;
import ingen.oasis.core.find.SelectProjectRank;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.print.ReportView;
import ingen.oasis.quotes2.QuoteFindPanel;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTRANK;
import istad.chs.swing.PrinterSelector;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ingen.oasis.controls.date.LabeledFTTimeframeCombo;

public class ProjectByStatus extends JDialog implements IReportViewStatus
{
  /**
   * The caller's component, context and generator are stored by setValues and used by every button
   * handler. They are null until setValues has run.
   */
  Component cmp;
  UserContext context;
  ReportGenerator rg;
  /**
   * Rebuilt on each updateReportGenerator call, so no criteria carry over between runs.
   */
  private QuoteFindPanel find;

  /**
   * The dialog is parented to the nearest enclosing JDialog if there is one, otherwise to a
   * JFrame. If neither is found, nothing is shown and no message appears.
   */
  public static void activate(Component cmp, UserContext context, ReportGenerator rg)
  {
    ProjectByStatus dlg = null;
    if (GUI.locateJDialog(cmp) != null) {
      dlg = new ProjectByStatus(GUI.locateJDialog(cmp));
    }
    else if (GUI.locateJFrame(cmp) != null) {
      dlg = new ProjectByStatus(GUI.locateJFrame(cmp));
    }

    if (dlg != null) {
      try {
        // Pressing Escape acts like the Cancel button.
        GUI.addESCListener(dlg, dlg.cmdCancel);
        // This must run before the dialog becomes visible, since the buttons depend on cmp,
        // context and rg.
        dlg.setValues(cmp, context, rg);
        dlg.setSize(500, 545);
        GUI.centerWindowOnWindow(dlg, cmp);
        dlg.setVisible(true);
      }
      catch (Exception ex) {
        Message.msg(cmp, "Error activating form", ex);
      }
    }
  }

  public void setValues(Component cmp, UserContext context, ReportGenerator rg) {
    this.cmp = cmp;
    this.context = context;
    this.rg = rg;
    // The status panel stays hidden until a print starts.
    pnlReportStatus.setVisible(false);
    // The default Bid Date range is from last month to this month.
    BidDate.setValue("Last Month", "This Month");
  }

  @Override
  public void addPrintStatusPanel()
  {
    // Layout is invalidated and redone so the dialog resizes around the panel it just showed.
    pnlReportStatus.setVisible(true);
    this.invalidate();
    this.validate();
  }

  @Override
  public void removePrintStatusPanel()
  {
    // Same relayout as above, after the panel is hidden again.
    pnlReportStatus.setVisible(false);
    this.invalidate();
    this.validate();
  }

  /**
   * Closing is left to the buttons and the window close operation.
   */
  @Override
  public void disposeDialog()
  {
    // no need to do anything
  }

  /**
   * Both constructors build the same components; only the owner window type differs.
   */
  public ProjectByStatus(Frame parent) {
    super(parent);
    initComponents();
  }

  public ProjectByStatus(Dialog parent) {
    super(parent);
    initComponents();
  }

  private void initComponents()
  {
    pnlCenter = new JPanel();
    jPanel2 = new JPanel();
    jPanel5 = new JPanel();
    jLabel1 = new JLabel();
    jPanel9 = new JPanel();
    BidDate = new LabeledFTTimeframeCombo();
    jPanel8 = new JPanel();
    ProjectRank = new SelectProjectRank();
    jPanel10 = new JPanel();
    MinSell = new LabeledCurrencyField();
    jPanel6 = new JPanel();
    QuoteSpecified = new LabeledCheckBox();
    pnlBottom = new JPanel();
    pnlReportStatus = new ReportView();
    jPanel3 = new JPanel();
    jPanel7 = new JPanel();
    cmdOK = new JButton();
    cmdPrint = new JButton();
    cmdCancel = new JButton();
    jPanel1 = new JPanel();
    jPanel4 = new JPanel();
    printerSelector = new PrinterSelector();

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Project By Status");
    // Each FlowLayout(0) here is left-aligned.
    pnlCenter.setLayout(new FlowLayout(0));

    jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

    jPanel5.setLayout(new FlowLayout(0));

    jLabel1.setText("Quote Status:  \"Prebid/Design, Quoted, or Submitted\"");
    jPanel5.add(jLabel1);

    jPanel2.add(jPanel5);

    jPanel9.setLayout(new FlowLayout(0));

    BidDate.setToolTipText("Date Range of Bidded Quotes");
    BidDate.setCaption("Bid Date ");
    jPanel9.add(BidDate);

    jPanel2.add(jPanel9);

    jPanel8.setLayout(new FlowLayout(0));

    ProjectRank.setToolTipText("Choose the rank of the projects to include in the report");
    ProjectRank.setCaption("Rank ");
    // The rank filter is a SQL condition. It keeps rows where at least one CHSC_PROJECTBIDPACKAGE
    // entry for the parent project and package has a rank in the selected set. $T and $A are left
    // as tokens in the pattern.
    ProjectRank.setPattern("(SELECT COUNT(*) FROM CHSC_PROJECTBIDPACKAGE sp WHERE sp.DBID = $T.ParentDBID AND sp.ProjectID = $T.ParentID AND sp.PackageID = $T.ParentSubID AND sp.ProjectRank IN $A) > 0");
    jPanel8.add(ProjectRank);

    jPanel2.add(jPanel8);

    jPanel10.setLayout(new FlowLayout(0));

    MinSell.setToolTipText("Enter minimum value for total sell of the quote");
    MinSell.setCaption("Min Sell ");
    jPanel10.add(MinSell);

    jPanel2.add(jPanel10);

    jPanel6.setLayout(new FlowLayout(0));

    QuoteSpecified.setCaption("Quote Specified");
    // Quote Specified starts checked, so specified quotes are filtered for unless the user clears
    // it.
    QuoteSpecified.setSelected(true);
    jPanel6.add(QuoteSpecified);

    jPanel2.add(jPanel6);

    pnlCenter.add(jPanel2);

    getContentPane().add(pnlCenter, BorderLayout.CENTER);

    // Fixed height leaves room for the status panel when Print shows it.
    pnlBottom.setPreferredSize(new Dimension(195, 243));
    pnlBottom.setLayout(new BorderLayout());

    pnlBottom.add(pnlReportStatus, BorderLayout.CENTER);

    jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.LINE_AXIS));

    jPanel7.setLayout(new FlowLayout(0));

    // This "Next" button is the cmdOK handler.
    cmdOK.setText("Next");
    cmdOK.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        cmdOKActionPerformed(evt);
      }
    });
    jPanel7.add(cmdOK);

    cmdPrint.setText("Print");
    cmdPrint.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        cmdPrintActionPerformed(evt);
      }
    });
    jPanel7.add(cmdPrint);

    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        cmdCancelActionPerformed(evt);
      }
    });
    jPanel7.add(cmdCancel);

    jPanel7.add(jPanel1);

    jPanel3.add(jPanel7);

    jPanel4.add(printerSelector);

    jPanel3.add(jPanel4);

    pnlBottom.add(jPanel3, BorderLayout.SOUTH);

    getContentPane().add(pnlBottom, BorderLayout.SOUTH);

    pack();
  }

  private void cmdOKActionPerformed(ActionEvent evt)
  {
    try {
      // An invalid date range stops here with a message, and the dialog stays open for correction.
      String strMsg = BidDate.validateDateRange();
      if (!StringExtras.isBlankNULL(strMsg)) {
        Message.msg(cmp, "Bid Date selection is invalid", strMsg);
      }
      else {
        // The generator must be updated before newReport reads it. The dialog closes only when
        // newReport returns without throwing.
        updateReportGenerator();
        ingen.oasis.genreports2.rb.ReportBuilder.newReport(cmp, context, rg);
        dispose();
      }
    }
    catch (Exception ex) {
      Message.msg(cmp, "Could not start Projects By Status report builder.", ex);
    }
  }

  private void cmdCancelActionPerformed(ActionEvent evt)
  {
    dispose();
  }

  private void cmdPrintActionPerformed(ActionEvent evt) {
    try {
      // The printer choice is passed to the generator even when it is blank. Only a non-blank
      // choice starts a print.
      String strPrinter = printerSelector.getPrinter(cmp);
      rg.setPrinterSelection(strPrinter);
      if (!StringExtras.isBlankNULL(strPrinter)) {
        // A second Print click while a print is running does nothing, so only one run happens at a
        // time.
        if (pnlReportStatus.getReportViewStatus() == null || !pnlReportStatus.getReportViewStatus().isRunning()) {
          updateReportGenerator();
          addPrintStatusPanel();
          // The view is bound to this dialog as its status owner, and through it to rg.
          pnlReportStatus.bind(context, this);
          pnlReportStatus.update();
        }
      }
    }
    catch (Exception ex) {
      Message.msg(cmp, "Could not start Project By Status report builder.", ex);
    }
  }

  @Override
  public boolean isPDF() {
    // Always reports non-PDF output.
    return false;
  }

  @Override
  public ReportGenerator getReportGenerator()
  {
    return rg;
  }

  /**
   * Fills a new QuoteFindPanel's controls, found by caption, from the dialog's fields. Its XML and
   * visual parameters then become both the generator's selection and its find settings. The Quote
   * Status, Bid Date and Specified controls are used without null checks, so if one is missing the
   * exception reaches the caller's catch and is shown as a message.
   */
  public void updateReportGenerator()
          throws Exception
  {
    find = new QuoteFindPanel();

    // The status filter is fixed to the three statuses named in the dialog's label.
    find.getFindComponents().getSelectQuoteStatus("Quote Status").setValue("<ITEM>Prebid/Design</ITEM><ITEM>Quoted</ITEM><ITEM>Submitted</ITEM>");

    find.getFindComponents().getDateRangeControl("Bid Date").setTimeframe(BidDate.getValueFrom(), BidDate.getValueTo());

    LabeledCurrencyField cmpMinSell = find.getFindComponents().getCurrencyField("Min Sell");
    // Min Sell and Rank are copied only if the find panel has those controls.
    if (cmpMinSell != null) {
      cmpMinSell.setValue(MinSell.getValue());
    }

    find.getFindComponents().getCheckBoxControl("Specified").setSelected(QuoteSpecified.isSelected());

    SelectProjectRank cmpRank = find.getFindComponents().getProjectRank("Rank");
    if (cmpRank != null) {
      CHSC_PROJECTRANK[] projRanks = ProjectRank.getSelectedStatusCodes();
      // With no ranks selected, no rank items are added.
      if (projRanks != null) {
        cmpRank.getMultiSelect().addItems(projRanks);
      }
    }

    rg.setSelection(find.getXML(), find.getVisualParameters(context));

    rg.setFindSettings(find.getXML(), find.getVisualParameters(context));

    // Any grouping already in the generator is cleared for this report.
    rg.clearGroupByField();
  }

  private ReportView pnlReportStatus;
  private LabeledFTTimeframeCombo BidDate;
  private LabeledCurrencyField MinSell;
  private SelectProjectRank ProjectRank;
  private LabeledCheckBox QuoteSpecified;
  private JButton cmdCancel;
  private JButton cmdOK;
  private JButton cmdPrint;
  private JLabel jLabel1;
  private JPanel jPanel1;
  private JPanel jPanel10;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel7;
  private JPanel jPanel8;
  private JPanel jPanel9;
  private JPanel pnlBottom;
  private JPanel pnlCenter;
  private PrinterSelector printerSelector;
}
