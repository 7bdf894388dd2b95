/*
 * Lets the user move reports between a Selected list and an Available list and returns the chosen
 * reports. activate builds a modal dialog on the component's frame or dialog, calls setValues to
 * split all reports into the selected ones and the rest, fills two ReportsTable models bound to
 * drag-and-drop tables, and blocks in setVisible until OK or Cancel disposes it. Add, Remove and
 * drag-and-drop change only the table models; OK rebuilds alReturnReports by reloading each
 * Selected row through CHSC_REPORT_Factory. isValidReport and isBatchReport classify a report by
 * loading the classes that its code module and parameters name.
 */
package ingen.oasis.genreports2.batchreport.rb.dc.rf;

import ingen.oasis.core.FeatureRegistry;
import ingen.oasis.core.IFeature;
import ingen.oasis.core.IFeatureImplementation;
import ingen.oasis.genreports2.batchreport.editor.ReportContent;
import ingen.oasis.genreports2.batchreport.editor.ReportsTable;
import ingen.oasis.genreports2.batchreport.rb.BatchReportGenerator;
import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.IReportViewStatus;
import ingen.oasis.genreports2.rb.dc.rf.util.IListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.Table;
import ingen.oasis.genreports2.rb.dc.rf.util.TablePacker;
import ingen.oasis.genreports2.rb.dc.rf.util.TableTransferHandler;
import ingen.oasis.interapp.reports.IReportLoader;
import ingen.oasis.reports.IReport;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.reports.CHSC_REPORT_Factory;
import istad.chs.reports.ReportModule;
import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.PreferencesXML;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;

import norian.util.NString;

/** Dialog to select reports */
public class SelectReportDialog extends javax.swing.JDialog implements IReportViewStatus {
    
    /** shared dialog instance */
    static SelectReportDialog dlg = null;
    
    /**
     * Session context passed to the report factory and to generator constructors; it is set in
     * setValues, so it is null until then.
     */
    UserContext context;    
    /** parent component */
    Component cmp;
    /** current report generator */
    BatchReportGenerator rg;
    
    /** selected reports table */
    ReportsTable selectedReports;
    /** unselected reports table */
    ReportsTable unselectedReports;
    
    /** Creates new form SelectReportDialog with a frame parent */
    public SelectReportDialog(JFrame parent) {
        super(parent);
        initComponents();
    }
    
    /** Creates new form SelectReportDialog with a dialog parent */
    public SelectReportDialog(javax.swing.JDialog parent) {
        super(parent);
        initComponents();
    }
    
    /**
     * If no owning frame or dialog is found, returns a copy of alSelectedReports so the caller's
     * selection is kept. setValues must run before the dialog is shown, because it creates the
     * table models and seeds alReturnReports; Cancel or closing the window therefore returns the
     * original selection, while OK replaces it.
     */
    public static ArrayList<CHSC_REPORT>  activate(Component cmp,
            UserContext context, 
            ArrayList<CHSC_REPORT> alSelectedReports, 
            ArrayList<CHSC_REPORT> alAllReports) {
        // locate parent frame or dialog
        dlg = null;
        if (GUI.locateJFrame(cmp) != null) {
            dlg = new SelectReportDialog( GUI.locateJFrame(cmp) );
        } else {
            if (GUI.locateJDialog(cmp) != null) {
                dlg = new SelectReportDialog( GUI.locateJDialog(cmp) );
            }
        }
        // if issued a valid window then show the dialog
        if (dlg != null) {
            try {
                // set the ENTER button 
                dlg.getRootPane().setDefaultButton(dlg.cmdOK);
                
                // allow the ESCAPE key to make sure the window is closed
                GUI.addESCListener(dlg, dlg.cmdCancel);
                
                // set the values for displaying
                dlg.setValues(cmp, context, alSelectedReports, alAllReports);
                
                // set its size and position
                dlg.pack();
                
                // center this window on screen, caught frame and set visible
                GUI.centerWindowOnWindow(dlg,cmp);
                dlg.setVisible(true);
            } catch (Exception ex) {
                // A failure here still returns alReturnReports, which holds only what setValues
                // had added before the failure.
                Message.msg(cmp, "Error activating form", ex);
            }
        }
        
        return 	dlg != null ? dlg.alReturnReports : new ArrayList<CHSC_REPORT>(alSelectedReports);   
    }
    
