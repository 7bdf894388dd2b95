/*
 * Runs a modal dialog in which the user picks e-mail recipients from three sources and gets them
 * back as a list of ContactContent. The sources are active users with a valid address, stored
 * contacts picked through SelectDBContactDialog, and semicolon-separated To/CC/BCC addresses typed
 * by hand. The static activate method builds the dialog under the caller's frame or dialog, calls
 * setValues to fill the two tables and the manual fields, then shows it and blocks until it is
 * disposed. Users move between the Selected and Available tables with Add, Remove or
 * drag-and-drop. OK replaces alReturnContacts with getSelectedContacts; Cancel, ESC and closing
 * the window leave the copy of the caller's input that setValues seeded.
 */
package ingen.oasis.genreports2.batchreport.rb.dc.rf;

import ingen.oasis.genreports2.batchreport.editor.ContactContent;
import ingen.oasis.genreports2.batchreport.editor.ContactsTable;
import ingen.oasis.genreports2.batchreport.editor.SelectedContactsTable;
import ingen.oasis.genreports2.batchreport.rb.BatchReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.IListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.Table;
import ingen.oasis.genreports2.rb.dc.rf.util.TablePacker;
import ingen.oasis.genreports2.rb.dc.rf.util.TableTransferHandler;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_USERS;
import istad.swing.GUI;
import istad.swing.LabeledField;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import norian.email.Util;
import norian.util.NString;

/**
 * Dialog to select recipients
 */
public class SelectContactDialog extends javax.swing.JDialog 
{
  /**
   * Holds the dialog most recently built by activate; each call overwrites it, and the result is
   * read from it after the modal dialog closes.
   */
  static SelectContactDialog dlg = null;
  /**
   * Saved by setValues; cmp also serves as the owner for the stored-contacts dialog opened by Add
   * Contacts.
   */
  UserContext               context;
  Component                 cmp;
  BatchReportGenerator      rg;
  /**
   * Model for the Selected table; null until setValues creates it, so every button handler relies
   * on setValues having run.
   */
  SelectedContactsTable     selectedContacts;
  /**
   * Model for the Available table, filled once in sorted order by setValues; rows moved back by
   * Remove are appended at the end, not re-sorted.
   */
  ContactsTable             unselectedContacts;
  /**
   * Written by dndTableHandler; both tables' handlers share this field and the next one because
   * they are fields of the dialog.
   */
  private String            strSourceListName;
  private String            strTargetListName;
  /**
   * Result returned by activate. setValues seeds it with the incoming selected and manual
   * contacts, so any close other than OK returns that input unchanged.
   */
  ArrayList<ContactContent> alReturnContacts = new ArrayList<ContactContent>();
  
  /** Creates new form */
  public SelectContactDialog(JFrame parent) 
  {
    super(parent);
    // Widgets must exist before setValues, which writes into the manual fields and binds the
    // tables.
    initComponents();
  }
  
  /**
   * Used when the calling component sits inside a dialog instead of a frame, so the new dialog is
   * owned by that dialog.
   */
  public SelectContactDialog(JDialog parent) 
  {
    super(parent);
    initComponents();
  }
  
  public static ArrayList<ContactContent> activate(Component cmp, UserContext context, ArrayList<ContactContent> alSelectedContacts, ArrayList<ContactContent> alManualContacts)
  {
    // An owner frame is preferred, then an owner dialog; with neither, the dialog gets no owner.
    if (GUI.locateJFrame(cmp) != null)
    {
      dlg = new SelectContactDialog(GUI.locateJFrame(cmp));
    }
    else if (GUI.locateJDialog(cmp) != null)
    {
      dlg = new SelectContactDialog(GUI.locateJDialog(cmp));
    }
    else
    {
      dlg = new SelectContactDialog((JFrame) null);
    }
    
    if (dlg != null)
    {
      try
      {
        // Enter triggers OK and ESC triggers Cancel.
        dlg.getRootPane().setDefaultButton(dlg.cmdOK);
        GUI.addESCListener(dlg, dlg.cmdCancel);
        // Filling before pack lets the window size itself to the loaded tables and column widths.
        dlg.setValues(cmp, context, alSelectedContacts, alManualContacts);
        dlg.pack();
        GUI.centerWindowOnWindow(dlg, cmp);
        // The dialog is modal, so this call blocks until OK, Cancel, ESC or the window close
        // disposes it.
        dlg.setVisible(true);
      }
      catch (Exception ex)
      {
        // After a failure here the method still returns whatever alReturnContacts holds at that
        // moment.
        Message.msg(cmp, "Error activating form", ex);
      }
    }

    return dlg.alReturnContacts;
  }
  
