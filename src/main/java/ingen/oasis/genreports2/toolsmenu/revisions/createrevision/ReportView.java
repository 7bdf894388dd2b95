/*
 * Panel that hosts the progress display of a revision build. bind records the owning
 * IReportViewStatus and creates the ReportView_UpdateThread, and update hands off to that thread,
 * so bind must come first. The thread calls setContent on the event thread to swap in a
 * ReportViewStatus or a message label. The last ReportViewStatus placed is kept for
 * getReportViewStatus, which CreateRevision checks to avoid a second concurrent run. Several
 * methods below are empty or return fixed values.
 */
package ingen.oasis.genreports2.toolsmenu.revisions.createrevision;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ReportView extends JPanel {

    UserContext context;
    ReportView_UpdateThread rvut;
    ArrayList<Document> docs;
    IReportViewStatus rf;
    ReportViewStatus rvs;

    /**
     * rf is assigned before the thread is constructed, because the thread's constructor reads the
     * generator through getReportGenerator, which delegates to rf. Each bind creates a new thread
     * object.
     */
    public void bind(UserContext context, IReportViewStatus rf) {

        this.context = context;
        this.rf = rf;
        rvut = new ReportView_UpdateThread(this, rf, context);
    }

    public boolean isPDF() {
        return rf.isPDF();
    }

    public ReportGenerator getReportGenerator() {
        return rf.getReportGenerator();
    }

    public void update() {
        rvut.update();
    }

    /**
     * Replaces whatever is shown with cmp in the center of this panel's BorderLayout. rvs changes
     * only when cmp is a ReportViewStatus, so after a label is shown it still returns the last
     * status.
     */
    public void setContent(Component cmp, ArrayList<Document> docs) {
        this.removeAll();
        this.add(cmp, java.awt.BorderLayout.CENTER);
        this.invalidate();
        this.validate();
        this.docs = docs;
        if (cmp instanceof ReportViewStatus) {
            rvs = (ReportViewStatus) cmp;
        }
    }

    public ArrayList<Document> getDocuments() {
        return docs;
    }

    public void adjust() {
    }

    public void bind(DBObject dbo) {
    }

    public void commit() {
    }

    public Object doFind(String whereAmI, int recIndex, Object rec) {
        // Any call to doFind throws UnsupportedOperationException.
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

    public void setEditable(int editableKey) {
    }

    public void setParameters(String p) {
    }

    public void setValues() {
    }

    public void setup(String name, String value) {
    }

    public ReportViewStatus getReportViewStatus() {
        return rvs;
    }

    public ReportView_UpdateThread getReportViewThread() {
        return rvut;
    }

    public ReportView() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
