/*
 * Builds every selected report into a PDF temp file, then e-mails them all as attachments of one
 * message. update starts the work once at a time, either on a new thread or, in batch mode, on the
 * caller's thread. run calls buildReports and calls emailReports only if buildReports returns
 * true. The two steps share alFiles and strMsgContent: building appends one file and one line of
 * attachment text per report, and e-mailing reads both. Progress shows by swapping status
 * components into the bound ReportView, and the ReportForm's label, status panel and dialog are
 * updated as each step ends.
 */
package ingen.oasis.genreports2.batchreport.rb.dc.rv;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IFeature;
import ingen.oasis.core.IFeatureImplementation;
import ingen.oasis.genreports2.batchreport.editor.ContactContent;
import ingen.oasis.genreports2.batchreport.rb.dc.ReportForm;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rv.ReportViewStatus;
import ingen.oasis.interapp.messaging.EmailSenderFactory;
import ingen.oasis.interapp.messaging.SendMessage;
import ingen.oasis.interapp.reports.IReportLoader;
import ingen.oasis.reports.IReport;

import istad.chs.DBLogin;
import istad.chs.UserContext;
import istad.chs.UserContextAgency;
import istad.chs.UserLogin;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS;
import istad.chs.reports.CHSC_REPORT_ATTACHMENTS_Factory;
import istad.chs.reports.ReportModule;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.templates.Document;
import istad.print.templates.JPDFPrinter;
import istad.swing.Message;
import istad.swing.WaitForMe;
import istad.swing.WaitForMeMonitor;
import istad.swing.WaitForMeStatus;
import istad.util.PreferencesXML;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;

import norian.email.EMail;
import norian.email.IAddress;
import norian.email.IMessageItem;
import norian.email.IMessageSender;
import norian.email.mw.sm.SAddress;
import norian.io.FileName;
import norian.io.TempFile;
import norian.util.NString;

public class ReportView_UpdateThread implements Runnable
{
    /**
     * Lets update tell whether a run is still going; in batch mode this thread is never started,
     * so isAlive stays false and each update runs again.
     */
    Thread thUpdate;

    ReportView rv;
    ReportForm rf;
    ArrayList<CHSC_REPORT> alReports;
    /**
     * Filled by buildReports and read by emailReports; nothing in this class clears it, so files
     * build up across repeated runs of the same object.
     */
    ArrayList<File> alFiles = new ArrayList<File>();
    /**
     * Starts empty; buildReports adds a header line on first use and one line per built report,
     * and emailReports sends the result as the plain text body.
     */
    String strMsgContent = "";

    UserContext context;




    /**
     * rv may be null, in which case no status is shown and every screen update is skipped.
     */
    public ReportView_UpdateThread( ReportView rv, ReportForm rf, ArrayList<CHSC_REPORT> alReports, UserContext context )
    {
        this.rv = rv;
        this.rf = rf;
        this.alReports = alReports;
        this.context = context;

        // Clears the stop flag on the form's shared ReportGenerator so that a stop left over from
        // an earlier run does not end this one at once.
        if ( rv != null ) {
            rv.getReportGenerator().setStop( false );
        }
    }

    public void update()
    {
        // A call made while a run is still alive does nothing.
        if ( thUpdate == null || ! thUpdate.isAlive() ) {
            thUpdate = new Thread( this, "Report Builder - update" );

            if ( DBLogin.isBatch() )
                thUpdate.run(); //when running in batch mode we want all actions to be executed sequentially and not in separate threads.
            else
                thUpdate.start();
        }
    }


    @Override
    public void run()
    {
        // Building the reports writes each one to a temporary PDF file; emailing attaches them
        // to the message, once all were built.
        if ( buildReports() )
            emailReports();
    }

