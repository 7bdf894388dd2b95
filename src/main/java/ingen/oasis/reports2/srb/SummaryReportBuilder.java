/*
 * Runs a Swing frame for building a summary report. Its menus, toolbar and content come from an
 * XML window configuration, and a ControlFactory created on first use binds the controls to a
 * ReportGenerator. newReport binds a new OrderGenerator and editReport binds a given generator;
 * both then size the window and restore any saved size. Menu commands reach the CMD and action
 * methods, which save, reset, print or stop the generator and report failures in a message instead
 * of throwing. The window size is saved under the preferences base when the window closes.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.core.IPanelListing;
import ingen.oasis.core.WindowConfiguration;
import ingen.oasis.images.Icon;
import ingen.oasis.orders.gen.summary.OrderGenerator;

import istad.chs.Frame;
import istad.chs.Help;
import istad.chs.UserContext;
import istad.chs.specialization.WasSelected;
import istad.chs.swing.PrinterJob;
import istad.chs.swing.QuickPrint;
import istad.print.templates.Document;
import istad.sql.DBObject;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.Preferences;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.table.TableModel;

/**
 * Builds (creating or editing) standard reports that involve a selection criteria and a grouping criteria
 */
public class SummaryReportBuilder extends Frame implements IPanelListing, ActionListener, WasSelected, WindowListener {

    UserContext context;
    String strConfigurationFile = "SummaryReportBuilder_Configuration.xml";
    JMenuBar mbar;
    JPopupMenu popup;
    JToolBar toolbar;
    Component content;
    ControlFactory cfP;
    JButton cmdHelp = new JButton();
    
    /**
     * The window is first sized to the screen, then any size saved under SummaryReportBuilder.size
     * overrides it.
     */
    public  static void newReport(Component cmp, UserContext context) throws Exception {
        SummaryReportBuilder srb = new SummaryReportBuilder(context);
        srb.setValues();
     
        GUI.maxWindowOnScreen(srb);
        Preferences.get(srb.getPreferencesBase() + ".size", srb);

        srb.setVisibleIfUnique();

    }

    /**
     * Unlike newReport, this does not set the title; actionPerformed sets it when a ReportTitle
     * command arrives.
     */
    public static void editReport(Component cmp, UserContext context, ReportGenerator rg) throws Exception { //rg: reportgenerator
        SummaryReportBuilder srb = new SummaryReportBuilder(context);
        srb.setValues(rg);
        GUI.maxWindowOnScreen(srb);
        Preferences.get(srb.getPreferencesBase() + ".size", srb);
        srb.setVisibleIfUnique();
    }
    /**
     * Private, so windows are only made through newReport and editReport, which also bind a
     * generator.
     */
    private SummaryReportBuilder(UserContext context) throws Exception {
        this.context = context;
        HashSet setKeys = new HashSet();
        // Enter and Tab both move focus forward; this set replaces the frame's default forward
        // traversal keys.
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setKeys.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, setKeys);

        setIconImage(Icon.getIcon(32, "OASIS_NEWO").getImage());

        WindowConfiguration wc = new WindowConfiguration(context, getClass(), strConfigurationFile);
        // getControls creates the factory here if needed, and it is registered before any menu,
        // toolbar or content is built from the configuration.
        wc.setLocalRegistry(getControls());

        mbar = wc.newMenuBar(this, this);
        popup = wc.newPopup(this, this);
        toolbar = wc.newToolbar(this, this);

        toolbar.add(new JPanel());
        toolbar.add(new JPanel());

        setJMenuBar(mbar);
        getContentPane().add(toolbar, BorderLayout.NORTH);

        content = wc.newContent(this, this);
        getContentPane().add(content, BorderLayout.CENTER);

        validate();

