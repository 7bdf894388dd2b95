/*
 * Swing panel that shows a generated report inside a report form, acting as an IControl whose
 * data-binding methods do nothing. After bind wires it to a ReportForm and creates its update
 * thread, update hands refreshing to that thread, which is given this view. setContent replaces
 * whatever is shown with one component and keeps the documents it came from. PDF mode and the
 * report generator are read through the bound form.
 */
package ingen.oasis.genreports2.rb.dc;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rv.ReportView_UpdateThread;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

public class ReportView extends javax.swing.JPanel implements IControl {

    UserContext context;
    ControlFactory cf;
    ReportView_UpdateThread rvut;
    ArrayList<Document> docs;
    ReportForm rf;

    /**
     * Must run before update, isPDF or getReportGenerator, which use the form and thread set here
     * and would hit a null otherwise.
     */
    public void bind(UserContext context, ReportForm rf) {
        this.context = context;

        this.rf = rf;
        this.rvut = new ReportView_UpdateThread(this);
    }

    public boolean isPDF() {
        return rf.isPDF();
    }

    public ReportGenerator getReportGenerator() {
        return rf.getReportGenerator();
    }

    /**
     * @return the cf
     */
    public ControlFactory getControlFactory() {
        return cf;
    }
    
    public void update() {
        rvut.update();
    }

    public void setContent(Component cmp, ArrayList<Document> docs ) {
        // Clearing first leaves exactly one centre component, and validate lays it out at once so
        // the new content appears without waiting.
        this.removeAll();
        this.add(cmp, BorderLayout.CENTER);
        this.invalidate();
        this.validate();
        this.docs = docs;
    }

    public ArrayList<Document> getDocuments() { return docs; }

    @Override
    public void adjust() {
    }

    @Override
    public void bind(DBObject dbo) {
    }

    @Override
    public void commit() {
    }

    @Override
    public Object doFind(String strKey, int i, Object o) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getValue() {
        return "ReportView";
    }

    @Override
    public void getValues() {
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public void setCaption(String strCaption) {
    }

    @Override
    public void setControlFactory(ControlFactory cf) {
        this.cf=cf;
    }

    @Override
    public void setEditable(int i) {
    }

    @Override
    public void setParameters(String strParameters) {
    }

    @Override
    public void setValues() {
    }

    @Override
    public void setup(String strKey, String strValue) {
    }

    /** Creates new form ReportView */
    public ReportView() {
        initComponents();
    }

    private javax.swing.JPanel jPanel1;

    /**
     * Starts with an empty left-aligned placeholder panel in the centre until setContent swaps it
     * out.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        this.setLayout(new BorderLayout());
        
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.add(jPanel1,BorderLayout.CENTER);
    }


}
