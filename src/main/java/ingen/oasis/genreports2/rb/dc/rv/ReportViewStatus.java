/*
 * A Swing panel that shows a status label, a progress bar and a Cancel button while a report
 * generator runs, and that receives progress through setStatus. It also holds run-state flags
 * (running, stop requested, stopped, completed) that callers set and query. Marking the run
 * complete or stopped also clears the running flag. Cancel asks the generator, if one was given,
 * to stop, and marks this panel stopped only when a run is in progress.
 */
package ingen.oasis.genreports2.rb.dc.rv;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator;

public class ReportViewStatus extends javax.swing.JPanel implements IGeneratorStatus {

    /**
     * Generator told to stop on Cancel; it is null with the no-argument constructor, in which case
     * Cancel only updates the flags.
     */
    ReportGenerator rg;
    /**
     * None of these flags is read by the display itself; callers see them only through the is...
     * getters.
     */
    boolean bRunning = false;
    boolean bStopRequested = false;
    boolean bStop = false;
    boolean bCompleted = false;

    /**
     * The bar keeps JProgressBar's default 0 to 100 range, so nPercent is a percentage, and values
     * outside it are clamped by the bar's model.
     */
    @Override
    public void setStatus(String str, int nPercent) {
        lblStatus.setText(str);
        pb.setValue(nPercent);
    }

    public ReportViewStatus(ReportGenerator rg) {
        this.rg = rg;
        initComponents();
    }

    public ReportViewStatus() {
        initComponents();
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        lblStatus = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        pb = new javax.swing.JProgressBar();
        jPanel4 = new javax.swing.JPanel();
        cmdCancel = new javax.swing.JButton();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The label row sits above a second row holding the progress bar and the Cancel button,
        // stacked vertically by this BoxLayout.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        lblStatus.setText("Initializing ...");
        jPanel2.add(lblStatus);

        jPanel1.add(jPanel2);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jPanel3.add(pb);

        jPanel5.add(jPanel3);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel4.add(cmdCancel);

        jPanel5.add(jPanel4);

        jPanel1.add(jPanel5);

        add(jPanel1);

    }// </editor-fold>//GEN-END:initComponents

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        performCancel();
    }//GEN-LAST:event_cmdCancelActionPerformed

    public void setTotalCount(int count) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setStatus(String status) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setRunning(boolean bRun) {
        bRunning = bRun;
    }

    /**
     * Completion ends the run, so running is cleared as well; completed stays set until it is set
     * false again.
     */
    public void setComplete(boolean bComplete) {
        bCompleted = bComplete;
        setRunning(false);
    }

    public boolean isRunning() {
        return bRunning;
    }

    public boolean isComplete() {
        return bCompleted;
    }

    public boolean isRequestStop() {
        return bStopRequested;
    }

    public void setRequestStop(boolean bRequestStop) {
        bStopRequested = bRequestStop;
    }

    /**
     * A stop also ends the run, so running is cleared.
     */
    public void setStopped(boolean bStopped) {
        bStop = bStopped;
        setRunning(false);
    }

    public boolean isStopped() {
        return bStop;
    }

    /**
     * The generator's stop flag is what the update worker checks after getDocuments returns. The
     * panel's own stopped flag is set only if the run was marked running, so a Cancel before
     * setRunning(true) leaves isStopped false.
     */
    public void performCancel() {
        if (rg != null) {
            rg.setStop(true);
        }
        if (isRunning()) {
            setStopped(true);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdCancel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel lblStatus;
    private javax.swing.JProgressBar pb;
    // End of variables declaration//GEN-END:variables
}