  public ArrayList<ContactContent> getSelectedContacts()
  {
    ArrayList<ContactContent> alContacts = new ArrayList<ContactContent>();
    
    // Only the references are copied into a new list, so later changes to the table's row list do
    // not change the returned list.
    Vector<ContactContent> vContacts = selectedContacts.getV();
    for (ContactContent contact : vContacts)
    {
      alContacts.add(contact);
    }

    if (!NString.blank(tfManualTo.getValue()))
    {
      // tokenize may return null, so each field guards before looping; any token NString.blank
      // reports as blank is skipped.
      String[] arEmails= StringExtras.tokenize(tfManualTo.getValue(), ";");
      if (arEmails != null)
      {
        for (String strEmail : arEmails)
        {
          if (!NString.blank(strEmail))
          {
            ContactContent contactContent = new ContactContent();
            contactContent.setEMail(strEmail);
            contactContent.setType("Manual");
            contactContent.setTo("Y");
            alContacts.add(contactContent);
          }
        }
      }
    }

    if (!NString.blank(tfManualCC.getValue()))
    {
      String[] arEmails= StringExtras.tokenize(tfManualCC.getValue(), ";");
      if (arEmails != null)
      {
        for (String strEmail : arEmails)
        {
          if (!NString.blank(strEmail))
          {
            ContactContent contactContent = new ContactContent();
            contactContent.setEMail(strEmail);
            contactContent.setType("Manual");
            // CC entries set To to an empty string, unlike the To entries' "Y".
            contactContent.setTo("");
            contactContent.setCC("Y");
            alContacts.add(contactContent);
          }
        }
      }
    }

    if (!NString.blank(tfManualBCC.getValue()))
    {
      String[] arEmails= StringExtras.tokenize(tfManualBCC.getValue(), ";");
      if (arEmails != null)
      {
        for (String strEmail : arEmails)
        {
          if (!NString.blank(strEmail))
          {
            ContactContent contactContent = new ContactContent();
            contactContent.setEMail(strEmail);
            contactContent.setType("Manual");
            contactContent.setTo("");
            contactContent.setBCC("Y");
            alContacts.add(contactContent);
          }
        }
      }
    }

    return alContacts;
  }
  
