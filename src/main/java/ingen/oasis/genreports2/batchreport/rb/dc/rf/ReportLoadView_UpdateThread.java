/*
 * Builds, on a background thread, the list of reports a user may run and hands it to the
 * ReportForm. update starts run on a new thread unless one is still alive. run puts a
 * ReportViewStatus into the view, fetches reports from CHSC_REPORT_Factory, and keeps those that
 * pass isValidReport while showing a percentage. It stops early when the status view is stopped.
 * On success it clears the status and calls launchSelectReports with the collected list; a stop,
 * an exception or running out of memory sets a failure label instead.
 */
package ingen.oasis.genreports2.batchreport.rb.dc.rf;

import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IFeature;
import ingen.oasis.core.IFeatureImplementation;
import ingen.oasis.genreports2.batchreport.gen.BatchReportGenerator;
import ingen.oasis.genreports2.batchreport.rb.dc.ReportForm;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;
import ingen.oasis.interapp.reports.IReportLoader;
import ingen.oasis.reports.IReport;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.reports.ReportModule;
import istad.swing.Message;
import istad.util.PreferencesXML;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.swing.JLabel;

import norian.util.NString;

public class ReportLoadView_UpdateThread implements Runnable
{

    Thread thUpdate;
    ReportLoadView rv;
    ReportForm rf;
    ArrayList<CHSC_REPORT> alReports;
    UserContext context;

    public ReportLoadView_UpdateThread(ReportLoadView rv, 
                                       ReportForm rf, 
                                       UserContext context)
    {
        this.rv = rv;
        this.rf = rf;
        this.context = context;
        alReports = new ArrayList<CHSC_REPORT>();
        // The generator's stop flag is cleared when the helper is created, before any load starts.
        rv.getReportGenerator().setStop(false);
    }

    public void update()
    {
        // At most one load runs at a time, so a call made while a load is still running is
        // ignored.
        if (thUpdate == null || !thUpdate.isAlive())
        {
            thUpdate = new Thread(this, "Report List Creation");
            thUpdate.start();
        }
    }

    /**
     * A report is valid only when it has at least 10 parameter elements and a non-blank code
     * module, and its generator class, feature, or module class checks out as described below.
     */
    public boolean isValidReport(CHSC_REPORT rpt)
    {
        try
        {
            if (rpt == null
                    || rpt.getParameters() == null
                    || rpt.getParameters().length < 10)
            {
                return false;
            }

            // A null code module throws here, and the catch below turns that into false.
            String strCM = rpt.getCodeModule().trim();
            if (NString.blank(strCM))
            {
                return false;
            }
            if (strCM.startsWith("ingen.oasis"))
            {

                // The parameters are parsed as XML preferences, whose Generator entry names a
                // class with a public constructor taking a UserContext.
                PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
                String strCL = x.get("Generator");
                if (!NString.blank(strCL))
                {
                    Class c = null;
                    c = Class.forName(strCL);
                    if (c != null)
                    {
                        Constructor constructor = c.getConstructor(new Class[]
                                {
                                    UserContext.class
                                });
                        // A fresh instance is built for each test. The BatchReportGenerator test
                        // comes first, so such a generator is rejected whatever other type it also
                        // has.
                        if (constructor.newInstance(new Object[]
                                {
                                    context
                                }) instanceof BatchReportGenerator)
                        {
                            return false;
                        }

                        if (constructor.newInstance(new Object[]
                                {
                                    context
                                }) instanceof ReportGenerator)
                        {
                            return true;
                        }

                        if (constructor.newInstance(new Object[]
                                {
                                    context
                                }) instanceof ingen.oasis.reports2.srb.ReportGenerator)
                        {
                            return true;
                        }
                    }
                }

                // This loop runs at most once and uses break as an early exit. It is reached when
                // there is no Generator entry or the generator matched none of the three types.
                for (;;)
                {
                    // Check to see if this Feature is installed in this client
                    IFeature feature = FeatureRegistry.getInstance().getFeature(strCM);
                    if (feature == null)
                    {
                        break;
                    }

                    IFeatureImplementation impl = feature.getImplementation(null);

                    // The feature counts as valid if it is itself an IReportLoader, or if its
                    // implementation, fetched with a null argument, is an IReport.
                    if (feature instanceof IReportLoader)
                    {
                        return true;
                    }

                    if (impl instanceof IReport)
                    {
                        return true;
                    }
                    break;
                }

                return false;
            }
            else
            {
                // Other code modules must name a class with a no-argument constructor whose
                // instance is a ReportModule.
                Class cl = Class.forName(strCM);
                Object o = cl.newInstance();
                if (!(o instanceof ReportModule))
                {
                    return false;
                }
                return true;
            }
        }
        catch (Exception ex)
        {
            // Any exception, such as a missing class or constructor, only marks this report
            // invalid.
            return false;
        }
    }