        addWindowListener(this);
        // Closing does nothing by itself; windowClosing calls dispose, which leads to windowClosed
        // saving the window size.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        // help button
        cmdHelp.setPreferredSize(new Dimension(23, 23));
        cmdHelp.setToolTipText("Help!");
        cmdHelp.setIcon(norian.swing.images.Icon.getIcon(24, "o5:help"));
        // Opens the help topic named by the preferences base.
        cmdHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Help.showHelp(SummaryReportBuilder.this, getPreferencesBase());
            }
        });


    }

    /**
     * Shared prefix for the saved window size, the control preferences path and the help topic.
     */
    public String getPreferencesBase() {
        return "SummaryReportBuilder";
    }

    void setValues() throws Exception {
        setTitle("Summary Report Builder");
        // A new report starts from an order generator.
        ReportGenerator rg = new OrderGenerator(context);
        setValues(rg);    
    }

    void setValues(ReportGenerator rg) throws Exception {
        getControls().bind(context, rg);
    }

    /**
     * Creates the factory on the first call and returns the same instance afterwards. The frame
     * listens to it, so its ReportTitle command updates the window title.
     */
    public ControlFactory getControls() {
        if (cfP == null) {
            cfP = new ControlFactory(this);
            cfP.addActionListener(this);

            cfP.setPreferencesPath(getPreferencesBase());
        }

        return cfP;
    }

    public void update() {
        getControls().getReportView().update();
    }

    public ReportGenerator getReportGenerator() {
        return getControls().getReportParameters().getReportGenerator();
    }

    public void reset() {
        try {
            getReportGenerator().resetReport();
            getControls().setValues();
        } catch (Exception ex) {
            Message.msg(this, "Error resetting controls", ex);
        }
    }

    public void saveAs() {
        try {
            // The success message and the parameter refresh happen only when saveAsParameters
            // returns true.
            if (getReportGenerator().saveAsParameters(content)) {
                Message.msg(this, "New report created.", "Report '" + getReportGenerator().getReportTitle() + "' saved in the reports application in OASIS.");
                getControls().getReportParameters().update(false);
            }
        } catch (Exception ex) {
            Message.msg(this, "Error saving report as a new report", ex);
        }
    }

    public void setSelectionOption() {
        try {
            getReportGenerator().setSelectionOption(this);
        } catch (Exception ex) {
            Message.msg(this, "Error trying to set Selection print options", ex);
        }
    }

    public void editForm() {
        try {
            getReportGenerator().editForm(this);
        } catch (Exception ex) {
            Message.msg(this, "Error editing form", ex);
        }
    }

    public void cancel() {
        // Only sets the stop flag; the generator decides when to stop.
        getReportGenerator().setStop(true);
    }

    public void actionPerformed(ActionEvent e) {
        String strCommand = e.getActionCommand();
        if (strCommand.equals("ReportTitle")) {
            setTitle("Summary Report Builder - " + getReportGenerator().getReportTitle());
        }
    }

    public void altered(DBObject dbo, String strChange) {
        // no op
    }

    /**
     * Returns null when the generator has no report record or when any step fails. Otherwise the
     * current parameters are saved first, and then the record is returned in a one-element array.
     */
    public DBObject[] getSelected() {
        DBObject[] dbos = null;

        try {
            ReportGenerator rg = getControls().getReportParameters().getReportGenerator();
            if (rg.getReportDBO() != null) {
                rg.saveParameters(this);    // save the current parameters
                dbos = new DBObject[1];
                dbos[0] = rg.getReportDBO();
            }
        } catch (Exception ex) {
            // Errors are only logged, so the caller receives null.
            Debug.log(ex);
        }

        return dbos;
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
        // Matches the Preferences.get calls in newReport and editReport, which read the same key.
        Preferences.set(getPreferencesBase() + ".size", this);
    }

    public void windowClosing(WindowEvent e) {
        dispose();
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
        toFront();
    }

    public void CMDClose() {
        dispose();
    }

    /**
     * These commands, and the setData and preference methods below, are left empty and have no
     * effect in this window.
     */
    public void CMDDelete() {
    }

    public void CMDOpen() {
    }

    public void CMDPreferences() {
    }

    public void CMDPrint() {
        try {
            ArrayList<Document> docs = getControls().getReportView().getDocuments();

            // A null list means the report view has no documents yet, so the user is told to
            // update first.
            if (docs == null) {
                Message.msg(this, "Nothing to print", "Make selections and press 'update' before trying to print");
            } else {
                String strPrinter = QuickPrint.activate(this, "Print summary report");

                // If no printer name is returned, nothing is printed.
                if (strPrinter != null) {
                    PrinterJob.print(this, context, strPrinter, docs, false);
                }
            }
        } catch (Exception ex) {
            Message.msg(this, "Error printing report", ex);
        }
    }

    public void CMDPrintListing() {
    }

    public void CMDRefresh() {
    }

    public void CMDSave() {
        try {
            ReportGenerator rg = getControls().getReportParameters().getReportGenerator();
            // The message and the parameter refresh follow only when saveParameters returns true.
            if (rg.saveParameters(this)) {
                Message.msg(this, "Report saved.", "Report '" + rg.getReportTitle() + "' saved in the reports application in OASIS.");
                getControls().getReportParameters().update(false);
            }
        } catch (Exception ex) {
            Message.msg(this, "Error saving report", ex);
        }
    }

    public UserContext getContext() {
        return context;
    }

    public void setData(DBObject[] dbos, String strKey) {
    }

    public void setPreferencesFlavor(String strFlavor, String strValue) {
    }

    public void setData(TableModel tm, String strKey) {
    }
}
