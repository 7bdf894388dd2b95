/*
 * Collects the criteria for a project profitability report and writes them into a ReportGenerator.
 * The criteria are a fixed "Ordered" quote status, a bid-date range and a set of group-by fields.
 * activate finds an owner window for a component, builds the dialog, stores the component, context
 * and generator through setValues, then shows it. The Grouping button runs editGroupBy and then
 * setFormValues, which replace the generator's grouping and refresh the text area. Next and Print
 * both call updateReportGenerator first; Next then hands the generator to the shared report
 * builder and closes, while Print shows the ReportView status panel bound to this dialog.
 */
package ingen.oasis.quotes.feature.projectprofitability;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rf.groupby.GroupByDialog;
import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.genreports2.rb.dc.rv.print.ReportView;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes2.QuoteFindPanel;

import istad.chs.UserContext;
import istad.chs.swing.PrinterSelector;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import ingen.oasis.controls.date.LabeledFTTimeframeCombo;

public class ProjectProfitAbility extends javax.swing.JDialog implements IReportViewStatus{
 
    /**
     * Component given to activate; used as the parent for error messages, the report builder and
     * the printer selector.
     */
    Component cmp;
    UserContext context;
    /**
     * Set only by setValues, and every button handler reads it, so setValues must run before the
     * dialog is shown.
     */
    ReportGenerator rg;
    /**
     * Rebuilt on each updateReportGenerator call, so it only holds the most recent query.
     */
    private QuoteFindPanel find;
    
	public static void activate(Component cmp,UserContext context,ReportGenerator rg){
        ProjectProfitAbility dlg=null;
        // An enclosing JDialog is preferred as owner, then a JFrame; if the component sits in
        // neither, nothing is shown.
        if(GUI.locateJDialog(cmp)!=null)
        	dlg=new ProjectProfitAbility(GUI.locateJDialog(cmp));
        else if(GUI.locateJFrame(cmp)!=null)
        	dlg=new ProjectProfitAbility(GUI.locateJFrame(cmp));
        else
        	return;
        
        try{
            // Escape triggers cmdCancel, which disposes the dialog.
            GUI.addESCListener(dlg,dlg.cmdCancel);
            // Must come before setVisible so that the handlers see the context and generator.
            dlg.setValues(cmp, context,rg);
            dlg.setSize(500, 545);
            GUI.centerWindowOnWindow(dlg, cmp);
            dlg.setVisible(true);
        }catch(Exception ex){
        	Message.msg(cmp, "Error activating form",ex);
        }
	}
	
	public void setValues(Component cmp,UserContext context,ReportGenerator rg) {
		this.cmp=cmp;
		this.context=context;
		this.rg=rg;
		// The status view stays hidden until a print starts, and the text matches the empty case
		// of setFormValues.
		pnlReportStatus.setVisible(false);
		taGroupByFields.setText("No group selected");
	}
	
	@Override
	public void addPrintStatusPanel() {
		pnlReportStatus.setVisible(true);
		invalidate();
		validate();
	}

	@Override
	public void removePrintStatusPanel() {
		// Same re-layout as addPrintStatusPanel, for hiding the panel.
		pnlReportStatus.setVisible(false);
		invalidate();
		validate();
	}

	/**
	 * Offers six generator fields, looked up by name, together with the current selection. The
	 * chosen list then replaces the old grouping: it is cleared and refilled in the returned
	 * order. If the dialog throws, the clear is never reached and the old grouping stays.
	 */
	public void editGroupBy() throws Exception{
		ArrayList<IField> eligibleGroupBy=new ArrayList<IField>();
		eligibleGroupBy.add(rg.getFieldFactory().getField("ProjectName"));
		eligibleGroupBy.add(rg.getFieldFactory().getField("Manufacturer"));
		eligibleGroupBy.add(rg.getFieldFactory().getField("CustomerName"));
		eligibleGroupBy.add(rg.getFieldFactory().getField("Specifiers"));
		eligibleGroupBy.add(rg.getFieldFactory().getField("Contractor"));
		eligibleGroupBy.add(rg.getFieldFactory().getField("SalesAccount"));
		ArrayList<SelectedField> newGroupBy=GroupByDialog.activate(this,context,eligibleGroupBy,rg.getGroupBySelectedFields(),rg);
		rg.clearGroupByField();
		for(SelectedField selectedField:newGroupBy){
			rg.addGroupBySelectedField(selectedField);
		}
	}
	
