/*
 * A panel that hosts a report print run and fills the IControl interface mostly with empty
 * members. bind stores the user context and status source and creates the print update thread.
 * update starts that thread, which swaps its progress panel and final content in through
 * setContent. The generator and the PDF flag come from the status source given to bind, so bind
 * must come before update, isPDF or getReportGenerator.
 */
package ingen.oasis.reports2.srb.dc.rv.print;

import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.dc.IReportViewStatus;
import ingen.oasis.reports2.srb.dc.rv.ReportViewStatus;
import ingen.oasis.swing.dc.ControlFactory;
import ingen.oasis.swing.dc.IControl;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReportView extends JPanel implements IControl {

    UserContext context;

    public void bind(UserContext context, IReportViewStatus rparm) {
        this.context = context;

        rp = rparm;
        // The thread's constructor reads the generator through this view, so rp has to be set
        // before it.
        rvut = new ReportView_UpdateThread(this, rparm, context);

    }

    public boolean isPDF() {
        return rp.isPDF();
    }

    public ReportGenerator getReportGenerator() {
        // The cast needs the generator to be a ReportGenerator and throws ClassCastException
        // otherwise.
        return (ReportGenerator) rp.getReportGenerator();

    }

    public ControlFactory getControlFactory() {
        return cf;
    }

    ControlFactory cf;
    ReportView_UpdateThread rvut;
    ReportViewStatus rvs;
    ArrayList<Document> docs;
    IReportViewStatus rp;

    /** updates the report */
    public void update() {
        rvut.update();
    }

    /** sets the view area */
    public void setContent(Component cmp, ArrayList<Document> docs) {
        // Replaces whatever was shown before, whether the hint label, the progress panel or a
        // final message.
        removeAll();

        // get status
        rvs = new ReportViewStatus(rp.getReportGenerator());
        add(cmp, BorderLayout.CENTER);
        invalidate();
        validate();

        this.docs = docs;

        // When the new content is itself a status panel, that panel is kept, so
        // getReportViewStatus returns the one the thread updates.
        if (cmp instanceof ReportViewStatus) {
            rvs = (ReportViewStatus) cmp;
        }
    }

    /**
     * @return the docs
     */
    public ArrayList<Document> getDocuments() {
        return docs;
    }

    public void adjust() {
    }

    public void bind(DBObject dbo) {
    }

    public void commit() {
    }

    public Object doFind(String key, int index, Object value) {
        // Find is not supported by this control and always throws.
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

    public void setControlFactory(ControlFactory cf) {
        this.cf = cf;
    }

    public void setEditable(int mode) {
    }

    public void setParameters(String parameters) {
    }

    public void setValues() {
    }

    public void setup(String name, String value) {
    }

    /**
     * @return the rvs
     */
    public ReportViewStatus getReportViewStatus() {
        return rvs;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

    public ReportView() {
        // Until the first update the panel shows only a hint label.
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();

        setLayout(new BorderLayout());

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setFont(new Font("Tahoma", 2, 11));
        jLabel1.setForeground(new Color(102, 102, 102));
        jLabel1.setText("Make selection, setup rows and columns. Then press update!");
        jPanel1.add(jLabel1);

        add(jPanel1, BorderLayout.CENTER);

    }//GEN-END:initComponents
}
