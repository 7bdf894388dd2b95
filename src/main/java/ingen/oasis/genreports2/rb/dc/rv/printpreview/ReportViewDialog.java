/*
 * Shows a report preview in a dialog owned by the window that contains a given component. activate
 * picks that owner, builds the dialog, fetches a user context, stores the component and generator,
 * then shows the dialog and calls update. update binds the context and generator to the embedded
 * ReportView and refreshes it. The context must be set before update runs, because update passes
 * it on as it is.
 */
package ingen.oasis.genreports2.rb.dc.rv.printpreview;

import ingen.oasis.genreports2.rb.ReportGenerator;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * ReportViewDialog displays a ReportView that builds and shows the preview
 * of a report.
 */
public class ReportViewDialog extends JDialog {

    Component cmp;
    /**
     * Generator to preview, stored by setValues and handed to the view on every update.
     */
    ReportGenerator rg;
    /**
     * User context fetched in activate; it stays null on a dialog built directly through a
     * constructor, and update passes it on regardless.
     */
    UserContext context;
    
    public static void activate(Component cmp, ReportGenerator rg) {
        ReportViewDialog dlg = null;
        // An enclosing JDialog is preferred as owner over a JFrame; if the component sits in
        // neither, dlg stays null and nothing is shown or reported.
        if (GUI.locateJDialog(cmp) != null) {
            dlg = new ReportViewDialog(GUI.locateJDialog(cmp));
        } else if (GUI.locateJFrame(cmp) != null) {
            dlg = new ReportViewDialog(GUI.locateJFrame(cmp));
        }
        if (dlg != null) {
            try {
                dlg.context = UserLogin.getContext(null, 65536, 64);
                dlg.setValues(cmp, rg);

                // set the size of the report view
                dlg.setSize(1200, 600);
                dlg.pack();
                
                GUI.centerWindowOnWindow(dlg, cmp);
                // The JDialog(Frame) and JDialog(Dialog) constructors give a modeless dialog, so
                // setVisible returns at once and update fills the view after the dialog is on
                // screen.
                dlg.setVisible(true);
                dlg.update();
            } catch (Exception ex) {
                Message.msg(cmp, "Error showing report preview", ex);
            }
        }
    }
    
    public void setValues(Component cmpval, ReportGenerator rgval) throws Exception {
        this.cmp = cmpval;
        this.rg = rgval;

    }

    
    public void update() {
        ReportViewPanel.bind(context, rg);
        ReportViewPanel.update();
    }
    
    public ReportViewDialog(JFrame frm) {
        super(frm);
        // A failure building the components is only logged, so the caller still gets a dialog
        // whose component fields may be unset.
        try {
            initComponents();
        } catch (Exception e) {
            Debug.log(e);
        }
    }
    public ReportViewDialog(JDialog dlg) {
        super(dlg);
        try {
            initComponents();
        } catch (Exception e) {
            Debug.log(e);
        }
    }
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Builds an empty north panel, the report view inside a scroll pane in the centre, and a
        // south panel with a preferred height of 100 pixels.
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        ReportViewPanel = new ingen.oasis.genreports2.rb.dc.rv.printpreview.ReportView();
        jPanel2 = new javax.swing.JPanel();

        // Closing disposes the dialog, releasing its window resources instead of just hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(1200, 800));

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jScrollPane1.setViewportView(ReportViewPanel);

        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>  
    
    
    // Variables declaration - do not modify
    private ingen.oasis.genreports2.rb.dc.rv.printpreview.ReportView ReportViewPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration
    
}
