package ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.HoverListCellRenderer;
import ingen.oasis.genreports2.rb.dc.rf.util.ListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.IField;

import istad.swing.jtable.NumberEditor;
import istad.util.StringExtras;

import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.CellEditor;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.event.ListDataEvent;

import norian.util.NString;

/** Provides a list of selected fields with a column widths table
 *	and Move Up, Move Down and Remove buttons.
 **/
public class FieldListPanel extends javax.swing.JPanel {
    // instance variables
    public DefaultListModel listModel;
    /**
     * Gates updateColumnWidths and the blank-line handling in contentsChanged. It starts false, so
     * the entries added by buildSelectedListBox are trimmed but do not rebuild the widths.
     */
    public boolean bReadyToUpdateWidthTable;
    public ArrayList<IField> alAllFields;
    public ColumnWidthsTable WidthTableModel;
    public ReportGenerator rg;
    public FieldListRemove removeAction;
    public String strListType; // can be "Column" or "Row", passed into setList

    public FieldListPanel() {
        initComponents();
        // The model is attached to listFields, and given its listener, only in setList.
        listModel = new DefaultListModel();
        bReadyToUpdateWidthTable = false; // start off not ready
    } // end FieldListPanel()

    /*=============================================================================
     *   Method: setList
     *
     *   Desc:  Initialize the panel for a particular list:
     *			a.) list key
     *			b.) list header
     *			c.) column width table header
     *			d.) list view row count
     *			e.) list type
     *   Parm:  strListName
     *			strListHeading
     *			strColumnWidthHeading
     *			nListViewableRowCount
     *			strListType
     *			rg - the report generator
     *			dndListTransferHandler - the drag and drop transfer handler
     *
     *   Return:
     *
     *   Notes:
     *==========================================================================
    */
    public void setList(String strListName,
                        ArrayList<IField> alAllFields,
                        ArrayList<SelectedField> alSelectedFields,
                        String strListHeading,
                        String strColumnWidthHeading,
                        int nListViewableRowCount,
                        String strListType,
                        ReportGenerator rg,
                        ListTransferHandler dndListTransferHandler) throws Exception {
        // rg and alSelectedFields are used without null checks below (getReportWidth, isEmpty), so
        // both must be non-null.
        this.alAllFields = alAllFields;
        this.rg = rg;
        this.strListType = strListType;
        // The Remove button does nothing until setRemoveAction is called after this method.
        removeAction = null;  // don't forget to use setRemoveAction

        // set the list name
        listFields.setName(strListName);

        // drag and drop
        listFields.setDragEnabled(true);
        // INSERT makes a drop land between entries rather than on an existing one.
        listFields.setDropMode(DropMode.INSERT);
        listFields.setTransferHandler(dndListTransferHandler);

        // The model is attached and the listener added before buildSelectedListBox, so the initial
        // entries already go through the trimming in intervalAdded.
        listFields.setModel(listModel);
        listModel.addListDataListener(new ListDataListener());
        // A new width model on every setList call. It must exist before buildSelectedListBox,
        // which calls set on it.
        WidthTableModel = new ColumnWidthsTable();
        // Replaces the 15-row placeholder model built in initComponents.
        WidthsTable.setModel(WidthTableModel);
        // build selected list box
        buildSelectedListBox(alSelectedFields);
        // set prototype cell value
        // (all fields take up the same amount of width,
        //  so the prototype value helps speed up rendering)
        listFields.setPrototypeCellValue("1234567890123456789012345678901234567890123");
        // set intercell spacing to zero
        WidthsTable.setIntercellSpacing(new Dimension(0, 0));
        // also set the width table row height to fixedCellHeight
        // (to sync up the height of the JTable to the JList)
        WidthsTable.setRowHeight(listFields.getFixedCellHeight());
        // height for the desired number of viewable rows
        int nWidthsTableHeight = nListViewableRowCount * listFields.getFixedCellHeight();
        // set the numeric cell editor on the entire table
        NumberEditor WidthsTableCellEditor = new NumberEditor();
        // One NumberEditor instance serves as both renderer and editor for the table's only
        // column.
        WidthsTable.setDefaultRenderer(JTextField.class, WidthsTableCellEditor);
        WidthsTable.setDefaultEditor(JTextField.class, WidthsTableCellEditor);

        // The height depends on the fixed cell height that setPrototypeCellValue established
        // above. Without a prototype or fixed height, JList reports -1. Example: 13 rows of 16 px
        // gives 208.
        WidthsTable.setPreferredSize(new Dimension(26, nWidthsTableHeight));
        // set report width
        WidthTableModel.setContentWidth(rg.getReportWidth());
        // set list type in WidthTableModel
        WidthTableModel.setListType(strListType);

        Dimension newDim = new Dimension();
        // The viewport is given the height of exactly nListViewableRowCount rows, so further rows
        // scroll. The 13 visible rows set in initComponents no longer decide the height.
        newDim.setSize(jPanel1.getPreferredSize().getWidth(), nWidthsTableHeight);

        jScrollPane1.getViewport().setPreferredSize(newDim);

        // make the font non-bold
        listFields.setFont(listFields.getFont().deriveFont(Font.PLAIN));

        // set the caption and header
        jLabel6.setText(strListHeading);
        jLabel7.setText(strColumnWidthHeading);

        // set the renderer with parameter for a reference to this list
        HoverListCellRenderer renderer = new HoverListCellRenderer(listFields, alAllFields);
        listFields.setCellRenderer(renderer);

    } // end setList()

