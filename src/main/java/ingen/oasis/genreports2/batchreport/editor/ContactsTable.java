/*
 * Swing table model over a Vector of ContactContent rows, filled from CHSC_USERS or CHSC_CONTACTS
 * objects, from ready-made ContactContent rows, or from a Vector of column values. It reports five
 * read-only columns and maps each column index to one getter of the row. Every method that adds,
 * removes or reorders rows ends with fireListeners, which tells the registered TableModelListeners
 * that the whole table changed. clearTable and setV replace or empty the rows without notifying.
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

public class ContactsTable extends TableModel {
    /**
     * Rows in display order; a row index passed to any method here is an index into this vector.
     */
    Vector<ContactContent> v = new Vector<>();
    UserContext context;

    //Column Header Names and Number of Columns
    public static final int COL_FirstName = 0;
    public static final int COL_LastName = 1;
    public static final int COL_Email = 2;
    public static final int COL_ID = 3;
    public static final int COL_Type = 4;
    public static final int COLS = 5;

    //Constructors
    public ContactsTable() {}

    /**
     * Copies the user's name, e-mail and user ID into a new row tagged "User", appends it at the
     * end, then notifies listeners.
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
     * Same as the user overload, except the contact ID is turned into its string form by
     * concatenation with "" and the row is tagged "Contact".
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
     * Empties the old vector before dropping it, so a caller still holding it from getV sees it
     * cleared; the new vector is used as given and listeners are not notified.
     */
    public void setV (Vector newV) { v.clear(); v = newV; }

    //Row utility methods
    public Object getRow(int nRow) { return v.get(nRow); }
    /**
     * Later rows shift up by one; an index outside 0 to size-1 throws from Vector before any event
     * is sent.
     */
    public void removeRow (int nRow) { v.removeElementAt(nRow); fireListeners(); }
    /**
     * No event is fired, so a caller that shows this table must trigger a refresh itself.
     */
    public void clearTable() { v.clear(); }

    //Required table methods
    public int getRowCount() {
        return (v.size());
    }
    public int getColumnCount() {
        return COLS;
    }
    public String getColumnName(int nCol) {
        switch (nCol) {
            case COL_FirstName:
                return (" First Name ");
            case COL_LastName:
                return ( " Last Name ");
            case COL_Email:
                return (" Email ");
        }
        return (null);
    }
    /**
     * The type comes from the value in row 0. A null value there gives Object.
     */
    public Class getColumnClass (int nCol) {
        // With no rows there is nothing to sample, so every column reports Object.
        if (v.isEmpty())
            return (Object.class);
        Object value = getValueAt (0,nCol);
        if (value == null)
            return (Object.class);
        return (value.getClass());
    }
    public boolean isCellEditable (int row, int col) {
        // Every cell is read-only, so edits never reach setValueAt through a JTable.
        return (false);
    }
    @Override
    public Object getValueAt(int nRow, int nCol) {
        // Stays null for a column index outside 0 to 4.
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
                    case COL_ID:
                        oret = Content.getID();
                        break;
                    case COL_Type:
                        oret = Content.getType();
                        break;
                }

            } catch (Exception ex) {
                // Logged and swallowed; the method then returns whatever oret already held.
                Debug.log(ex);
            }

        }

        return (oret);
    }
    /**
     * Empty body: values written here are discarded.
     */
    public void setValueAt (Object value, int nRow, int nCol) { }

    //We do not include any listeners by default
    Vector vListeners = new Vector();
    public void addTableModelListener (TableModelListener l) {
        vListeners.add (l); }
    public void removeTableModelListener (TableModelListener l) {
        vListeners.remove (l); }

    /**
     * Sends one TableModelEvent built from the source alone, which Swing reads as "all rows may
     * have changed", so views reload everything. Listeners run synchronously on the calling
     * thread, in registration order.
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
        // is, and any other object, null included, is dropped with no event.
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

        // o must be a Vector with at least five entries in column order: first name, last name,
        // e-mail, ID and type. Other input throws ClassCastException or
        // ArrayIndexOutOfBoundsException, and a null entry throws NullPointerException from
        // toString. The To, CC and BCC flags keep their defaults.
        Vector vTableEntry = (Vector) o;

        ContactContent Content = new ContactContent();
        Content.setFirstName(vTableEntry.get(0).toString());
        Content.setLastName(vTableEntry.get(1).toString());
        Content.setEMail(vTableEntry.get(2).toString());
        Content.setID(vTableEntry.get(3).toString());
        Content.setType(vTableEntry.get(4).toString());

        // nRow may equal the row count, which appends; a larger index makes Vector throw.
        v.insertElementAt(Content,nRow);
        fireListeners();
    }


    /**
     * Swaps rows nRow and nRow+1, so nRow must be at most size-2. With 3 rows only 0 and 1 are
     * valid; otherwise a get throws before anything is changed.
     */
    public void moveDown(int nRow) {
        ContactContent rowDown = v.get(nRow);
        ContactContent rowUp = v.get(nRow+1);

        v.setElementAt(rowUp, nRow);
        v.setElementAt(rowDown, nRow+1);

        fireListeners();
    }

    /**
     * Mirror of moveDown: with nRow 2, rows 1 and 2 trade places, and nRow 0 throws before
     * anything is changed.
     */
    public void moveUp(int nRow) {
        ContactContent rowUp = v.get(nRow);
        ContactContent rowDown = v.get(nRow-1);

        v.setElementAt(rowUp, nRow-1);
        v.setElementAt(rowDown, nRow);

        fireListeners();
    }
}