  /***
   * sets value of this form 
  */
  public void setValues(Component cmp, UserContext context, ArrayList<ContactContent> alSelectedContacts, ArrayList<ContactContent> alManualContacts)
  {
    // Loads active users and keeps those with a non-blank, valid address. It builds the Available
    // list from them, leaving out users already selected and repeated addresses. It then writes
    // the Manual contacts into the text fields and puts User and Contact entries into the Selected
    // table. Finally it binds both tables, hides two columns, packs them to shared widths and
    // seeds the return list. A database failure shows a message, and activate still shows the
    // dialog.
    try
    {
      this.cmp = cmp;
      this.context = context;
      
      // Throws SQLException, which the catch at the end of this method reports.
      CHSC_USERS[] arUserList = CHSC_USERS.getActiveUsers(context);
      ArrayList<CHSC_USERS> alUserList = new ArrayList<CHSC_USERS>();
      for (CHSC_USERS user : arUserList)
      {
        if (!NString.blank(user.getEMail()) && Util.isValidEmailAddress(user.getEMail()))
        {
          alUserList.add(user);
        }
      }

      ArrayList<ContactContent> alUnselectedContacts = new ArrayList<ContactContent>();
      // With no prior selection the per-user membership test is skipped; otherwise each user is
      // checked against every selected entry.
      if (!alSelectedContacts.isEmpty())
      {
        for (CHSC_USERS user : alUserList)
        {
          boolean bContactSelected = false;
          for (ContactContent selectedContact : alSelectedContacts)
          {
            // Only "User" entries can exclude a user, compared case-insensitively by ID. For
            // example, a selected entry of type "User" with ID "jdoe" hides the active user "JDOE"
            // from the Available list.
            if (selectedContact.getType().equalsIgnoreCase("User") && selectedContact.getID().equalsIgnoreCase(user.getUserID()))
            {
              bContactSelected = true;
            }
          }

          if (!bContactSelected)
          {
            boolean bContactDuplicated = false;
            // Addresses are checked only against the Available list built so far, so of two users
            // sharing an address only the first from getActiveUsers appears.
            for (ContactContent unselectedContact : alUnselectedContacts)
            {
              if (NString.equals(unselectedContact.getEMail(), user.getEMail()))
              {
                bContactDuplicated = true;
                break;
              }
            }
            
            if (!bContactDuplicated)
            {
              ContactContent contactContent = new ContactContent();
              contactContent.setFirstName(user.getFirstName());
              contactContent.setLastName(user.getLastName());
              contactContent.setEMail(user.getEMail());
              contactContent.setID(user.getUserID());
              contactContent.setType("User");
              alUnselectedContacts.add(contactContent);
            }
          }
        }
      }
      else
      {
        for (CHSC_USERS user : alUserList)
        {
          boolean bContactDuplicated = false;
          for (ContactContent unselectedContact : alUnselectedContacts)
          {
            if (NString.equals(unselectedContact.getEMail(), user.getEMail()))
            {
              bContactDuplicated = true;
              break;
            }
          }
            
          if (!bContactDuplicated)
          {
            ContactContent contactContent = new ContactContent();
            contactContent.setFirstName(user.getFirstName());
            contactContent.setLastName(user.getLastName());
            contactContent.setEMail(user.getEMail());
            contactContent.setID(user.getUserID());
            contactContent.setType("User");
            alUnselectedContacts.add(contactContent);
          }
        }
      }

      if (!alManualContacts.isEmpty())
      {
        for (ContactContent selectedContact : alManualContacts)
        {
          // Entries of any other type are not written to the fields.
          if (NString.equals(selectedContact.getType(), "Manual"))
          {
            // One field per entry, with To checked first, then CC, then BCC; an entry with none of
            // these flags is not written to any field but is still added to alReturnContacts
            // below.
            if (selectedContact.isTO())
            {
              String strToValue = tfManualTo.getValue();
              if (NString.blank(strToValue))
              {
                strToValue = "";
              }
              else
              {
                strToValue = strToValue + ";";
              }
              strToValue = strToValue + selectedContact.getEMail();
              tfManualTo.setValue(strToValue);
            }
            else
            {
              if (selectedContact.isCC())
              {
                String strCCValue = tfManualCC.getValue();
                if (NString.blank(strCCValue))
                {
                  strCCValue = "";
                }
                else
                {
                  strCCValue = strCCValue + ";";
                }
                strCCValue = strCCValue + selectedContact.getEMail();
                tfManualCC.setValue(strCCValue);
              }
              else
              {
                if (selectedContact.isBCC())
                {
                  String strBCCValue = tfManualBCC.getValue();
                  if (NString.blank(strBCCValue))
                  {
                    strBCCValue = "";
                  }
                  else
                  {
                    strBCCValue = strBCCValue + ";";
                  }
                  strBCCValue = strBCCValue + selectedContact.getEMail();
                  tfManualBCC.setValue(strBCCValue);
                }
              }
            }
          }
        }
      }
      
      // New model instances are made on every call, so rows from an earlier fill are not carried
      // over.
      selectedContacts = new SelectedContactsTable();
      unselectedContacts = new ContactsTable();
      for (ContactContent contact : alSelectedContacts)
      {
        // Manual entries live in the text fields, so only User and Contact entries become table
        // rows; the Selected table keeps the caller's order and is not sorted.
        if (NString.equals(contact.getType(), "User") || NString.equals(contact.getType(), "Contact"))
        {
          selectedContacts.add(contact);
        }
      }

      if (!alUnselectedContacts.isEmpty())
      {
        Collections.sort(alUnselectedContacts, new ComparerAlphabetizeList());
      }
      for (ContactContent contact : alUnselectedContacts)
      {
        unselectedContacts.add(contact);
      }
      
      // Each table gets its own dndTableHandler, but both handlers record source and target in the
      // same dialog fields.
      tableSelectedContacts.setDND("SelectedContacts", selectedContacts, new dndTableHandler(), 10);
      // JTable.removeColumn affects only the view's column model; the model still holds Type and
      // ID, so rows read back through getV keep them.
      tableSelectedContacts.removeColumn(tableSelectedContacts.getColumnModel().getColumn(SelectedContactsTable.COL_Type));
      tableSelectedContacts.removeColumn(tableSelectedContacts.getColumnModel().getColumn(SelectedContactsTable.COL_ID));

      tableUnselectedContacts.setDND("UnselectedContacts", unselectedContacts, new dndTableHandler(), 10);
      tableUnselectedContacts.removeColumn(tableUnselectedContacts.getColumnModel().getColumn(ContactsTable.COL_Type));
      tableUnselectedContacts.removeColumn(tableUnselectedContacts.getColumnModel().getColumn(ContactsTable.COL_ID));

      // Widths are computed across both tables and applied to each, so the two tables' columns
      // line up.
      TablePacker packer = new TablePacker(TablePacker.ALL_ROWS, true);
      ArrayList<JTable> alTables = new ArrayList<JTable>();
      alTables.add(tableSelectedContacts);
      alTables.add(tableUnselectedContacts);
      int[] arWidths = packer.getTableWidths(alTables);
      packer.packTable(tableSelectedContacts, arWidths);
      packer.packTable(tableUnselectedContacts, arWidths);

      // Seeds the result with the caller's lists in full, including entries this method did not
      // place in the table or fields.
      for (ContactContent contact : alSelectedContacts)
      {
        alReturnContacts.add(contact);
      }
      for (ContactContent contact : alManualContacts)
      {
        alReturnContacts.add(contact);
      }
    }
    catch (SQLException ex)
    {
      Message.msg(cmp, "Error retrieving contacts list", ex);
    }
  }
  