    /*=============================================================================
    *   Method: setRemoveAction(FieldListRemove removeAction)
    *
    *   Desc:   sets instance variable removeAction
    *
    *   Parm:   removeAction - the remove action
    *
    *   Return: void
    *
    *   Notes:
    *==========================================================================
   */
   public void setRemoveAction(FieldListRemove removeAction)
   {
      this.removeAction = removeAction;
   } // end setRemoveAction(FieldListRemove removeAction)


    /*=============================================================================
     *   Method: buildSelectedListBox
     *
     *   Desc:  fills the list with the selected fields and sets column widths to selected amounts
     *
     *   Parm:  alSelectedFields - the selected fields to build the list from
     *
     *   Return: void
     *
     *   Notes:
     *==========================================================================
    */
    private void buildSelectedListBox(ArrayList<SelectedField> alSelectedFields) {
        // Starts from an empty list each time. With no selected fields, one "" entry is added and
        // WidthTableModel.set is not called, so the table keeps what it held. From setList that is
        // a new, empty model.
        listModel.clear();
        // reset WidthTableModel
        ArrayList<SelectedField> alSelectedValues = new ArrayList<SelectedField>();

        if (!alSelectedFields.isEmpty()) {
            for (SelectedField selectedField : alSelectedFields) {
                IField field = selectedField.getField();
                // buld list entry in form [display name] - [description]
                String strEntry = field.getDisplayName()
                        + " - "
                        + field.getDescription();
                // This "display name - description" text is what updateColumnWidths later hands to
                // ReportFormUtil.getFieldByDisplayName to find the field again.
                listModel.addElement(strEntry);
                alSelectedValues.add(selectedField);
            } // end for (SelectedField selectedField : alSelectedFields)
            // set WidthTableModel's widths too
            WidthTableModel.set(alSelectedValues);
        } // end if (!alSelectedFields.isEmpty())
        else {
            // add empty slot
            listModel.addElement("");
        } // end else
    } // end buildSelectedListBox()

    /*=============================================================================
     *   Method:  public JList getList()
     *
     *   Desc: exposes listFields
     *
     *   Parm:
     *
     *   Return: listFields
     *
     *   Notes:
     *==========================================================================
    */
    public JList getList() {
        return listFields;
    } // end getList()

    /*=============================================================================
     *   Method:  public DefaultListModel getListModel()
     *
     *   Desc:  returns the list model
     *
     *   Parm:
     *
     *   Return:  listModel
     *
     *   Notes:
     *==========================================================================
    */
    public DefaultListModel getListModel() {
        return listModel;
    } // end getListModel()