    /**
     * Sends one message holding every built file, from the logged-in user and titled with the
     * batch report's short name. Any failure, a missing To address included, goes to the catch
     * block. That block reports the error, removes the status panel and clears the stop flags, and
     * the label then reads "not emailed". An empty report list returns early with a message and
     * leaves the label as it was.
     */
    public void emailReports()
    {
        boolean bProcessComplete = true;

        String strMessageTag = "Report";
        //set variables so user knows if just an individual report or reports are being emailed.
        if ( alReports.isEmpty() ) {
            Message.msg( rf, "No reports are selected to be e-mailed", "No reports are selected to be e-mailed" );
            return;
        }
        // Example: one report gives "Report successfully emailed", and three reports give "Reports
        // successfully emailed".
        if ( alReports.size() > 1 )
            strMessageTag += "s";

        ReportViewStatus rvs = new ReportViewStatus( null );
        // The batch report itself, not the individual reports, supplies the message's report
        // record, its subject and the record passed to SendMessage.
        CHSC_REPORT batchReport = rf.getReportGenerator().getRpt();
        ArrayList<ContactContent> alSelectedContacts = rf.getBatchReportGenerator().getSelectedContacts();
        ArrayList<ContactContent> alManualContacts = rf.getBatchReportGenerator().getManualContacts();
        try {
            rvs = new ReportViewStatus( null );
            if ( rv != null )
                rv.setContent( rvs, null );

            rvs.setStatus( "Generating E-mail...", 0 );

            rvs.setStopped( false );
            rvs.setRunning( true );

            ingen.oasis.interapp.messaging.Message msg = new ingen.oasis.interapp.messaging.Message( context, batchReport );

            CHSC_USERS user = UserLogin.getUser( rf );
            msg.setFrom( user );

            // Each contact goes to at most one list, checked in the order To, CC, BCC; a contact
            // with none of the three flags set is left out.
            for ( ContactContent contact : alSelectedContacts ) {
                if ( contact.isTO() ) {
                    msg.addTo( new SAddress( contact.getEMail() ) );

                } else if ( contact.isCC() ) {
                    msg.addCC( new SAddress( contact.getEMail() ) );

                } else if ( contact.isBCC() ) {
                    msg.addBCC( new SAddress( contact.getEMail() ) );
                }
            }

            // Manually entered contacts follow the same rule and are added after the selected
            // ones.
            for ( ContactContent contact : alManualContacts ) {
                if ( contact.isTO() ) {
                    msg.addTo( new SAddress( contact.getEMail() ) );

                } else if ( contact.isCC() ) {
                    msg.addCC( new SAddress( contact.getEMail() ) );

                } else if ( contact.isBCC() ) {
                    msg.addBCC( new SAddress( contact.getEMail() ) );
                }
            }

            // Only the To list counts: a message with CC or BCC recipients but no non-blank To
            // address is refused.
            if ( !hasValidToAddress( msg.getToList() ) ) {
                throw new Exception( "Email cannot be sent because there is no valid recipient for the report." );
            }

            // Set the subject to the short name of the batch report.
            msg.setSubject( batchReport.getShortName() );

            // Add as attachment the report output.
            for ( File rptFile : alFiles ) {
                // One attachment per file, in build order; the initial view item is set for each
                // one, so the last call names the last file.
                IMessageItem mi = msg.addItem();
                mi.setContent ( null, rptFile );
                msg.setIntialViewItem( mi );
            }

            // Include a text file describing the files attached.
            msg.setContent( "text/plain", strMsgContent );

            rvs.setStatus( "Sending E-mail...", 50 );

            // A default sender is configured for every context type except a UserContextAgency
            // running with a display, which keeps whatever default sender EMail already has.
            if ( context instanceof OASISUserContext ) {
                IMessageSender send = EmailSenderFactory.getInstance().getConfiguredSenderForNotifications( context );
                EMail.getInstance().setDefaultSender( send );
            } else if ( context instanceof UserContextAgency ) {
                if ( GraphicsEnvironment.isHeadless() ) {
                    IMessageSender send = EmailSenderFactory.getInstance().getConfiguredSenderForNotifications( context );
                    EMail.getInstance().setDefaultSender( send );
                }
            } else {
                IMessageSender send = EmailSenderFactory.getInstance().getConfiguredSenderForNotifications( context );
                EMail.getInstance().setDefaultSender( send );
            }

            // A failure here skips the completion status and the dialog close and goes straight to
            // the catch block.
            SendMessage.getInstance().sendMessage( context, null, batchReport, msg );
            rvs.setComplete( true );

            rvs.setStatus( "E-mail send complete...", 100 );

            if ( rv != null )
                rv.closePrintDialog();

        } catch ( Exception ex ) {

            Message.msg( rv, "Error emailing " + strMessageTag, ex );
            bProcessComplete = false;

            rf.removePrintStatusPanel();
            if ( rv != null )
                rv.getReportGenerator().setStop( false );

            if ( rvs != null )
                rvs.setStopped( false );
        }

        if ( bProcessComplete ) {
            rf.setReportLabel( strMessageTag + " successfully emailed" );
        } else {
            rf.setReportLabel( strMessageTag + " not emailed" );
        }
    }