  // *****************************************************************************************************************
  //  Drag-n-drop handler
  // *****************************************************************************************************************
  
  class dndTableHandler extends TableTransferHandler implements IListTransferHandler
  {
    /**
     * Drag-and-drop callbacks shared by both tables: start and completion do nothing, and both
     * exclusion lists are returned as new empty lists.
     */
    public void dndStart()
    {
    }
    public String dndGetSource()
    {
      return strSourceListName;
    }
    public void dndSetSource(String str)
    {
      strSourceListName= str;
    }
    public String dndGetTarget()
    {
      return strTargetListName;
    }
    public void dndSetTarget(String str)
    {
      strTargetListName= str;
    }
    public void dndComplete()
    {
    }
    public ArrayList<String> doNotAllow()
    {
      return new ArrayList<String>();
    }
    public ArrayList<String> doNotRemove()
    {
      return new ArrayList<String>();
    }
    public String getTableEntry(Vector v)
    {
      // The first cell of a row vector is used as the row's text; it must be a String, or the cast
      // throws ClassCastException.
      return (String)v.get(0);
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()
  {
    // Stacks three sections vertically: the Selected table with Remove, the Available table with
    // Add, and the additional-recipients area with Add Contacts and the three manual fields. A
    // south strip holds OK, Cancel and a drag-and-drop note.
    jPanel4 = new JPanel();
    pnlSelectedContacts = new JPanel();
    jPanel16 = new JPanel();
    jLabel4 = new JLabel();
    jPanel5 = new JPanel();
    jScrollPane3 = new JScrollPane();
    tableSelectedContacts = new ingen.oasis.genreports2.rb.dc.rf.util.Table();
    jPanel6 = new JPanel();
    cmdRemove = new JButton();
    pnlUnselectedContacts = new JPanel();
    jPanel10 = new JPanel();
    jLabel6 = new JLabel();
    jPanel11 = new JPanel();
    jScrollPane5 = new JScrollPane();
    tableUnselectedContacts = new ingen.oasis.genreports2.rb.dc.rf.util.Table();
    jPanel12 = new JPanel();
    cmdAdd = new JButton();
    pnlAdditional = new JPanel();
    jPanel13 = new JPanel();
    jLabel7 = new JLabel();
    pnlContacts = new JPanel();
    cmdContacts = new JButton();
    jLabel1 = new JLabel();
    pnlManualEntries = new JPanel();
    jPanel3 = new JPanel();
    jPanel2 = new JPanel();
    jPanel1 = new JPanel();
    jLabel2 = new JLabel();
    jPanel8 = new JPanel();
    tfManualTo = new LabeledField();
    tfManualCC = new LabeledField();
    tfManualBCC = new LabeledField();
    pnlSouth = new JPanel();
    jPanel15 = new JPanel();
    cmdOK = new JButton();
    cmdCancel = new JButton();
    jPanel17 = new JPanel();
    jLabel5 = new JLabel();
    
    // Closing from the title bar disposes the dialog without running the OK handler, so the seeded
    // result is returned.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setModal(true);
    jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));
    
