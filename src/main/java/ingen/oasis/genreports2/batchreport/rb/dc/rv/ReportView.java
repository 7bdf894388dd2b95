/*
 * Hosts the on-screen status area for a batch report run and collects the PDF files that the run
 * produces. A bind overload stores the context, the ReportForm and an optional print dialog, then
 * creates a ReportView_UpdateThread over the chosen reports. update hands the work to that thread.
 * The thread swaps the panel's single center component through setContent, which also records each
 * finished file and the latest ReportViewStatus.
 */
package ingen.oasis.genreports2.batchreport.rb.dc.rv;

import ingen.oasis.genreports2.batchreport.rb.dc.ReportForm;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.sql.DBObject;
import istad.swing.Message;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;

public class ReportView extends javax.swing.JPanel
{
    /**
     * Created anew by each bind call, so update and getReportViewThread need a bind first.
     */
    ReportView_UpdateThread rvut;

    ArrayList<File> files;

    ReportForm rf;
    IReportViewStatus rvPrintDialog;


    /**
     * rf must be assigned before the thread is built, because the thread's constructor reaches the
     * form's ReportGenerator through getReportGenerator to clear its stop flag.
     */
    public void bind( UserContext context, IReportViewStatus rvPrintDialog, ReportForm rf, ArrayList<CHSC_REPORT> alReports )
    {
        this.context = context;
        this.rf = rf;
        this.rvPrintDialog = rvPrintDialog;
        files = new ArrayList<File>();
        rvut = new ReportView_UpdateThread( this, rf, alReports, context );
    }

    /**
     * With no print dialog bound, as after the three-argument bind, the dialog and the success
     * message are skipped and only the form's status panel is removed.
     */
    public void closePrintDialog()
    {
        if ( rvPrintDialog != null ) {
            rvPrintDialog.disposeDialog();
            Message.msg( this, "E-Mail Status", "The reports were successfully e-mailed." );
        }

        rf.removePrintStatusPanel();
    }

    public void bind( UserContext context, ReportForm rf, ArrayList<CHSC_REPORT> alReports  )
    {
        this.context = context;
        this.rf = rf;
        this.rvPrintDialog = null;
        files = new ArrayList<File>();
        rvut = new ReportView_UpdateThread( this, rf, alReports, context );
    }

    public boolean isPDF() { return rf.isPDF(); }

    public ReportGenerator getReportGenerator()
    {
        return rf.getReportGenerator();
    }


    public void update()
    {
        rvut.update();
    }

    //should only be called from the thread...
    public void setContent( java.awt.Component cmp, File file )
    {
        this.removeAll();
        this.add( cmp, BorderLayout.CENTER );

        this.invalidate();
        this.validate();

        // A file is kept only if it is an existing regular file longer than 10 bytes; progress
        // calls pass null and add nothing.
        if ( file != null && file.exists() && file.isFile() && file.length() > 10 ) {
            files.add( file );
        }

        // Any other component, such as a plain label, leaves the last status in place, so
        // getReportViewStatus may return a status that is no longer on screen.
        if ( cmp instanceof ReportViewStatus )
            rvs = ( ReportViewStatus )cmp;
    }

    public ArrayList<File> getFiles()
    {
        return files;
    }

    /**
     * returns the last report view status that was set
     */
    ReportViewStatus rvs;
    public ReportViewStatus getReportViewStatus()
    {
        return rvs;
    }

    /**
     * returns the thread that was created to manage the interaction with the view. The caller may
     * then call ReportView_UpdateThread.update() to build the contents of the view.
     */
    public ReportView_UpdateThread getReportViewThread()
    {
        return rvut;
    }


    UserContext context;




    public ReportView()
    {
        initComponents();

    }

    /**
     * BorderLayout lets setContent place each component in the center; the first setContent call
     * removes the empty flow panel added here.
     */
    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        setLayout ( new java.awt.BorderLayout() );
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        add(jPanel1, java.awt.BorderLayout.CENTER);



    }


    public void adjust()
    {
    }

    public void bind( DBObject dbo )
    {
    }

    public void commit()
    {
    }

    public Object doFind( String strKey, int nIndex, Object value )
    {
       throw new UnsupportedOperationException( "Not supported yet." );
    }

    public String getValue()
    {
        return "ReportView";
    }

    public void getValues()
    {
    }

    public boolean isDataValid()
    {
        return true;
    }

    public void setCaption( String strCaption )
    {
    }

    public void setEditable( int nMode )
    {
    }

    public void setParameters( String strParameters )
    {
    }

    public void setValues()
    {
    }

    public void setup( String strKey, String strValue )
    {
    }

    private javax.swing.JPanel jPanel1;

}