    /**
     * For each report, a temp PDF is created from its short name and filled by one of three
     * routes: a Generator class named in the report's parameters, the feature registry, or a code
     * module class loaded by name. A stop or an error ends the loop, and reports already built
     * stay in alFiles. True when every report was built.
     */
    public boolean buildReports()
    {
        ReportViewStatus rvs = null;
        ingen.oasis.reports2.srb.dc.rv.ReportViewStatus srbRvs = null;
        String strCurrentReportName = "";
        boolean bProcessComplete = true;
        try {
            for ( CHSC_REPORT rpt : alReports ) {
                // Both status holders are reset at the start of each report, so the catch blocks
                // only touch the status of the report being built when the failure happened.
                rvs = null;
                srbRvs = null;
                strCurrentReportName = rpt.getShortName();
                String strReportName = rpt.getShortName();
                rf.setReportLabel( "Processing report: " + strReportName );
                // Each report gets its own temp PDF named after its short name with bad characters
                // removed; every route below writes into this file.
                File file = TempFile.createTempFile( FileName.zapBadCharacters( strReportName ), ".pdf" );

                // Retrieve the code module of the report.
                String strCM = rpt.getCodeModule().trim();

                // A parameter block shorter than 10 bytes counts as a damaged definition; this
                // case and a blank code module both end the whole loop, so later reports are not
                // built.
                if ( rpt == null || rpt.getParameters() == null || rpt.getParameters().length < 10 ) {
                    Message.msg( rf, "BAD REPORT!", "The report, " + strReportName + ", definition has been damaged. Please delete report and create a new one." );
                    bProcessComplete = false;
                    break;
                }
                // Since the report doesn't have a code module, the report cannot be created from this context.
                else if ( NString.blank( strCM ) ) {
                    Message.msg( rf, "BAD REPORT!", "The report, " + strReportName + ", is not supported by this process." );
                    bProcessComplete = false;
                    break;
                } else if ( strCM.startsWith( "ingen.oasis" ) ) {
                    boolean bReportProcessed = false;
                    // The report's parameters are read as XML; a non-blank Generator entry names
                    // the class that builds the report.
                    PreferencesXML x = new PreferencesXML( new String( rpt.getParameters() ) );
                    String strCL = x.get( "Generator" );

                    // Check if the file is for a new Report Generator.  If it is, process it in a new way.  If not, process
                    // it in the old, usual way.
                    if ( !NString.blank( strCL ) ) {
                        // An unknown class name throws ClassNotFoundException, handled below as an
                        // unsupported report; a class without a public constructor taking a
                        // UserContext throws from getConstructor and ends in the general catch.
                        Class c = Class.forName( strCL );

                        if ( c != null ) {
                            Constructor constructor = c.getConstructor( UserContext.class );
                            // The named class must produce one of two ReportGenerator types; a
                            // class of neither kind leaves bReportProcessed false and falls
                            // through to the feature registry.
                            if ( constructor.newInstance( context ) instanceof ingen.oasis.genreports2.rb.ReportGenerator ) {
                                ReportGenerator rptRG = ( ReportGenerator ) constructor.newInstance( context );
                                rptRG.loadParameters( null, rpt );

                                String strPrinter = "SendMessage:";
                                rptRG.setPrinterSelection( strPrinter );

                                rvs = new ReportViewStatus( rptRG );
                                if ( rv != null ) {
                                    rv.setContent( rvs, null );
                                }

                                rvs.setStatus( "Initializing", 0 );

                                rvs.setStopped( false );
                                rvs.setRunning( true );

                                // getDocuments runs the generator with the status panel attached;
                                // its stop flag is checked only after it returns, so a stop takes
                                // effect between generation and PDF output.
                                ArrayList<Document> docs = rptRG.getDocuments( rvs );
                                if ( rptRG.isStop() ) {  //check if the process was stopped by the user - then stop processing the remaining reports.
                                    rf.setReportLabel( "Processing stopped by user" );
                                    if ( rv != null )
                                        rv.setContent( new JLabel( "Report update stopped by user" ), null );

                                    rf.removePrintStatusPanel();
                                    rptRG.setStop( false );
                                    rvs.setStopped( false );

                                    if ( rv != null )
                                        rv.setContent( new JLabel( "" ), null );

                                    rf.disposeDialog();

                                    bProcessComplete = false;
                                    break;
                                }

                                rvs.setStatus( "Creating PDF ...", 0 );

                                JPDFPrinter pdfp = new JPDFPrinter( file );
                                pdfp.setFrontAndBack( false );

                                for ( int nIndex = 0; nIndex < docs.size(); nIndex ++ ) {
                                    // Progress is the share of documents already printed, using
                                    // integer division: for 3 documents the steps are 0, 33 and
                                    // 66, and the line after the loop sets 100.
                                    rvs.setStatus( "Creating PDF ...", nIndex * 100 / docs.size() );
                                    docs.get( nIndex ).print( pdfp );
                                }

                                rvs.setStatus( "Creating PDF ...", 100 );

                                pdfp.save();
                                rvs.setComplete( true );

                                // Since the item was processed, don't process it again.
                                bReportProcessed = true;
                            } else if ( constructor.newInstance( context ) instanceof ingen.oasis.reports2.srb.ReportGenerator ) {
                                // Mirrors the branch above for the other generator type, which
                                // loads parameters without a first argument and reports to its own
                                // status class.
                                ingen.oasis.reports2.srb.ReportGenerator rptRG = ( ingen.oasis.reports2.srb.ReportGenerator ) constructor.newInstance( context );

                                srbRvs = new ingen.oasis.reports2.srb.dc.rv.ReportViewStatus( rptRG );
                                rptRG.loadParameters( rpt );

                                String strPrinter = "SendMessage:";
                                rptRG.setPrinterSelection( strPrinter );

                                if ( rv != null ) {
                                    rv.setContent( srbRvs, null );
                                }

                                srbRvs.setStatus( "Initializing", 0 );

                                srbRvs.setStopped( false );
                                srbRvs.setRunning( true );

                                ArrayList<Document> docs = rptRG.getDocuments( srbRvs );
                                if ( rptRG.isStop() ) {  //check if the process was stopped by the user - then stop processing the remaining reports.
                                    rf.setReportLabel( "Processing stopped by user" );
                                    if ( rv != null )
                                        rv.setContent( new JLabel( "Report update stopped by user" ), null );

                                    rf.removePrintStatusPanel();
                                    rptRG.setStop( false );
                                    srbRvs.setStopped( false );

                                    if ( rv != null )
                                        rv.setContent( new JLabel( "" ), null );

                                    rf.disposeDialog();

                                    bProcessComplete = false;
                                    break;
                                }

                                srbRvs.setStatus( "Creating PDF ...", 0 );

                                JPDFPrinter pdfp = new JPDFPrinter( file );
                                pdfp.setFrontAndBack( false );

                                for ( int nIndex = 0; nIndex < docs.size(); nIndex ++ ) {
                                    srbRvs.setStatus( "Creating PDF ...", nIndex * 100 / docs.size() );
                                    docs.get( nIndex ).print( pdfp );
                                }

                                srbRvs.setStatus( "Creating PDF ...", 100 );

                                pdfp.save();
                                srbRvs.setComplete( true );

                                bReportProcessed = true;
                            }
                        }
                    }
                    // Reached when no Generator was named, or when the named class was of neither
                    // generator kind.
                    if ( !bReportProcessed ) {

                        // Fall back to loading and printing the report through the feature registry.
                        rvs = new ReportViewStatus( null );
                        if ( rv != null ) {
                            rv.setContent( rvs, null );
                        }
                        rvs.setStatus( "Initializing", 0 );

                        rvs.setStopped( false );
                        rvs.setRunning( true );

                        // The code module string is the registry key; a missing feature, or one
                        // that is neither a loader nor backed by an IReport, runs neither branch
                        // below.
                        IFeature feature = FeatureRegistry.getInstance().getFeature( strCM );
                        if ( feature != null ) {

                            IFeatureImplementation impl = feature.getImplementation( null );

                            // The feature object itself is tested for IReportLoader, while for
                            // IReport it is the implementation object that is tested.
                            if ( feature instanceof IReportLoader ) {
                                rvs.setStatus( "Creating report", 25 );

                                IReportLoader loader = ( IReportLoader ) feature;
                                // The loader writes the PDF itself, given the target as
                                // "file:pdf:" followed by the file's absolute path.
                                loader.print( null, context, "file:pdf:" + file.getAbsolutePath(), rpt );

                                //when printed here, do not set rvs to complete yet.
                            } else if ( impl instanceof IReport ) {
                                rvs.setStatus( "Creating report", 25 );

                                IReport iRpt = ( IReport ) impl;
                                String strCustomDocument = null;

                                // If the report has an active attachment form, its bytes become
                                // the custom document, passed as a string; otherwise null is
                                // passed.
                                CHSC_REPORT_ATTACHMENTS att = CHSC_REPORT_ATTACHMENTS_Factory.getInstance().getActiveForm( context, rpt.getDBID(), rpt.getReportID() );
                                if ( att != null ) {
                                    strCustomDocument = new String( att.getAttachment() );
                                }

                                ReportPicker_WFM wfm = new ReportPicker_WFM( rpt.getShortName(), iRpt, new String( rpt.getParameters() ), strCustomDocument );

                                // The document fetch runs through WaitForMe with the status panel
                                // as owner; any exception from the fetch is kept in wfm.ex rather
                                // than thrown here.
                                WaitForMe.activate( rvs, "Processing report", wfm );

                                if ( wfm.ex != null ) {
                                    Message.msg( rvs, "Error generating report", wfm.ex );
                                }
                                rvs.setStatus( "Creating PDF ...", 0 );

                                JPDFPrinter pdfp = new JPDFPrinter( file );
                                pdfp.setFrontAndBack( false );

                                Vector vDocs = wfm.v;
                                for ( int nIndex = 0; nIndex < vDocs.size(); nIndex ++ ) {
                                    // Only Document elements are printed, but progress still uses
                                    // each element's position in the whole vector: with 4
                                    // elements, the one at index 2 shows 50.
                                    if ( vDocs.get( nIndex ) instanceof Document ) {
                                        Document doc = ( Document ) vDocs.get( nIndex );
                                        rvs.setStatus( "Creating PDF ...", nIndex * 100 / vDocs.size() );
                                        doc.print( pdfp );
                                    }
                                }

                                rvs.setStatus( "Creating PDF ...", 100 );

                                pdfp.save();
                                rvs.setComplete( true );

                                bReportProcessed = true;
                            }
                        }
                    }    //-- if
                } else {
                    // Code modules outside the ingen.oasis packages are loaded by class name and
                    // built with a no-argument constructor; an unknown name ends in the
                    // ClassNotFoundException catch.
                    Class cl = Class.forName( strCM );
                    Object o = cl.newInstance();

                    rvs = new ReportViewStatus( null );
                    if ( rv != null ) {
                        rv.setContent( rvs, null );
                    }
                    rvs.setStatus( "Initializing", 0 );

                    rvs.setStopped( false );
                    rvs.setRunning( true );

                    // When adding new reports to OASIS, be sure to add them in the same manner here.
                    if ( o instanceof ReportModule ) {
                        // Only ReportModule instances print here; the module receives the report
                        // first, then prints straight to the temp file path.
                        ReportModule rm = ( ReportModule ) o;
                        rvs.setStatus( "Creating report", 25 );

                        rm.setReport( rpt );
                        rvs.setStatus( "Printing report", 50 );

                        rm.printReport( null, "file:pdf:" + file.getAbsolutePath() );
                        rvs.setComplete( true );
                    }
                }

                // This is the only setContent call in this class that passes a file, so
                // ReportView's own file list is filled here, subject to its size check.
                if ( rv != null )
                    rv.setContent( new JLabel( "" ), file );

                rf.disposeDialog();
                // Every report that gets this far is listed, whichever route it took.
                alFiles.add( file );

                //Create a string of the files contained in this message to be added to the text component describing the attachments.  We will call
                //the files FileName.zapBadCharacters( strReportName ) + ".pdf".
                if ( NString.blank( strMsgContent ) ) {
                    // The header goes in only once, before the first report line.
                    strMsgContent = "Reports attached to this e-mail...\n";
                }

                // Example: after two reports the text is the header followed by two lines, each
                // made of five spaces, the cleaned short name and ".pdf".
                strMsgContent += "     " + FileName.zapBadCharacters( strReportName ) + ".pdf\n";
            }
        } catch ( ClassNotFoundException exClassNotFound ) {
            // Each catch ends the loop and keeps the files already built. Each one removes the
            // status panel and clears the stop flags on the form's generator and on the failed
            // report's status. They differ only in the message shown.
            Message.msg( rv, "Error creating report", "The report, " + strCurrentReportName + ", is not supported by this process." );

            rf.removePrintStatusPanel();
            if ( rv != null )
                rv.getReportGenerator().setStop( false );

            if ( rvs != null )
                rvs.setStopped( false );
            else if ( srbRvs != null )
                srbRvs.setStopped( false );
            bProcessComplete = false;
        } catch ( Exception ex ) {
            Message.msg( rv, "Error creating report - " + strCurrentReportName, ex );

            rf.removePrintStatusPanel();
            if ( rv != null )
                rv.getReportGenerator().setStop( false );

            if ( rvs != null )
                rvs.setStopped( false );
            else if ( srbRvs != null )
                srbRvs.setStopped( false );
            bProcessComplete = false;
        } catch ( OutOfMemoryError oom ) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
            // reported instead of escaping the run.
            Message.msg( rv, "OUT OF MEMORY", "Sorry, ran out of memory while building the reports. Try including fewer reports or using more memory (e.g. OASIS 1G)." );
            rf.removePrintStatusPanel();
            if ( rv != null )
                rv.getReportGenerator().setStop( false );

            if ( rvs != null )
                rvs.setStopped( false );
            else if ( srbRvs != null )
                srbRvs.setStopped( false );
            bProcessComplete = false;
        }

