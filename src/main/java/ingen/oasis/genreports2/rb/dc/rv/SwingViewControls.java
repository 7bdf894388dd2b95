/*
 * A preview panel that renders report documents as Swing components at an adjustable zoom, with
 * zoom-in and zoom-out buttons above the content. Each zoom change prints every document again
 * through a new SwingPrinter and replaces the content panel. The printer sends clicks back here as
 * action events. The action command is looked up in the generator's filter registry, and a filter
 * that is found is registered on the transaction filter before the control factory's values are
 * set again. Zoom chosen with the buttons is saved in preferences and read back as the starting
 * zoom.
 */
package ingen.oasis.genreports2.rb.dc.rv;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.interapp.reports.IFilter;

import istad.print.templates.Document;
import istad.print.templates.SwingPrinter;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

public class SwingViewControls extends javax.swing.JPanel implements ActionListener {

    /**
     * Step added or subtracted by each zoom button press.
     */
    public static final float ZINC = 0.25f;
    /**
     * Starting zoom: the saved preference, or 1.0 when none is stored.
     */
    float nZoom = (float) Preferences.get("reports2.rb.zoom", 1.0);
    ArrayList<Document> docs;
    ingen.oasis.swing.dc.ControlFactory cf;
    ReportGenerator rg;

    /**
     * The constructor does not render anything; content appears only once update is called.
     */
    public SwingViewControls(ingen.oasis.swing.dc.ControlFactory cf, ArrayList<Document> docs, ReportGenerator rg) {
        initComponents();
        this.docs = docs;
        this.cf = cf;
        this.rg = rg;
    }

    /**
     * There is no upper bound on zooming in.
     */
    public void CMDZoomIn() {
        nZoom += ZINC;
        update();
    }

    /**
     * Zoom never reaches zero or below: from 0.25, one step down gives 0.0, which is reset to
     * 0.25.
     */
    public void CMDZoomOut() {
        nZoom -= ZINC;
        if (nZoom <= 0.0) {
            nZoom = ZINC;
        }
        update();
    }

    /**
     * Failures are shown in a message box instead of being thrown to the Swing caller.
     */
    public void update() {
        try {
            updateE();
        } catch (Exception ex) {
            Message.msg(this, "error creating view", ex);
        }
    }

    /**
     * The view is rebuilt from scratch: the old content is cleared, every document is printed into
     * a fresh printer at the current zoom, and the printer's panel is added in the center. The
     * panel is then revalidated so the layout picks up the new child.
     */
    public void updateE() throws Exception {
        pnlContent.removeAll();
        SwingPrinter sp = new SwingPrinter();
        sp.setActionListener(this);
        sp.setZoom(nZoom);
        sp.setFrontAndBack(false);
        for (int nIndex = 0; nIndex < docs.size(); nIndex++) {
            docs.get(nIndex).print(sp);
        }
        pnlContent.add(sp.getPanel(), BorderLayout.CENTER);
        invalidate();
        validate();
    }

    /**
     * Each command is echoed to standard output. Commands with no registered filter are ignored;
     * for a found filter, cf.setValues runs only after it is registered.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            System.out.println("HIT: " + e.getActionCommand());
            IFilter filter = rg.getFilterRegistry().getFilter(e.getActionCommand());
            if (filter != null) {
                rg.getTransactionFilter().register(filter);
                cf.setValues();
            }
        } catch (Exception ex) {
            Message.msg(this, "Error adding filter", ex);
        }
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        cmdZoomIn = new javax.swing.JButton();
        cmdZoomOut = new javax.swing.JButton();
        pnlContent = new javax.swing.JPanel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

        cmdZoomIn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/reports2/srb/dc/rv/ZoomIn16.gif")));
        cmdZoomIn.setToolTipText("Zoom In");
        cmdZoomIn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdZoomIn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdZoomInActionPerformed(evt);
            }
        });
        jPanel1.add(cmdZoomIn);

        cmdZoomOut.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ingen/oasis/reports2/srb/dc/rv/ZoomOut16.gif")));
        cmdZoomOut.setToolTipText("Zoom out");
        cmdZoomOut.setMargin(new java.awt.Insets(0, 0, 0, 0));
        cmdZoomOut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdZoomOutActionPerformed(evt);
            }
        });
        jPanel1.add(cmdZoomOut);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        pnlContent.setLayout(new java.awt.BorderLayout());
        add(pnlContent, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only the buttons save the zoom; calling CMDZoomIn or CMDZoomOut directly leaves the stored
     * preference unchanged.
     */
    private void cmdZoomInActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdZoomInActionPerformed
        CMDZoomIn();
        Preferences.set("reports2.rb.zoom", nZoom);
    }//GEN-LAST:event_cmdZoomInActionPerformed

    private void cmdZoomOutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdZoomOutActionPerformed
        CMDZoomOut();
        Preferences.set("reports2.rb.zoom", nZoom);
    }//GEN-LAST:event_cmdZoomOutActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdZoomIn;
    private javax.swing.JButton cmdZoomOut;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel pnlContent;
    // End of variables declaration//GEN-END:variables
}
