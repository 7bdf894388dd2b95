/*
 * Swing table model for chosen recipients, holding the same ContactContent rows as ContactsTable
 * but adding To, CC and BCC columns that are editable. getValueAt turns each row's text flags into
 * Booleans. setValueAt writes a checked box back as "Y" and sets the other two flags to "N".
 * Adding, removing, reordering and flag edits end with fireListeners, which reports a whole-table
 * change. clearTable and setV do not notify.
 */
package ingen.oasis.genreports2.batchreport.editor;

import ingen.oasis.genreports2.rb.dc.rf.util.TableModel;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_USERS;
import istad.util.Debug;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class SelectedContactsTable extends TableModel {
    /**
     * Rows in display order; the flags stored in each row are the recipient choices this table
     * edits.
     */
    Vector<ContactContent> v = new Vector<>();
    UserContext context;

    //Column Header Names and Number of Columns
    public static final int COL_FirstName = 0;
    public static final int COL_LastName = 1;
    public static final int COL_Email = 2;
    public static final int COL_To = 3;
    public static final int COL_CC = 4;
    public static final int COL_BCC = 5;
    public static final int COL_ID = 6;
    public static final int COL_Type = 7;
    public static final int COLS = 8;

    //Constructors
    public SelectedContactsTable() {}

    /**
     * Copies the user's name, e-mail and user ID into a row tagged "User". The row starts as a To
     * recipient through the ContactContent defaults.
     */
    public void add(CHSC_USERS user) {
        ContactContent contactContent = new ContactContent();
        contactContent.setFirstName(user.getFirstName());
        contactContent.setLastName(user.getLastName());
        contactContent.setEMail(user.getEMail());
        contactContent.setID(user.getUserID());
        contactContent.setType("User");

        v.addElement(contactContent);
        fireListeners();
    }
    /**
     * Like the user overload, but the contact ID is stringified by concatenation with "" and the
     * row is tagged "Contact".
     */
    public void add(CHSC_CONTACTS contact) {
        ContactContent contactContent = new ContactContent();
        contactContent.setFirstName(contact.getFirstName());
        contactContent.setLastName(contact.getLastName());
        contactContent.setEMail(contact.getEMail());
        contactContent.setID(contact.getContactID()+"");
        contactContent.setType("Contact");

        v.addElement(contactContent);
        fireListeners();
    }

    //Vector utility methods
    public Vector<ContactContent> getV () { return v; }
    /**
     * Empties the old vector before replacing it, so a caller holding it from getV sees it
     * cleared; no event is fired.
     */
    public void setV (Vector newV) { v.clear(); v = newV; }

    //Row utility methods
    public Object getRow(int nRow) { return v.get(nRow); }
    /**
     * Later rows shift up; a bad index throws from Vector before any event.
     */
    public void removeRow (int nRow) { v.removeElementAt(nRow); fireListeners(); }
    /**
     * Fires no event; any view must be refreshed by the caller.
     */
    public void clearTable() { v.clear(); }

    //Required table methods
    public int getRowCount() {
        return (v.size());
    }
    public int getColumnCount() {
        return COLS;
    }
    /**
     * Columns 0 to 5 have headers; other indexes give null.
     */
    public String getColumnName(int nCol) {
        switch (nCol) {
            case COL_FirstName:
                return (" First Name ");
            case COL_LastName:
                return ( " Last Name ");
            case COL_Email:
                return (" Email ");
            case COL_To:
                return ("To");
            case COL_CC:
                return ("CC");
            case COL_BCC:
                return ("BCC");
        }
        return (null);
    }
    /**
     * The type comes from row 0. The To, CC and BCC columns resolve to Boolean there, which lets
     * JTable show them as check boxes. A null in row 0 gives Object.
     */
    public Class getColumnClass (int nCol) {
        if (v.isEmpty())
            return (Object.class);
        Object value = getValueAt (0,nCol);
        if (value == null)
            return (Object.class);
        return (value.getClass());
    }
    /**
     * Only columns 3 to 5 are editable, so only those edits reach setValueAt from a JTable.
     */
    public boolean isCellEditable (int row, int col) {
        switch (col) {
            case COL_FirstName:
                return false;
            case COL_LastName:
                return false;
            case COL_Email:
                return false;
            case COL_To:
                return true;
            case COL_CC:
                return true;
            case COL_BCC:
                return true;
        }
        return false;
    }
    @Override
    public Object getValueAt(int nRow, int nCol) {
        // Stays null for a column index outside 0 to 7.
        Object oret = null;
        //Get Contact Content Information and display them in JTable
        if (v.get(nRow) instanceof ContactContent) {
            ContactContent Content = v.get(nRow);
            try {
                switch (nCol) {
                    case COL_FirstName:
                        oret = Content.getFirstName();
                        break;
                    case COL_LastName:
                        oret = Content.getLastName();
                        break;
                    case COL_Email:
                        oret = Content.getEMail();
                        break;
                    case COL_To:
                        // Returns a boxed Boolean from the stored text; setValueAt casts the
                        // edited value back to Boolean, relying on the editor handing this type
                        // back.
                        oret = Content.isTO();
                        break;
                    case COL_CC:
                        oret = Content.isCC();
                        break;
                    case COL_BCC:
                        oret = Content.isBCC();
                        break;
                    case COL_ID:
                        oret = Content.getID();
                        break;
                    case COL_Type:
                        oret = Content.getType();
                        break;
                }

            } catch (Exception ex) {
                // Logged and swallowed; oret is returned as it stood.
                Debug.log(ex);
            }

        }

        return (oret);
    }
    /**
     * Edits to columns other than 3 to 5 fall through without change or event; the row is read
     * outside the try, so a bad nRow throws.
     */
    public void setValueAt (Object value, int nRow, int nCol) {
        if (v.get(nRow) instanceof ContactContent) {
            ContactContent Content = v.get(nRow);
            boolean isSelected = false;
            try {
                //Selecting one recipient kind clears the other two
                switch (nCol) {
                    case COL_FirstName:
                        break;
                    case COL_LastName:
                        break;
                    case COL_Email:
                        break;
                    case COL_To:
                        // A non-Boolean value throws ClassCastException and a null throws
                        // NullPointerException on unboxing; both are caught and logged, and the
                        // row is left unchanged.
                        isSelected = (Boolean)value;
                        // Example: checking To on a row that was CC leaves To "Y", CC "N", BCC
                        // "N".
                        if(isSelected) {
                            Content.setTo("Y");
                            Content.setCC("N");
                            Content.setBCC("N");
                        }
                        else {
                            // "N" is written only when the flag is not already "Y", so unchecking
                            // a selected To leaves it "Y". The box is turned off only by checking
                            // CC or BCC, so an edit here never leaves a row with no kind.
                            if(!Content.isTO())
                                Content.setTo("N");
                        }
                        // Fired even when nothing changed, so the view reads the row again and
                        // shows the stored flags.
                        fireListeners();
                        break;
                    case COL_CC:
                        isSelected = (Boolean) value;
                        if(isSelected) {
                            Content.setCC("Y");
                            Content.setTo("N");
                            Content.setBCC("N");
                        }
                        else {
                            // As for To: an already selected CC stays "Y" when unchecked.
                            if(!Content.isCC())
                                Content.setCC("N");
                        }
                        fireListeners();
                        break;
                    case COL_BCC:
                        isSelected = (Boolean) value;
                        if(isSelected) {
                            Content.setBCC("Y");
                            Content.setTo("N");
                            Content.setCC("N");
                        }
                        else {
                            // As for To: an already selected BCC stays "Y" when unchecked.
                            if(!Content.isBCC())
                                Content.setBCC("N");
                        }
                        fireListeners();
                        break;
                }

            } catch (Exception ex) {
                Debug.log(ex);
            }
        }
    }

    //We do not include any listeners by default
    Vector vListeners = new Vector();
    public void addTableModelListener (TableModelListener l) {
        vListeners.add (l); }
    public void removeTableModelListener (TableModelListener l) {
        vListeners.remove (l); }

    /**
     * A TableModelEvent with only the source means all rows may have changed. Listeners run
     * synchronously, in registration order.
     */
    public void fireListeners() {
        if (vListeners.size() > 0) {
            TableModelEvent e = new TableModelEvent (this);
            for (int nIndex=0; nIndex < vListeners.size(); nIndex++) {
                TableModelListener tml = (TableModelListener) vListeners.get (nIndex);
                tml.tableChanged(e);
            }
        }
    }

    //Add method
    @Override
    public void add (Object o) {
        // Dispatches on runtime type to the matching overload; a ContactContent is appended as it
        // is, and anything else, null included, is ignored.
        if (o instanceof CHSC_USERS) {
            CHSC_USERS user = (CHSC_USERS)o;
            add(user);
        }
        else if (o instanceof CHSC_CONTACTS) {
            CHSC_CONTACTS contact = (CHSC_CONTACTS)o;
            add(contact);
        }
        else if (o instanceof ContactContent) {
            v.addElement((ContactContent)o);
            this.fireListeners();
        }
    }
    //Insert method
    @SuppressWarnings("unchecked")
    @Override
    public void insert (int nRow, Object o) {

        // Entries follow the ContactsTable layout, not this table's columns: 0 first name, 1 last
        // name, 2 e-mail, 3 ID, 4 type. Fewer entries or a null among them throws, and the new row
        // starts as a To recipient.
        Vector vTableEntry = (Vector) o;

        ContactContent Content = new ContactContent();
        Content.setFirstName(vTableEntry.get(0).toString());
        Content.setLastName(vTableEntry.get(1).toString());
        Content.setEMail(vTableEntry.get(2).toString());
        Content.setID(vTableEntry.get(3).toString());
        Content.setType(vTableEntry.get(4).toString());

        // nRow may equal the row count to append; a larger index throws.
        v.insertElementAt(Content,nRow);
        fireListeners();
    }


    /**
     * Swaps rows nRow and nRow+1; nRow must be at most size-2, or a get throws before anything
     * changes.
     */
    public void moveDown(int nRow) {
        ContactContent rowDown = v.get(nRow);
        ContactContent rowUp = v.get(nRow+1);

        v.setElementAt(rowUp, nRow);
        v.setElementAt(rowDown, nRow+1);

        fireListeners();
    }

    /**
     * Swaps rows nRow and nRow-1; nRow 0 throws before anything moves.
     */
    public void moveUp(int nRow) {
        ContactContent rowUp = v.get(nRow);
        ContactContent rowDown = v.get(nRow-1);

        v.setElementAt(rowUp, nRow-1);
        v.setElementAt(rowDown, nRow);

        fireListeners();
    }
}
