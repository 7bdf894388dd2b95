package ingen.oasis.genreports2.batchreport.rb;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.images.Icon;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;
import istad.util.Preferences;
import istad.util.StringExtras;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.table.TableModel;

/** This is the main class for the Report Builder interface for creating and editing Report Builder parameters.
*
*  The ReportGenerator class handles saving and retrieving the parameters.
*  The menubar, popup, toolbar and content are built by the WindowConfiguration class from an XML
*  configuration file, and the ControlFactory binds the controls to the report generator and the current user context.
*  Printing always goes to a PDF file.
*/

public class ReportBuilder extends Frame implements IPanelListing, ActionListener, WasSelected, WindowListener {
/** The user context of this window.  */
  UserContext context;
/**  The report generator whose parameters are built, used and saved in this window.  */
   ReportGenerator rg;  

/** This is the file name of the XML file that sets up the menubar, contextual menu/popup and toolbar for the top of the ReportBuilder window.  */
   String strConfigurationFile = "ReportBuilder_Configuration.xml";
/** The menubar sitting across the top of the window, just under the title.  */
   JMenuBar mbar;
/** A contextual menu built from the configuration.  Not added into the window.  */
   JPopupMenu popup;
/** This is the toolbar that sits below the menubar of the window. */
   JToolBar toolbar;
/** <code>Component content</code> the control pane created by the newContent function of the <code>WindowConfiguration</code>.  */
   Component content;

  /** The control factory that handles the report and parameter selection controls; created on first use.  */
  ControlFactory cfP;

   JButton cmdHelp = new JButton();

  /**  Opens a Report Builder window for a new report.
    *  
    *  @param cmp <code>Component</code> The component the new window is centered on.
    *  @param context <code>UserContext</code> The user context of the window.  
    *  @param rg <code>ReportGenerator</code> The maintenance object driving the work behind the interface.
    *  @throws Exception the dread catch all exception. 
 */
  public static void newReport(Component cmp,
                               UserContext context, ReportGenerator rg) throws Exception {
    ReportBuilder rb = new ReportBuilder(context, rg);
    rb.setValues();
    rb.pack();
    GUI.centerWindowOnWindow(rb, cmp);
    // The stored size is read after pack and centering, so a saved size replaces the packed size.
    Preferences.get(rb.getPreferencesBase() + ".size", rb);
    rb.setVisibleIfUnique();
  }

  /**  Opens a maximized Report Builder window for editing an existing report.
    *  
    *  @param cmp <code>Component</code> Not used.
    *  @param context <code>UserContext</code> The user context of the window.  
    *  @param rg <code>ReportGenerator</code> The maintenance object driving the work behind the interface. ... and the context of what report to create too.  
    *  @throws Exception the dread catch all exception.
  */
  public static void editReport(Component cmp,
                                UserContext context, ReportGenerator rg) throws Exception {
    ReportBuilder rb = new ReportBuilder(context, rg);
    // The title is set here, not through setValues(), and reads the report type of the generator
    // passed in.
    rb.setValues(rg);
    rb.setTitle("Report Builder - " + rg.getReportType());
    GUI.maxWindowOnScreen(rb);
    // The stored size is applied after maximizing, so a saved size replaces the maximized size.
    Preferences.get(rb.getPreferencesBase() + ".size", rb);
    rb.setVisibleIfUnique();
  }

