/*
 * Shows a small always-on-top frame with a ReportView status panel while a report generator prints
 * to a named printer. activate creates the frame, stores the parent component, user context,
 * printer name and generator through setValues, sizes and positions it, and then calls print.
 * print reads those stored fields, so setValues must run before it. print gives the printer name
 * to the generator and, unless a view status is already running, reveals the panel, binds it to
 * the context with this frame as its IReportViewStatus, and updates it. The IReportViewStatus
 * methods expose the generator, report a non-PDF run with no chart type, toggle the panel and
 * dispose the frame.
 */
package ingen.oasis.reports2.feature;

import ingen.oasis.interapp.reports2.IReportGenerator;
import ingen.oasis.reports2.srb.dc.IReportViewStatus;
import ingen.oasis.reports2.srb.dc.rv.print.ReportView;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ReportBuilder_print extends JFrame implements IReportViewStatus {

    /**
     * Parent component for error messages; when null the frame is never made visible.
     */
    Component cmp;
    UserContext context;
    String strPrinter;
    IReportGenerator rg;

    /**
     * Very simple report printer that is used to start the ReportView after
     * loading a report.
     *
     */
    public ReportBuilder_print() {
        initComponents();
    }

    public static void activate(
        Component cmp, UserContext context, String strPrinter, IReportGenerator rg) {
        ReportBuilder_print frm = new ReportBuilder_print();
        try {
            frm.setValues(cmp, context, strPrinter, rg);
            // This fixed size replaces the size that pack() chose in initComponents.
            frm.setSize(375, 150);
            frm.setAlwaysOnTop(true);
            GUI.positionWindow(frm, 3);
            // With no parent the frame stays hidden, but print still runs below.
            if (cmp != null) {
                frm.setVisible(true);
            }
            frm.print();
        } catch (java.lang.SecurityException ex) {
            Message.msg(cmp, "Error activating form", ex);
        }
    }

    public void setValues(
        Component cmp, UserContext context, String strPrinter,
        IReportGenerator rg) {
        this.cmp = cmp;
        this.context = context;
        this.strPrinter = strPrinter;
        this.rg = rg;
        setTitle("Please wait while the report generates...");
        // The status panel stays hidden until print reveals it through addPrintStatusPanel.
        pnlReportStatus.setVisible(false);
    }

    public void print() {
        try {
            // A null or blank printer name does nothing, leaving the frame open with its panel
            // hidden.
            if (!StringExtras.isBlankNULL(strPrinter)) {
                // set printer name
                rg.setPrinterSelection(strPrinter);
                // Binding happens only when there is no status or it is not running, so a second
                // call during a run does not bind the panel again.
                if (pnlReportStatus.getReportViewStatus() == null
                    || !pnlReportStatus.getReportViewStatus().isRunning()) {
                    this.addPrintStatusPanel();
                    pnlReportStatus.bind(context, this);
                    pnlReportStatus.update();
                }
            }
        } catch (Exception ex) {
            Message.msg(cmp, "Could not start report builder.", ex);
        }
    }

    @Override
    public void addPrintStatusPanel() {
        pnlReportStatus.setVisible(true);
        // invalidate followed by validate lays the frame out again so the visibility change shows.
        invalidate();
        validate();
    }

    @Override
    public void removePrintStatusPanel() {
        pnlReportStatus.setVisible(false);
        invalidate();
        validate();
    }

    @Override
    public boolean isPDF() {
        // This frame always reports a non-PDF run.
        return false;
    }

    @Override
    public IReportGenerator getReportGenerator() {
        return rg;
    }

    @Override
    public void disposeDialog() {
        dispose();
    }

    @Override
    public String getChartType() {
        // No chart type is ever supplied.
        return null;
    }

    private JPanel pnlCenter;
    private ReportView pnlReportStatus;

    private void initComponents() {
        pnlCenter = new javax.swing.JPanel();
        pnlReportStatus = new ReportView();
        // Closing this frame disposes only this frame.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The preferred size only affects pack(); activate sets the final size afterwards.
        pnlCenter.setPreferredSize(new java.awt.Dimension(195, 243));
        pnlCenter.setLayout(new java.awt.BorderLayout());
        pnlCenter.add(pnlReportStatus, BorderLayout.CENTER);
        getContentPane().add(pnlCenter, BorderLayout.CENTER);
        pack();
    }
}
