/*
 * Modal Swing dialog that shows a sample grouped report before and after report counts are added,
 * and asks whether to apply that change. The static activate method builds the dialog over the
 * window found for the given component, fills the sample labels through setValues, centres it and
 * shows it. Because the dialog is modal, setVisible blocks until a button or the close box
 * disposes it. The Yes button sets bUpdate, which activate then returns. doNotAskAgain reads the
 * checkbox from the same static dialog, so it must be called after activate has built one.
 */
package ingen.oasis.genreports2.rb.dc.rf.conversion.version3_1;

import istad.swing.Message;

import java.awt.Component;
import java.awt.Window;

import norian.swing.Locate;
import norian.swing.Position;

/**
 *
 * This dialog asks whether a report should be updated to include report counts,
 * showing a sample report before and after the update
 *
 */
public class AskDialog extends javax.swing.JDialog {
    
    /**
     * Holds the most recently built dialog so doNotAskAgain can read its checkbox after activate
     * returns. It is shared by all callers and replaced each time activate finds a window.
     */
    private static AskDialog dlg;
    /**
     * Becomes true only when Yes is pressed; No and closing the window both leave it false.
     */
    private boolean bUpdate = false;
    
    /** Shows the dialog and returns whether the user chose to update the report */
    public static boolean activate(Component cmp){
        
        // Any exception while building or showing the dialog is reported through Message.msg, and
        // activate then falls through to its return.
        try{
            // When no window is located for the component, no dialog is built or shown.
            if (Locate.locateWindow(cmp) != null) {
                dlg = new AskDialog(Locate.locateWindow(cmp));
                
                // setValues runs before pack so the long sample texts are in place when the
                // preferred size is computed.
                dlg.setValues();
                
                dlg.pack();
                                
                // Centring comes after pack so it works from the final size.
                Position.centerWindowOnWindow(dlg, cmp);                
                                
                // Blocks here until a button handler or the close box disposes the dialog, because
                // the constructor made it modal.
                dlg.setVisible(true);
            }
        }catch(Exception ex){
            Message.msg(cmp, "Error configuring HUE", ex);
        }
        
        // When no window was found, the answer comes from whatever dialog an earlier call left in
        // dlg, or false if there was none.
        return dlg != null && dlg.bUpdate;
    }
    
    /**
     * Fills both sample panels with fixed text. The two halves match row for row and differ only
     * in the totals lines, where the updated half shows counts. Group 2015-01 has 4 rows
     * (100+120+290+150 = 660), group 2015-02 has 2 rows (150+175 = 325), and the grand total shows
     * 6 rows, 4 + 2, for 660 + 325 = 985.
     */
    void setValues(){
        lblOrigHeading.setText("Customer        Number      Entry Date     Amount");
        
        lblOrigGroup1.setText("2015-01");
        lblOrigG1Row1.setText("Cust A                123           Jan 10, 2015       100");      
        lblOrigG1Row2.setText("Cust A                866           Jan 11, 2015       120");
        lblOrigG1Row3.setText("Cust C                932           Jan 15, 2015       290");      
        lblOrigG1Row4.setText("Cust D                374           Jan 27, 2015       150");            
        lblOrigSubG1.setText("Totals: 2015-01                                                660");
        
        lblOrigGroup2.setText("2015-02");        
        lblOrigG2Row1.setText("Cust A                857           Feb 17, 2015       150");              
        lblOrigG2Row2.setText("Cust B                922           Feb 22, 2015       175");              
        lblOrigSubG2.setText("Totals: 2015-02                                                325");              
        
        lblOrigGT.setText("Grand Totals:                                                    985");            
        
        lblUpdHeading.setText("Customer        Number      Entry Date     Amount");
        
        lblUpdGroup1.setText("2015-01");
        lblUpdG1Row1.setText("Cust A                123           Jan 10, 2015       100");      
        lblUpdG1Row2.setText("Cust A                866           Jan 11, 2015       120");
        lblUpdG1Row3.setText("Cust C                932           Jan 15, 2015       290");      
        lblUpdG1Row4.setText("Cust D                374           Jan 27, 2015       150");            
        lblUpdSubG1.setText("Totals: (4) 2015-01                                          660");
        
        lblUpdGroup2.setText("2015-02");        
        lblUpdG2Row1.setText("Cust A                857           Feb 17, 2015       150");              
        lblUpdG2Row2.setText("Cust B                922           Feb 22, 2015       175");              
        lblUpdSubG2.setText("Totals: (2) 2015-02                                          325");              
        
        lblUpdGT.setText("Grand Totals: (6)                                              985");   
        
        
    }    
    
