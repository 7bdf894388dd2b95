/*
 * Dialog that collects quote followup criteria, a Bid Board flag and a bid date timeframe, and
 * passes them to a report generator. activate picks the owning dialog or frame, calls setValues to
 * store the component, context and generator and build the hidden print status panel, then packs
 * and shows it. Next and Print both turn the controls into a selection through an off-screen
 * QuoteFindPanel; Next opens the report builder and closes, while Print runs the report in place
 * through the ReportView status panel, bound to this dialog as its IReportViewStatus.
 */
package ingen.oasis.quotes.feature.followup;

import ingen.oasis.controls.date.LabeledFTTimeframeCombo;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.print.ReportView;
import ingen.oasis.quotes2.QuoteFindPanel;

import istad.chs.UserContext;
import ingen.oasis.controls.date.DateTimeField;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.PreferencesXML;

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
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class QuoteFollowup extends JDialog implements IReportViewStatus {

   /**
    * These fields are set by setValues, and Next and Print rely on them, so setValues must run
    * before the dialog is used.
    */
   Component cmp;
   UserContext context;
   ReportGenerator rg;
   /**
    * Created empty by setValues; saveSettings writes the Bid Board checkbox into it.
    */
   public PreferencesXML settings;
    /**
     * Rebuilt on each Next or Print so every selection reflects the current control values.
     */
    private QuoteFindPanel find;
   /**
    * Created by definePrintStatusPanel and hidden until Print is pressed.
    */
   ReportView pnlReportStatus;

    public static void activate(Component cmp, UserContext context, ReportGenerator rg) {
        QuoteFollowup dlg = null;
        // Prefers an enclosing JDialog as owner, falling back to a JFrame; when the component has
        // neither, no dialog is created and nothing is shown.
        if (GUI.locateJDialog(cmp) != null) dlg = new QuoteFollowup(GUI.locateJDialog(cmp));
        else if (GUI.locateJFrame(cmp) != null) dlg = new QuoteFollowup(GUI.locateJFrame(cmp));
        if (dlg != null) {
            try {
                // Escape triggers Cancel, which disposes the dialog.
                GUI.addESCListener(dlg, dlg.cmdCancel);
                dlg.setValues(cmp, context, rg);
                // Packed again after setValues because definePrintStatusPanel adds a component to
                // the bottom panel.
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true);
            } catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    } // end activate

    public void setValues(Component cmp, UserContext context, ReportGenerator rg) {
        this.cmp = cmp;
        this.context = context;
        this.rg = rg;
        // Each call starts with fresh settings, dropping anything saved before.
        settings = new PreferencesXML();
        BidDate.setCaption("Bid Date ");
        // Only the BidDate timeframe feeds the selection; this field stays hidden.
        dateTimeField1.setVisible(false);
        definePrintStatusPanel();
    } // end setValues

    public void saveSettings() {
        settings.set("BidBoard", cbxBidBoard);
    } // end saveSettings

    public PreferencesXML getSettings() {
        return settings;
    } // end getSettings


    /**
     * Show the report status panel.
     */
    @Override
    public void addPrintStatusPanel() {
        // invalidate then validate re-lay out the dialog so the bottom panel makes room for the
        // status panel.
        pnlReportStatus.setVisible(true);
        invalidate();
        validate();
    } // end addPrintStatusPanel

    /**
     * Hide the report status panel.
     */
    @Override
    public void removePrintStatusPanel() {
        pnlReportStatus.setVisible(false);
        invalidate();
        validate();
    } // end removePrintStatusPanel


    /** Creates new form QuoteFollowup
     */
    public QuoteFollowup(Frame parent) {
        super(parent);
        initComponents();
    }

    /**
     * Dialog-owner variant, used by activate when the component sits inside another dialog.
     */
    public QuoteFollowup(Dialog parent) {
        super(parent);
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        pnlCenter = new JPanel();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        cbxBidBoard = new JCheckBox();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        jPanel5 = new JPanel();
        BidDate = new LabeledFTTimeframeCombo();
        dateTimeField1 = new DateTimeField();
        pnlBottom = new JPanel();
        pnlReportView = new JPanel();
        jPanel7 = new JPanel();
        cmdOK = new JButton();
        cmdPrint = new JButton();
        cmdCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Quote Followup");
        setPreferredSize(new Dimension(400, 300));
        // Center area: a left-aligned row holding one vertical column, with the Bid Board checkbox
        // on top, then an empty panel, then the bid date controls.
        pnlCenter.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

        cbxBidBoard.setText("Bid Board");
        jPanel4.add(cbxBidBoard);

        jPanel1.add(jPanel4);

        jPanel2.add(jPanel1);

        jPanel2.add(jPanel6);

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

        jPanel5.add(BidDate);

        jPanel5.add(dateTimeField1);

        jPanel3.add(jPanel5);

        jPanel2.add(jPanel3);

        pnlCenter.add(jPanel2);

        getContentPane().add(pnlCenter, BorderLayout.CENTER);

        // Bottom area: pnlReportView in the north slot and the button row in the south, leaving
        // the center slot for the status panel added later.
        pnlBottom.setLayout(new BorderLayout());

        pnlReportView.setLayout(new FlowLayout(FlowLayout.LEFT));

        pnlBottom.add(pnlReportView, BorderLayout.NORTH);

        jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOK.setText("Next");
        cmdOK.addActionListener(new ActionListener () {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        jPanel7.add(cmdOK);

        cmdPrint.setText("Print");
        cmdPrint.addActionListener(new ActionListener () {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdPrintActionPerformed(evt);
            }
        });

        jPanel7.add(cmdPrint);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener () {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel7.add(cmdCancel);

        pnlBottom.add(jPanel7, BorderLayout.SOUTH);

        getContentPane().add(pnlBottom, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void cmdOKActionPerformed (ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
      try {
         find = new QuoteFindPanel();
        // Copies the checkbox and the timeframe's from and to values into the find panel's
        // controls, looked up by their captions, so getXML and getVisualParameters describe these
        // choices.
        find.getFindComponents().getCheckBoxControl("Bid Board").setSelected(cbxBidBoard.isSelected());
       find.getFindComponents().getDateRangeControl("Bid Date").setTimeframe(BidDate.getValueFrom(), BidDate.getValueTo());
        rg.setSelection(find.getXML(), find.getVisualParameters(context));
        ingen.oasis.genreports2.rb.ReportBuilder.newReport(cmp, context, rg);
        // Disposed only after newReport returns; if any step throws, the message is shown and the
        // dialog stays open for another try.
        dispose();
     } catch (Exception ex) {
        Message.msg(cmp, "Could not start quote report builder.", ex);
     }
    }//GEN-LAST:event_cmdOKActionPerformed

    private void cmdCancelActionPerformed (ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
       dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdPrintActionPerformed (ActionEvent evt) {//GEN-FIRST:event_cmdPrintActionPerformed
      // A new run starts only when no status has been bound yet or the last run has finished, so
      // clicks during a run are ignored.
      if (pnlReportStatus.getReportViewStatus() == null || !pnlReportStatus.getReportViewStatus().isRunning()) {
         updateReportGenerator();
         addPrintStatusPanel();
         // The panel is bound to this dialog as its IReportViewStatus, and update follows once the
         // selection and binding are in place.
         pnlReportStatus.bind(context, this);
         pnlReportStatus.update();
      }
    }//GEN-LAST:event_cmdPrintActionPerformed
    


    @Override
    public boolean isPDF() { return false; }

    @Override
    public ReportGenerator getReportGenerator() {
        return rg;
    } // end getReportGenerator

    public void definePrintStatusPanel() {
        pnlReportStatus = new ReportView();
        // Added without a constraint, so BorderLayout places it in the center slot between
        // pnlReportView and the button row.
        pnlBottom.add(pnlReportStatus);
        pnlReportStatus.setVisible(false);
    } // end definePrintStatusPanel

    public void updateReportGenerator() {
          // Same translation as Next without opening the builder: a new find panel receives the
          // checkbox and timeframe, and its XML and visual parameters replace the generator's
          // selection.
          find = new QuoteFindPanel();
        find.getFindComponents().getCheckBoxControl("Bid Board").setSelected(cbxBidBoard.isSelected());
       find.getFindComponents().getDateRangeControl("Bid Date").setTimeframe(BidDate.getValueFrom(), BidDate.getValueTo());
        rg.setSelection(find.getXML(), find.getVisualParameters(context));
    } // end updateReportGenerator


    @Override
    public void disposeDialog() {

    } // end disposeDialog
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private LabeledFTTimeframeCombo BidDate;
    private javax.swing.JCheckBox cbxBidBoard;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOK;
    private javax.swing.JButton cmdPrint;
    private DateTimeField dateTimeField1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel pnlBottom;
    private javax.swing.JPanel pnlCenter;
    private javax.swing.JPanel pnlReportView;
    // End of variables declaration//GEN-END:variables
    


} // end class QuoteFollowup