    @Override
    public void run()
    {
        boolean bProcessComplete = true;
        // A new list on each run keeps results from an earlier load from carrying over.
        alReports = new ArrayList<CHSC_REPORT>();
        rf.setReportLabel("");
        ReportViewStatus rvs = null;
        try
        {
            rvs = new ReportViewStatus(null);
            rv.setContent(rvs, null);
            rvs.setStatus("Initializing", 0);
            rvs.setStopped(false);
            rvs.setRunning(true);

            // The report list is fetched with this context, while the context given to the
            // constructor is used only to build generators in isValidReport.
            UserContext rptContext = UserLogin.getContext(rv, 0x00010000, 2);

            // Fetch the list of available reports for this user.
            CHSC_REPORT[] arReportList = CHSC_REPORT_Factory.getInstance().getReports(rptContext, !rf.showMyReportsOnly(), false);

            long nTotalCount = arReportList.length;
            long nCount = 0;
            int nLast = -1;
            for (CHSC_REPORT rpt : arReportList)
            {
                nCount++;
                // The status changes only when the whole percentage changes; with 3 reports it
                // shows 33, 66 and then 100. With no reports the loop body never runs, so there is
                // no division by zero.
                int nThis = (int) ((nCount * 100) / nTotalCount);
                if (nThis != nLast)
                {
                    nLast = nThis;
                    rvs.setStatus("Loading Reports ...", nLast);
                }
                if (isValidReport(rpt)) // only add valid reports
                {
                    alReports.add(rpt);
                }
                // The stop request is checked after the current report is processed. The stop-flag
                // reset, view clearing and dialog disposal happen here, and the later else branch
                // then overwrites this label.
                if (rvs.isStopped())
                {
                    rf.setReportLabel("Processing stopped by user");
                    rv.setContent(new JLabel("Report update stopped by user"), null);
                    rf.removePrintStatusPanel();
                    rvs.setStopped(false);
                    rv.setContent(new JLabel(""), null);
                    rf.disposeDialog();



                    bProcessComplete = false;
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // After an exception the status panel is removed and both stop flags are reset, but
            // the view keeps showing the status component.
            rf.removePrintStatusPanel();
            rv.getReportGenerator().setStop(false);
            if (rvs != null)
            {
                rvs.setStopped(false);
            }

            bProcessComplete = false;
        }
        catch (OutOfMemoryError oom)
        {
            // OutOfMemoryError is an Error rather than an Exception, so it needs its own catch.
            // This path only shows a message and leaves the status panel in place.
            Message.msg(rv,
                    "OUT OF MEMORY",
                    "Sorry, ran out of memory while loading the reports. Try using more memory (e.g. OASIS 1G).");
            bProcessComplete = false;
        }

        if (bProcessComplete)
        {
            // rvs is non-null here, because a failure to create it sets bProcessComplete to false
            // in the catch.
            rf.removePrintStatusPanel();
            rvs.setStopped(false);
            rv.setContent(new JLabel(""), null);
            rf.disposeDialog();



            // The list is handed over only after the progress display and dialog are gone.
            rf.launchSelectReports(alReports);
        }
        else
        {
            rf.setReportLabel("Report Load unsuccessful");
        }
    }
}
