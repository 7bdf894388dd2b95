/*
 * Panel in the revision compare tool that holds one report's output area. bind links it to a
 * report status source and creates the ReportView_UpdateThread that update later runs. That thread
 * swaps the panel's content through setContent, first to a status panel and then to message
 * labels. setContent also keeps the document list passed in and remembers the component when it is
 * a ReportViewStatus. The remaining methods do nothing or return fixed values: getValue gives
 * "ReportView", isDataValid gives true, and doFind throws UnsupportedOperationException.
 */
package ingen.oasis.genreports2.toolsmenu.revisions.compare;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.sql.DBObject;

import java.awt.Component;
import java.util.ArrayList;

public class ReportView extends javax.swing.JPanel {

    UserContext context;
    ReportView_UpdateThread rvut;
    ArrayList<Document> docs;
    IReportViewStatus rf;
    ReportViewStatus rvs;
    
    /**
     * Must be called before update, isPDF or getReportGenerator, all of which use rf or rvut. Each
     * call replaces the update runner, and building it clears the generator's stop flag.
     */
    public void bind(UserContext context, CompareDialog processor,  IReportViewStatus rf) {

        this.context = context;
        this.rf = rf;
        rvut = new ReportView_UpdateThread(processor, this, this.rf, context);
    }

    public boolean isPDF() {
        return rf.isPDF();
     }
    
    public ReportGenerator getReportGenerator () {
        return rf.getReportGenerator();
    }
    
    public void update() {
        rvut.update ();
    }
    
    /**
     * Replaces whatever the panel showed with cmp in the centre and revalidates it so the new
     * content is laid out. The update thread calls this on the event thread with docs set to null.
     * rvs keeps its previous value when cmp is not a ReportViewStatus.
     */
    public void setContent(Component cmp, ArrayList<Document> docs) {
        removeAll();
        add (cmp, java.awt.BorderLayout.CENTER);
        invalidate();
        validate();
        this.docs = docs;
        if (cmp instanceof ReportViewStatus)
            rvs = (ReportViewStatus)cmp;
    }
    
    public ArrayList<Document> getDocuments () {
        return docs;
    }
    
    public void adjust() {
        
    }

    public void bind(DBObject dbo) {
        
    }

    public void commit() {
        
    }

    public Object doFind(String name, int index, Object value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getValue() {
        return "ReportView";
    }

    public void getValues() {
        
    }

    public boolean isDataValid() {
        return true;
    }

    public void setCaption(String caption) {
        
    }

    public void setEditable(int editable) {
        
    }

    public void setParameters(String parameters) {
        
    }

    public void setValues() {
        
    }

    public void setup(String name, String title) {
        
    }
    
    public ReportViewStatus getReportViewStatus () {
        return rvs;
    }
    
    public ReportView_UpdateThread getReportViewThread() {
        return rvut;
    }
    
    public ReportView() {
        initComponents();
    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();

        // BorderLayout, so the component that setContent places at CENTER fills the whole panel.
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }// </editor-fold>                        
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
    
}