    /*=============================================================================
     *   Method: getWidthTableModel()
     *
     *   Desc:  returns the width table model
     *
     *   Parm:
     *
     *   Return: WidthTableModel
     *
     *   Notes:
     *==========================================================================
    */
    public ColumnWidthsTable getWidthTableModel() {
        return WidthTableModel;
    } // end getWidthsTableModel()

    /*=============================================================================
     *   Method:  public void setWidthsTableUpdateFlag(boolean b)
     *
     *   Desc: sets whether the widths table is ready to be updated
     *
     *   Parm: b - flag
     *
     *   Return: void
     *
     *   Notes:
     *==========================================================================
    */
    public void setWidthsTableUpdateFlag(boolean b) {
        bReadyToUpdateWidthTable = b;
    } // end setWidthsTableUpdateFlag(boolean b) {

    /*=============================================================================
     *   Method: turnOffWidthTableUpdates()
     *
     *   Desc:  	turns off updates to the WidthTable
     *
     *   Parm:
     *
     *   Return: void
     *
     *   Notes:
     *==========================================================================
    */
    public void turnOffWidthTableUpdates() {
        // The flag is cleared before editing stops. Stopping commits any width being typed through
        // setValueAt before list entries move, so the edit lands on the field it was typed for.
        bReadyToUpdateWidthTable = false;
        // also be sure to stop cell editing in WidthTableModel
        CellEditor ce = WidthsTable.getCellEditor();
        if (ce != null) {
            ce.stopCellEditing();
        } // end if (ce != null)
    } // end turnOffWidthTableUpdates()

    /*=============================================================================
     *   Class: ListDataListener
     *
     *   Desc:  Custom class to listen for changes in listModel and respond to them
     *
     *   Notes:
     *==========================================================================
    */
    class ListDataListener implements javax.swing.event.ListDataListener // define a simple class that implements the interface
    {
        public void intervalAdded(ListDataEvent evt) // when values are added to the list box,
        { // trim the entries and update the column widths
            // Walks the whole list, not just the added interval. Blank entries are skipped so the
            // "" placeholder stays. Each listModel.set here also fires contentsChanged.
            for (int nListIndex = 0; nListIndex < listModel.size(); nListIndex++) {
                String strEntry = listModel.get(nListIndex).toString();
                if (!StringExtras.isBlankNULL(strEntry)) {
                    // strip out the HTML
                    strEntry = ReportFormUtil.removeHTML(strEntry);
                    // wordwrap the entry so that it fits neatly in its row box
                    String[] arrEntry = StringExtras.wordWrap(strEntry, 47);
                    // truncate the second line, if any
                    strEntry = arrEntry[0].trim();
                    // now put the HTML back in
                    strEntry = ReportFormUtil.boldFieldNames(strEntry);
                    // replace entry
                    listModel.set(nListIndex, strEntry);
                } // end if (!StringExtras.isBlankNULL(strEntry))
            } // end for (int nListIndex = 0; nListIndex < listModel.size(); nListIndex++)

            updateColumnWidths();
        } // end intervalAdded(ListDataEvent evt)

        public void intervalRemoved(ListDataEvent e) {
            updateColumnWidths();
        } // end intervalRemove(ListDataEvent e)

        public void contentsChanged(ListDataEvent e) {
            // deal with a blank line for a list
            if (bReadyToUpdateWidthTable) {
                // check to see if entire list is blank: if so, put ONE
                // blank entry in list model
                if (listModel.isEmpty()) {
                    // An emptied list gets back its single blank placeholder, as in
                    // buildSelectedListBox.
                    listModel.addElement("");
                } else if (listModel.size() > 1) // otherwise if the list has a blank field entry, remove it
                {
                    // With more than one entry, a blank placeholder is removed. Each remove fires
                    // intervalRemoved, which calls updateColumnWidths again.
                    for (int nListIndex = 0; nListIndex < listModel.size(); nListIndex++) {
                        String strEntry = listModel.get(nListIndex).toString();
                        if (strEntry.equalsIgnoreCase("")) {
                            listModel.remove(nListIndex);
                        } // end if (strEntry.equalsIgnoreCase(""))
                    } // end for (int nListIndex = 0; nListIndex < listModel.size(); nListIndex++)
                } // end else if (listModel.size() > 1)
            } // end if (bReadyToUpdateWidthTable)
            updateColumnWidths();
        } // end contentsChanged(ListDataEvent e)