    /**
     * Reads the checkbox of the dialog built by the last activate call. If no dialog was ever
     * built, dlg is null and this throws NullPointerException.
     */
    public static boolean doNotAskAgain(){
        return dlg.cbxDoNotAskAgain.isSelected();
    }

    /**
     * Making the dialog modal is what lets activate read bUpdate right after setVisible returns.
     */
    public AskDialog(Window parent) {
        super(parent);
        setModal(true);
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Builds the layout. A vertical pnlAsk in the centre holds the question, the original
        // sample panel and the updated sample panel, separated by blank labels. pnlSouth at the
        // bottom holds the Yes and No buttons on the left and the checkbox on the right.
        pnlAsk = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        lblOrigHeading = new javax.swing.JLabel();
        lblOrigGroup1 = new javax.swing.JLabel();
        lblOrigG1Row1 = new javax.swing.JLabel();
        lblOrigG1Row2 = new javax.swing.JLabel();
        lblOrigG1Row3 = new javax.swing.JLabel();
        lblOrigG1Row4 = new javax.swing.JLabel();
        lblOrigSubG1 = new javax.swing.JLabel();
        lblOrigGroup2 = new javax.swing.JLabel();
        lblOrigG2Row1 = new javax.swing.JLabel();
        lblOrigG2Row2 = new javax.swing.JLabel();
        lblOrigSubG2 = new javax.swing.JLabel();
        lblOrigGT = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        lblUpdHeading = new javax.swing.JLabel();
        lblUpdGroup1 = new javax.swing.JLabel();
        lblUpdG1Row1 = new javax.swing.JLabel();
        lblUpdG1Row2 = new javax.swing.JLabel();
        lblUpdG1Row3 = new javax.swing.JLabel();
        lblUpdG1Row4 = new javax.swing.JLabel();
        lblUpdSubG1 = new javax.swing.JLabel();
        lblUpdGroup2 = new javax.swing.JLabel();
        lblUpdG2Row1 = new javax.swing.JLabel();
        lblUpdG2Row2 = new javax.swing.JLabel();
        lblUpdSubG2 = new javax.swing.JLabel();
        lblUpdGT = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        pnlSouth = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        cmdSave = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        cbxDoNotAskAgain = new javax.swing.JCheckBox();

        // Disposing on close ends the modal wait with bUpdate still false, so closing the window
        // counts as No.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        pnlAsk.setLayout(new javax.swing.BoxLayout(pnlAsk, javax.swing.BoxLayout.Y_AXIS));

        // Style 1 is Font.BOLD. The question and sample titles use bold 14 point, the sample
        // headings bold 11 point and the group labels bold 14 point.
        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel3.setText("Would you like to update this report to include report counts (see example below)");
        pnlAsk.add(jLabel3);

        jLabel8.setText("(Note: All new Cutomizable reports within OASIS will include this new feature)");
        pnlAsk.add(jLabel8);

        // Labels holding a single space act as vertical spacers in the BoxLayout.
        jLabel4.setText(" ");
        pnlAsk.add(jLabel4);

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel1.setText("Sample Report:");
        pnlAsk.add(jLabel1);

        // Both sample panels stack their labels top to bottom in the same order, so the two
        // samples line up row for row.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        lblOrigHeading.setFont(new java.awt.Font("Tahoma", 1, 11));
        jPanel1.add(lblOrigHeading);

        lblOrigGroup1.setFont(new java.awt.Font("Tahoma", 1, 14));
        jPanel1.add(lblOrigGroup1);
        jPanel1.add(lblOrigG1Row1);
        jPanel1.add(lblOrigG1Row2);
        jPanel1.add(lblOrigG1Row3);
        jPanel1.add(lblOrigG1Row4);
        jPanel1.add(lblOrigSubG1);

        lblOrigGroup2.setFont(new java.awt.Font("Tahoma", 1, 14));
        jPanel1.add(lblOrigGroup2);
        jPanel1.add(lblOrigG2Row1);
        jPanel1.add(lblOrigG2Row2);
        jPanel1.add(lblOrigSubG2);
        jPanel1.add(lblOrigGT);

        pnlAsk.add(jPanel1);

        jLabel5.setText(" ");
        pnlAsk.add(jLabel5);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 14));
        jLabel2.setText("Sample Report After Update:");
        pnlAsk.add(jLabel2);

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        lblUpdHeading.setFont(new java.awt.Font("Tahoma", 1, 11));
        jPanel2.add(lblUpdHeading);

        lblUpdGroup1.setFont(new java.awt.Font("Tahoma", 1, 14));
        jPanel2.add(lblUpdGroup1);
        jPanel2.add(lblUpdG1Row1);
        jPanel2.add(lblUpdG1Row2);
        jPanel2.add(lblUpdG1Row3);
        jPanel2.add(lblUpdG1Row4);
        jPanel2.add(lblUpdSubG1);

        lblUpdGroup2.setFont(new java.awt.Font("Tahoma", 1, 14));
        jPanel2.add(lblUpdGroup2);
        jPanel2.add(lblUpdG2Row1);
        jPanel2.add(lblUpdG2Row2);
        jPanel2.add(lblUpdSubG2);
        jPanel2.add(lblUpdGT);

        pnlAsk.add(jPanel2);

        jLabel6.setText(" ");
        pnlAsk.add(jLabel6);

        jLabel7.setText(" ");
        pnlAsk.add(jLabel7);

        getContentPane().add(pnlAsk, java.awt.BorderLayout.CENTER);

        pnlSouth.setRequestFocusEnabled(false);
        pnlSouth.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The Yes button is the only path that sets bUpdate.
        cmdSave.setText("Yes");
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        jPanel6.add(cmdSave);

        cmdCancel.setText("No");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel6.add(cmdCancel);

        // The buttons sit on the west side and the checkbox on the east side of the bottom panel.
        pnlSouth.add(jPanel6, java.awt.BorderLayout.WEST);

        jPanel9.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cbxDoNotAskAgain.setText("Do not ask again");
        jPanel9.add(cbxDoNotAskAgain);

        pnlSouth.add(jPanel9, java.awt.BorderLayout.EAST);

        getContentPane().add(pnlSouth, java.awt.BorderLayout.SOUTH);

        // This pack sizes the dialog before setValues fills the labels; activate packs again
        // afterwards so the sample texts fit.
        pack();
    }

    /**
     * Closes the dialog without touching bUpdate, so activate returns false.
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {
        
        this.dispose();
    }

    /**
     * bUpdate is set before dispose so the value is in place when the blocked setVisible call in
     * activate returns.
     */
    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {

        bUpdate = true;
        
        this.dispose();
    }
    
    /**
     * Swing components created in initComponents. The lblOrig labels hold the sample before the
     * update and the lblUpd labels hold the sample after it, both filled by setValues.
     */
    private javax.swing.JCheckBox cbxDoNotAskAgain;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JLabel lblOrigG1Row1;
    private javax.swing.JLabel lblOrigG1Row2;
    private javax.swing.JLabel lblOrigG1Row3;
    private javax.swing.JLabel lblOrigG1Row4;
    private javax.swing.JLabel lblOrigG2Row1;
    private javax.swing.JLabel lblOrigG2Row2;
    private javax.swing.JLabel lblOrigGT;
    private javax.swing.JLabel lblOrigGroup1;
    private javax.swing.JLabel lblOrigGroup2;
    private javax.swing.JLabel lblOrigHeading;
    private javax.swing.JLabel lblOrigSubG1;
    private javax.swing.JLabel lblOrigSubG2;
    private javax.swing.JLabel lblUpdG1Row1;
    private javax.swing.JLabel lblUpdG1Row2;
    private javax.swing.JLabel lblUpdG1Row3;
    private javax.swing.JLabel lblUpdG1Row4;
    private javax.swing.JLabel lblUpdG2Row1;
    private javax.swing.JLabel lblUpdG2Row2;
    private javax.swing.JLabel lblUpdGT;
    private javax.swing.JLabel lblUpdGroup1;
    private javax.swing.JLabel lblUpdGroup2;
    private javax.swing.JLabel lblUpdHeading;
    private javax.swing.JLabel lblUpdSubG1;
    private javax.swing.JLabel lblUpdSubG2;
    private javax.swing.JPanel pnlAsk;
    private javax.swing.JPanel pnlSouth;

}
