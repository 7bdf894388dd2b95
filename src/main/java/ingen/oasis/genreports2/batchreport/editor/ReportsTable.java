/*
 * Swing table model over a Vector of ReportContent rows, built from CHSC_REPORT objects, from
 * ready-made ReportContent rows, or from a Vector of seven column values. It exposes seven
 * read-only columns of mixed types: strings, Dates and a boxed int ID. Each getValueAt call reads
 * one getter of the row. Adding, removing and reordering rows end with fireListeners, which
 * announces a whole-table change to the registered listeners. clearTable and setV change the rows
 * without an event.
 */
package ingen.oasis.genreports2.batchreport.editor;

import ingen.oasis.genreports2.rb.dc.rf.util.TableModel;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.util.Debug;

import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ReportsTable extends TableModel {
    /**
     * Rows in display order; row indexes passed to these methods index this vector.
     */
    Vector<ReportContent> v = new Vector<>();
    UserContext context;

    //Column Header Names and Number of Columns
    public static final int COL_ReportName = 0;
    public static final int COL_CreateUser = 1;
    public static final int COL_CreateDate = 2;
    public static final int COL_UpdateUser = 3;
    public static final int COL_UpdateDate = 4;
    public static final int COL_ReportID = 5;
    public static final int COL_ReportDBID=6;
    public static final int COLS = 7;

    //Constructors
    public ReportsTable() {}

    //Add report
    public void add(CHSC_REPORT rpt) {
        // Copies the report's short name, both user IDs, both dates, the report ID and the
        // database ID into a new row. The row is appended at the end, then listeners are notified.
        ReportContent reportContent = new ReportContent();
        reportContent.setReportName(rpt.getShortName());
        reportContent.setCreateUser(rpt.getCreateUserID());
        reportContent.setCreateDate(rpt.getCreateDate());
        reportContent.setUpdateUser(rpt.getUpdateUserID());
        reportContent.setUpdateDate(rpt.getUpdateDate());
        reportContent.setReportID(rpt.getReportID());
        reportContent.setReportDBID(rpt.getDBID());
        v.addElement(reportContent);
        fireListeners();
    }

    //Vector utility methods
    public Vector<ReportContent> getV () { return v; }
    /**
     * Empties the old vector before dropping it, so a caller holding it from getV sees it cleared;
     * listeners are not notified.
     */
    public void setV (Vector newV) { v.clear(); v = newV; }

    //Row utility methods
    public Object getRow (int nRow) { return v.get(nRow); }
    /**
     * Later rows shift up by one; a bad index throws from Vector before any event is sent.
     */
    public void removeRow (int nRow) { v.removeElementAt(nRow); fireListeners(); }
    /**
     * Fires no event; the caller must refresh any view itself.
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
     * Columns 0 to 6 each have a header; any other index gives null.
     */
    public String getColumnName(int nCol) {
        switch (nCol) {
            case COL_ReportName:
                return ("Report Name");
            case COL_CreateUser:
                return ( " Create User ");
            case COL_CreateDate:
                return (" Create Date ");
            case COL_UpdateUser:
                return (" Update User ");
            case COL_UpdateDate:
                return (" Update Date ");
            case COL_ReportID:
                return (" ID ");
            case COL_ReportDBID:
                return (" Database ID ");
        }
        return (null);
    }
    /**
     * The type is taken from row 0. A null value in that row gives Object.
     */
    public Class getColumnClass (int nCol) {
        // With no rows every column is Object. Otherwise, for example, column 5 samples an int
        // that getValueAt boxes to Integer, so JTable treats the ID column as a number, while the
        // date columns report Date.
        if (v.isEmpty())
            return (Object.class);
        Object value = getValueAt (0,nCol);
        if (value == null)
            return (Object.class);
        return (value.getClass());
    }
    public boolean isCellEditable (int row, int col) {
        // Every cell is read-only, so a JTable never sends edits to setValueAt.
        return (false);
    }
    @Override
    public Object getValueAt(int nRow, int nCol) {
        // Stays null for a column index outside 0 to 6.
        Object oret = null;

        // The row is read outside the try, so an out-of-range nRow throws to the caller.
        if (v.get(nRow) instanceof ReportContent) {
            ReportContent rptContent = v.get(nRow);
            try {
                switch (nCol) {
                    case COL_ReportName:
                        oret = rptContent.getReportName();
                        break;
                    case COL_CreateUser:
                        oret = rptContent.getCreateUser();
                        break;
                    case COL_CreateDate:
                        oret = rptContent.getCreateDate();
                        break;
                    case COL_UpdateUser:
                        oret = rptContent.getUpdateUser();
                        break;
                    case COL_UpdateDate:
                        oret = rptContent.getUpdateDate();
                        break;
                    case COL_ReportID:
                        // The int ID is boxed to Integer here, never null, unlike the Date
                        // columns.
                        oret = rptContent.getReportID();
                        break;
                    case COL_ReportDBID:
                        oret = rptContent.getReportDBID();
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
     * Empty body: written values are discarded.
     */
    public void setValueAt (Object value, int nRow, int nCol) { }

    //We do not include any listeners by default
    Vector vListeners = new Vector();
    public void addTableModelListener (TableModelListener l) {
        vListeners.add (l); }
    public void removeTableModelListener (TableModelListener l) {
        vListeners.remove (l); }

    /**
     * One TableModelEvent with only the source means all rows may have changed. Listeners are
     * called synchronously, in the order they were added.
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

    //Add methods
    @Override
    public void add (Object o) {
        // Only CHSC_REPORT and ReportContent are accepted; anything else, null included, is
        // ignored with no event.
        if (o instanceof CHSC_REPORT) {
            CHSC_REPORT rpt = (CHSC_REPORT)o;

            // Repeats the field copy of add(CHSC_REPORT), so a change to the mapping must be made
            // in both places.
            ReportContent reportContent = new ReportContent();
            reportContent.setReportName(rpt.getShortName());
            reportContent.setCreateUser(rpt.getCreateUserID());
            reportContent.setCreateDate(rpt.getCreateDate());
            reportContent.setUpdateUser(rpt.getUpdateUserID());
            reportContent.setUpdateDate(rpt.getUpdateDate());
            reportContent.setReportID(rpt.getReportID());
            reportContent.setReportDBID(rpt.getDBID());
            v.addElement(reportContent);
            fireListeners();
        }
        else if (o instanceof ReportContent) {
            v.addElement((ReportContent)o);
            this.fireListeners();
        }
    }
    //Insert method
    @SuppressWarnings("unchecked")
    @Override
    public void insert (int nRow, Object o) {

        // o must be a Vector of seven entries in column order. Entries 2 and 4 must be Date or
        // null, and entry 5 must be a non-null Integer, since unboxing null throws
        // NullPointerException. Entries 0, 1, 3 and 6 are turned to strings, so a null there
        // throws too.
        Vector vTableEntry = (Vector) o;

        ReportContent reportContent = new ReportContent();
        reportContent.setReportName(vTableEntry.get(0).toString());
        reportContent.setCreateUser(vTableEntry.get(1).toString());
        reportContent.setCreateDate((Date)vTableEntry.get(2));
        reportContent.setUpdateUser(vTableEntry.get(3).toString());
        reportContent.setUpdateDate((Date)vTableEntry.get(4));
        reportContent.setReportID((Integer)vTableEntry.get(5));
        reportContent.setReportDBID(vTableEntry.get(6).toString());

        // nRow may equal the row count to append; a larger index throws.
        v.insertElementAt(reportContent,nRow);
        fireListeners();
    }


    /**
     * Swaps rows nRow and nRow+1; nRow must be at most size-2, or a get throws before anything
     * changes.
     */
    public void moveDown(int nRow) {
        ReportContent rowDown = v.get(nRow);
        ReportContent rowUp = v.get(nRow+1);

        v.setElementAt(rowUp, nRow);
        v.setElementAt(rowDown, nRow+1);

        fireListeners();
    }

    /**
     * Swaps rows nRow and nRow-1; with nRow 0 the second get throws and nothing moves.
     */
    public void moveUp(int nRow) {
        ReportContent rowUp = v.get(nRow);
        ReportContent rowDown = v.get(nRow-1);

        v.setElementAt(rowUp, nRow-1);
        v.setElementAt(rowDown, nRow);

        fireListeners();
    }
}
