/*
 * A modal dialog that lets the user choose filter values for each field the report generator
 * groups by. activate finds a parent window, builds the dialog and calls setValues. setValues
 * reuses or creates a FilterEntry for each group field in the generator's shared filter map, shows
 * each field's panel inside a FilterPanel, and records the field's starting filter list. OK writes
 * each panel's current list back into that map. Closing the window instead calls reset, which
 * rebuilds the entries from the recorded lists. setValues must run before OK or closing, since
 * both read rg and hInitialValues.
 */
package ingen.oasis.genreports2.rb.dc.rf.filter;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.interapp.reports.IField;

import istad.chs.UserContext;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Defines a dialog to filter
 *
 */
public class FilterDialog extends JDialog {

    /**
     * Component passed to activate; it is the parent for error messages shown by reset and OK.
     */
    Component cmp;
    UserContext context;
    ReportGenerator rg;
    /**
     * Keyed by field name, a copy of each field's filter list as it was when the form opened;
     * reset rebuilds the panels from it.
     */
    HashMap<String, ArrayList<Object>> hInitialValues;
    boolean bFormReady = false;
    
    /**
     * Creates new form FilterDialog
     */
    public FilterDialog(JFrame parent) {
        super (parent);
        initComponents();
    }
    
    public FilterDialog(JDialog parent) {
        super (parent);
        initComponents();
    }
    
    /**
     * Activates and shows the form
     */
    public static void activate(Component cmp, UserContext context, ReportGenerator rg) {
        
        FilterDialog dlg = null;
        
        // A frame ancestor is preferred over a dialog ancestor; if neither is found, no dialog is
        // built and the call does nothing.
        if (GUI.locateJFrame(cmp) != null) {
            dlg = new FilterDialog(GUI.locateJFrame(cmp));
        }
        else if (GUI.locateJDialog(cmp) != null) {
            dlg = new FilterDialog(GUI.locateJDialog(cmp));
        }
        
        if (dlg != null) {
            try {
                // Enter anywhere in the dialog triggers OK, so the choices are committed instead
                // of reset.
                dlg.getRootPane().setDefaultButton(dlg.cmdOK);
                dlg.setValues(cmp, context, rg);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                // Because the dialog is modal, this call blocks until OK or closing disposes it.
                dlg.setVisible(true);
            }
            catch (Exception ex) {
                Message.msg(cmp, "Error activating form", ex);
            }
        }
    }
    
    /** 
     * Sets form values for the first time
     */
    public void setValues(Component cmp, UserContext context, ReportGenerator rg)
    throws Exception {
        this.cmp = cmp;
        this.context = context;
        this.rg = rg;

        FilterEntry filter;
        JPanel     fldPanel;
        
        // Replaced on every call, so only the most recent setValues defines what reset restores.
        hInitialValues = new HashMap<String, ArrayList<Object>>();
        
        ArrayList<IField> alGroupFields = rg.getGroupByFields();
        
        // With no group fields only this label is shown, and OK and reset then loop over nothing.
        if (alGroupFields.isEmpty()) {
            JLabel label = new JLabel();
            label.setText("No fields are chosen for grouping.  Therefore, nothing is eligible to filter.");
            pnlCenter.add(label);
        
        } else {
            
            for (IField field : alGroupFields) {

                // An existing entry is reused, so the panel reopens with the selections the user
                // made last time.
                filter = rg.getFieldFilters().get(field.getName());

                if (filter != null) {
                    fldPanel = filter.getFieldPanel();
                } else {
                    // With no entry yet, a panel is built with a null value list and registered at
                    // once, so OK can find an entry for every group field.
                    fldPanel = field.getFilterPanel(context, null);
                    rg.getFieldFilters().put(field.getName(), new FilterEntry(field, fldPanel));
                }

                FilterPanel pnlControl = new FilterPanel(this, field.getName());
                
                pnlControl.getControlPanel().add(fldPanel);
                pnlCenter.add(pnlControl);

                // getFilterList is called twice, once for the null check and once for the copy; a
                // null result is stored as an empty list.
                ArrayList al = new ArrayList();
                if(field.getFilterList(context, fldPanel)!=null) {
                    for (Object o : field.getFilterList(context, fldPanel)) {
                        al.add(o);
                    }
                }

                hInitialValues.put(field.getName(), al);
            }
        }
    }
    