    pnlSelectedContacts.setBorder(BorderFactory.createEtchedBorder());
    pnlSelectedContacts.setLayout(new BoxLayout(pnlSelectedContacts, BoxLayout.Y_AXIS));
    
    jPanel16.setLayout(new BorderLayout());
    
    // Style 1 is Font.BOLD.
    jLabel4.setFont(new java.awt.Font("SansSerif", 1, 12));
    jLabel4.setText("Selected Recipients...");
    jPanel16.add(jLabel4, BorderLayout.WEST);
    
    pnlSelectedContacts.add(jPanel16);
    
    jPanel5.setLayout(new BorderLayout());
    
    // Placeholder model with no rows or columns; setValues later calls setDND with the contacts
    // table.
    tableSelectedContacts.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
    jScrollPane3.setViewportView(tableSelectedContacts);
    
    jPanel5.add(jScrollPane3, BorderLayout.CENTER);
    
    pnlSelectedContacts.add(jPanel5);
    
    jPanel6.setBorder(BorderFactory.createTitledBorder(""));
    jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    cmdRemove.setText("Remove");
    cmdRemove.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdRemoveActionPerformed(evt);
      }
    });
    
    jPanel6.add(cmdRemove);
    
    pnlSelectedContacts.add(jPanel6);
    
    jPanel4.add(pnlSelectedContacts);
    
    pnlUnselectedContacts.setBorder(BorderFactory.createEtchedBorder());
    pnlUnselectedContacts.setLayout(new BorderLayout());
    
    jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    jLabel6.setFont(new java.awt.Font("SansSerif", 1, 12));
    jLabel6.setText("Available Recipients...");
    jPanel10.add(jLabel6);
    
    pnlUnselectedContacts.add(jPanel10, BorderLayout.NORTH);
    
    jPanel11.setLayout(new BorderLayout());
    
    tableUnselectedContacts.setModel(new DefaultTableModel(new Object[][] {}, new String[] {}));
    jScrollPane5.setViewportView(tableUnselectedContacts);
    
    jPanel11.add(jScrollPane5, BorderLayout.CENTER);
    
    pnlUnselectedContacts.add(jPanel11, BorderLayout.CENTER);
    
    jPanel12.setBorder(BorderFactory.createTitledBorder(""));
    jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    cmdAdd.setText("Add");
    cmdAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdAddActionPerformed(evt);
      }
    });
    
    jPanel12.add(cmdAdd);
    
    pnlUnselectedContacts.add(jPanel12, BorderLayout.SOUTH);
    
    jPanel4.add(pnlUnselectedContacts);
    
    pnlAdditional.setLayout(new BorderLayout());
    
    jPanel13.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    jLabel7.setFont(new java.awt.Font("SansSerif", 1, 12));
    jLabel7.setText("Additional Recipients...");
    jPanel13.add(jLabel7);
    
    pnlAdditional.add(jPanel13, BorderLayout.NORTH);
    
    pnlContacts.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    cmdContacts.setText("Add Contacts");
    cmdContacts.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        cmdContactsActionPerformed(evt);
      }
    });
    
    pnlContacts.add(cmdContacts);
    
    jLabel1.setText("(click to add recipients from OASIS contacts)");
    pnlContacts.add(jLabel1);
    
    pnlAdditional.add(pnlContacts, BorderLayout.CENTER);
    
    pnlManualEntries.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    jPanel3.setLayout(new BorderLayout());
    
    jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));
    
    jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
    
    jLabel2.setText("(Enter e-mails below.  Separate multiple e-mails with a semicolon.)");
    jPanel1.add(jLabel2);
    
    jPanel2.add(jPanel1);
    
    jPanel3.add(jPanel2, BorderLayout.NORTH);
    
    jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.Y_AXIS));
    
    // Forty columns sets the preferred width of each manual field.
    tfManualTo.setCaption("To: ");
    tfManualTo.setColumns(40);
    jPanel8.add(tfManualTo);
    
    tfManualCC.setToolTipText("");
    tfManualCC.setCaption("CC: ");
    tfManualCC.setColumns(40);
    jPanel8.add(tfManualCC);
    
    tfManualBCC.setToolTipText("");
    tfManualBCC.setCaption("BCC: ");
    tfManualBCC.setColumns(40);
    jPanel8.add(tfManualBCC);
    
    jPanel3.add(jPanel8, BorderLayout.SOUTH);
    
    pnlManualEntries.add(jPanel3);
    
    pnlAdditional.add(pnlManualEntries, BorderLayout.SOUTH);
    
    jPanel4.add(pnlAdditional);
    
    getContentPane().add(jPanel4, BorderLayout.CENTER);
    
    pnlSouth.setRequestFocusEnabled(false);
    pnlSouth.setLayout(new BorderLayout());
    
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
    
    pnlSouth.add(jPanel15, BorderLayout.WEST);
    
    jPanel17.setLayout(new FlowLayout(FlowLayout.LEFT));
    
    // Style 0 is Font.PLAIN, at a smaller size for the note.
    jLabel5.setFont(new java.awt.Font("SansSerif", 0, 10));
    jLabel5.setText("<html><b>Note</b>: Fields can be drag/dropped from any list to any other list</html>");
    jPanel17.add(jLabel5);
    
    pnlSouth.add(jPanel17, BorderLayout.EAST);
    
    getContentPane().add(pnlSouth, BorderLayout.SOUTH);
    
    // This pack sizes the empty form; activate packs again once setValues has filled it.
    pack();
  }
  
  private void cmdCancelActionPerformed(ActionEvent evt) {
    // Leaves alReturnContacts as seeded, so activate returns the caller's original lists.
    dispose();
  }
  
  private void cmdOKActionPerformed(ActionEvent evt) {
    try
    {
      // The new list is built before the clear, so if getSelectedContacts throws, the previous
      // result stays intact; dispose runs in either case.
      ArrayList<ContactContent> alContacts = getSelectedContacts();
      
      alReturnContacts.clear();
      for (ContactContent contact : alContacts)
      {
        alReturnContacts.add(contact);
      }
    }
    catch (Exception ex)
    {
      Message.msg(this, "Error selecting contacts\nSee log for more details", ex);
      Debug.log(ex);
    }
    dispose();
  }
  
  private void cmdRemoveActionPerformed(ActionEvent evt) {
    // Row indices come from the Selected table as displayed and are matched against model rows by
    // position.
    int[] nSelectedIndices = tableSelectedContacts.getSelectedRows();
    
    // Both loops run from the end, so removing row n never shifts a lower row that is still to be
    // checked. For example, selected rows {1,3} move row 3 first, then row 1, and each index still
    // points at the intended row. Moved rows are appended to the Available table.
    for (int nListIndex = selectedContacts.getRowCount() - 1; nListIndex >= 0; nListIndex--)
    {
      for (int nIndex = nSelectedIndices.length -1; nIndex >= 0; nIndex--)
      {
        int nSelectedIndex = nSelectedIndices[nIndex];
        
          if (nListIndex == nSelectedIndex)
        {
          unselectedContacts.add(selectedContacts.getRow(nListIndex));
          selectedContacts.removeRow(nListIndex);
        }
        }
      }
  }
  
  private void cmdAddActionPerformed(ActionEvent evt) {
    int[] nSelectedIndices = tableUnselectedContacts.getSelectedRows();
    
    // The first pass copies in ascending order, so the chosen rows reach the Selected table in
    // their displayed order.
    for (int nListIndex = 0; nListIndex < unselectedContacts.getRowCount(); nListIndex++)
      {
      for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++)
      {
        int nSelectedIndex = nSelectedIndices[nIndex];
        
        if (nListIndex == nSelectedIndex)
        {
          selectedContacts.add(unselectedContacts.getRow(nListIndex));
        }
        }
      }
    
    // The second pass removes from the end so earlier indices stay valid. For example, selected
    // rows {0,2} are copied as 0 then 2 and removed as 2 then 0.
    for (int nListIndex = unselectedContacts.getRowCount() - 1; nListIndex >= 0; nListIndex--)
     {
      for (int nIndex = nSelectedIndices.length - 1; nIndex >= 0; nIndex--)
      {
        int nSelectedIndex = nSelectedIndices[nIndex];
        
        if (nListIndex == nSelectedIndex)
        {
          unselectedContacts.removeRow(nListIndex);
        }
        }
      }
    
  }
  
  private void cmdContactsActionPerformed(ActionEvent evt) {
    // Opens the stored-contacts picker owned by the caller's component; a null or empty result
    // adds nothing.
    ArrayList<CHSC_CONTACTS> newSelectedContacts = SelectDBContactDialog.activate(this.cmp);
    if ((newSelectedContacts != null) && !newSelectedContacts.isEmpty())
    {
      for (CHSC_CONTACTS newContact : newSelectedContacts)
      {
        boolean bContactDuplicated = false;

        // Addresses are checked only against the Selected table, not against the Available table
        // or the manual fields.
        for (ContactContent selectedContact : selectedContacts.getV())
        {
          if (NString.equals(newContact.getEMail(), selectedContact.getEMail()))
          {
            bContactDuplicated = true;
            break;
          }
        }
          
        if (!bContactDuplicated)
        {
          ContactContent contactContent = new ContactContent();
          contactContent.setFirstName(newContact.getFirstName());
          contactContent.setLastName(newContact.getLastName());
          contactContent.setEMail(newContact.getEMail());
          // The numeric contact ID is stored as text, the same form as user IDs.
          contactContent.setID("" + newContact.getContactID());
          contactContent.setType("Contact");
          selectedContacts.add(contactContent);
        }
      }
    }
  }
  
  
  
  // Variables declaration
  private JButton cmdAdd;
  private JButton cmdCancel;
  private JButton cmdContacts;
  private JButton cmdOK;
  private JButton cmdRemove;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel4;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JPanel jPanel1;
  private JPanel jPanel10;
  private JPanel jPanel11;
  private JPanel jPanel12;
  private JPanel jPanel13;
  private JPanel jPanel15;
  private JPanel jPanel16;
  private JPanel jPanel17;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel8;
  private JScrollPane jScrollPane3;
  private JScrollPane jScrollPane5;
  private JPanel pnlAdditional;
  private JPanel pnlContacts;
  private JPanel pnlManualEntries;
  private JPanel pnlSelectedContacts;
  private JPanel pnlSouth;
  private JPanel pnlUnselectedContacts;
  /**
   * The two tables are views whose data come from selectedContacts and unselectedContacts once
   * setValues has run.
   */
  private Table tableSelectedContacts;
  private Table tableUnselectedContacts;
  /**
   * The three manual fields hold semicolon-separated addresses; setValues writes them and
   * getSelectedContacts reads them back.
   */
  private LabeledField tfManualBCC;
  private LabeledField tfManualCC;
  private LabeledField tfManualTo;
  // End of variables declaration
  
}