  /**  Constructor for an {@linkplain ingen.oasis.genreports2.batchreport.rb.ReportBuilder ReportBuilder} object.
   * 
   * This is a private constructor to force the use of ReportBuilder.newReport() or ReportBuilder.editReport()
   * for constructing a <code>ReportBuilder</code> object.  It sets up the menubar, toolbar and content of the window.
   *  
   *  @param context UserContext the user context of the window.
   *  @param rg ReportGenerator the maintenance object driving the work behind the interface. ... and the context of what report to create too.  
   *  @throws Exception the dread catch all exception. 
  */
  private ReportBuilder(UserContext context, ReportGenerator rg) throws Exception
    {
        this.context = context;
        this.rg = rg;
        // Enter and Tab both move focus forward. This set replaces the frame's default forward
        // keys, so Ctrl+Tab no longer moves focus forward at this level.
        HashSet setKeys = new HashSet();
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);
        setIconImage(Icon.getIcon(32, "OASIS_NEWO").getImage());
        WindowConfiguration wc = new WindowConfiguration(context, getClass(), strConfigurationFile);
        // The control factory is registered before any menu, toolbar or content is built from the
        // configuration. This call is also what first creates the factory.
        wc.setLocalRegistry(getControls());
        mbar = wc.newMenuBar(this, this);
        popup = wc.newPopup(this, this);
        toolbar = wc.newToolbar(this, this);
        setJMenuBar(mbar);
        getContentPane().add(toolbar, "North");
        content = wc.newContent(this, this);
        getContentPane().add(content, "Center");
        validate();
        addWindowListener(this);
        // Closing is left to windowClosing, which disposes the window. Disposing then fires
        // windowClosed, which stores the window size.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        cmdHelp.setPreferredSize(new Dimension(23, 23));
        cmdHelp.setToolTipText("Help!");
        cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24,
                "o5:help"));
        cmdHelp.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent e) {
                                    Help.showHelp(ReportBuilder.this,getPreferencesBase());
                                }
                            });
    }

  /** Returns the Preferences Base String used for the window's preferences, help and controls.
   * 
   * @return the Base settings string used for piecing together the controls and messages.
   */
    public String getPreferencesBase() {
            return "ReportBuilder";
    }

  /** default setValues wrapper that sets the title and calls the setValues with the rg object. 
   * This wrapper is called by ReportBuilder.newReport()
   * 
   * @throws Exception the dread catch all exception.
   */
 void setValues() throws Exception {
    // The window title is built from the report type of the rg field set by the constructor.
    setTitle("Report Builder - " + rg.getReportType());
    setValues(rg);
  }

  /**  setValues function that binds the user context and report generation object to the control factory.
   * 
   * @param rg <code>ReportGenerator</code> the maintenance object driving the work behind the interface. ... and the context of what report to create too.
   * 
   * @throws Exception the dread catch all exception.
   */
  void setValues(ReportGenerator rg) throws Exception {
    this.getControls().bind(context,rg);
  }

  /** Create/obtain access to the ControlFactory for the ReportBuilder view.
  * 
  * @return ControlFactory The control factory used for the controls of this window.
   */
  public ControlFactory getControls() {
    // The factory is created lazily on first use. The constructor's setLocalRegistry call is
    // normally that first use.
    if (cfP == null) {
      cfP = new ControlFactory(this);
      // This window listens for the factory's actions, which is how the "ReportTitle" command
      // reaches actionPerformed.
      cfP.addActionListener(this);
      cfP.setPreferencesPath(getPreferencesBase());
    }
    return cfP;
  }

  /** Return the reference to the ReportGenerator instance that the controls are bound to. 
   * 
   * @return ReportGenerator the bound report generator
   */
  public ReportGenerator getReportGenerator() {
    // This reads the generator from the controls' report parameters, not from the rg field.
    return getControls().getReportParameters().getReportGenerator();
  }

  /** Reverse all of the changes that have been made to the original report control settings.
   */
  public void reset() {
    try {
      getReportGenerator().resetReport();
      getControls().setValues();
    } catch (Exception ex) {
      Message.msg(this, "Error resetting controls", ex);
    }
  }

  /**  Saves the report parameters as a new report.
 */
  public void saveAs() {
    try {
      // The message and title update happen only when the save reports success. A false result
      // leaves everything unchanged.
      if (rg.saveAsParameters(content)) {
        Message.msg(this, "New report created.",
        "Report '" + rg.getReportTitle() + "' saved in the reports application in OASIS.");
        // The saved title is pushed back into the controls so they show the name the report was
        // saved under.
        getControls().getReportParameters().setReportTitle(rg.getReportTitle());
      }
    } catch (Exception ex) {
      Message.msg(this, "Error saving report as a new report", ex);
    }
  }

  /**
   * Cancel the report by stopping the report generator.
   * 
   **/
  public void cancel() {
    // This only sets the stop flag on the generator. The window stays open.
    getReportGenerator().setStop(true);
  }

  public void actionPerformed(ActionEvent e) {
    String str = e.getActionCommand();
    // Only the "ReportTitle" command is acted on. Every other command is ignored.
    if (str.equals("ReportTitle")) {
      setTitle("Report Builder - " + getReportGenerator().getReportType());
    }
  }

  public void altered(DBObject dbo,String str) {}

  /** Returns the saved report of this window, saving its parameters first.
   * An unsaved report is only saved when the user agrees, and nothing is returned for it.
   * 
   *  @return DBObject[] An array holding the saved report, or null.
   */
  public DBObject[] getSelected() {
    DBObject[] dbos = null;
    try {
        // A report that already exists has its parameters saved again, and it is returned as the
        // single element of the array.
        if(rg.getRpt()!=null){
      rg.saveParameters(this) ;
      dbos = new DBObject[1];
      dbos[0] = rg.getRpt();
    } else {
      // The question is parented on the content pane. "No" or closing the dialog, which gives
      // null, returns without saving.
      String strRC = Question.question(content, "Open Ticket for This Report", "In order to send the settings of this report to OASIS support, \nit needs to be saved first.\n\nWould you like to save?", "Yes", "No");
      if (strRC == null || strRC.equals("No")) return null;
      // Even when this save succeeds, dbos stays null, so an unsaved report never yields a result
      // here.
      rg.saveParameters(content) ;
    }
    } catch (Exception ex) {
      // Any failure is only logged. Since dbos is assigned after the save, a failed save returns
      // null.
      Debug.log(ex);
    }
    return dbos;
  }
  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {
    // The key matches the one read in newReport and editReport, so the next window opens at this
    // size.
    Preferences.set(getPreferencesBase() + ".size", this);
  }

  public void windowClosing(WindowEvent e) {
    // dispose() fires windowClosed, which is where the size is saved.
    dispose();

  }
  public void windowDeactivated(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowOpened(WindowEvent e) {
    // The window is raised when it first opens so it is not left behind the window that opened it.
    toFront();
  }

  /** This is a method similar to the cmd_Click button method in a Visual Basic environment.
   * 
   */
  public void CMDClose() {
    dispose();
  }
  /** This is a method similar to the cmd_Click button method in a Visual Basic environment.
   * 
   */
  public void CMDDelete() {
  }
  /** This is a method similar to the cmd_Click button method in a Visual Basic environment.
   * 
   */
  public void CMDOpen() {
  }
  /** This is a method similar to the cmd_Click button method in a Visual Basic environment.
   * 
   */
  public void CMDPreferences() {
  }
  /** This is a method similar to the cmd_Click button method in a Visual Basic environment.
   * 
   * Prints the report parameters, always to a PDF file.
   * 
   */

  public void CMDPrint() {
    try {
      // The printer selection is always set to PDF file output before printing.
      String strPrinter = "file:pdf:";
      rg.setPrinterSelection(strPrinter);
      // The report is printed through the controls' report parameters once the PDF selection is
      // set on the generator.
      if(!StringExtras.isBlankNULL(strPrinter)) this.getControls().getReportParameters().print();
    } catch (Exception ex) {
      Message.msg(this, "Error generating reports to send", ex);
    }
  }
  public void CMDPrintListing() {
  }
  /**  Refresh command; does nothing in the Report Builder.
   */
  public void CMDRefresh() {}
  /**  This is a method similar to the cmd_Click button method in a Visual Basic environment.
   * 
   * Save the report parameters and update the report title in the controls.
   *  
   */
  public void CMDSave() {
    try {
      // The message and title update happen only when the save reports success.
      if (rg.saveParameters(content)) {
        Message.msg(this, "Report saved.",
                            "Report '" + rg.getReportTitle() +
                            "' saved in the reports application in OASIS.");
        // This keeps the title in the controls in step with the saved report's title.
        getControls().getReportParameters().setReportTitle(rg.
            getReportTitle());
      }
    } catch (Exception ex) {
      Message.msg(this, "Error saving report", ex);
    }
  }

  public UserContext getContext() {
    return context;
  }

  /**
   * 
   * @param dbo DBObject[]
   * @param str String
   */
  public void setData(DBObject[] dbo, String str) {}

  /**
   * 
   * @param tm TableModel
   * @param str String
   */
  public void setData(TableModel tm, String str) {}

  /**
   * 
   * @param baseReportBuilder String
   * @param subFlavor String
   */
  public void setPreferencesFlavor(String baseReportBuilder, String subFlavor) {

  }


}