    /**
     * Result read by activate once the modal dialog closes; it holds the initial selection until
     * OK overwrites it with the rows then in the Selected table.
     */
    ArrayList<CHSC_REPORT> alReturnReports = new ArrayList<CHSC_REPORT>();
    
    /**
     * Names of the drag source and target lists, written and read by every dndTableHandler
     * instance, so both tables share this one pair.
     */
    private String strSourceListName;
    private String strTargetListName;
    
     
     /**
      * Rebuilds report objects from the Selected table's rows in row order, looking each one up by
      * database id and report id; rows for which the factory returns null are dropped. An
      * SQLException shows a message and returns only the reports fetched before it.
      */
     public ArrayList<CHSC_REPORT> getSelectedReports() {
       ArrayList<CHSC_REPORT> alReports = new ArrayList<CHSC_REPORT>();

       try {
           Vector<ReportContent> vReports = selectedReports.getV();

           for (ReportContent report:vReports) {
               CHSC_REPORT rpt = CHSC_REPORT_Factory.getInstance().getReport(context,
                       report.getReportDBID(), 
                       report.getReportID());

                 if (rpt != null) {
                     alReports.add(rpt);
                 }
             }
        } catch (SQLException ex) {
            Message.msg(cmp, "Error retrieving selected reports", ex);
        }
       return alReports;
    }
     
    /**
     * The Available list is every report in alAllReports whose report id matches none in
     * alSelectedReports; with an empty selection all reports are available. Example: all holds ids
     * 1, 2 and 3 and selected holds id 2, giving Available 1 and 3. A report whose comparison
     * throws is left out of both lists. Each call appends the selection to alReturnReports without
     * clearing it.
     */
    public void setValues(Component cmp, 
            UserContext context, 
            ArrayList<CHSC_REPORT> alSelectedReports, 
            ArrayList<CHSC_REPORT> alAllReports) {
        // initialize
        this.cmp = cmp;
        this.context = context;
        ArrayList<CHSC_REPORT> alUnselectedReports = new ArrayList<CHSC_REPORT>();
        
        if (!alSelectedReports.isEmpty()) {
            
            // go through all the reports and only get the
            // unselected reports
            for (CHSC_REPORT report:alAllReports) {
                try {
                    boolean bSelected = false;
                    
                    // see if the selected reports contain this report
                    for (CHSC_REPORT selectedReport:alSelectedReports) {
                        if (report.getReportID()  == selectedReport.getReportID()) {
                            bSelected = true;
                        }
                    }
                    
                    // keep the report if it is not selected
                    if (!bSelected) {
                        alUnselectedReports.add(report);
                    }
                } catch (Exception ex) {
                    // ignore the problem
                }
            }
        } else {
            // add all the reports
            for (CHSC_REPORT report:alAllReports) {
                alUnselectedReports.add(report);
            }
        }
        
        // Fresh models on each call; the Selected list keeps the caller's order.
        selectedReports 	 = new ReportsTable();
        unselectedReports = new ReportsTable();
        
        for(CHSC_REPORT rpt:alSelectedReports) {
            selectedReports.add(rpt);
        }
        
        for(CHSC_REPORT rpt:alUnselectedReports) {
            unselectedReports.add(rpt);
        }
        
        // Each table gets its own handler, but all handlers write the same source and target name
        // fields on this dialog.
        tableSelectedReports.setDND("SelectedReports", selectedReports, new dndTableHandler(), 
                10);
        
        tableUnselectedReports.setDND("UnselectedReports", unselectedReports, new dndTableHandler(), 
                20);
        
        TablePacker packer = new TablePacker(TablePacker.ALL_ROWS, true);
        ArrayList<JTable> alTables = new ArrayList<JTable>();
        alTables.add(tableSelectedReports);
        alTables.add(tableUnselectedReports);
        
        // One width array is computed across both tables and applied to each, so their columns
        // line up.
        int arWidths[] = packer.getTableWidths(alTables);
        packer.packTable(tableSelectedReports, arWidths);
        packer.packTable(tableUnselectedReports, arWidths);
          
        for (CHSC_REPORT rpt:alSelectedReports) {
            alReturnReports.add(rpt);
        }
    }
    