    public void removePanel (JPanel cmp) {
        // invalidate, validate and repaint force the vertical BoxLayout to lay out again and
        // redraw without the removed panel.
        pnlCenter.remove(cmp);
        invalidate();
        validate();
        repaint();
    }

    /** Resets the panel's filter values back to their original values. */
    public void reset () {
        try {
            ArrayList<IField> alGroupFields = rg.getGroupByFields();
            JPanel fldPanel;

            // First pass: every group field gets a new entry whose panel and stored values both
            // come from the list recorded at open time, or null if none was recorded.
            for (IField field : alGroupFields) {
                rg.getFieldFilters().remove(field.getName());
                ArrayList<Object> alValues = hInitialValues.get(field.getName());
                fldPanel = field.getFilterPanel(context, alValues);
                FilterEntry newFilterEntry = new FilterEntry(field, fldPanel);
                newFilterEntry.setFilterValues(alValues);
                rg.getFieldFilters().put(field.getName(), newFilterEntry);
            }

            // Second pass applies OK's pruning to the rebuilt panels. For example, a panel that
            // yields an empty list, or one whose first item is "No filter values available", loses
            // its entry.
            for (IField field : alGroupFields) {
                FilterEntry filter = rg.getFieldFilters().get(field.getName());
                ArrayList alValues = field.getFilterList(context, filter.getFieldPanel());
                if (alValues == null || alValues.isEmpty()) {
                    rg.getFieldFilters().remove(field.getName());
                } else if (alValues.get(0) instanceof String && StringExtras.isEqualNULL((String) alValues.get(0), "No filter values available")) {
                    rg.getFieldFilters().remove(field.getName());
                }
            }
        }
        catch (Exception ex) {
            Message.msg(cmp, "Error selecting filter values\nSee log for more details", ex);
            Debug.log(ex);
        }

    }
   
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {
        pnlNorth = new JPanel();
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        pnlCenter = new JPanel();
        pnlSouth = new JPanel();
        cmdOK = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Filter Report");
        // Modal, so activate waits here until the user finishes.
        setModal(true);
        // The window close button goes through reset, so choices made in this session are
        // discarded, unlike with OK.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pnlNorth.setLayout(new FlowLayout(FlowLayout.LEFT));

        // A style of 1 is Font.BOLD.
        jLabel1.setFont(new Font("SansSerif", 1, 12));
        jLabel1.setText("Filter the report to include only the values you want.");
        pnlNorth.add(jLabel1);

        getContentPane().add(pnlNorth, BorderLayout.NORTH);

        pnlCenter.setLayout(new BoxLayout(pnlCenter, BoxLayout.Y_AXIS));

        jScrollPane1.setViewportView(pnlCenter);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);

        pnlSouth.setRequestFocusEnabled(false);
        pnlSouth.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });
        pnlSouth.add(cmdOK);

        getContentPane().add(pnlSouth, BorderLayout.SOUTH);
        pack();
    }

    /**
     * For each group field, reads the panel's current list. An empty or null list, or one starting
     * with the placeholder text, removes the field's entry; any other list becomes the entry's
     * filter values.
     */
    private void cmdOKActionPerformed(ActionEvent evt) {
        try {
            ArrayList<IField> alGroupFields = rg.getGroupByFields();
            FilterEntry filter;

            for (IField field : alGroupFields) {
                filter = rg.getFieldFilters().get(field.getName());
                ArrayList alValues = field.getFilterList(context, filter.getFieldPanel());
                if (alValues == null || alValues.isEmpty()) {
                    rg.getFieldFilters().remove(field.getName());
                } else if (alValues.get(0) instanceof String) {
                    if (StringExtras.isEqualNULL((String) alValues.get(0), "No filter values available")) {
                        rg.getFieldFilters().remove(field.getName());
                    } else {
                        filter.setFilterValues(alValues);
                    }
                } else {
                    filter.setFilterValues(alValues);
                }
            } // for (IField field : alGroupFields)

        }
        catch (Exception ex) {
            Message.msg(cmp, "Error selecting filter values\nSee log for more details", ex);
            Debug.log(ex);
        }
        // Runs after the catch as well, so the dialog closes even when saving the values failed.
        dispose();
    }                                      

    private void formWindowClosing(WindowEvent evt) {                                   
        reset();
        dispose();
    }                                  
    
    // Variables declaration - do not modify
    private JButton cmdOK;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JPanel pnlCenter;
    private JPanel pnlNorth;
    private JPanel pnlSouth;
    // End of variables declaration
    
}