	/**
	 * Reads the grouping back from the generator rather than from the dialog, so the text always
	 * reflects what the report will use.
	 */
	public void setFormValues(){
		if(rg.getGroupByFields().isEmpty())
			taGroupByFields.setText("No group selected");
		else
			taGroupByFields.setText(rg.getGroupByFieldNames());
	}
	
	/**
	 * Builds the components only; the report values come later through setValues.
	 */
	public ProjectProfitAbility(java.awt.Frame parent) {
		 super(parent);
	        initComponents();
	 }
	
	public ProjectProfitAbility(java.awt.Dialog parent) {
		super(parent);
		initComponents();
	}
	 
	 /**
	  * The center column holds, top to bottom, the status label, the bid-date range and the
	  * grouping row. The bottom area holds the print status view, with the buttons and printer
	  * selector beneath it. activate later overrides the packed size with 500 by 545.
	  */
	 private void initComponents() {
	     pnlCenter = new JPanel();
	     jPanel2 = new JPanel();
	     jPanel6 = new JPanel();
	     jLabel1 = new JLabel();
	     pnlPaymentRange = new JPanel();
	     BidDate = new LabeledFTTimeframeCombo();
	     pnlGrouping = new JPanel();
	     pnlGroupRow = new JPanel();
	     pnlGroupButton = new JPanel();
	     cmdGrouping = new JButton();
	     pnlGroupHeader = new JPanel();
	     jPanel5 = new JPanel();
	     lblGroupingByHeader = new JLabel();
	     taGroupByFields = new JTextArea();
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

	     setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	     setTitle("Project Profitability");
	     pnlCenter.setLayout(new FlowLayout(FlowLayout.LEFT));

	     jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

	     jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

	     // Display only; the "Ordered" filter itself is applied in updateReportGenerator.
	     jLabel1.setText("Quote Status:  \"Ordered\"");
	     jPanel6.add(jLabel1);

	     jPanel2.add(jPanel6);

	     pnlPaymentRange.setLayout(new FlowLayout(FlowLayout.LEFT));

	     // Its from and to values are copied into the quote query by updateReportGenerator.
	     BidDate.setToolTipText("Date Range of Bidded Quotes");
	     BidDate.setCaption("Bid Date ");
	     pnlPaymentRange.add(BidDate);

	     jPanel2.add(pnlPaymentRange);

	     pnlGrouping.setLayout(new FlowLayout(FlowLayout.LEFT));

	     pnlGroupRow.setLayout(new BoxLayout(pnlGroupRow, BoxLayout.LINE_AXIS));

	     pnlGroupButton.setLayout(new FlowLayout(FlowLayout.LEFT));

	     cmdGrouping.setFont(new Font("Rockwell", 1, 11));
	     cmdGrouping.setIcon(new ImageIcon(getClass().getResource("/norian/swing/images/rv/text_group_16.png")));
	     cmdGrouping.setText("Grouping");
	     cmdGrouping.setHorizontalTextPosition(SwingConstants.CENTER);
	     cmdGrouping.setVerticalTextPosition(SwingConstants.BOTTOM);
	     cmdGrouping.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent evt) {
	             cmdGroupingActionPerformed(evt);
	         }
	     });
	     pnlGroupButton.add(cmdGrouping);

	     pnlGroupRow.add(pnlGroupButton);

	     pnlGroupHeader.setLayout(new FlowLayout(FlowLayout.LEFT));

	     jPanel5.setLayout(new BorderLayout());

	     lblGroupingByHeader.setFont(new Font("SansSerif", 1, 14));
	     lblGroupingByHeader.setText("Group on these fields:");
	     jPanel5.add(lblGroupingByHeader, BorderLayout.NORTH);

	     taGroupByFields.setEditable(false);
	     taGroupByFields.setBackground(new Color(240, 240, 240));
	     taGroupByFields.setColumns(30);
	     taGroupByFields.setFont(new Font("SansSerif", 0, 12));
	     taGroupByFields.setLineWrap(true);
	     taGroupByFields.setRows(3);
	     taGroupByFields.setWrapStyleWord(true);
	     jPanel5.add(taGroupByFields, BorderLayout.CENTER);

	     pnlGroupHeader.add(jPanel5);

	     pnlGroupRow.add(pnlGroupHeader);

	     pnlGrouping.add(pnlGroupRow);

	     jPanel2.add(pnlGrouping);

	     pnlCenter.add(jPanel2);

	     getContentPane().add(pnlCenter, BorderLayout.CENTER);

	     // The fixed preferred height keeps the bottom area the same size whether or not the
	     // status view is visible.
	     pnlBottom.setPreferredSize(new Dimension(195, 143));
	     pnlBottom.setLayout(new BorderLayout());
	     pnlBottom.add(pnlReportStatus, BorderLayout.CENTER);

	     jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.LINE_AXIS));

	     jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

	     // Labeled Next but wired to cmdOKActionPerformed.
	     cmdOK.setText("Next");
	     cmdOK.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent evt) {
	             cmdOKActionPerformed(evt);
	         }
	     });
	     jPanel7.add(cmdOK);

	     cmdPrint.setText("Print");
	     cmdPrint.addActionListener(new ActionListener() {
	         public void actionPerformed(ActionEvent evt) {
	             cmdPrintActionPerformed(evt);
	         }
	     });
	     jPanel7.add(cmdPrint);

	     cmdCancel.setText("Cancel");
	     cmdCancel.addActionListener(new ActionListener() {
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

	 /**
	  * The dialog is disposed only after the report builder starts. On an exception it stays open
	  * with an error message.
	  */
	 private void cmdOKActionPerformed(ActionEvent evt) {
		 try{
		 	updateReportGenerator();
		 	ingen.oasis.genreports2.rb.ReportBuilder.newReport(cmp, context, rg);
		 	dispose();
		 }catch(Exception  ex){
		 	Message.msg(cmp, "Could not start ProjectProfitAbility report builder.",ex);
		 }
	 }

	 private void cmdCancelActionPerformed(ActionEvent evt) {
		 dispose();
	 }
	
	 /**
	  * The chosen printer is stored in the generator even when blank. A print starts only for a
	  * non-blank printer and when no run is active (no status yet, or not running), so clicks
	  * during a run do nothing.
	  */
	 private void cmdPrintActionPerformed(ActionEvent evt) {
		 try{
			 String strPrinter=printerSelector.getPrinter(cmp);
			 rg.setPrinterSelection(strPrinter);
			 if(!StringExtras.isBlankNULL(strPrinter))
			{
				if (pnlReportStatus.getReportViewStatus()==null || !pnlReportStatus.getReportViewStatus().isRunning()){
					updateReportGenerator();
					addPrintStatusPanel();
					// Passes this dialog as the IReportViewStatus, so the view can reach the
					// generator and toggle the status panel.
					pnlReportStatus.bind(context, this);
					pnlReportStatus.update();
				}
			}
		 }catch(Exception ex){
			 Message.msg(cmp, "Could not start quote report builder.",ex);
		 }
	 }
	
	 private void cmdGroupingActionPerformed(ActionEvent evt) {
		 try{
				editGroupBy();
				setFormValues();
			}catch(Exception ex){
				// Reported against this dialog rather than the caller's component, so the message
				// appears over the open form.
				Message.msg(this, "Error editing groupby", ex);
			}
	 }	  
	 @Override
	 public boolean isPDF() {
		 // Tells the status view that this dialog does not request PDF output.
		 return false;
	 }
	
	 @Override
	 public void disposeDialog() {
	 }
	
	 @Override
	 public ReportGenerator getReportGenerator() {
		 // Returns the generator as last configured by updateReportGenerator.
		 return rg;
	 }
	
	/**
	 * Builds a fresh QuoteFindPanel, sets the status to Ordered in ITEM markup and copies the
	 * BidDate range into it. The same query XML and visual parameters then go to the generator as
	 * both its selection and its find settings.
	 */
	public void updateReportGenerator() throws Exception{
		 find=new QuoteFindPanel();
		 find.getFindComponents().getSelectQuoteStatus("Quote Status").setValue("<ITEM>Ordered</ITEM>");
		 find.getFindComponents().getDateRangeControl("Bid Date").setTimeframe(BidDate.getValueFrom(), BidDate.getValueTo());
		 rg.setSelection(find.getXML(),find.getVisualParameters(context));
		 rg.setFindSettings(find.getXML(), find.getVisualParameters(context));
		
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private LabeledFTTimeframeCombo BidDate;
    /**
     * Also referenced by activate for the Escape key binding.
     */
    private JButton cmdCancel;
    private JButton cmdGrouping;
    private JButton cmdOK;
    private JButton cmdPrint;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JLabel lblGroupingByHeader;
    private JPanel pnlBottom;
    private JPanel pnlCenter;
    private JPanel pnlGroupButton;
    private JPanel pnlGroupHeader;
    private JPanel pnlGroupRow;
    private JPanel pnlGrouping;
    private JPanel pnlPaymentRange;
    /**
     * Shown and hidden by addPrintStatusPanel and removePrintStatusPanel.
     */
    private ReportView pnlReportStatus;
    private PrinterSelector printerSelector;
    private JTextArea taGroupByFields;
    // End of variables declaration//GEN-END:variables

}