     // returns true if the report is a valid report  
    public boolean isValidReport(CHSC_REPORT rpt) {
        try {
            if (rpt == null) return false;
            if (rpt.getParameters() == null) return false;
            
            if (rpt.getParameters().length < 10) return false;
            
            // try and build a report
            rpt.getReportID();
                String strCM = rpt.getCodeModule().trim();
                
                if (NString.blank(strCM)) return false;
                
                if (strCM.startsWith("ingen.oasis")) {
                    // The parameters are parsed as XML preferences, and the Generator key names
                    // the generator class.
                    PreferencesXML x = new PreferencesXML(new String(rpt.getParameters()));
                    String strCL = x.get("Generator");
                    
                    // must have a valid implementation
                    if (!NString.blank(strCL)) {
                        Class c = Class.forName(strCL);
                        
                        // instantiate and call setup function
                        if (c != null) {
                            // The generator class needs a public constructor taking a UserContext;
                            // a fresh instance is built for each type test below.
                            Constructor constructor = c.getConstructor(new Class[] {UserContext.class});
                            
                            // The batch check runs first, so a batch generator is rejected even if
                            // it also matches one of the ReportGenerator types below.
                            if (constructor.newInstance(new Object[] {context}) instanceof 
                                    ingen.oasis.genreports2.batchreport.gen.BatchReportGenerator) return false;
                            
                            if (constructor.newInstance(new Object[] {context}) instanceof 
                                    ReportGenerator) return true;
                            
                            if (constructor.newInstance(new Object[] {context}) instanceof 
                                    ingen.oasis.reports2.srb.ReportGenerator) return true;
                        }
                    } 
                    
                    // Reached when there is no Generator entry or the generator matched none of
                    // the three types; the code module string is then looked up as a feature id.
                    IFeature feature = FeatureRegistry.getInstance().getFeature(strCM);
                    
                    if (feature != null) {
                        IFeatureImplementation impl = feature.getImplementation(null); 
                        
                        // A feature that is itself an IReportLoader, or whose implementation
                        // fetched with a null argument is an IReport, counts as valid.
                        if (feature instanceof IReportLoader) return true;
                        if (impl instanceof IReport) return true;
                    }
                    
                    return false;
                }
                
                // Other code modules are loaded reflectively and need a public no-argument
                // constructor.
                Class cl = Class.forName(strCM);
                Object o = cl.newInstance();
                
                if (!(o instanceof ReportModule)) return false;
                
                return true;
	} catch (Exception ex) {
	    // ignore the problem
        }
        
        return false;
    }
     
    /** return true if this is a batch report */	
    public boolean isBatchReport(CHSC_REPORT report) {
        // True only when the parameters name a Generator class that can be built with this
        // dialog's context and is a batch report generator; a null report, unparsable parameters,
        // or a missing class or constructor all give false through the empty catch.
        boolean isBatch = false;
        
        try {
            PreferencesXML x = new PreferencesXML(new String(report.getParameters()));
            String strCL = x.get("Generator");
            
            // must have a valid implementation
            if (!NString.blank(strCL)) {
                Class c = Class.forName(strCL);
                
                Constructor constructor = c.getConstructor(new Class[] {UserContext.class});
                
                if (constructor.newInstance(new Object[] {context}) instanceof 
                        ingen.oasis.genreports2.batchreport.gen.BatchReportGenerator) isBatch = true;
            }
        } catch (Exception e) {}
        
        return isBatch;
    }
     
