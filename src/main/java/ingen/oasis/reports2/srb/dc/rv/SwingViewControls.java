/*
 * Renders a list of report documents as Swing pages at a zoom factor, with zoom in and zoom out
 * buttons above them. Each render prints every document into a fresh SwingPrinter and swaps its
 * panel into the content area. The printer sends link clicks back to this panel. It looks up a
 * filter for the clicked command in the generator's filter registry, registers it on the
 * transaction filter and asks the control factory to refresh. The zoom starts from a stored
 * preference, and the buttons store it back after each change.
 */
package ingen.oasis.reports2.srb.dc.rv;

import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.swing.dc.ControlFactory;

import istad.print.templates.Document;
import istad.print.templates.SwingPrinter;
import istad.swing.Message;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * swing report viewer.. provides zoom control and connection to report
 * filters
 */
public class SwingViewControls extends JPanel implements ActionListener
{
    /** zoom increment */
    public static final float ZINC     = .25f;
    /**
     * Falls back to 1.0 when the preference is not set.
     */
    float nZoom = (float)Preferences.get("reports2.srb.zoom",1.0);
    ArrayList<Document> docs;
    ControlFactory cf;
    ReportGenerator rg;

    /** creates the form */
    public SwingViewControls(ControlFactory cf,ArrayList<Document> docs,ReportGenerator rg)
    {
        initComponents();
        
        this.docs = docs;
        this.cf = cf;
        this.rg = rg;
    }

    /** zoom in */
    public void CMDZoomIn()
    {
        // Each step adds 0.25, so from 1.0 two clicks give 1.5.
        nZoom += ZINC;
        update();
    }

    /** zoom out */
    public void CMDZoomOut()
    {
        nZoom -= ZINC;
        // Zoom never reaches zero or below: from 0.25 a zoom out would give 0, so it is set back
        // to 0.25.
        if (nZoom <= 0)
            nZoom = ZINC;
        update();
    }

    /** udpate view */
    public void update()
    {
        // Errors are shown in a message dialog, not thrown, for use from the buttons; the update
        // thread calls updateE directly so that its own handler sees failures.
        try
        {
            updateE();
        }
        catch (Exception ex)
        {
            Message.msg(this,"error creating view",ex);
        }
    }
    
    /** update view */
    public void updateE() throws Exception
    {
        // The old pages are removed first, so repeated renders replace the view instead of
        // stacking panels.
        pnlContent.removeAll();
        SwingPrinter sp = new SwingPrinter();
        // This panel receives the printer's action events, whose action command names the clicked
        // link.
        sp.setActionListener(this);
        sp.setZoom(nZoom);
        sp.setFrontAndBack(false);
        for (int nIndex = 0;nIndex < docs.size();nIndex++)
            docs.get(nIndex).print(sp);
        pnlContent.add(sp.getPanel(),BorderLayout.CENTER);
        // Revalidation makes the container lay out the newly added page panel.
        invalidate();
        validate();            
    }

    /** click on a link */
    public void actionPerformed(ActionEvent e)
    {
        try {
            System.out.println("HIT: "+e.getActionCommand());
            IFilter filter =  rg.getFilterRegistry().getFilter(e.getActionCommand());
            // A command with no matching filter is ignored.
            if (filter!=null)
            {
                rg.getTransactionFilter().register(filter);    
                cf.setValues();
            }
        }
        catch (Exception ex)
        {
            Message.msg(this,"Error adding filter",ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cmdZoomIn;
    private JButton cmdZoomOut;
    private JPanel jPanel1;
    private JPanel pnlContent;
    // End of variables declaration//GEN-END:variables

//GEN-BEGIN:initComponents
private void initComponents() {
    jPanel1 = new JPanel();
    cmdZoomIn = new JButton();
    cmdZoomOut = new JButton();
    pnlContent = new JPanel();

    setLayout(new BorderLayout());

    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

    cmdZoomIn.setIcon(new ImageIcon(getClass().getResource("/ingen/oasis/reports2/srb/dc/rv/ZoomIn16.gif")));
    cmdZoomIn.setToolTipText("Zoom In");
    cmdZoomIn.setMargin(new Insets(0, 0, 0, 0));
    cmdZoomIn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            cmdZoomInActionPerformed(evt);
        }
    });

    jPanel1.add(cmdZoomIn);

    cmdZoomOut.setIcon(new ImageIcon(getClass().getResource("/ingen/oasis/reports2/srb/dc/rv/ZoomOut16.gif")));
    cmdZoomOut.setToolTipText("Zoom out");
    cmdZoomOut.setMargin(new Insets(0, 0, 0, 0));
    cmdZoomOut.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            cmdZoomOutActionPerformed(evt);
        }
    });

    jPanel1.add(cmdZoomOut);

    add(jPanel1, BorderLayout.NORTH);

    pnlContent.setLayout(new BorderLayout());

    add(pnlContent, BorderLayout.CENTER);

}//GEN-END:initComponents

private void cmdZoomInActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdZoomInActionPerformed
    CMDZoomIn();
    // Stored after the change so the next view opens at the same zoom.
    Preferences.set("reports2.srb.zoom", nZoom);
}//GEN-LAST:event_cmdZoomInActionPerformed

private void cmdZoomOutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdZoomOutActionPerformed
    CMDZoomOut();
    Preferences.set("reports2.srb.zoom",nZoom);    
}//GEN-LAST:event_cmdZoomOutActionPerformed


}
