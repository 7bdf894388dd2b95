/*
 * Runs a modal dialog where the user chooses which report fields appear as columns, which appear
 * in their own row, and the page orientation. activate builds a new instance owned by the window
 * that contains the given component, loads it with setValues, and blocks in setVisible until OK or
 * Cancel disposes it. Callers then read the results through the static getters, which read the
 * instance last stored in dlg. The column panel, the row panel and the unselected list share one
 * drag source and target name pair. Each drag handler suspends width-table updates when a drag
 * starts, then turns them back on and refreshes the affected lists when it completes. OK rebuilds
 * the return lists from the panels, while Cancel and the window close box restore the orientation
 * captured at load.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListRemove;
import ingen.oasis.genreports2.rb.dc.rf.util.ClickLabelGroup;
import ingen.oasis.genreports2.rb.dc.rf.util.ComparerAlphabetizeList;
import ingen.oasis.genreports2.rb.dc.rf.util.IListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.ListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.IField;

import istad.swing.GUI;
import istad.swing.Message;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JFrame;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import norian.util.NString;

/**
 * Quick Edit
 *
 */
public class QuickEditDialog
        extends javax.swing.JDialog
        implements IQuickEdit {

    // Created as a singleton dialog
    static QuickEditDialog dlg = null;    // Dialog instance

    /**
     * Supplies the field filtering, the report width and the document generator whose orientation
     * is read at load and put back on Cancel or close.
     */
    ReportGenerator rg;            // Report Object
    /**
     * Also the owner of the error message shown when OK fails, and the window the dialog is
     * centred on.
     */
    Component cmp;                // Parent component

    /**
     * Set in setValues to the caller's fields minus internal-use-only and grouping-only ones;
     * every list entry is mapped back to an IField through this list by its display text.
     */
    public ArrayList<IField> alAllFields;        // Physical fields of datatable
    /**
     * Starts as the caller's column entries so Cancel hands them back unchanged; OK clears it and
     * refills it from the column panel.
     */
    ArrayList<SelectedField> alReturnFields = new ArrayList<>();    // Selected columns
    ArrayList<SelectedField> alReturnRowFields = new ArrayList<>();    // Selected Rows
    /**
     * Holds "display name - description" strings run through boldFieldNames, kept alphabetized by
     * buildUnselectedListBox.
     */
    DefaultListModel listUnselectedModel = new DefaultListModel();

    /**
     * Stored on the dialog rather than on a handler, so all three drag handlers read and write the
     * same pair of names.
     */
    private String strSourceListName;    // Name of drag drop source listbox
    private String strTargetListName;    // Name of drag drop target listbox
    /**
     * Re-entry guard for setReportOrientation: while it is true, any call to that method returns
     * without doing anything.
     */
    boolean bICausedReportOrientationChange = false;
    ClickLabelGroup clickLabelGroup;
    /**
     * Together with the next two flags, the orientation read from the document generator in
     * setValues; Cancel and window close re-apply it, and the static getters return it.
     */
    boolean bPortrait;
    boolean bLandscape;
    boolean bLegal;
    boolean bFormUpdated = false;    // Only true if OK button has been hit
    boolean bFormReady = false;        // Only true after dialog has been loaded

    /**
     * Creates new form QuickEditDialog
     */
    public QuickEditDialog(JFrame parent) {
        // The owner frame keeps the dialog above it; initComponents also makes the dialog modal,
        // which is what lets activate wait in setVisible.
        super(parent);
        initComponents();
    }

    /**
     * Same as the frame constructor, but owned by a dialog, for when the calling component sits
     * inside another dialog.
     */
    public QuickEditDialog(javax.swing.JDialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Returns true only when OK finished rebuilding both return lists without an exception.
     * Cancel, the close box, an OK that threw, or a component that is in neither a frame nor a
     * dialog all give false.
     */
    public static boolean activate(
            ReportGenerator rg,
            Component cmp,
            ArrayList<IField> alFields,
            ArrayList<SelectedField> alSelectedFields,
            ArrayList<SelectedField> alSelectedRowFields) {
        // Cleared first, so that if no owner window is found the result is false instead of a
        // previous instance's outcome.
        dlg = null;
        // A frame owner is preferred; the dialog owner is tried only when no frame is found.
        if (GUI.locateJFrame(cmp) != null) {
            dlg = new QuickEditDialog(GUI.locateJFrame(cmp));
        } else if (GUI.locateJDialog(cmp) != null) {
            dlg = new QuickEditDialog(GUI.locateJDialog(cmp));
        }
        if (dlg != null) {
            try {
                // Enter runs OK and ESC runs Cancel, so keyboard closes go through the same
                // handlers as the buttons.
                dlg.getRootPane().setDefaultButton(dlg.cmdSave);
                GUI.addESCListener(dlg, dlg.cmdCancel);
                // Loaded before pack so the dialog is sized to the filled lists; setValues reports
                // its own errors and returns normally.
                dlg.setValues(rg, cmp, alFields, alSelectedFields, alSelectedRowFields);
                dlg.pack();
                GUI.centerWindowOnWindow(dlg, cmp);
                dlg.setVisible(true); // Stop here until dialog is done
            } catch (Exception ex) {
                // Reached only for failures outside setValues, such as in pack or centring;
                // bFormUpdated is still false, so activate returns false.
                Message.msg(cmp, "Error activating form", ex);
            }
        }
        // After this returns, the static getters below read this same instance.
        return dlg != null && dlg.bFormUpdated;
    }

    /**
     * Load dialog with values
     *
     * @param rg
     * @param cmp                Parent component
     * @param alFields
     * @param alSelectedFields
     * @param alSelectedRowFields
     */
    public void setValues(
            ReportGenerator rg,
            Component cmp,
            ArrayList<IField> alFields,
            ArrayList<SelectedField> alSelectedFields,
            ArrayList<SelectedField> alSelectedRowFields) {
        try {
            this.rg = rg;
            this.cmp = cmp;
            // Internal-use-only fields are removed first, then grouping-only ones are removed from
            // that result; nothing excluded here can be listed, added or returned.
            alAllFields = rg.removeInternalUseOnlyFields(alFields);
            alAllFields = rg.removeGroupingOnlyFields(alAllFields);
            // Copies the caller's entries into the return lists before anything else, so an early
            // Cancel still returns them.
            initReturnFields(alSelectedFields, alSelectedRowFields);

            // Selected Columns panel
            SelectedFieldPanel.setList(
                    "SelectedFields",
                    alAllFields,
                    alSelectedFields,
                    "Fields Displayed in Columns",
                    "Column Width",
                    12,
                    "Column",
                    rg,
                    new DNDColListHandler());
            // The row panel gets the same full field list but its own selected entries and the row
            // drag handler, whose doNotAllow list is empty, so the row-break entry may be dropped
            // here but not in the column panel.
            SelectedRowPanel.setList(
                    "SelectedRows",
                    alAllFields,
                    alSelectedRowFields,
                    "Fields Displayed in Their Own Row",
                    "Field Width",
                    6,
                    "Row",
                    rg,
                    new DNDRowListHandler());
            // Only the column panel's width table is watched, matching updateReportStatus, which
            // counts only column widths as used.
            SelectedFieldPanel.getWidthTableModel().addTableModelListener(new WidthsTableDataListener());

            // Each handler's dndComplete compares the drop target name against this name, so the
            // name must stay unique among the three lists.
            listUnselectedFields.setName("UnselectedFields"); // Add name to listbox

            // Unselected Fields panel
            listUnselectedFields.setDragEnabled(true);
            // INSERT drops land between entries rather than replacing one.
            listUnselectedFields.setDropMode(DropMode.INSERT);
            // This handler keeps the row-break entry from being pulled out of the list and
            // re-sorts the list after every drop.
            listUnselectedFields.setTransferHandler(new dndUnselectedListHandler());
            listUnselectedFields.setModel(listUnselectedModel);
            // Remove action takes fields from the selected panels and puts them back in Unselected panel
            FieldListRemove removeAction = new FieldListRemove();
            // Removing from either panel sends entries back to the unselected list, resolving them
            // against the same filtered field list.
            removeAction.set(SelectedFieldPanel, listUnselectedFields, null, alAllFields);
            SelectedFieldPanel.setRemoveAction(removeAction);
            FieldListRemove removeRowAction = new FieldListRemove();
            removeRowAction.set(SelectedRowPanel, listUnselectedFields, null, alAllFields);
            SelectedRowPanel.setRemoveAction(removeRowAction);

            listUnselectedFields.setFont(listUnselectedFields.getFont().deriveFont(Font.PLAIN)); // Plain font
            // Fills the model already attached above with every field that is not in either
            // selected list.
            loadValues(alAllFields, alSelectedFields, alSelectedRowFields);

            // Labels that act like radio buttons for report orientation
            bPortrait = rg.getDocumentGenerator().isPortrait();
            // Captured here, before the labels are wired up, so Cancel and window close can
            // restore the document generator to this orientation.
            bLandscape = rg.getDocumentGenerator().isLandscape();
            bLegal = rg.getDocumentGenerator().isLegal();
            clickLabelGroup = new ClickLabelGroup();
            // Each label is given the report generator and this dialog, and is registered in the
            // group that setReportOrientation selects through.
            clickPortrait.setValues(rg);
            clickPortrait.setDialog(this);
            clickLabelGroup.registerClickLabel(clickPortrait);
            clickLandscape.setValues(rg);
            clickLandscape.setDialog(this);
            clickLabelGroup.registerClickLabel(clickLandscape);
            clickLegal.setValues(rg);
            clickLegal.setDialog(this);
            clickLabelGroup.registerClickLabel(clickLegal);
            // Must run after the three labels are registered and after both panels' setList,
            // because it selects a label through the group and writes content widths into both
            // width tables.
            setReportOrientation();
            // Recomputes the layout now that the lists have been filled.
            this.invalidate();
            this.validate();
            // Reached only if no earlier step threw.
            bFormReady = true;
        } catch (Exception ex) {
            // On failure the error is shown and activate still packs and shows the dialog with
            // whatever was loaded so far.
            Message.msg(this, "Error activating form", ex);
        }
    }

    /**
     * Needs activate to have run, because dlg is null until then. Returns the caller's entries
     * after Cancel, or the list rebuilt from the column panel after OK.
     */
    public static ArrayList<SelectedField> getColumnFields() {
        return dlg.alReturnFields;
    }

    public static ArrayList<SelectedField> getRowFields() {
        return dlg.alReturnRowFields;
    }

    /**
     * Gives the orientation captured in setValues, as read through dlg.
     */
    public static boolean isPortrait() {
        return dlg.bPortrait;
    }

    public static boolean isLandscape() {
        return dlg.bLandscape;
    }

    public static boolean isLegal() {
        return dlg.bLegal;
    }

    /*
     * Interface methods
     */
    class DNDColListHandler
            extends ListTransferHandler
            implements IListTransferHandler {
        /**
         * Suspends both panels because a drag that starts here may drop into either of them.
         */
        @Override
        public void dndStart() {
            SelectedFieldPanel.turnOffWidthTableUpdates();
            SelectedRowPanel.turnOffWidthTableUpdates(); // Turn off width table updates during this process
        }

        /**
         * Reads the shared name pair kept on the dialog, the same one the other two handlers use.
         */
        @Override
        public String dndGetSource() {
            return strSourceListName;
        }

        @Override
        public void dndSetSource(String source) {
            strSourceListName = source;
        }

        @Override
        public String dndGetTarget() {
            return strTargetListName;
        }

        @Override
        public void dndSetTarget(String target) {
            strTargetListName = target;
        }

        /**
         * Width updates are turned back on before the list listeners fire, so the refresh
         * recalculates the width tables.
         */
        @Override
        public void dndComplete() {
            // After drop is done... Trigger listeners to update info
            // Fire for target list box
            SelectedFieldPanel.setWidthsTableUpdateFlag(true);
            SelectedRowPanel.setWidthsTableUpdateFlag(true);

            // The row panel is refreshed only when it received the drop. The column panel, which
            // owns this handler, is refreshed every time because it was either the source or the
            // target.
            if (NString.equals(dndGetTarget(), SelectedRowPanel.getList().getName())) {
                // Calls the model's first registered list listener directly with a null event
                // instead of going through the model.
                SelectedRowPanel.getListModel().getListDataListeners()[0].contentsChanged(null); // Update selected rows box
            }
            SelectedFieldPanel.getListModel().getListDataListeners()[0].contentsChanged(null); // Update selected fields box
            // Fire for source list box
            if (NString.equals(dndGetTarget(), listUnselectedFields.getName())) { // Reorder unselected listbox
                rebuildUnselectedListBox();
            }
        }

        // Don't add rowbreak option to columns
        @Override
        public ArrayList<String> doNotAllow() {
            ArrayList<String> alStr = new ArrayList<>();
            alStr.add(ReportFormUtil.getRowBreakListEntry());
            return alStr;
        }

        /**
         * An empty list means every entry may be dragged out of the column panel.
         */
        @Override
        public ArrayList<String> doNotRemove() {
            return new ArrayList<>();
        }
    }

    class DNDRowListHandler
            extends ListTransferHandler
            implements IListTransferHandler {
        @Override
        public void dndStart() {
            // Suspends both panels for the same reason as the column handler: the drop may land in
            // either one.
            SelectedFieldPanel.turnOffWidthTableUpdates();
            SelectedRowPanel.turnOffWidthTableUpdates(); // Turn off width table updates during this process
        }

        @Override
        public String dndGetSource() {
            return strSourceListName;
        }

        @Override
        public void dndSetSource(String source) {
            strSourceListName = source;
        }

        @Override
        public String dndGetTarget() {
            return strTargetListName;
        }

        @Override
        public void dndSetTarget(String target) {
            strTargetListName = target;
        }

        /**
         * Mirrors the column handler with the panels swapped. The column panel is refreshed only
         * when it is the target, and the row panel is refreshed every time.
         */
        @Override
        public void dndComplete() {
            // After drop is done... Trigger listeners to update info
            // Fire for target list box
            SelectedFieldPanel.setWidthsTableUpdateFlag(true);
            SelectedRowPanel.setWidthsTableUpdateFlag(true);
            if (NString.equals(dndGetTarget(), SelectedFieldPanel.getList().getName())) {
                SelectedFieldPanel.getListModel().getListDataListeners()[0].contentsChanged(null); // Update selected fields box
            }
            SelectedRowPanel.getListModel().getListDataListeners()[0].contentsChanged(null); // Update selected rows box
            // Fire for source list box
            if (NString.equals(dndGetTarget(), listUnselectedFields.getName())) { // Reorder unselected listbox
                rebuildUnselectedListBox();
            }
        }

        /**
         * Nothing is blocked, so the row-break entry may be added to the row panel.
         */
        @Override
        public ArrayList<String> doNotAllow() {
            return new ArrayList<>();
        }

        @Override
        public ArrayList<String> doNotRemove() {
            return new ArrayList<>();
        }
    }

    class dndUnselectedListHandler
            extends ListTransferHandler
            implements IListTransferHandler {
        /**
         * Suspends both panels because entries dragged from the unselected list may go to either
         * one.
         */
        @Override
        public void dndStart() {
            // Turn off width table updates during this process
            SelectedFieldPanel.turnOffWidthTableUpdates();
            SelectedRowPanel.turnOffWidthTableUpdates();
        }

        @Override
        public String dndGetSource() {
            return strSourceListName;
        }

        @Override
        public void dndSetSource(String source) {
            strSourceListName = source;
        }

        @Override
        public String dndGetTarget() {
            return strTargetListName;
        }

        @Override
        public void dndSetTarget(String target) {
            strTargetListName = target;
        }

        /**
         * The unselected list is always rebuilt here, because it was the drag source, or the
         * target when entries are reordered within it.
         */
        @Override
        public void dndComplete() {
            // After drop is done... Trigger listeners to update info
            // Fire for target list box
            SelectedFieldPanel.setWidthsTableUpdateFlag(true);
            SelectedRowPanel.setWidthsTableUpdateFlag(true);
            // At most one selected panel is refreshed, the one named as the drop target; a drop
            // back into the unselected list refreshes neither.
            if (NString.equals(dndGetTarget(), SelectedFieldPanel.getList().getName())) {
                SelectedFieldPanel.getListModel().getListDataListeners()[0].contentsChanged(null); // Update selected fields box
            } else if (NString.equals(dndGetTarget(), SelectedRowPanel.getList().getName())) {
                SelectedRowPanel.getListModel().getListDataListeners()[0].contentsChanged(null); // Update selected rows box
            }
            // Fire for source list box
            rebuildUnselectedListBox();
        }

        @Override
        public ArrayList<String> doNotAllow() {
            return new ArrayList<>();
        }

        // Don't pull rowbreak option from Unselected List
        @Override
        public ArrayList<String> doNotRemove() {
            ArrayList<String> alStr = new ArrayList<>();
            alStr.add(ReportFormUtil.getRowBreakListEntry());
            return alStr;
        }
    }

    /*
     * Return fields
     */
    public void initReturnFields(ArrayList<SelectedField> alFields, ArrayList<SelectedField> alRowFields) {
        // Return fields for selected field widths if cancel button is chosen
        for (SelectedField field : alFields) {
            // Only references are copied, so until OK replaces the lists they hold the caller's
            // own SelectedField objects.
            alReturnFields.add(field);
        }

        // Return fields for row fields if cancel button is chosen
        for (SelectedField field : alRowFields) {
            alReturnRowFields.add(field);
        }
    }

    /*
     * Load all current values
     */
    public void loadValues(
            ArrayList<IField> alFields,
            ArrayList<SelectedField> alSelectedFields,
            ArrayList<SelectedField> alSelectedRowFields) throws SQLException {
        // A field counts as unselected when its name matches no column entry and no non-row-break
        // row entry. The collected strings are then sorted and bolded in one pass.
        ArrayList<String> alUnselectedValues = new ArrayList<>();

        // Do not show fields already included
        for (IField fieldT : alFields) {

            // Skip over selected fields
            boolean bFound = false;
            // The column list is checked first, and the row list is searched only if no column
            // entry matched.
            for (SelectedField selectedField : alSelectedFields) {
                if (StringExtras.isEqualNULL(selectedField.getField().getName(), fieldT.getName())) {
                    bFound = true;
                    break;
                }
            }
            if (!bFound) {
                for (SelectedField selectedField : alSelectedRowFields) {
                    // Row-break entries are skipped rather than compared by field name.
                    if (ReportFormUtil.isRowBreak(selectedField)) {
                        continue;
                    }
                    if (StringExtras.isEqualNULL(selectedField.getField().getName(), fieldT.getName())) {
                        bFound = true;
                        break;
                    }
                }
            }

            if (!bFound) {
                // For example, display name "CustNo" with description "Customer number" becomes
                // "CustNo - Customer number", the same text rebuildUnselectedListBox produces.
                alUnselectedValues.add(fieldT.getDisplayName() + " - " + fieldT.getDescription());
            }
        }

        // Add to listbox
        buildUnselectedListBox(alUnselectedValues);
    }

    /*
     * Rebuild unselected list box
     */
    public void rebuildUnselectedListBox() {
        // Rebuilds from the current model entries. Each is mapped back to its IField by display
        // text and reformatted, and any entry that maps to no field in alAllFields is left out of
        // the rebuilt list.
        ArrayList<String> alUnselectedValues = new ArrayList<>();
        for (int nListIndex = 0; nListIndex < listUnselectedModel.size(); nListIndex++) {
            String strField = (String) listUnselectedModel.getElementAt(nListIndex); // Get list entry of field
            IField field = ReportFormUtil.getFieldByDisplayName(strField, alAllFields); // Get IField object
            if (field != null) {
                alUnselectedValues.add(field.getDisplayName() + " - " + field.getDescription());
            }
        }
        buildUnselectedListBox(alUnselectedValues);
    }

    /*
     * Build list box in one block
     */
    private void buildUnselectedListBox(ArrayList<String> alValues) {
        // The model is cleared first, so an empty input leaves an empty list.
        listUnselectedModel.clear();
        if (!alValues.isEmpty()) { // Skip if no fields to chose from
            // Sorting runs on the plain strings, before boldFieldNames adds formatting to them.
            Collections.sort(alValues, new ComparerAlphabetizeList());
            for (int nIndex = 0; nIndex < alValues.size(); nIndex++) {
                listUnselectedModel.addElement(ReportFormUtil.boldFieldNames(alValues.get(nIndex)));
            }
        }
    }

    /**
     * Select the label for the current report orientation and update the report width
     */
    @Override
    public void setReportOrientation() throws Exception {
        // Skipped while this method is already firing the width-table listeners below, so a call
        // that comes back in from those listeners does nothing.
        if (!bICausedReportOrientationChange) {
            // Stays 0 when the document generator reports none of the three orientations, so both
            // width tables then get a content width of 0.
            int nReportWidth = 0;    // Must set here to prevent initialization error... May or may not be changed below
            // The three checks are independent. If more than one is true, each selects its label
            // in turn and the last one, legal, is left selected.
            if (rg.getDocumentGenerator().isPortrait()) {
                clickLabelGroup.selectLabel(clickPortrait);
                nReportWidth = rg.getReportWidth();
                updateReportStatus(nReportWidth);
            }
            if (rg.getDocumentGenerator().isLandscape()) {
                clickLabelGroup.selectLabel(clickLandscape);
                nReportWidth = rg.getReportWidth();
                updateReportStatus(nReportWidth);
            }
            if (rg.getDocumentGenerator().isLegal()) {
                clickLabelGroup.selectLabel(clickLegal);
                nReportWidth = rg.getReportWidth();
                updateReportStatus(nReportWidth);
            }
            // Show new number and fire listeners to cause accounting recalculations
            SelectedFieldPanel.getWidthTableModel().setContentWidth(nReportWidth); // Default to proper width
            SelectedRowPanel.getWidthTableModel().setContentWidth(nReportWidth); // Default to proper width

            // The guard is raised only around the listener firing and lowered right after; an
            // exception from fireListeners would leave it raised.
            bICausedReportOrientationChange = true;
            SelectedFieldPanel.getWidthTableModel().fireListeners();
            SelectedRowPanel.getWidthTableModel().fireListeners();
            bICausedReportOrientationChange = false;
        }
    }

    /**
     * Update report status (report width and available width)
     */
    public void updateReportStatus(int nReportWidth) throws Exception {
        // The report width first replaces the 9999 placeholder set up in initComponents.
        lblReportWidth.setText("" + nReportWidth);
        // Used width counts only the column panel; row panel widths are never added here.
        int nReportWidthUsed = SelectedFieldPanel.getWidthTableModel().getTotalWidth();
        lblReportWidthUsed.setText("" + nReportWidthUsed);
        int nReportWidthAvailable = nReportWidth - nReportWidthUsed;
        int nColMargin = ReportFormUtil.nColumnMargin;
        // Example: report width 100 and used 95 leave 5. If nColumnMargin were 3, then 5 > 3 and
        // the label shows 2. If it were 5, the next branch shows 5 unchanged. With used 104 the
        // result is -4, shown in red as "Over" 4.
        if (nReportWidthAvailable > nColMargin) {
            nReportWidthAvailable -= nColMargin;
            lblAvailable.setText("   Available");
            lblReportWidthAvailable.setForeground(new Color(0, 0, 0)); // Normal black font
            lblReportWidthAvailable.setText("" + nReportWidthAvailable);
        } // Within the column margin, show without subtracting it
        else if (nReportWidthAvailable >= 0) {
            lblAvailable.setText("   Available");
            lblReportWidthAvailable.setForeground(new Color(0, 0, 0)); // Normal black font
            lblReportWidthAvailable.setText("" + nReportWidthAvailable);
        } // Over limits, show in red. Negative number
        else {
            lblReportWidthAvailable.setForeground(Color.red);
            lblAvailable.setText("        Over");
            // Shown as a positive amount, with the "Over" label telling the user it is an excess.
            lblReportWidthAvailable.setText("" + Math.abs(nReportWidthAvailable));
        }
    }

    /**
     * Recomputes the status labels from the generator's current report width every time the column
     * width table changes; any exception from that update is discarded.
     */
    class WidthsTableDataListener implements TableModelListener {
        @Override
        public void tableChanged(TableModelEvent e) {
            try {
                updateReportStatus(rg.getReportWidth());
            }
            catch (Exception e1) {
            }
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlCenter = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        pnlLeft = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        clickPortrait = new Portrait();
        clickLandscape = new Landscape();
        clickLegal = new Legal();
        jLabel1 = new javax.swing.JLabel();
        lblReportWidth = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        lblReportWidthUsed = new javax.swing.JLabel();
        lblAvailable = new javax.swing.JLabel();
        lblReportWidthAvailable = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        pnlSelected = new javax.swing.JPanel();
        SelectedFieldPanel = new ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel();
        pnlSelectedRow = new javax.swing.JPanel();
        SelectedRowPanel = new ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel();
        pnlRight = new javax.swing.JPanel();
        pnlUnselected = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        listUnselectedFields = new javax.swing.JList<>();
        jPanel4 = new javax.swing.JPanel();
        cmdAdd = new javax.swing.JButton();
        cmdAddToRow = new javax.swing.JButton();
        pnlSouth = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        cmdSave = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel17 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();

        // The close box disposes the dialog after formWindowClosing runs, leaving bFormUpdated
        // false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Report Layout");
        // Modality is what makes setVisible in activate wait until the dialog is disposed.
        setModal(true);
        // Routes the close box to formWindowClosing, which restores the orientation just as Cancel
        // does.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pnlCenter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        pnlLeft.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlLeft.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));

        jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel16.add(clickPortrait);

        jPanel16.add(clickLandscape);

        jPanel16.add(clickLegal);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 10));
        jLabel1.setText("Report Width:");
        jPanel16.add(jLabel1);

        lblReportWidth.setFont(new java.awt.Font("SansSerif", 0, 10));
        // Placeholder only; updateReportStatus overwrites this label and the other two number
        // labels.
        lblReportWidth.setText("9999");
        jPanel16.add(lblReportWidth);

        jLabel9.setFont(new java.awt.Font("SansSerif", 0, 10));
        jLabel9.setText("   Used:");
        jPanel16.add(jLabel9);

        lblReportWidthUsed.setFont(new java.awt.Font("SansSerif", 0, 10));
        lblReportWidthUsed.setText("9999");
        jPanel16.add(lblReportWidthUsed);

        lblAvailable.setFont(new java.awt.Font("SansSerif", 0, 10));
        lblAvailable.setText("   Available:");
        jPanel16.add(lblAvailable);

        lblReportWidthAvailable.setFont(new java.awt.Font("SansSerif", 0, 10));
        lblReportWidthAvailable.setText("9999");
        jPanel16.add(lblReportWidthAvailable);

        jPanel2.add(jPanel16);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel2.setText("Report Currently Includes These Fields");
        jPanel1.add(jLabel2);

        jPanel6.add(jPanel1);

        jPanel2.add(jPanel6);

        pnlSelected.setLayout(new javax.swing.BoxLayout(pnlSelected, javax.swing.BoxLayout.Y_AXIS));
        pnlSelected.add(SelectedFieldPanel);

        jPanel2.add(pnlSelected);

        pnlSelectedRow.setLayout(new javax.swing.BoxLayout(pnlSelectedRow, javax.swing.BoxLayout.Y_AXIS));
        pnlSelectedRow.add(SelectedRowPanel);

        jPanel2.add(pnlSelectedRow);

        pnlLeft.add(jPanel2);

        jPanel8.add(pnlLeft);

        pnlRight.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlRight.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        pnlUnselected.setLayout(new javax.swing.BoxLayout(pnlUnselected, javax.swing.BoxLayout.Y_AXIS));

        jPanel7.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jLabel3.setText("Fields That Can Be Included in the Report");
        jPanel7.add(jLabel3, java.awt.BorderLayout.WEST);

        pnlUnselected.add(jPanel7);

        listUnselectedFields.setBackground(new java.awt.Color(248, 248, 248));
        listUnselectedFields.setFont(new java.awt.Font("SansSerif", 0, 12));
        listUnselectedFields.setVisibleRowCount(27);
        jScrollPane2.setViewportView(listUnselectedFields);

        pnlUnselected.add(jScrollPane2);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Adds the selected unselected entries to the column panel.
        cmdAdd.setText("Add in Column ");
        cmdAdd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddActionPerformed(evt);
            }
        });
        jPanel4.add(cmdAdd);

        // Adds the selected unselected entries to the row panel.
        cmdAddToRow.setText("  Add in Row  ");
        cmdAddToRow.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddToRowActionPerformed(evt);
            }
        });
        jPanel4.add(cmdAddToRow);

        pnlUnselected.add(jPanel4);

        pnlRight.add(pnlUnselected);

        jPanel8.add(pnlRight);

        pnlCenter.add(jPanel8);

        getContentPane().add(pnlCenter, java.awt.BorderLayout.CENTER);

        pnlSouth.setRequestFocusEnabled(false);
        pnlSouth.setLayout(new java.awt.BorderLayout());

        jPanel15.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Registered as the root pane's default button in activate, so Enter triggers it.
        cmdSave.setText("OK");
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });
        jPanel15.add(cmdSave);

        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });
        jPanel15.add(cmdCancel);

        pnlSouth.add(jPanel15, java.awt.BorderLayout.WEST);

        jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 10));
        // The label's HTML markup renders "Note" in bold.
        jLabel5.setText("<html><b>Note</b>: Fields can be drag/dropped from any list to any other list</html>");
        jPanel17.add(jLabel5);

        pnlSouth.add(jPanel17, java.awt.BorderLayout.EAST);

        getContentPane().add(pnlSouth, java.awt.BorderLayout.SOUTH);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Rebuilds both return lists in panel order. Priorities count from 1 and advance only for
     * entries that map to a field: a list [A, unknown, B] gives A priority 1 and B priority 2.
     * Each width comes from the same panel's width table.
     */
    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed
        try {
            SelectedFieldPanel.turnOffWidthTableUpdates();
            SelectedRowPanel.turnOffWidthTableUpdates(); // Turn off width table updates during this process

            /*
             * Update fields from main selected field box
             */
            int nPriority = 1; // Must match priority from left box
            // Cleared before refilling, so the result reflects exactly what the panel holds now
            // and nothing from load time.
            alReturnFields.clear(); // Remove old list of fields
            DefaultListModel listSelectedModel = SelectedFieldPanel.getListModel();
            for (int nIndex = 0; nIndex < listSelectedModel.getSize(); nIndex++) {
                String strVal = (String) listSelectedModel.getElementAt(nIndex);
                IField field = ReportFormUtil.getFieldByDisplayName(strVal, alAllFields);
                if (field != null) {
                    int nWidth = SelectedFieldPanel.getWidthTableModel().getFieldWidth(field);
                    SelectedField selectedField = new SelectedField(field, nWidth, nPriority);
                    alReturnFields.add(selectedField);
                    nPriority++;
                }
            }

            /*
             * Update row fields from row fields panel
             */
            nPriority = 1; // Must match priority from left box
            // Row priorities restart at 1 and are numbered separately from the columns.
            alReturnRowFields.clear(); // Build return object
            DefaultListModel listSelectedRowModel = SelectedRowPanel.getListModel();
            for (int nIndex = 0; nIndex < listSelectedRowModel.getSize(); nIndex++) {
                String strVal = (String) listSelectedRowModel.getElementAt(nIndex);
                IField field = ReportFormUtil.getFieldByDisplayName(strVal, alAllFields);
                if (field != null) {
                    int nWidth = SelectedRowPanel.getWidthTableModel().getFieldWidth(field);
                    SelectedField selectedField = new SelectedField(field, nWidth, nPriority);
                    alReturnRowFields.add(selectedField);
                    nPriority++;
                }
            }

            // Set only after both lists are rebuilt. If either loop throws, the message is shown,
            // the flag stays false and activate returns false.
            bFormUpdated = true;
        }
        catch (Exception ex) {
            Message.msg(cmp, "Error selecting report fields\nSee log for more details", ex);
            Debug.log(ex);
        }
        // Runs on success and on failure alike, and leaves the orientation as the labels last set
        // it.
        dispose();
    }//GEN-LAST:event_cmdSaveActionPerformed

    // Restore original report orientation
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        // Each flag is checked on its own and re-applied; if none was true, the orientation is
        // left as it is. The return lists are not touched, so the getters still give the caller's
        // entries.
        if (bPortrait) {
            rg.getDocumentGenerator().setToPortrait();
        }
        if (bLandscape) {
            rg.getDocumentGenerator().setToLandscape();
        }
        if (bLegal) {
            rg.getDocumentGenerator().setToLegal();
        }
        // dispose does not raise windowClosing, so the restore in formWindowClosing does not run a
        // second time.
        dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    // Add from the unselected fields box to the selected column fields box
    private void cmdAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddActionPerformed
        // Only the column panel is suspended, because this action changes only the column list.
        SelectedFieldPanel.turnOffWidthTableUpdates(); // Turn off width table updates during this process

        /*
         * Check for items we can't remove from the unselected listbox
         */
        dndUnselectedListHandler UnselectedListHandler = (dndUnselectedListHandler) listUnselectedFields.getTransferHandler();
        // The cast works because setValues installed a dndUnselectedListHandler on this list.
        ArrayList<String> alDoNotRemove = UnselectedListHandler.doNotRemove();

        /*
         * Drag/Drop code
         * Do not add to selected list
         */
        DNDColListHandler SelectedListHandler = (DNDColListHandler) SelectedFieldPanel.getList().getTransferHandler();
        // The row-break entry is on this list, so selecting it never adds it as a column.
        ArrayList<String> alNotAllowed = SelectedListHandler.doNotAllow();

        /*
         * Add from unselected list to selected list box
         */
        int[] nSelectedIndices = listUnselectedFields.getSelectedIndices();
        // Entries are added in list order, because the outer loop walks the model and the inner
        // loop only tests whether the current index is selected.
        DefaultListModel listSelectedModel = SelectedFieldPanel.getListModel();
        for (int nListIndex = 0; nListIndex < listUnselectedModel.size(); nListIndex++) {
            for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++) {
                int nSelectedIndex = nSelectedIndices[nIndex];
                if (nListIndex == nSelectedIndex) {

                    /*
                     * Add to selected fields panel unless on do not allow list
                     */
                    boolean bAdd = true; // Assume do add
                    // Inside this branch, nSelectedIndex equals nListIndex, so the same entry is
                    // read either way.
                    String strListValue = (String) listUnselectedModel.get(nSelectedIndex);
                    strListValue = ReportFormUtil.getFieldName(strListValue); // Strip off description
                    for (String strNotAllowed : alNotAllowed) {
                        if (NString.equals(strNotAllowed, strListValue)) {
                            bAdd = false;
                            break;
                        }
                    }
                    if (bAdd == true) {
                        // The full displayed text is copied, description and bold formatting
                        // included, and is later resolved back to a field by
                        // getFieldByDisplayName.
                        listSelectedModel.addElement(listUnselectedModel.get(nListIndex).toString());
                    }
                }
            }
        }

        /*
         * Remove from unselected list box
         */
        for (int nListIndex = listUnselectedModel.size() - 1; nListIndex >= 0; nListIndex--) {
            // Removal walks backwards so earlier indices stay valid. With entries 1 and 3
            // selected, 3 is removed first; removing 1 first would shift the old 3 down to index
            // 2.
            for (int nIndex = nSelectedIndices.length - 1; nIndex >= 0; nIndex--) {
                int nSelectedIndex = nSelectedIndices[nIndex];
                if (nListIndex == nSelectedIndex) {

                    /*
                     * Determine if remove
                     */
                    boolean bRemove = true; // Assume do remove
                    // Read before the remove call, while nListIndex still points at the selected
                    // entry.
                    String strListValue = (String) listUnselectedModel.get(nSelectedIndex);
                    strListValue = ReportFormUtil.getFieldName(strListValue); // Strip off description
                    for (String DoNotRemove : alDoNotRemove) {
                        // The row-break entry stays in the unselected list; for columns it was
                        // also not added, so nothing changes for it.
                        if (NString.equals(DoNotRemove, strListValue)) {
                            bRemove = false;
                            break;
                        }
                    }
                    if (bRemove == true) {
                        listUnselectedModel.remove(nListIndex);
                    }
                }
            }
        }

        // Fire for target list box
        SelectedFieldPanel.setWidthsTableUpdateFlag(true);
        // Width updates are re-enabled before the first list listener is called with a null event,
        // so the column panel recalculates.
        listSelectedModel.getListDataListeners()[0].contentsChanged(null); // Update selected fields box

    }//GEN-LAST:event_cmdAddActionPerformed

    // Add from the unselected fields box to the selected row fields box
    private void cmdAddToRowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddToRowActionPerformed
        // Only the row panel is suspended, because this action changes only the row list.
        SelectedRowPanel.turnOffWidthTableUpdates(); // Turn off width table updates during this process

        /*
         * Check for items we can't remove from the unselected listbox
         */
        dndUnselectedListHandler UnselectedListHandler = (dndUnselectedListHandler) listUnselectedFields.getTransferHandler();
        ArrayList<String> alDoNotRemove = UnselectedListHandler.doNotRemove();

        /*
         * Drag/Drop code
         * Do not add to selected list
         */
        DNDRowListHandler SelectedListHandler = (DNDRowListHandler) SelectedRowPanel.getList().getTransferHandler();
        // The row handler blocks nothing, so any selected entry, the row-break entry included, is
        // added.
        ArrayList<String> alNotAllowed = SelectedListHandler.doNotAllow();

        /*
         * Add from unselected list to selected list box
         */
        int[] nSelectedIndices = listUnselectedFields.getSelectedIndices();
        // As in cmdAdd, entries are appended in list order, not in click order.
        DefaultListModel listSelectedRowModel = SelectedRowPanel.getListModel();
        for (int nListIndex = 0; nListIndex < listUnselectedModel.size(); nListIndex++) {
            for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++) {
                int nSelectedIndex = nSelectedIndices[nIndex];
                if (nListIndex == nSelectedIndex) {
                    boolean bAdd = true; // Assume do add
                    String strListValue = (String) listUnselectedModel.get(nSelectedIndex);
                    strListValue = ReportFormUtil.getFieldName(strListValue); // Strip off description
                    for (String strNotAllowed : alNotAllowed) {
                        if (NString.equals(strNotAllowed, strListValue)) {
                            bAdd = false;
                            break;
                        }
                    }
                    if (bAdd == true) {
                        // Selecting the row-break entry adds a copy to the row panel while the
                        // entry itself stays in the unselected list, so it can be added again.
                        String strEntry = listUnselectedModel.get(nListIndex).toString();
                        listSelectedRowModel.addElement(strEntry);
                    }
                }
            }
        }

        /*
         * Remove from unselected list box
         */
        for (int nListIndex = listUnselectedModel.size() - 1; nListIndex >= 0; nListIndex--) {
            // Walks backwards for the same reason as in cmdAdd: removing higher indices first
            // keeps lower ones valid.
            for (int nIndex = nSelectedIndices.length - 1; nIndex >= 0; nIndex--) {
                int nSelectedIndex = nSelectedIndices[nIndex];
                if (nListIndex == nSelectedIndex) {

                    /*
                     * Determine if remove
                     */
                    boolean bRemove = true; // Assume do remove
                    String strListValue = (String) listUnselectedModel.get(nSelectedIndex);
                    strListValue = ReportFormUtil.getFieldName(strListValue); // Strip off description
                    for (String DoNotRemove : alDoNotRemove) {
                        if (NString.equals(DoNotRemove, strListValue)) {
                            bRemove = false;
                            break;
                        }
                    }
                    if (bRemove == true) {
                        // Entries on the do-not-remove list, here only the row-break entry, are
                        // kept.
                        listUnselectedModel.remove(nListIndex);
                    }
                }
            }
        }

        // Fire for target list box
        SelectedRowPanel.setWidthsTableUpdateFlag(true);
        // Re-enables row width updates, then notifies the first list listener so the row panel
        // recalculates.
        listSelectedRowModel.getListDataListeners()[0].contentsChanged(null); // Update selected rows box

    }//GEN-LAST:event_cmdAddToRowActionPerformed

    /**
     * Called for the close box only; the same per-flag restore as Cancel is applied before
     * DISPOSE_ON_CLOSE disposes the dialog.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        if (bPortrait) {
            rg.getDocumentGenerator().setToPortrait();
        }
        if (bLandscape) {
            rg.getDocumentGenerator().setToLandscape();
        }
        if (bLegal) {
            rg.getDocumentGenerator().setToLegal();
        }
    }//GEN-LAST:event_formWindowClosing

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel SelectedFieldPanel;
    private ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel SelectedRowPanel;
    /**
     * Together with clickLegal and clickPortrait, these labels are registered in clickLabelGroup,
     * and setReportOrientation selects one of them.
     */
    private ingen.oasis.genreports2.rb.dc.rf.qe.Landscape clickLandscape;
    private ingen.oasis.genreports2.rb.dc.rf.qe.Legal clickLegal;
    private ingen.oasis.genreports2.rb.dc.rf.qe.Portrait clickPortrait;
    private javax.swing.JButton cmdAdd;
    private javax.swing.JButton cmdAddToRow;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel lblAvailable;
    private javax.swing.JLabel lblReportWidth;
    private javax.swing.JLabel lblReportWidthAvailable;
    private javax.swing.JLabel lblReportWidthUsed;
    /**
     * Raw list over listUnselectedModel; its entries are read back as Strings by the add buttons
     * and by rebuildUnselectedListBox.
     */
    private javax.swing.JList listUnselectedFields;
    private javax.swing.JPanel pnlCenter;
    private javax.swing.JPanel pnlLeft;
    private javax.swing.JPanel pnlRight;
    private javax.swing.JPanel pnlSelected;
    private javax.swing.JPanel pnlSelectedRow;
    private javax.swing.JPanel pnlSouth;
    private javax.swing.JPanel pnlUnselected;
    // End of variables declaration//GEN-END:variables
}