    /**
     * Drag-and-drop callbacks given to Table.setDND; dndStart and dndComplete do nothing, and
     * doNotAllow and doNotRemove return a new empty list on each call.
     */
    class dndTableHandler extends TableTransferHandler implements IListTransferHandler {
        public void dndStart() {
        }
        
        
        public String dndGetSource() {
            return strSourceListName;
        }
        
        public void dndSetSource(String str) {
            strSourceListName = str;
        }
        
        public String dndGetTarget() {
            return strTargetListName;
        }
        
        public void dndSetTarget(String str) {
            strTargetListName = str;
        }
        
        public void dndComplete() {
        } 
        
        public ArrayList<String> doNotAllow() {
            return new ArrayList<String>();
        }
        
        public ArrayList<String> doNotRemove() {
            return new ArrayList<String>();
        }
        
        public String getTableEntry(Vector v) {
            // Uses the row's first element as its entry text; a non-String value there throws
            // ClassCastException.
            return (String)v.get(0);
        }
        
    }
    
    public void addPrintStatusPanel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void removePrintStatusPanel() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isPDF() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public ReportGenerator getReportGenerator() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void disposeDialog() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    /**
     * Builds the layout: the Selected table with Remove above, the Available table with Add in the
     * centre, OK and Cancel at bottom left, and a drag-and-drop note at bottom right. The tables
     * start with empty models; their data comes from setValues through setDND.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel2 = new javax.swing.JPanel();
        pnlSelectedReports = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tableSelectedReports = new Table();
        jPanel3 = new javax.swing.JPanel();
        cmdRemove = new javax.swing.JButton();
        pnlUnselectedReports = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jScrollPane4 = new javax.swing.JScrollPane();
        tableUnselectedReports = new Table();
        jPanel8 = new javax.swing.JPanel();
        cmdAdd = new javax.swing.JButton();
        pnlSouth = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        cmdOK = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel17 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Modal mode makes setVisible in activate block until dispose is called.
        setModal(true);
        jPanel2.setLayout(new java.awt.BorderLayout());

        pnlSelectedReports.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlSelectedReports.setLayout(new javax.swing.BoxLayout(pnlSelectedReports, javax.swing.BoxLayout.Y_AXIS));

        jPanel14.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel2.setText("Selected Reports...");
        jPanel14.add(jLabel2, java.awt.BorderLayout.WEST);

        pnlSelectedReports.add(jPanel14);

        jPanel1.setLayout(new java.awt.BorderLayout());

        tableSelectedReports.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

                },
            new String [] {}
        ));
        jScrollPane2.setViewportView(tableSelectedReports);

        jPanel1.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        pnlSelectedReports.add(jPanel1);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdRemove.setText("Remove");
        cmdRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoveActionPerformed(evt);
            }
        });

        jPanel3.add(cmdRemove);

        pnlSelectedReports.add(jPanel3);

        jPanel2.add(pnlSelectedReports, java.awt.BorderLayout.NORTH);

        pnlUnselectedReports.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlUnselectedReports.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel3.setText("Available Reports...");
        jPanel7.add(jLabel3);

        pnlUnselectedReports.add(jPanel7, java.awt.BorderLayout.NORTH);

        jPanel9.setLayout(new java.awt.BorderLayout());

        tableUnselectedReports.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

                },
            new String [] {}
        ));
        jScrollPane4.setViewportView(tableUnselectedReports);

        jPanel9.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        pnlUnselectedReports.add(jPanel9, java.awt.BorderLayout.CENTER);

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdAdd.setText("Add");
        cmdAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddActionPerformed(evt);
            }
        });

        jPanel8.add(cmdAdd);

        pnlUnselectedReports.add(jPanel8, java.awt.BorderLayout.SOUTH);

        jPanel2.add(pnlUnselectedReports, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pnlSouth.setRequestFocusEnabled(false);
        pnlSouth.setLayout(new java.awt.BorderLayout());

        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        jPanel15.add(cmdOK);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel15.add(cmdCancel);

        pnlSouth.add(jPanel15, java.awt.BorderLayout.WEST);

        jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 10));
        jLabel5.setText("<html><b>Note</b>: Fields can be drag/dropped from any list to any other list</html>");
        jPanel17.add(jLabel5);

        pnlSouth.add(jPanel17, java.awt.BorderLayout.EAST);

        getContentPane().add(pnlSouth, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents
    
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Leaves alReturnReports as setValues seeded it, so activate returns the original
        // selection.
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed
    
    /**
     * The Selected rows are fetched before the result is cleared, so an exception during the fetch
     * leaves the original selection in place; any error is shown and logged, and the dialog still
     * closes.
     */
    private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
        try {
            ArrayList<CHSC_REPORT> alReports = getSelectedReports();
            alReturnReports.clear();
            
            for (CHSC_REPORT report:alReports) {
                alReturnReports.add(report);
            }
        } catch (Exception ex) {
            Message.msg(this, "Error selecting reports\nSee log for more details", ex);
            Debug.log(ex);
        }
        
