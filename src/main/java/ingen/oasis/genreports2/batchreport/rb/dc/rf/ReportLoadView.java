/*
 * A Swing panel that shows the report-loading progress and whatever replaces it. bind stores the
 * form and creates the background update helper, update starts that helper, and the helper swaps
 * components into this panel through setContent. setContent replaces every child with one centered
 * component and remembers it as the current status view when it is a ReportViewStatus. isPDF and
 * getReportGenerator delegate to the bound ReportForm, so bind(UserContext, ReportForm) must run
 * before them and before update. Most of the other methods do nothing.
 */
package ingen.oasis.genreports2.batchreport.rb.dc.rf;

import ingen.oasis.genreports2.batchreport.rb.dc.ReportForm;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ReportLoadView extends JPanel
{

    UserContext context;
    ReportLoadView_UpdateThread rvut;
    ReportForm rf;
    ReportViewStatus rvs;
    ArrayList<CHSC_REPORT> alReports;
    
    
    public void adjust()
    {
    }

    public void bind(UserContext context, ReportForm bindTo)
    {
        this.context = context;
        this.rf = bindTo;
        // rf must be assigned first, because the helper's constructor calls getReportGenerator on
        // this view, and that method reads rf.
        rvut = new ReportLoadView_UpdateThread(this, bindTo, context);
    }

    public void bind(DBObject bindToDBO)
    {
    }

    public void commit()
    {
    }

    public Object doFind(String strApp, int nFindType, Object LookUpInfo)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getValue()
    {
        return "ReportLoadView";
    }

    public void getValues()
    {
    }

    public boolean isPDF()
    {
        return rf.isPDF();
    }

    public boolean isDataValid()
    {
        return true;
    }

    public void setCaption(String caption)
    {
    }

    public void setEditable(int nMode)
    {
    }

    public void setParameters(String parms)
    {
    }

    public void setValues()
    {
    }

    public void setup(String parm, String values)
    {
    }

    public ReportViewStatus getReportViewStatus()
    {
        return rvs;
    }

    public ReportLoadView_UpdateThread getReportViewThread()
    {
        return rvut;
    }

    public ReportGenerator getReportGenerator()
    {
        return rf.getReportGenerator();
    }
    
    public void update()
    {
        // rvut is set only by bind(UserContext, ReportForm), so calling this before bind throws a
        // NullPointerException.
        rvut.update();
    }
    
    public void setContent(Component cmp, ArrayList<CHSC_REPORT> alReports)
    {
        // The old children are removed and the new one is centered, then invalidate and validate
        // make the layout reflect the new child.
        removeAll();
        add(cmp, BorderLayout.CENTER);
        invalidate();
        validate();
        
        this.alReports = alReports;
        
        // rvs changes only when a ReportViewStatus is passed, so passing a JLabel leaves the
        // previous status reference in place.
        if (cmp instanceof ReportViewStatus)
        {
            rvs = (ReportViewStatus)cmp;
        }
    }
    
    /**
     * Returns the list last given to setContent; the update thread passes null in each of its
     * calls.
     */
    public ArrayList<CHSC_REPORT> getReports()    {
        return alReports;
    }
    /** Creates new form ReportLoadView */
    public ReportLoadView()
    {
        initComponents();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();

        // BorderLayout is required because setContent adds at CENTER; jPanel1 fills the center
        // until the first setContent removes it.
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        add(jPanel1, java.awt.BorderLayout.CENTER);

    }

    private javax.swing.JPanel jPanel1;
}