        // A stop, a damaged definition, an unsupported code module or an exception clears the
        // flag, so none of them shows the completion label.
        if ( bProcessComplete ) {
            rf.setReportLabel( "Reports generation complete" );
        }
        return bProcessComplete;
    }

    /**
     * Returns true as soon as one address has a non-blank e-mail; an empty list gives false.
     */
    public boolean hasValidToAddress( ArrayList<IAddress> toList )
    {
        for ( IAddress address : toList ) {
            if ( !NString.isBlank( address.getEMail() ) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches an IReport's documents on WaitForMe's behalf, keeping the result in v and any
     * exception in ex for the caller to read after activate returns.
     */
    class ReportPicker_WFM implements WaitForMeStatus
    {
        WaitForMeMonitor mon;

        IReport rpt;
        Vector v = null;
        Exception ex = null;
        String strXML;
        String strName;
        String strCustomDocument;

        public ReportPicker_WFM( String strName, IReport rpt, String strXML, String strCustomDocument )
        {
            this.strName = strName;
            this.rpt = rpt;
            this.strXML = strXML;
            this.strCustomDocument = strCustomDocument;
        }

        public void run()
        {
            try {
                // The context comes from UserLogin, not from the context given to the enclosing
                // thread; mon is whatever setMonitor stored, or null if it was never called.
                v = rpt.getDocuments( UserLogin.getContext(), mon, strName, strXML, strCustomDocument );
            } catch ( Exception ex ) {
                this.ex = ex;
            }
        }

        /**
         * Returns false for every call; no cancellation work is done here.
         */
        public boolean cancel()
        {
            return false;
        }

        public void setMonitor( WaitForMeMonitor mon )
        {
            this.mon = mon;
        }
    }
}