        dispose();
    }//GEN-LAST:event_cmdOKActionPerformed
    
    /**
     * The first pass copies the chosen Available rows to the end of Selected in ascending order;
     * the second pass removes them from the highest index down, because removing a lower row first
     * would shift the higher ones. Example: rows 1 and 3 are chosen out of five; 1 then 3 are
     * copied, 3 then 1 are removed, and old rows 0, 2 and 4 remain. With nothing selected, neither
     * pass changes anything.
     */
    private void cmdAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddActionPerformed
        // get all the selected indices in the source list
        int nSelectedIndices[] = tableUnselectedReports.getSelectedRows();
        
        // go though the source list
        for (int nListIndex = 0; nListIndex < unselectedReports.getRowCount(); nListIndex++) {
            // go through the source selected indices
            for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++) {
                int nSelectedIndex = nSelectedIndices[nIndex];
                
                // copy selected value to target
                if (nListIndex == nSelectedIndex) {
                    selectedReports.add(unselectedReports.getRow(nListIndex));
                }
            }
        }
        
        // this method ensure that besides the copied item the other items do not move
        
        // this must be done from the last index to ensure correctness
        for (int nListIndex = unselectedReports.getRowCount()-1; nListIndex >=0; nListIndex--) {
            // go through the source selected indices
            for (int nIndex = nSelectedIndices.length-1; nIndex >= 0; nIndex--) {
                int nSelectedIndex = nSelectedIndices[nIndex];
                
                // remove selected value from source
                if (nListIndex == nSelectedIndex) {
                    unselectedReports.removeRow(nListIndex);
                }
            }
        }
    }//GEN-LAST:event_cmdAddActionPerformed
    
    /**
     * Walks from the last row down, appending each chosen row to Available and removing it at
     * once. Going downward keeps the remaining chosen indices valid, but it appends them in
     * reverse order, so rows 0 and 2 reach Available as 2 then 0.
     */
    private void cmdRemoveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdRemoveActionPerformed
        int nSelectedIndices[] = tableSelectedReports.getSelectedRows();;
        
        // go though the target list
        for (int nListIndex = selectedReports.getRowCount()-1; nListIndex >= 0; nListIndex--) {
            // go through the target selected indices
            for (int nIndex = nSelectedIndices.length-1; nIndex >= 0 ; nIndex--) {
                int nSelectedIndex = nSelectedIndices[nIndex];
                
                // move the entry
                if (nListIndex==nSelectedIndex) {
                    unselectedReports.add(selectedReports.getRow(nListIndex));
                    selectedReports.removeRow(nListIndex);
                }
            }
        }
    }//GEN-LAST:event_cmdRemoveActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cmdAdd;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdOK;
    private javax.swing.JButton cmdRemove;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JPanel pnlSelectedReports;
    private javax.swing.JPanel pnlSouth;
    private javax.swing.JPanel pnlUnselectedReports;
    private Table tableSelectedReports;
    private Table tableUnselectedReports;
    // End of variables declaration//GEN-END:variables
}
