/*
 * Moves the fields selected in a source field list out to a target list, taking each target's own
 * rules into account. set wires up the source panel, the target list, an optional second target
 * for unselected transaction fields, and the full field catalogue, so it must run before
 * cmdRemoveActionPerformed. The remove handler asks each target's transfer handler for two name
 * lists: names in the doNotRemove list leave the source without being copied, and names in the
 * doNotAllow list are refused. A refused field is offered to the second target if one exists, and
 * otherwise stays where it is. Afterwards the primary target is rebuilt as sorted "name -
 * description" entries taken from the catalogue.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist;

import ingen.oasis.genreports2.rb.dc.rf.util.ComparerAlphabetizeList;
import ingen.oasis.genreports2.rb.dc.rf.util.IListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.IField;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;

import norian.util.NString;

public class FieldListRemove {
    public JButton cmdRemove;
    public FieldListPanel sourcePanel;
    public JList sourceList;
    public JList targetList;
    /**
     * Optional second destination; it is null when set received null, and every use of it or its
     * model below checks for that null first.
     */
    public JList targetUnselectedTransactionFieldsList;
    public DefaultListModel sourceListModel;
    public DefaultListModel targetListModel;
    public DefaultListModel targetUnselectedTransactionFieldsListModel;
    /**
     * Catalogue used by rebuildTargetList to turn target entries back into IField objects; entries
     * with no match there are dropped.
     */
    public ArrayList<IField> alAllFields;


    /**
     * Each model is cast to DefaultListModel, so a list built on any other model type throws
     * ClassCastException here rather than later.
     */
    public void set(FieldListPanel source, JList target, JList targetUnselectedTransactionFields, ArrayList<IField> alAllFields) {
        sourcePanel = source;
        sourceList = sourcePanel.getList();

        targetList = target;

        targetUnselectedTransactionFieldsList = targetUnselectedTransactionFields;

        sourceListModel = (DefaultListModel) sourceList.getModel();
        targetListModel = (DefaultListModel) targetList.getModel();
        if (targetUnselectedTransactionFieldsList != null) {
            targetUnselectedTransactionFieldsListModel = (DefaultListModel) targetUnselectedTransactionFieldsList.getModel();
        }

        this.alAllFields = alAllFields;
        return;
    }

    public void cmdRemoveActionPerformed(ActionEvent e) {
        int nListIndex;
        int nIndex;
        int nSelectedIndex;
        String strListValue;
        String strDoNotDuplicate;
        String strNotAllowed;
        ArrayList<String> alNotAllowed;
        ArrayList<String> alNotDuplicated;

        ArrayList<String> alUnselectedTransactionFieldsNotAllowed = new ArrayList<String>();
        ArrayList<String> alUnselectedTransactionFieldsNotDuplicated = new ArrayList<String>();

        boolean bDoNotRemoveFound;
        boolean bDoNotAllowFound;

        //-- Turn off the widths table updates
        sourcePanel.turnOffWidthTableUpdates();

        // -- we need to determine which fields should not be removed from the list. --
        IListTransferHandler targetListTransferHandler = (IListTransferHandler) (targetList.getTransferHandler());
        // The target's transfer handler must implement IListTransferHandler, or this cast throws;
        // both name lists are read once, before any entry moves.
        alNotAllowed = targetListTransferHandler.doNotAllow();
        alNotDuplicated = targetListTransferHandler.doNotRemove();

        // -- There may be a target of Unselected Transaction Fields to deal with -- //
        if (targetUnselectedTransactionFieldsList != null) {
            IListTransferHandler targetUnselectedTransactionFieldsTransferHandler = (IListTransferHandler) (targetUnselectedTransactionFieldsList.getTransferHandler());
            alUnselectedTransactionFieldsNotAllowed = targetUnselectedTransactionFieldsTransferHandler.doNotAllow();
            alUnselectedTransactionFieldsNotDuplicated = targetUnselectedTransactionFieldsTransferHandler.doNotRemove();
        }
        // -- There may be a target of Unselected Transaction Fields to deal with -- //

        //-- We move them in one by one moving backwards
        int[] nSelectedIndices = sourceList.getSelectedIndices();
        // Indices are walked from the bottom up, so removing entry n never shifts an entry that is
        // still waiting to be handled; the selection was captured once, before any removal.
        for (nListIndex = sourceListModel.size() - 1; nListIndex >= 0; nListIndex--) {
            for (nIndex = nSelectedIndices.length - 1; nIndex >= 0; nIndex--) {
                nSelectedIndex = nSelectedIndices[nIndex];
                if (nListIndex == nSelectedIndex) {
                    // The rule lists are matched against the bare field name that ReportFormUtil
                    // extracts, not against the displayed entry text.
                    strListValue = (String) (sourceListModel.getElementAt(nListIndex));

                    //-- Get the field name --//
                    strListValue = ReportFormUtil.getFieldName(strListValue);

                    //-- Lookup the strListValue in the do not remove lists
                    bDoNotRemoveFound = false;
                    bDoNotAllowFound = false;
                    // The doNotRemove list is checked first; when it matches, the doNotAllow list
                    // is never checked, so that entry counts as allowed.
                    for (String strDoNotDuplicate2 : alNotDuplicated) {
                        strDoNotDuplicate = strDoNotDuplicate2;
                        if (NString.equals(strDoNotDuplicate, strListValue)) {
                            bDoNotRemoveFound = true;
                            break;
                        }
                    }
                    if (!bDoNotRemoveFound) {
                        for (String strNotAllowed2 : alNotAllowed) {
                            strNotAllowed = strNotAllowed2;
                            if (NString.equals(strNotAllowed, strListValue)) {
                                bDoNotAllowFound = true;
                                break;
                            }
                        }
                    }

                    // Example with fields A in doNotRemove, B in doNotAllow and C in neither: A is
                    // removed from the source but not copied, C is copied to the target and
                    // removed, and B goes on to the else branch.
                    if (bDoNotRemoveFound == false && bDoNotAllowFound == false) {
                        targetListModel.addElement((sourceListModel.get(nListIndex)).toString());
                    }

                    // A refused entry leaves the source only if a second target exists and that
                    // target does not refuse it too; with no second target it stays selected in
                    // the source.
                    if (bDoNotAllowFound == false) {
                        sourceListModel.remove(nListIndex);
                    } else {
                        // -- Check to see if we need to insert it into the Transaction Fields for Unselected Table List
                        if (targetUnselectedTransactionFieldsList != null) {
                            //-- Lookup the strListValue in the do not remove lists
                            bDoNotRemoveFound = false;
                            bDoNotAllowFound = false;
                            for (String strDoNotDuplicate3 : alUnselectedTransactionFieldsNotDuplicated) {
                                strDoNotDuplicate = strDoNotDuplicate3;
                                if (NString.equals(strDoNotDuplicate, strListValue)) {
                                    bDoNotRemoveFound = true;
                                    break;
                                }
                            }
                            if (!bDoNotRemoveFound) {
                                for (String strNotAllowed3 : alUnselectedTransactionFieldsNotAllowed) {
                                    strNotAllowed = strNotAllowed3;
                                    if (NString.equals(strNotAllowed, strListValue)) {
                                        bDoNotAllowFound = true;
                                        break;
                                    }
                                }
                            }

                            // -- So if we found it in the DoNotAllow list, we won't add it...
                            if (bDoNotRemoveFound == false && bDoNotAllowFound == false) {
                                targetUnselectedTransactionFieldsListModel.addElement((sourceListModel.get(nListIndex)).toString());
                            }

                            if (bDoNotAllowFound == false) {
                                sourceListModel.remove(nListIndex);
                            }
                        }
                    }
                }
            }
        }

        //-- Turn on the width table updates
        sourcePanel.setWidthsTableUpdateFlag(true);

        // -- force the source list box to rebuild
        sourceListModel.getListDataListeners()[0].contentsChanged(null);

        //-- rebuild the target list box
        rebuildTargetList();

        // By this point the source list has been refreshed through element 0 of its model's
        // listener array, which throws if the model has no listener. Only the primary target has
        // been re-sorted; the second target keeps its entries in the order they were appended.
        return;
    }

    /**
     * Replaces every target entry with "displayName - description" looked up by display name in
     * alAllFields, which also normalises raw entries just copied from the source; an entry with no
     * catalogue match disappears from the list.
     */
    public void rebuildTargetList() {
        int nListIndex;
        IField field;
        String strField;
        Vector<String> vValues;

        vValues = new Vector<String>();
        for (nListIndex = 0; nListIndex < targetListModel.size(); nListIndex++) {
            strField = (String) (targetListModel.getElementAt(nListIndex));
            field = ReportFormUtil.getFieldByDisplayName(strField, alAllFields);
            if (field != null) {
                vValues.add(field.getDisplayName() + " - " + field.getDescription());
            }
        }

        buildTargetListBox(vValues);
        return;
    }

    /**
     * Clears the target first, so an empty vector leaves an empty list. Otherwise it sorts with
     * ComparerAlphabetizeList and adds each entry after boldFieldNames has marked it up.
     */
    private void buildTargetListBox(Vector<String> vValues) {
        int nIndex;

        targetListModel.clear();

        if (vValues.isEmpty() == false) {
            Collections.sort(vValues, new ComparerAlphabetizeList());
            for (nIndex = 0; nIndex < vValues.size(); nIndex++) {
                targetListModel.addElement(ReportFormUtil.boldFieldNames(vValues.get(nIndex)));
            }
        }

        return;
    }

}
