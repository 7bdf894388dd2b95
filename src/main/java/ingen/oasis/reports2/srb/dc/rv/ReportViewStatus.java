/*
 * Shows a status label, a progress bar and a Cancel button, and keeps four flags for a report run:
 * running, stop requested, stopped and complete. A generator writes progress through setStatus.
 * The Cancel button asks the report generator given to the constructor to stop and, when a run is
 * active, marks the panel stopped. Marking the panel stopped or complete also clears the running
 * flag, so isRunning turns false on either path.
 */
package ingen.oasis.reports2.srb.dc.rv;

import ingen.oasis.interapp.reports2.IReportGenerator;
import ingen.oasis.reports2.srb.IGeneratorStatus;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * the reports status panel/dialog.. allows user to cancel report and shows
 * process status (percent and detail).
 */
public class ReportViewStatus extends JPanel implements IGeneratorStatus
{
    /**
     * overides IGeneratorStatus.setStatus
     * @param text
     * @param nPercent
     */
    public void setStatus(String text,int nPercent)
    {
        // In the shown update threads this is called from the background build thread, not the
        // Swing event thread.
        lblStatus.setText(text);
        // The progress bar keeps its default range of 0 to 100, so nPercent is a percentage, as
        // the callers pass it.
        pb.setValue(nPercent);
    }

    IReportGenerator rg;
    boolean bRunning = false;
    boolean bStopRequested = false;
    boolean bStop = false;
    boolean bCompleted = false;

    /** creates the form.. provide required reportgenerator */
    public ReportViewStatus(IReportGenerator rg)
    {
        this.rg = rg;
        initComponents();
    }

    /** swing designer crap */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        lblStatus = new JLabel();
        jPanel4 = new JPanel();
        jPanel3 = new JPanel();
        pb = new JProgressBar();
        jPanel5 = new JPanel();
        cmdCancel = new JButton();

        setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        lblStatus.setFont(new Font("Tahoma", 0, 24));
        lblStatus.setText("Initializing ...");
        jPanel2.add(lblStatus);

        jPanel1.add(jPanel2);

        jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel3.add(pb);

        jPanel4.add(jPanel3);

        jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel5.add(cmdCancel);

        jPanel4.add(jPanel5);

        jPanel1.add(jPanel4);

        add(jPanel1);

    }//GEN-END:initComponents

private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    // With no generator the stop request is skipped, and Cancel only updates this panel's own
    // flag.
    if (rg!=null)
        rg.setStop(true);
    // Only an active run is marked stopped; pressing Cancel before setRunning(true) or after
    // completion leaves isStopped unchanged.
    if (isRunning())
        setStopped(true);
}//GEN-LAST:event_cmdCancelActionPerformed

    public void setRunning(boolean bRun)
    {
        bRunning = bRun;
    }

    public void setComplete(boolean bComplete)
    {
        bCompleted = bComplete;
        // Completing implies not running, and setComplete(false) also clears the running flag.
        setRunning(false);
    }

    public boolean isRunning()
    {
        return bRunning;
    }

    public boolean isComplete()
    {
        return bCompleted;
    }

    public boolean isRequestStop()
    {
        return bStopRequested;
    }

    public void setRequestStop(boolean bRequestStop) {
        this.bStopRequested = bRequestStop;
    }

    public void setStopped(boolean bStopped)
    {
        this.bStop = bStopped;
        setRunning(false);
    }

    public boolean isStopped()
    {
        return bStop;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdCancel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JLabel lblStatus;
    private JProgressBar pb;
    // End of variables declaration//GEN-END:variables

}