        // private method to take all the fields in listModel, find them in
        // AllFields, get their column widths from WidthTableModel,
        // and put it all on a new list and refresh WidthTableModel
        // with the new list -- this method is called when entries are
        // added to, removed from or reordered in the listModel
        // this method sets WidthTableModel's selected columns;
        // initial selected columns are loaded by buildSelectedListBox
        private void updateColumnWidths() {
            if (bReadyToUpdateWidthTable) {
                ArrayList<SelectedField> alFields = new ArrayList<SelectedField>();
                for (int nIndex = 0; nIndex < listModel.getSize(); nIndex++) {
                    // Entries matching no field, such as the blank placeholder, add no row. The
                    // width list can therefore be shorter than the list model.
                    String strVal = (String) listModel.getElementAt(nIndex);
                    // find field, if any, in set of all fields (for this form)
                    IField field = ReportFormUtil.getFieldByDisplayName(strVal, alAllFields);
                    if (field != null) {
                        // A width already set for this field is kept across rebuilds. 0 means the
                        // field had no width yet.
                        int nWidth = WidthTableModel.getFieldWidth(field);
                        if (nWidth == 0) {
                            // if field is new, use default width plus width of column name;
                            // for rows: we make the column width default width of
                            // field plus Column Name width PLUS 2 for two under brackets
                            // AND times-4 (for twips!)
                            nWidth = field.getDefaultWidth();
                            // for Row show pre-row label
                            if (NString.equals(strListType, "Row")
                                    || NString.equals(strListType, "Heading")) {
                                // Example: a column name of 6 characters adds (6 + 2) * 4 = 32 to
                                // the default width. "Heading" is included here, although
                                // ColumnWidthsTable.setListType only sets an indent for "Column"
                                // and "Row".
                                int nLabelWidth = field.getColumnName().length();
                                nLabelWidth += 2; // 2 more for space under
                                nLabelWidth *= 4; // times-4 for TWIPS
                                nWidth += nLabelWidth;
                            } // end if Row or Heading
                        } // end if (nWidth == 0)
                        SelectedField selectedField = new SelectedField(field, nWidth, 0);
                        alFields.add(selectedField);
                    } // end if (field != null)
                } // end for (int nIndex = 0; nIndex < listModel.getSize(); nIndex++)
                // Replaces the table's rows in the list's current order, so after a move the
                // widths follow their fields.
                WidthTableModel.set(alFields);
            } // end if (bReadyToUpdateWidthTable)
        } // end updateColumnWidths()

    } // end class ListDataListener

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel2 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        listFields = new javax.swing.JList();
        WidthsTable = new javax.swing.JTable();
        pnlListActions = new javax.swing.JPanel();
        cmdMoveUp = new javax.swing.JButton();
        cmdMoveDown = new javax.swing.JButton();
        cmdRemove = new javax.swing.JButton();

        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel14.setLayout(new java.awt.BorderLayout());

        jLabel6.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel6.setText("Fields Displayed in Their Own Row");
        jPanel14.add(jLabel6, java.awt.BorderLayout.WEST);

        jLabel7.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel7.setText("Column Width");
        jPanel14.add(jLabel7, java.awt.BorderLayout.EAST);

        jPanel2.add(jPanel14, java.awt.BorderLayout.NORTH);
        // The vertical bar is always shown so the panel's width does not change as rows are added.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jPanel1.setLayout(new java.awt.BorderLayout());

