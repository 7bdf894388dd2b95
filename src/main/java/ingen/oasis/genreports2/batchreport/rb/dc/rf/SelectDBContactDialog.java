/*
 * Shows a modal contact picker and hands the chosen contacts back to the caller. activate builds
 * the dialog on whichever frame or dialog holds the given component, wires Enter to OK and Escape
 * to Cancel, and blocks in setVisible until the dialog is disposed, then returns alReturnContacts.
 * Only the OK handler fills that list: it asks whether to drop contacts without a valid e-mail
 * address, then keeps the valid contacts that have distinct addresses. Cancel, closing the window,
 * or finding no parent window all yield an empty list.
 */
package ingen.oasis.genreports2.batchreport.rb.dc.rf;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.swing.MultiSelectorContact;
import istad.swing.GUI;
import istad.swing.Message;
import istad.swing.Question;
import istad.util.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import norian.util.NString;

public class SelectDBContactDialog extends JDialog {
    
    /** shared dialog instance */
    static SelectDBContactDialog dlg = null;
    
    /** Creates new form SelectDBContactDialog with a frame parent */
    public SelectDBContactDialog(JFrame parent) {
        super(parent);
        initComponents();
    }
    
    /** Creates new form SelectDBContactDialog with a dialog parent */
    public SelectDBContactDialog(javax.swing.JDialog parent) {
        super(parent);
        initComponents();
    }
    
    /**
     * Result read by activate once the dialog closes; it stays empty unless OK gets past the
     * invalid-contact question.
     */
    ArrayList<CHSC_CONTACTS> alReturnContacts = new ArrayList<CHSC_CONTACTS>();
    
    /**
     * Prefers an enclosing JFrame over a JDialog as owner; if neither is found no dialog is shown
     * and a new empty list is returned. Because the dialog is modal, setVisible(true) returns only
     * after OK or Cancel disposes it, so the list read afterwards is final.
     */
    public static ArrayList<CHSC_CONTACTS>  activate(Component cmp) {
        // locate parent frame or dialog
        dlg = null;
        if (GUI.locateJFrame(cmp) != null) {
            dlg = new SelectDBContactDialog( GUI.locateJFrame(cmp) );
        } else {
            if (GUI.locateJDialog(cmp) != null) {
                dlg = new SelectDBContactDialog( GUI.locateJDialog(cmp) );
            }
        }
        // if issued a valid window then show the dialog
        if (dlg != null) {
            try {
                // set the ENTER button 
                dlg.getRootPane().setDefaultButton(dlg.cmdOK);
                
                // allow the ESCAPE key to make sure the window is closed
                GUI.addESCListener(dlg, dlg.cmdCancel);
                
                // set its size and position
                dlg.pack();
                
                // center this window on screen, caught frame and set visible
                GUI.centerWindowOnWindow(dlg,cmp);
                dlg.setVisible(true);
            } catch (Exception ex) {
                // If setup fails after the dialog was built, the error is shown and
                // alReturnContacts is still returned, normally empty at this point.
                Message.msg(cmp, "Error activating form", ex);
            }
        }
        
        return (dlg != null) ? dlg.alReturnContacts : new ArrayList<CHSC_CONTACTS>();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        multiSelectorContact = new MultiSelectorContact();
        pnlSouth = new JPanel();
        jPanel15 = new JPanel();
        cmdOK = new JButton();
        cmdCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Modal mode is what makes setVisible in activate block until the dialog is disposed.
        setModal(true);
        multiSelectorContact.setCaption("Select Additional Recipients: ");
        getContentPane().add(multiSelectorContact, BorderLayout.CENTER);

        pnlSouth.setRequestFocusEnabled(false);
        pnlSouth.setLayout(new FlowLayout(FlowLayout.LEFT));

        jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT));

        cmdOK.setText("OK");
        cmdOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        jPanel15.add(cmdOK);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel15.add(cmdCancel);

        pnlSouth.add(jPanel15);

        getContentPane().add(pnlSouth, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents
    
    /**
     * Collects the picked contacts, warns about those failing isValidEmailAddress, and on
     * agreement stores the valid ones with duplicate addresses dropped before closing.
     */
    private void cmdOKActionPerformed(ActionEvent evt) {
        try {
            CHSC_CONTACTS contacts[] = multiSelectorContact.getContacts();
            
            // A null array skips every check, and the dialog closes with an empty result.
            if (contacts != null) {
                ArrayList<CHSC_CONTACTS> alInvalidContacts = new ArrayList<CHSC_CONTACTS>();
                
                for (CHSC_CONTACTS contact:contacts) {
                    if (!contact.isValidEmailAddress()) {
                        alInvalidContacts.add(contact);
                    }
                }
                
                if (!alInvalidContacts.isEmpty()) {
                    String strList = "";
                    
                    for (CHSC_CONTACTS contact:alInvalidContacts) {
                        // The blank test keeps a newline off the first entry, so names appear one
                        // per line, each indented four spaces.
                        if (!NString.blank(strList)) strList += "\n";
                        
                        strList += "    " + contact.getDisplayName();
                    }
                    
                    String strRC = Question.question(this, "Invalid or No E-mail Defined", 
                            "These contacts do not have a valid e-mail address. " +
                            "\nWould you like to continue without selecting these?\n" + 
                            strList + "\nYes - remove the above from the selected list and close" +
                            "\nNo - reselect contacts", "Yes", "No");
                    
                    // Choosing No or dismissing the question returns without dispose, so the
                    // dialog stays open with its selection for the user to change.
                    if ((strRC == null) || strRC.equals("No")) return;
                }
                
                alReturnContacts.clear();
                
                //remove duplicates
                ArrayList<CHSC_CONTACTS> alDuplicateContacts = new ArrayList<CHSC_CONTACTS>();
                
                // Invalid contacts are skipped here as well, which is how answering Yes removes
                // them. Duplicates are judged by e-mail through NString.equals and the first one
                // wins: for A and C sharing one address and B with none, the result is [A].
                for(CHSC_CONTACTS contact:contacts) {
                    if (contact.isValidEmailAddress()) {
                        
                        boolean bContactDuplicated = false;
                        
                        for(CHSC_CONTACTS duplicateContact:alDuplicateContacts) {
                            if (NString.equals(duplicateContact.getEMail(), contact.getEMail())) {
                                bContactDuplicated = true;
                                break;//exit for
                            }
                        }
                        
                        if (!bContactDuplicated) {
                            alReturnContacts.add(contact);
                            alDuplicateContacts.add(contact);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // On any error the message is shown and logged, and the dialog still closes, returning
            // whatever was collected up to that point.
            Message.msg(this, "Error selecting contacts\nSee log for more details", ex);
            Debug.log(ex);
        }
        
        dispose();
    }
    
    private void cmdCancelActionPerformed(ActionEvent evt) {
        // Closes without touching alReturnContacts, so activate returns an empty list.
        dispose();
    }
    // Variables declaration - do not modify
    private MultiSelectorContact multiSelectorContact;
    private JPanel jPanel15;
    private JButton cmdOK;
    private JButton cmdCancel;
    private JPanel pnlSouth;
    // End of variables declaration
    
}
