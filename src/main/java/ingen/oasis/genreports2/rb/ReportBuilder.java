/*
 * Main window for building and running a report around one ReportGenerator. newReport and
 * editReport create the frame. Its constructor builds the menu bar, popup, toolbar and content
 * from an XML window configuration backed by the lazily created ControlFactory. They then bind the
 * controls to the generator and restore the saved window size. The features and menu commands call
 * back into methods such as reset, saveAs, editForm and CMDPrint, which act on the generator,
 * refresh the ReportForm where needed and show most errors in a message dialog. Closing disposes
 * the frame, and the size is saved once it has closed.
 */
package ingen.oasis.genreports2.rb;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.genreports2.rb.dc.rv.printpreview.ReportViewDialog;
import ingen.oasis.images.Icon;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.chs.swing.PrinterSelector;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

public class ReportBuilder extends Frame
    implements
    IPanelListing,
    ActionListener,
    WasSelected,
    WindowListener
{
    UserContext context;
    ReportGenerator rg;
    
    String strConfigurationFile = "ReportBuilder_Configuration.xml";

    JMenuBar mbar;
    JPopupMenu popup;
    JToolBar toolbar;
    Component content;      // the content of the panel's control area
    
    ControlFactory cfP;
    
    /**
     * Added to the toolbar by the constructor; CMDPrint asks it for the printer to use.
     */
    PrinterSelector printerSelector = new PrinterSelector();
    JButton cmdHelp = new JButton();
    
    
    public static void newReport(
        Component cmp,
        UserContext context,
        ReportGenerator rg
        ) throws Exception
    { ReportBuilder rb = new ReportBuilder(context,rg);
        // setValues sets the title from the report type and binds the controls; the saved size is
        // read after pack and centering, so a stored size is applied last.
        rb.setValues();
        rb.pack();
        GUI.centerWindowOnWindow(rb,cmp);
        Preferences.get(rb.getPreferencesBase() + ".size", rb);
        rb.setVisibleIfUnique(); 
    }
    
    public static void editReport(
        Component cmp,
        UserContext context,
        ReportGenerator rg
        ) throws Exception
    { ReportBuilder rb = new ReportBuilder(context,rg);
        // Unlike newReport, the frame is maximised on screen instead of packed and centred, and
        // the saved size is applied afterwards.
        rb.setValues(rg);
        rb.setTitle("Report Builder - " + rg.getReportType());
        GUI.maxWindowOnScreen(rb);
        Preferences.get(rb.getPreferencesBase() + ".size", rb);
        rb.setVisibleIfUnique(); 
    }
    
    private ReportBuilder(UserContext context,ReportGenerator rg)
        throws Exception
    { this.context=context;
        this.rg=rg;
        // Enter and Tab replace the default forward focus keys, since traversal id 0 is the
        // forward set, so Enter moves to the next field.
        HashSet setKeys = new HashSet();
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0));
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,0));
        setFocusTraversalKeys(0,setKeys);
        setIconImage(Icon.getIcon(32,"OASIS_NEWO").getImage());
        WindowConfiguration wc = new WindowConfiguration(context,getClass(),
            strConfigurationFile);
        // This first getControls call creates the ControlFactory, with this frame as builder and
        // action listener, before the configuration builds the menus, toolbar and content.
        wc.setLocalRegistry(getControls());
        mbar = wc.newMenuBar(this,this);
        popup = wc.newPopup(this,this);
        toolbar = wc.newToolbar(this,this);
        setJMenuBar(mbar);
        getContentPane().add(toolbar,BorderLayout.NORTH);
        content = wc.newContent(this,this);
        getContentPane().add(content,BorderLayout.CENTER);
        validate();
        addWindowListener(this);
        // Closing is handled by windowClosing, which disposes the frame; windowClosed then stores
        // its size.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        toolbar.add(printerSelector);

        
        cmdHelp.setPreferredSize(new Dimension(23, 23));    
        cmdHelp.setToolTipText("Help!");    
        cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24, "o5:help"));
        cmdHelp.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {   Help.showHelp(ReportBuilder.this, getPreferencesBase());
            }
        });
        
    }
    
    public String getPreferencesBase()
    { return "ReportBuilder"; }
    
    void setValues() throws Exception
    {   setTitle("Report Builder - " + rg.getReportType());
        setValues(rg);
    }
    
    void setValues(ReportGenerator rg) throws Exception
    { getControls().bind(context,rg); }
    
    /**
     * The ControlFactory is created once, on first use. The frame listens to it so that a
     * ReportTitle action retitles the window, and its preferences live under the ReportBuilder
     * path.
     */
    public ControlFactory getControls()
    {   if (cfP == null) 
    { cfP = new ControlFactory(this);
        cfP.addActionListener(this);
        cfP.setPreferencesPath(getPreferencesBase());
    }
    return cfP; 
    }

    public void update()
    {
    }
    
    /**
     * Read back from the ReportForm, which setValues binds to the same generator held in rg.
     */
    public ReportGenerator getReportGenerator()
    {   return getControls().getReportParameters().getReportGenerator(); }
    
    public void reset()
    {
        try
        {
            // The controls are reloaded after the reset so they show the generator's reset state.
            getReportGenerator().resetReport();
            getControls().setValues();
        }
        catch (Exception ex)
        { Message.msg(this,"Error resetting controls",ex); }
    }

    /**
     * Only when saveAsParameters returns true is the user told and the form's title updated with
     * the new report title; false does nothing.
     */
    public void saveAs()
    {   try
    { if (rg.saveAsParameters(content))
    { Message.msg(
        this,
        "New report created.",
        "Report '" +
        rg.getReportTitle() + 
        "' saved in the reports application in OASIS."
        );
        getControls().getReportParameters().setReportTitle(rg.getReportTitle());
    }
    }
    catch (Exception ex)
    { Message.msg(this,"Error saving report as a new report",ex); }
    }
    
    public void printPreview()
    {    ReportViewDialog.activate(
        content,getControls().getReportParameters().getReportGenerator());
    }

    public void editForm()
    {   try
    {   getReportGenerator().editForm(this);
        // The form values are reloaded after editing so the controls follow the edited form; an
        // exception skips this step and is shown in a dialog.
        getControls().getReportParameters().setValues();
    }
    catch (Exception ex)
    { Message.msg(this,"Error editing form",ex); }
    }
    
    public void setSelectionOption()
    {   try
    {   getReportGenerator().setSelectionOption(this);
    
    }
    catch (Exception ex)
    { Message.msg(this,"Error trying to set Selection print options",ex); }
    }
    
    public void setFilterOption()
    {   try
    {   getReportGenerator().setFilterOption(this);
    }
    catch (Exception ex)
    { Message.msg(this,"Error trying to set Filter print options",ex); }
    }
    
    public void createRevision()
    {   try
    {   getReportGenerator().createReportRevision(this,
            getControls().getReportParameters());
    }
    catch (Exception ex)
    { Message.msg(this,"Error trying to create a report revision",ex); }
    }
    
     public void compareReportRevisions()
    {   try
    {   getReportGenerator().compareReportRevisions(this,
            getControls().getReportParameters());
    }
    catch (Exception ex)
    { Message.msg(this,"Error trying to compare report revision reports",ex); }
    }
    
    /**
     * Only raises the generator's stop flag; it does not wait for a run to end.
     */
    public void cancel()
    {   getReportGenerator().setStop(true); }

    @Override
    public void actionPerformed(ActionEvent e)
    {   String str = e.getActionCommand();
        // Only the ReportTitle command is acted on; every other command is ignored.
        if (str.equals("ReportTitle"))
        { setTitle("Report Builder - " + getReportGenerator().getReportType());
        }
    }

    public void altered(DBObject dbo,String strName)
    { }
    
    /**
     * Returns a one-element array with the report object only when the report already exists and
     * saving its parameters succeeds; every other path returns null, and exceptions are only
     * logged.
     */
    public DBObject[] getSelected()
    {   DBObject[] dbos = null;
    
        try
        {
            if (rg.getRpt() != null)
            { rg.saveParameters(this);
                dbos = new DBObject[1];
                dbos[0] = rg.getRpt();
                return dbos;
            }
            else
            {   // Ask the user to save the report
                String strRC = Question.question(
                    content,
                    "Open Ticket for This Report",
                    "In order to send the settings of this report to " +
                    "OASIS support, \n" + 
                    "it needs to be saved first.\n\n" +
                    "Would you like to save?",
                    "Yes",
                    "No"
                    );
                // A dismissed dialog gives null and is treated like No.
                if (strRC == null || strRC.equals("No")) return null;
                rg.saveParameters(content);
            }
        }
        catch (Exception ex)
        { Debug.log(ex); }
        return dbos;
    }

    @Override
    public void windowActivated(WindowEvent e)
    {
    }
    
    @Override
    public void windowClosed(WindowEvent e)
    { Preferences.set(getPreferencesBase() + ".size",this);
    }
    
    @Override
    public void windowClosing(WindowEvent e)
    { dispose(); 
    }
    
    @Override
    public void windowDeactivated(WindowEvent e)
    {
    }
    @Override
    public void windowDeiconified(WindowEvent e)
    {
    }
    @Override
    public void windowIconified(WindowEvent e)
    {
    }
    @Override
    public void windowOpened(WindowEvent e)
    { toFront();
    }
    public void CMDClose()
    { dispose();    
    }
    public void CMDDelete()
    {
    }
    public void CMDOpen()
    {
    }
    public void CMDPreferences()
    {
    }
    public void CMDPrint()
    {
        try
        {
            // The selection is passed to the generator even when blank, but only a non-blank name
            // makes the ReportForm print.
            String strPrinter = printerSelector.getPrinter(content);
            rg.setPrinterSelection(strPrinter);
            if (!StringExtras.isBlankNULL(strPrinter))
            { getControls().getReportParameters().print();
            }
        }
        catch (Exception ex)
        { Message.msg(this,"Error printing report",ex); }
    }
    
    public void CMDPrintListing()
    {
    }
    
    @Override
    public void CMDRefresh()
    {
    }
    
    public void CMDSave()
    {
        // Same flow as saveAs but through saveParameters; only a true result shows the message and
        // refreshes the form's title.
        try
        { if (rg.saveParameters(content))
            { Message.msg(
                this,
                "Report saved.",
                "Report '" +
                rg.getReportTitle() + 
                "' saved in the reports application in OASIS."
                );
                getControls().getReportParameters().
                setReportTitle(rg.getReportTitle());
            }
        }
        catch (Exception ex)
        { Message.msg(this,"Error saving report",ex); }
    }
    
    public UserContext getContext()
    { return context; }    
    
    public void setData(DBObject[] dbos,String strTitle)
    { }
    
    public void setData(TableModel tm,String strTitle)
    { }
  
    public void setPreferencesFlavor(String strFlavor,String strValue)
    { }

}