        listFields.setBackground(new java.awt.Color(248, 248, 248));
        listFields.setFont(new java.awt.Font("SansSerif", 0, 12));
        listFields.setVisibleRowCount(13);
        // The list (WEST) and the widths table (EAST) share one panel inside one scroll pane, so
        // they scroll together row for row.
        jPanel1.add(listFields, java.awt.BorderLayout.WEST);

        WidthsTable.setBackground(new java.awt.Color(248, 248, 248));
        WidthsTable.setFont(new java.awt.Font("SansSerif", 0, 12));
        WidthsTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null},
                {null}
            },
            new String [] {
                "Title 1"
            }
        ));
        jPanel1.add(WidthsTable, java.awt.BorderLayout.EAST);

        jScrollPane1.setViewportView(jPanel1);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlListActions.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdMoveUp.setText("Move Up");
        cmdMoveUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdMoveUpActionPerformed(evt);
            }
        });

        pnlListActions.add(cmdMoveUp);

        cmdMoveDown.setText("Move Down");
        cmdMoveDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdMoveDownActionPerformed(evt);
            }
        });

        pnlListActions.add(cmdMoveDown);

        cmdRemove.setText("Remove");
        cmdRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdRemoveActionPerformed(evt);
            }
        });

        pnlListActions.add(cmdRemove);

        jPanel2.add(pnlListActions, java.awt.BorderLayout.SOUTH);

        add(jPanel2);

    }//GEN-END:initComponents

    /*=============================================================================
     *   Method:  private void cmdMoveUpActionPerformed(java.awt.event.ActionEvent evt)
     *
     *   Desc:	check to make sure value is movable (not the first entry);
     *			if it is, move the value up in the list
     *
     *   Parm: evt
     *
     *   Return: void
     *
     *   Notes:
     *==========================================================================
     */
    private void cmdMoveUpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdMoveUpActionPerformed
    {//GEN-HEADEREND:event_cmdMoveUpActionPerformed
        boolean bWasReady = bReadyToUpdateWidthTable;
        // turn off WidthTableModel updating
        turnOffWidthTableUpdates();

        boolean bOKToMove = true;
        int[] nSelectedIndices = listFields.getSelectedIndices();
        // first check to see if above value is valid
        for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++) {
            // The move is refused if any selected entry is already at the top.
            if (nSelectedIndices[nIndex] == 0) {
                bOKToMove = false;
            }
        } // end
        // the top of the list is not eligible to be moved
        if (bOKToMove) {
            // start in list from the top...
            for (int nListIndex = 0; nListIndex < listModel.size(); nListIndex++) {
                // ...and pass through all selected indices for each loop
                for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++) {
                    // get the selected index
                    int nSelectedIndex = nSelectedIndices[nIndex];
                    // see if this is the list index we're looking for
                    if (nListIndex == nSelectedIndex) {
                        // nListIndex is at least 1 here because index 0 was ruled out above.
                        String strPrev = listModel.get(nListIndex - 1).toString();
                        String strCurr = listModel.get(nListIndex).toString();
                        // Between these two set calls the moved entry appears twice. Width updates
                        // are off, so no rebuild sees that state. Going top-down moves adjacent
                        // selections as a block: [A,B,C,D] with C,D selected becomes [A,C,D,B].
                        listModel.set(nListIndex - 1, strCurr);
                        listModel.set(nListIndex, strPrev);
                    } // end if (nListIndex == nSelectedIndex)
                } // end for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++)
            } // end for (nListIndex = 0; nListIndex < listModel.size(); nListIndex++)

            // update the selected indices -- subtract 1 from each (moved it up)
            for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++) {
                // Keeps the same entries selected after they moved up.
                nSelectedIndices[nIndex]--;
            } // end for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++)
            // re-set the selected indices in listFields
            listFields.setSelectedIndices(nSelectedIndices);

            // set the widths table model flags
            setWidthsTableUpdateFlag(true);
            // call listModel contentsChanged event to update the WidthTableModel
            // and to rebuild the blank line if needed
            listModel.getListDataListeners()[0].contentsChanged(null);
        } // end if (bOKToMove)
        else {
            setWidthsTableUpdateFlag(bWasReady);
        } // end else
    }//GEN-LAST:event_cmdMoveUpActionPerformed

    /*=============================================================================
     *   Method: private void cmdMoveDownActionPerformed(java.awt.event.ActionEvent evt)
     *
     *   Desc: check to make sure value is movable (not the last entry);
     *		   if it is, move the value down in the list
     *
     *   Parm: evt
     *
     *   Return: void
     *
     *   Notes:
     *==========================================================================
     */
    private void cmdMoveDownActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdMoveDownActionPerformed
    {//GEN-HEADEREND:event_cmdMoveDownActionPerformed
        boolean bWasReady = bReadyToUpdateWidthTable;
        // turn off WidthTableModel updating
        turnOffWidthTableUpdates();

        boolean bOKToMove = true;
        int[] nSelectedIndices = listFields.getSelectedIndices();
        // first check to see if below value is valid
        for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++) {
            // The move is refused if any selected entry is the last one, which includes a
            // one-entry list.
            if (nSelectedIndices[nIndex] == listModel.size() - 1) {
                bOKToMove = false;
            } // end if (nSelectedIndices[nIndex] == listModel.size() - 1)
        } // end for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++)
        // the bottom of the list is not eligible to be moved
        if (bOKToMove) {
            // start in list from the bottom...
            for (int nListIndex = listModel.size() - 1; nListIndex >= 0; nListIndex--) {
                // ...and pass through all selected indices (starting from the bottom)
                // for each loop
                for (int nIndex = nSelectedIndices.length - 1; nIndex >= 0; nIndex--) {
                    // get the selected index
                    int nSelectedIndex = nSelectedIndices[nIndex];
                    // see if this is the list index we're looking for
                    if (nListIndex == nSelectedIndex) {
                        String strNext = listModel.get(nListIndex + 1).toString();
                        String strCurr = listModel.get(nListIndex).toString();
                        // Going bottom-up moves adjacent selections as a block: [A,B,C,D] with A,B
                        // selected becomes [C,A,B,D]. nListIndex + 1 is in range because the last
                        // index was ruled out above.
                        listModel.set(nListIndex + 1, strCurr);
                        listModel.set(nListIndex, strNext);
                    } // end if (nListIndex == nSelectedIndex)
                } // end for (int nIndex = nSelectedIndices.length - 1; nIndex >= 0; nIndex--)
            } // end for (nListIndex = listModel.size() - 1; nListIndex >= 0; nListIndex--)

            // update the selected indices -- add 1 to each (moved it down)
            for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++) {
                // Keeps the same entries selected after they moved down.
                nSelectedIndices[nIndex]++;
            } // end for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++)

            // re-set the selected indices in listFields
            listFields.setSelectedIndices(nSelectedIndices);

            // set the widths table model flags
            setWidthsTableUpdateFlag(true);
            // call listModel contentsChanged event to update the WidthTableModel
            // and to rebuild the blank line if needed
            listModel.getListDataListeners()[0].contentsChanged(null);
        } // end if (bOKToMove)
        else {
            setWidthsTableUpdateFlag(bWasReady);
        } // end else
    }//GEN-LAST:event_cmdMoveDownActionPerformed


    /** Delegates to the remove action, if one is set.
     */
    private void cmdRemoveActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_cmdRemoveActionPerformed
        // removeAction is null until setRemoveAction is called, and setList sets it back to null.
        if (removeAction != null) {
            removeAction.cmdRemoveActionPerformed(evt);
        }
    }//GEN-LAST:event_cmdRemoveActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables

    private javax.swing.JTable WidthsTable;
    private javax.swing.JButton cmdMoveDown;
    private javax.swing.JButton cmdMoveUp;
    private javax.swing.JButton cmdRemove;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JList listFields;
    private javax.swing.JPanel pnlListActions;
    // End of variables declaration//GEN-END:variables
} // end class FieldListPanel
