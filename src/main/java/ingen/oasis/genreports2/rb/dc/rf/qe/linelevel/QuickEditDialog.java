package ingen.oasis.genreports2.rb.dc.rf.qe.linelevel;

import ingen.oasis.genreports2.rb.ReportGenerator;
import ingen.oasis.genreports2.rb.dc.rf.qe.IQuickEdit;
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
import istad.swing.Question;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import norian.util.NString;

/**
 * This form allows user to visually edit the fields on a report.
 * 
 */

public class QuickEditDialog extends javax.swing.JDialog implements IQuickEdit {
	
	/**
	 * This holds the instance from the most recent activate() call. The static getters below read
	 * from it after activate() returns, so they must not be called before activate() has run at
	 * least once.
	 */
	static QuickEditDialog dlg = null;
	ReportGenerator rg;
	Component cmp;
    public ArrayList<IField> alAllFields;
    /**
     * This list and the two after it are what the static getters return. They hold the selections
     * passed in until OK rebuilds them from the three panels in display order.
     */
    ArrayList<SelectedField> alReturnHeadingFields = new ArrayList<SelectedField>();
    ArrayList<SelectedField> alReturnFields = new ArrayList<SelectedField>();
    ArrayList<SelectedField> alReturnRowFields = new ArrayList<SelectedField>();
    DefaultListModel listUnselectedModel = new DefaultListModel();
    DefaultListModel listUnselectedTransactionFieldsModel = new DefaultListModel();
    private String strSourceListName;
    private String strTargetListName;
    /**
     * This is a re-entry guard. setReportOrientation() fires the column width table's listeners,
     * and this flag makes a nested setReportOrientation() call do nothing while that firing is in
     * progress.
     */
    boolean bICausedReportOrientationChange = false;
    ClickLabelGroup clickLabelGroup;
	/**
	 * This is the paper orientation captured when the form opened. Cancel and window close reapply
	 * it, and the static isPortrait/isLandscape/isLegal getters report it instead of the current
	 * setting.
	 */
	boolean bPortrait, bLandscape, bLegal;
	/**
	 * This is set only at the end of a successful OK, and it is the value activate() returns.
	 */
	boolean bFormUpdated=false;
	boolean bFormReady=false;
	
    /** Constructor */
    public QuickEditDialog(javax.swing.JFrame parent) {
        super(parent);
        initComponents();
    }
    
    /** Constructor */
    public QuickEditDialog(javax.swing.JDialog parent) {
        super(parent);
        initComponents();
    }
    
	/**
	 * Activate this form.  This is the main (or only public) method that is to be called to use the form.
	 * 
	 * @param cmp Component from the object that wants to get the return value.  From this we know the window
	 *            from which this form was called, so we can set our owner to that window.  Note that <b>cmp</b>
	 *            does not have to be a window (a JFrame), just one of the components on the window.  It is recommended
	 *            that this be the parent form (the form from which this form was called).
	 * @param alFields A list of all the fields that can be used in this form.
	 * @param alSelectedFields A list of the fields currently defined for this form.
	 * @param alSelectedRowFields A list of the fields currently defined for this form's row section.
	 * @param alSelectedHeadingFields A list of the fields currently defined for this form's heading section.
	 * 
	 * @return <b>true</b> if the user selected OK, <b>false</b> if the user cancelled.
	 */
	public static boolean activate(ReportGenerator rg, Component cmp, ArrayList<IField> alFields, ArrayList<SelectedField> alSelectedFields, ArrayList<SelectedField> alSelectedRowFields, ArrayList<SelectedField> alSelectedHeadingFields) {        

    	dlg = null;
    	// The owner is the enclosing JFrame of cmp if there is one; otherwise it is the enclosing
    	// JDialog.
    	if (GUI.locateJFrame(cmp) != null) {
            dlg = new QuickEditDialog(GUI.locateJFrame(cmp));
    	} else if (GUI.locateJDialog(cmp) != null) {
            dlg = new QuickEditDialog(GUI.locateJDialog(cmp));
		}
    	if (dlg != null) {
			try {
	            // Enter triggers OK and Escape triggers Cancel.
	            dlg.getRootPane().setDefaultButton(dlg.cmdSave);
	            GUI.addESCListener(dlg,dlg.cmdCancel);
	            dlg.setValues(rg, cmp, alFields,alSelectedFields, alSelectedRowFields, alSelectedHeadingFields);
	            dlg.pack();
	    	    GUI.centerWindowOnWindow(dlg,cmp);
		        // The dialog is modal, so this call blocks until dispose() is called from OK or
		        // Cancel, or until the window is closed. Only after that is bFormUpdated read.
		        dlg.setVisible(true);
			} catch (Exception ex) {
		    	 Message.msg(cmp,"Error activating form",ex);
			}
        }
        return dlg != null && dlg.bFormUpdated;
	}

	/**
	 * Set initial values on this form.
	 * 
	 * @param cmp Component from the object that wants to get the return value.  From this we know the window
	 *            from which this form was called, so we can set our owner to that window.  Note that <b>cmp</b>
	 *            does not have to be a window (a JFrame), just one of the components on the window.  It is recommended
	 *            that this be the parent form (the form from which this form was called).
	 * @param alFields A list of all the fields that can be used in this form.
	 * @param alSelectedFields A list of the fields currently defined for this form.
	 * @param alSelectedRowFields A list of the fields currently defined for this form's row section.
	 * @param alSelectedHeadingFields A list of the fields currently defined for this form's heading section.
	 */
	public void setValues(ReportGenerator rg, Component cmp, ArrayList<IField> alFields, ArrayList<SelectedField> alSelectedFields, ArrayList<SelectedField> alSelectedRowFields, ArrayList<SelectedField> alSelectedHeadingFields) {

		try {
			
			this.rg=rg;
			this.cmp=cmp;
			
			// remove fields not to be displayed (they are for internal use only)
			alAllFields = rg.removeInternalUseOnlyFields(alFields);
			alAllFields = rg.removeGroupingOnlyFields(alAllFields);
			
			// initialize returned values
			initReturnFields(alSelectedFields,alSelectedRowFields,alSelectedHeadingFields);            		
	
			// allow no duplicates, allow sort at any time, require field width
			SelectedHeadingPanel.setList("SelectedHeadings", alAllFields,alSelectedHeadingFields, "Fields Displayed in Heading (once per transaction)", "Field Width", 8, "Heading", rg, new DNDHeadListHandler());
	
			// allow no duplicates, allow sort at any time, require field width
			SelectedFieldPanel.setList("SelectedFields", alAllFields,alSelectedFields, "Fields Displayed in Columns", "Column Width", 8, "Column", rg, new DNDColListHandler());
			
			// allow no duplicates, allow sort at any time, require field width
			SelectedRowPanel.setList("SelectedRows", alAllFields,alSelectedRowFields, "Fields Displayed in Their Own Row", "Field Width", 6, "Row", rg, new DNDRowListHandler());
	
			// add listener that will recalculate report width and status being updated
			SelectedFieldPanel.getWidthTableModel().addTableModelListener(new WidthsTableDataListener());
			
	        // set up drag and drop on the unselected field lists
	        
			listUnselectedTransactionFields.setName("UnselectedTransactionFields");
			listUnselectedFields.setName("UnselectedFields");
	        listUnselectedTransactionFields.setDragEnabled(true);
			// INSERT mode lets a drop land between existing entries instead of replacing one.
			listUnselectedTransactionFields.setDropMode(DropMode.INSERT);
			listUnselectedTransactionFields.setTransferHandler(new dndUnselectedTransactionFieldListHandler());
			listUnselectedFields.setDragEnabled(true);
			listUnselectedFields.setDropMode(DropMode.INSERT);
			listUnselectedFields.setTransferHandler(new dndUnselectedListHandler());
			listUnselectedTransactionFields.setModel(listUnselectedTransactionFieldsModel);
			listUnselectedFields.setModel(listUnselectedModel);
	
	        // assign the appropriate remove handler
	        FieldListRemove removeAction = new FieldListRemove();
	        // Column and row removals always return fields to the general unselected list. Only
	        // the heading panel also gets the transaction-level list, because the heading accepts
	        // both kinds of field.
	        removeAction.set(SelectedFieldPanel, listUnselectedFields, null, alAllFields );
	        SelectedFieldPanel.setRemoveAction(removeAction);
	
	        FieldListRemove removeRowAction = new FieldListRemove();
	        removeRowAction.set(SelectedRowPanel, listUnselectedFields, null, alAllFields );
	        SelectedRowPanel.setRemoveAction(removeRowAction);
				
			FieldListRemove removeHeadingAction = new FieldListRemove();
			removeHeadingAction.set(SelectedHeadingPanel, listUnselectedFields, listUnselectedTransactionFields, alAllFields);
			SelectedHeadingPanel.setRemoveAction(removeHeadingAction);
			
			// use a plain font for the unselected lists
			listUnselectedTransactionFields.setFont(listUnselectedTransactionFields.getFont().deriveFont(Font.PLAIN));
			listUnselectedFields.setFont(listUnselectedFields.getFont().deriveFont(Font.PLAIN));
	        
	        // loadValues() needs alAllFields and both list models already in place, because it
	        // fills those models.
	        loadValues(alAllFields,alSelectedFields,alSelectedRowFields,alSelectedHeadingFields);

			// save our value in case we need to revert
			bPortrait = rg.getDocumentGenerator().isPortrait();
			bLandscape = rg.getDocumentGenerator().isLandscape();
			bLegal = rg.getDocumentGenerator().isLegal();

	        // create and initialize the clickable labels for setting the orientation
	        clickLabelGroup = new ClickLabelGroup();
				
	        // initialize PortraitClickLabel
	        clickPortrait.setValues(rg);
	        clickPortrait.setDialog(this);
	        clickLabelGroup.registerClickLabel(clickPortrait);
	
	        // initialize LandscapeClickLabel
	        clickLandscape.setValues(rg);
	        clickLandscape.setDialog(this);
	        clickLabelGroup.registerClickLabel(clickLandscape);
	
	        // initialize LegalClickLabel
	        clickLegal.setValues(rg);
	        clickLegal.setDialog(this);
	        clickLabelGroup.registerClickLabel(clickLegal);
	        
	        // Set the proper Paper Orientation
	        setReportOrientation();
	
			// show any (new) text which may have been put on the labels
			invalidate();
			validate();
	
			// form is ready for user interaction
			bFormReady=true;
			
		} catch (Exception ex) {
	    	 // An error here is reported, but activate() still packs and shows the dialog.
	    	 Message.msg(this,"Error activating form",ex);
		}        
	}
			
	/** returns heading field list
	 *  is an ArrayList<SelectedField> */
	public static ArrayList<SelectedField> getHeadingFields() {
		// This returns either the lists rebuilt by OK or the selections originally passed to
		// activate().
		return dlg.alReturnHeadingFields;
	}
	
	/** returns column field list 
	 *  is an ArrayList<SelectedField> */
	public static ArrayList<SelectedField> getColumnFields() {
		return dlg.alReturnFields;
	}
		
	/** returns row field list 
	 *  is an ArrayList<SelectedField> */
	public static ArrayList<SelectedField> getRowFields() {
		return dlg.alReturnRowFields;
	}
		
	/** returns the portrait setting saved when the form was opened */
	public static boolean isPortrait() {
		// This is the value captured when the form opened, not the current orientation.
		return dlg.bPortrait;
	}
	
	/** returns the landscape setting saved when the form was opened */
	public static boolean isLandscape() {
		return dlg.bLandscape;
	}
	
	/** returns the legal setting saved when the form was opened */
	public static boolean isLegal() {
		return dlg.bLegal;
	}
	
	/**
	 * This is the transfer handler for the heading list. All five handler classes read and write
	 * the same strSourceListName and strTargetListName fields of the dialog, so whichever handler
	 * runs dndComplete() sees the source and target of the current drag.
	 */
	class DNDHeadListHandler extends ListTransferHandler implements IListTransferHandler {
	
		@Override
		public void dndStart() {
			// Width updates are turned off on all three panels for the whole drag, so the
			// intermediate removes and inserts do not each trigger a recalculation. dndComplete()
			// turns them back on.
			SelectedHeadingPanel.turnOffWidthTableUpdates();
			SelectedFieldPanel.turnOffWidthTableUpdates();
			SelectedRowPanel.turnOffWidthTableUpdates();
		}
		
		@Override
		public String dndGetSource() {return strSourceListName;}
		
		@Override
		public void dndSetSource(String str) {strSourceListName = str;}
		
		@Override
		public String dndGetTarget() {return strTargetListName;}
		
		@Override
		public void dndSetTarget(String str) {strTargetListName = str;}
	
		/** Called when the DND operation is complete; turns width updates back on
		 *  and refreshes the affected lists */
		@Override
		public void dndComplete() {
			
			// turn width updates back on
			SelectedHeadingPanel.setWidthsTableUpdateFlag(true);
			SelectedFieldPanel.setWidthsTableUpdateFlag(true);
			SelectedRowPanel.setWidthsTableUpdateFlag(true);
			
			if (NString.equals(dndGetTarget(), SelectedFieldPanel.getList().getName())) {
				// remove or add the report line (if present or if removed)
				SelectedFieldPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}
			
			if (NString.equals(dndGetTarget(), SelectedRowPanel.getList().getName())) {
				// remove or add the report line (if present or if removed)
				SelectedRowPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}
			
			// The heading list is always refreshed, because it is this handler's own list and may
			// have been the drag source even when the target was elsewhere.
			SelectedHeadingPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
	
			// because the top list box can be added to from several places
			// we remove all entries from it and add them in
			// the source box to insure we have all of the fields in the correct location
			if (NString.equals(dndGetTarget(), listUnselectedFields.getName())) {
				rebuildUnselectedListBox();
			}
			
			if (NString.equals(dndGetTarget(), listUnselectedTransactionFields.getName())) {
				rebuildUnselectedTransactionFieldsListBox();
			}
			
		} // end dndComplete
	
		// tell it that we are ok with all items in the list
		@Override
		public ArrayList<String> doNotAllow() {
			// The empty list means the heading accepts every field, both transaction-level fields
			// and ordinary ones.
			return new ArrayList();
		}		
	
		// in a dnd event, the list will not allow any entry on the strings prohibit list
		// to be removed
		@Override
		public ArrayList<String> doNotRemove() {
			return new ArrayList();
		}
	} // end DNDHeadListHandler class
	
	/**
	 * This is the transfer handler for the column list. It refuses transaction-level fields and
	 * the row break placeholder.
	 */
	class DNDColListHandler extends ListTransferHandler implements IListTransferHandler {
		
		@Override
		public void dndStart() {
			SelectedHeadingPanel.turnOffWidthTableUpdates();
			SelectedFieldPanel.turnOffWidthTableUpdates();
			SelectedRowPanel.turnOffWidthTableUpdates();
		}
		
		@Override
		public String dndGetSource() {return strSourceListName;}
		
		@Override
		public void dndSetSource(String str) {strSourceListName = str;}
		
		@Override
		public String dndGetTarget() {return strTargetListName;}
		
		@Override
		public void dndSetTarget(String str) {strTargetListName = str;}
	
		/** Called when the DND operation is complete; turns width updates back on
		 *  and refreshes the affected lists */
		@Override
		public void dndComplete() {
			
			// turn width updates back on
			SelectedHeadingPanel.setWidthsTableUpdateFlag(true);
			SelectedFieldPanel.setWidthsTableUpdateFlag(true);
			SelectedRowPanel.setWidthsTableUpdateFlag(true);
			
			if (NString.equals(dndGetTarget(), SelectedHeadingPanel.getList().getName())) {
				// remove or add the report line (if present or if removed)
				SelectedHeadingPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}
			
			if (NString.equals(dndGetTarget(), SelectedRowPanel.getList().getName())) {
				// remove or add the report line (if present or if removed)
				SelectedRowPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			} 
	
			SelectedFieldPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			
			// because the top list box can be added to from several places
			// we remove all entries from it and add them in
			// the source box to insure we have all of the fields in the correct location
			if (NString.equals(dndGetTarget(), listUnselectedFields.getName())) {
				rebuildUnselectedListBox();
			}
	
			if (NString.equals(dndGetTarget(), listUnselectedTransactionFields.getName())) {
				rebuildUnselectedTransactionFieldsListBox();
			}
		} // end dndComplete
	
		// tell it that we are NOT ok with transaction-level fields or the row break
		// (you cannot put transaction-level fields into the column list!)
		@Override
		public ArrayList<String> doNotAllow() {
			// getTransactionFieldNames() builds a new list on each call, so adding the row break
			// entry here does not affect other callers.
			ArrayList<String> alStr = getTransactionFieldNames();
			// Columns refuse the row break placeholder. The row list's doNotAllow() leaves it out,
			// so rows can take it.
			alStr.add(ReportFormUtil.getRowBreakListEntry()); // cannot add row break place holder
			return alStr;
		}
	
		// in a dnd event, the list will not allow any entry on the list
		// to be removed
		@Override
		public ArrayList<String> doNotRemove() {
			return new ArrayList();
		}
	
	} // end DNDColListHandler class
	
	/**
	 * This is the transfer handler for the row list. It refuses transaction-level fields but
	 * accepts the row break placeholder.
	 */
	class DNDRowListHandler extends ListTransferHandler implements IListTransferHandler {
	
		@Override
		public void dndStart() {
			SelectedHeadingPanel.turnOffWidthTableUpdates();
			SelectedFieldPanel.turnOffWidthTableUpdates();
			SelectedRowPanel.turnOffWidthTableUpdates();
		}
	
		@Override
		public String dndGetSource() {return strSourceListName;}
		
		@Override
		public void dndSetSource(String str) {strSourceListName = str;}
		
		@Override
		public String dndGetTarget() {return strTargetListName;}
		
		@Override
		public void dndSetTarget(String str) {strTargetListName = str;}
	
		/** Called when the DND operation is complete; turns width updates back on
		 *  and refreshes the affected lists */
		@Override
		public void dndComplete() {
			
			// turn width updates back on
			SelectedHeadingPanel.setWidthsTableUpdateFlag(true);
			SelectedFieldPanel.setWidthsTableUpdateFlag(true);
			SelectedRowPanel.setWidthsTableUpdateFlag(true);
			
			if (NString.equals(dndGetTarget(), SelectedHeadingPanel.getList().getName())) {
				// remove or add the report line (if present or if removed)
				SelectedHeadingPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}
			
			if (NString.equals(dndGetTarget(), SelectedFieldPanel.getList().getName())) {
				// remove or add the report line (if present or if removed)
				SelectedFieldPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}
	
			SelectedRowPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			
			// because the top list box can be added to from several places
			// we remove all entries from it and add them in
			// the source box to insure we have all of the fields in the correct location
			if (NString.equals(dndGetTarget(), listUnselectedFields.getName())) {
				rebuildUnselectedListBox();
			}
			
			if (NString.equals(dndGetTarget(), listUnselectedTransactionFields.getName())) {
				rebuildUnselectedTransactionFieldsListBox();
			}
		} // end dndComplete
	
		// tell it that we are NOT ok with all transaction-level fields
		@Override
		public ArrayList<String> doNotAllow() {
			return getTransactionFieldNames();
		}
	
		// in a dnd event, the list will not allow any entry on the list
		// to be removed
		@Override
		public ArrayList<String> doNotRemove() {
			return new ArrayList();
		}
	} // end DNDRowListHandler class
	
	/**
	 * This is the transfer handler for the general unselected list. It refuses transaction-level
	 * fields and keeps the row break placeholder in place.
	 */
	class dndUnselectedListHandler extends ListTransferHandler implements IListTransferHandler {
	
		@Override
		public void dndStart() {
			SelectedHeadingPanel.turnOffWidthTableUpdates();
			SelectedFieldPanel.turnOffWidthTableUpdates();
			SelectedRowPanel.turnOffWidthTableUpdates();
		}
	
		@Override
		public String dndGetSource() {return strSourceListName;}
		
		@Override
		public void dndSetSource(String str) {strSourceListName = str;}
		
		@Override
		public String dndGetTarget() {return strTargetListName;}
		
		@Override
		public void dndSetTarget(String str) {strTargetListName = str;}
	
		/** Called when the DND operation is complete; turns width updates back on
		 *  and refreshes the affected lists */
		@Override
		public void dndComplete() {
			
			// turn width updates back on
			SelectedHeadingPanel.setWidthsTableUpdateFlag(true);
			SelectedFieldPanel.setWidthsTableUpdateFlag(true);
			SelectedRowPanel.setWidthsTableUpdateFlag(true);
	
			if (NString.equals(dndGetTarget(), SelectedHeadingPanel.getList().getName())) {
				SelectedHeadingPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}
	
			if (NString.equals(dndGetTarget(), SelectedFieldPanel.getList().getName())) {
				// Only one of the column and row panels is refreshed per drop, and the column
				// panel is checked first.
				SelectedFieldPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			} else if (NString.equals(dndGetTarget(), SelectedRowPanel.getList().getName())) {
				SelectedRowPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}

			// remove all entries from the unselelcted list and add them back in
			// from the source box to insure we have all of the fields in the correct location
			rebuildUnselectedListBox();
	
		} // end dndComplete
	
		// tell it that we are NOT ok with all transaction-level fields
		@Override
		public ArrayList<String> doNotAllow() {
			return getTransactionFieldNames();
		}
	
		// in a dnd event, the list will not allow any entry on the strings prohibit list
		// to be removed
		@Override
		public ArrayList<String> doNotRemove() {
			ArrayList<String> alStr = new ArrayList();
			// The row break placeholder is never removed from the unselected list by a move, so it
			// stays available to add again.
			alStr.add(ReportFormUtil.getRowBreakListEntry());
			return alStr;
		}
	} // end dndUnselectedListHandler class
	
	/**
	 * This is the transfer handler for the transaction-level unselected list. It accepts only
	 * "Header" section fields.
	 */
	class dndUnselectedTransactionFieldListHandler extends ListTransferHandler implements IListTransferHandler {
	
		@Override
		public void dndStart() {
			SelectedHeadingPanel.turnOffWidthTableUpdates();
			SelectedFieldPanel.turnOffWidthTableUpdates();
			SelectedRowPanel.turnOffWidthTableUpdates();
		}
	
		@Override
		public String dndGetSource() {return strSourceListName;}
		
		@Override
		public void dndSetSource(String str) {strSourceListName = str;}
		
		@Override
		public String dndGetTarget() {return strTargetListName;}
		
		@Override
		public void dndSetTarget(String str) {strTargetListName = str;}
	
		/** Called when the DND operation is complete; turns width updates back on
		 *  and refreshes the affected lists */
		@Override
		public void dndComplete() {
			
			// turn width updates back on
			SelectedHeadingPanel.setWidthsTableUpdateFlag(true);
			SelectedFieldPanel.setWidthsTableUpdateFlag(true);
			SelectedRowPanel.setWidthsTableUpdateFlag(true);
	
			if (NString.equals(dndGetTarget(), SelectedHeadingPanel.getList().getName())) {
				SelectedHeadingPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}
	
			if (NString.equals(dndGetTarget(), SelectedFieldPanel.getList().getName())) {
				SelectedFieldPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			} else if (NString.equals(dndGetTarget(), SelectedRowPanel.getList().getName())) {
				SelectedRowPanel.getListModel().getListDataListeners()[0].contentsChanged(null);
			}
			
			// because the target list might be the box that we are removing from we have to remove
			// all entries and add them on
			rebuildUnselectedTransactionFieldsListBox();
	
		} // end dndComplete
	
		// tell it that we are NOT ok with all non-transaction-level fields
		@Override
		public ArrayList<String> doNotAllow() {
			return getNonTransactionFieldNames();
		}
	
		// in a dnd event, the list will not allow any entry on the strings prohibit list
		// to be removed
		@Override
		public ArrayList<String> doNotRemove() {
			return new ArrayList();
		}
	} // end dndUnselectedTransactionFieldListHandler class
	
	
	/** returns the display names of the transaction-level (heading) fields */
	public ArrayList<String> getTransactionFieldNames() {
		ArrayList<String> alTransactionFieldNames = new ArrayList();
		for (IField field : alAllFields) {
			// The "Header" section type marks a field as transaction-level. The display name is
			// trimmed so it compares equal to names taken from the list entries.
			if (NString.equals(field.getReportSectionType(), "Header")) {
				String strName = field.getDisplayName().trim();
				alTransactionFieldNames.add(strName);
			}
		}
		return alTransactionFieldNames;
	}
	
	/** returns the display names of all fields that are not transaction-level fields */
	public ArrayList<String> getNonTransactionFieldNames() {
		ArrayList<String> alTransactionFieldNames = new ArrayList();
		for (IField field : alAllFields) {
			// This is the exact complement of getTransactionFieldNames(), so every field in
			// alAllFields falls on exactly one side.
			if (NString.equals(field.getReportSectionType(), "Header") == false) {
				String strName = field.getDisplayName().trim();
				alTransactionFieldNames.add(strName);
			}
		}
		return alTransactionFieldNames;
	}
	
	/**
	 * Add all specified fields from the parameters to the return field lists
	 */
	public void initReturnFields (ArrayList<SelectedField> alFields, ArrayList<SelectedField> alRowFields, ArrayList<SelectedField> alHeadingFields) {

		// Only the references are copied; the SelectedField objects stay shared with the caller's
		// lists.
		for (SelectedField field : alFields) {
			alReturnFields.add(field);
		}
		
		for (SelectedField field : alRowFields) {
			alReturnRowFields.add(field);
		}
		
		for (SelectedField field : alHeadingFields) {
			alReturnHeadingFields.add(field);
		}
	}
	
	/**
	 * Initial load of data into the form
	 */
	public void loadValues(ArrayList<IField> alFields, ArrayList<SelectedField> alSelectedFields, ArrayList<SelectedField> alSelectedRowFields, ArrayList<SelectedField> alSelectedHeadingFields) throws SQLException {
		
        ArrayList<String> alUnselectedValues = new ArrayList();
        ArrayList<String> alUnselectedTransactionFieldsValues = new ArrayList();
        
        // loop through all fields and put unused fields in listbox
        for (IField fieldT : alFields) {
            
            // assume it is unselected
            boolean bFound=false;
            
            // check in columns area
            for (SelectedField selectedField : alSelectedFields) {
	            // A field counts as selected when its name matches one in any of the three areas.
	            // The search stops at the first match, and later areas are checked only while
	            // nothing has matched yet.
	            if (StringExtras.isEqualNULL(selectedField.getField().getName(),fieldT.getName())) {
	                bFound = true;
	                break;
	            }
            }
            
			// can it be found as a selected item?
			if (bFound==false) {
				
				// check in row area
		        for (SelectedField selectedField : alSelectedRowFields) {
		        	// Row break placeholders are skipped before getField() is used for the
		        	// comparison.
		        	if (ReportFormUtil.isRowBreak(selectedField) == false) {
		                if (StringExtras.isEqualNULL(selectedField.getField().getName(),fieldT.getName())) {
		                    bFound = true;
		                    break;
		                }
		        	}
		        }
			}

			// can it be found as a selected item?
			if (bFound==false) {
				
				// check in heading area
		        for (SelectedField selectedField : alSelectedHeadingFields) {
		        	if (ReportFormUtil.isRowBreak(selectedField) == false) {
			            if (StringExtras.isEqualNULL(selectedField.getField().getName(),fieldT.getName())) {
			                bFound = true;
			                break;
			            }
		        	}
		        }
			}
			
			if (bFound == false) {
				// Unselected fields are split by section type. "Header" fields can go only in the
				// heading list; all others go in the general list.
				if (NString.equals(fieldT.getReportSectionType(),"Header")) {
					// Entries are built as display name, " - " and description. A field shown as
					// "Amount" with the description "Net amount" becomes "Amount - Net amount".
					alUnselectedTransactionFieldsValues.add(fieldT.getDisplayName()+" - "+fieldT.getDescription());
				} else {
					alUnselectedValues.add(fieldT.getDisplayName()+" - "+fieldT.getDescription());
				}
			}
        }

        // add to listbox and sort
        buildUnselectedTransactionFieldsListBox(alUnselectedTransactionFieldsValues);
        buildUnselectedListBox(alUnselectedValues);
	}

	
	/** This method rebuilds the Unselected list box from the fields it currently contains */
	public void rebuildUnselectedListBox() {
		
        ArrayList<String> alUnselectedValues = new ArrayList();

        // loop through current list and add unused fields to the alUnselectedValues list
        for (int nListIndex=0;nListIndex<listUnselectedModel.size();nListIndex++) {           
            // Each current entry is resolved back to a field by its display name. Entries that do
            // not resolve to a field in alAllFields are dropped from the rebuilt list.
            String strField = (String)listUnselectedModel.getElementAt(nListIndex);
			IField field = ReportFormUtil.getFieldByDisplayName(strField,alAllFields);
			if (field!=null) {
	        	alUnselectedValues.add(field.getDisplayName()+" - "+field.getDescription());
	        }
        }

		// rebuild the unselected list box
		buildUnselectedListBox(alUnselectedValues);
	}

	/** This method fills the Unselected list box with the passed-in values, sorted */
	private void buildUnselectedListBox(ArrayList<String> alValues) {
		
		// remove all entries in unselected list box
		listUnselectedModel.clear();
		
		// add all fields not found in the used fields listbox
		if (alValues.isEmpty()==false) {
            // The sort runs on the plain text before boldFieldNames() is applied, so the markup
            // does not affect the order.
            Collections.sort(alValues,new ComparerAlphabetizeList());
	        for (int nIndex=0;nIndex<alValues.size();nIndex++) {
				listUnselectedModel.addElement(ReportFormUtil.boldFieldNames(alValues.get(nIndex)));
	        }
		}		
	}

	/** This method rebuilds the transaction-level Unselected list box from the fields it currently contains */
	public void rebuildUnselectedTransactionFieldsListBox() {
		
        ArrayList<String> alUnselectedValues = new ArrayList();

        // loop through current list and add unused fields to the alUnselectedValues list
        for (int nListIndex=0;nListIndex<listUnselectedTransactionFieldsModel.size();nListIndex++) {           
            // Entries that do not resolve to a field in alAllFields are dropped, and each kept
            // entry is rebuilt as display name, " - " and description.
            String strField = (String)listUnselectedTransactionFieldsModel.getElementAt(nListIndex);
			IField field = ReportFormUtil.getFieldByDisplayName(strField,alAllFields);
			if (field!=null) {
	        	alUnselectedValues.add(field.getDisplayName()+" - "+field.getDescription());
	        }
        }

		// rebuild the unselected list box
		buildUnselectedTransactionFieldsListBox(alUnselectedValues);
	}

	/** This method fills the transaction-level Unselected list box with the passed-in values, sorted */
	private void buildUnselectedTransactionFieldsListBox(ArrayList<String> alValues) {
		
		// remove all entries in unselected transaction level list box panel
		listUnselectedTransactionFieldsModel.clear();
		
		// add all fields not found in the used fields listbox
		if (alValues.isEmpty()==false) {
            // The sort is on plain text; boldFieldNames() is applied only when the entries are
            // added back to the model.
            Collections.sort(alValues,new ComparerAlphabetizeList());
	        for (int nIndex=0;nIndex<alValues.size();nIndex++) {
				listUnselectedTransactionFieldsModel.addElement(ReportFormUtil.boldFieldNames(alValues.get(nIndex)));
	        }
		}		
	}


	/* (non-Javadoc)
	 * @see IQuickEdit#setReportOrientation()
	 */
	@Override
	public void setReportOrientation() throws Exception {
			
		// if we initiated the report width change, we don't need to rebuild the width table
		// and set the defaults (because it would have void our own manual changes above)
		if (bICausedReportOrientationChange==false) {
		
			// initialize the report width label and status
		
			// assume no width found
			int nReportWidth=0;
			
			// set portrait label to bold
			if (rg.getDocumentGenerator().isPortrait()) {
				clickLabelGroup.selectLabel(clickPortrait);
				nReportWidth = rg.getReportWidth();
				updateReportStatus(nReportWidth);
			}
			
			// set landscape label to bold
			if (rg.getDocumentGenerator().isLandscape()) {
				clickLabelGroup.selectLabel(clickLandscape);
				nReportWidth = rg.getReportWidth();
				updateReportStatus(nReportWidth);
			}
			
			// set legal label to bold
			if (rg.getDocumentGenerator().isLegal()) {
				clickLabelGroup.selectLabel(clickLegal);
				nReportWidth = rg.getReportWidth();
				updateReportStatus(nReportWidth);
			}
			
			// update value in the length table
			SelectedFieldPanel.getWidthTableModel().setContentWidth(nReportWidth);
		
			// update all of the fields based on appropriate position size
			// set a flag to flag this change so that we don't end up in a loop
			bICausedReportOrientationChange=true;
			SelectedFieldPanel.getWidthTableModel().fireListeners();
			bICausedReportOrientationChange=false;
		}
	}
	
	/** Updates the report width, used and available labels */
	public void updateReportStatus(int nReportWidth) throws Exception {
		
		// set the report width label
		lblReportWidth.setText(""+nReportWidth);
	
		// sum of the work area list widths (just the ones selected)
		int nReportWidthUsed = SelectedFieldPanel.getWidthTableModel().getTotalWidth();
		lblReportWidthUsed.setText(""+nReportWidthUsed);
		
		// subtract the length used from the total and see how much is left
		int nReportWidthAvailable = nReportWidth-nReportWidthUsed;
		
		// the column margin is subtracted from the space shown as available
		int nColMargin = ReportFormUtil.nColumnMargin;
		// The margin is deducted only when the remainder exceeds it. A remainder from 0 up to the
		// margin is shown unchanged.
		if (nReportWidthAvailable>nColMargin) {
			
			// if we are under by more than the column margin
			nReportWidthAvailable=nReportWidthAvailable-nColMargin;
			lblAvailable.setText("   Available");
			lblReportWidthAvailable.setForeground(new Color(0,0,0));
			lblReportWidthAvailable.setText(""+nReportWidthAvailable);        

		} else if (nReportWidthAvailable>=0) {
			
			// if we are under by no more than the column margin, show the remainder as is
			lblAvailable.setText("   Available");
			lblReportWidthAvailable.setForeground(new Color(0,0,0));
			lblReportWidthAvailable.setText(""+nReportWidthAvailable);        

		} else {
			// the report is over its width
			
			// the amount remaining is negative, so show it as a positive number
			// next to the word "Over"
			lblReportWidthAvailable.setForeground(Color.red);
			// The leading spaces pad the label text so the status row keeps roughly the same width
			// whether it shows "Available" or "Over".
			lblAvailable.setText("        Over");
			lblReportWidthAvailable.setText(""+Math.abs(nReportWidthAvailable));
		}
	}
	
	/** Add changes listener to FieldListPanel and BodyWidthTableModel */
	class WidthsTableDataListener implements TableModelListener {

		@Override
		public void tableChanged(TableModelEvent e) {
			try {
				// The status is recalculated from rg's current width on every change to the column
				// width table. Exceptions are dropped so a table event never fails.
				updateReportStatus(rg.getReportWidth());
			} catch (Exception ex) {}
		}
	}
	
	/** Checks if a default group value exists and if the fields placed on the Report in the 
	  * Heading area include that default group field as the first field the the heading list */
	public boolean defaultGroupCheck() {
		
		// assume we cannot continue
		boolean bContinue=false;

		// get the default group value
		String strDefaultGroup=rg.getDefaultGroup();
		
		// if no default group present, we're done
		if (NString.blank(strDefaultGroup)) return true;

		// get a pointer to the selected list
		DefaultListModel listSelectedModel = SelectedHeadingPanel.getListModel();
				
		// if no fields placed in heading, we're done
		if (listSelectedModel.isEmpty()) return true;
		
		boolean bFieldFound = false;
		// Only whether any heading entry is non-blank matters, so the loop does not stop early.
		for (int nIndex=0;nIndex<listSelectedModel.getSize();nIndex++) {
			String strVal = (String)listSelectedModel.getElementAt(nIndex);
			if (NString.blank(strVal)==false) {
				bFieldFound=true;
			}
		}
		
		// if no fields placed in heading, we're done
		if (bFieldFound==false) return true;
		
		if (rg.getGroupByFields().isEmpty()==false) {
			IField field = rg.getGroupByFields().get(0);
			if (field!=null) {
				if (NString.equals(field.getName(),strDefaultGroup)) {
					bContinue=true;
				}
			}
		}
		if (bContinue==false) {
		  String strRC = Question.question(cmp,strDefaultGroup+" is not the first field used in Grouping","You have fields defined to be in the heading section.\nBut the report cannot contain a report heading section because of your Grouping selection.\n\nContinue? \n","Yes","No");
		  // A null answer, such as the question dialog being closed, counts the same as "No".
		  if (strRC!=null) {
		      if (strRC.equals("Yes")) {
		      	bContinue=true;
		      }
		  }
		}

		// return result
		return bContinue;
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        pnlCenter = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        pnlLeft = new javax.swing.JPanel();
        pnlSelected = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        clickPortrait = new ingen.oasis.genreports2.rb.dc.rf.qe.Portrait();
        clickLandscape = new ingen.oasis.genreports2.rb.dc.rf.qe.Landscape();
        clickLegal = new ingen.oasis.genreports2.rb.dc.rf.qe.Legal();
        jLabel1 = new javax.swing.JLabel();
        lblReportWidth = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        lblReportWidthUsed = new javax.swing.JLabel();
        lblAvailable = new javax.swing.JLabel();
        lblReportWidthAvailable = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        pnlSelectedHeading = new javax.swing.JPanel();
        SelectedHeadingPanel = new ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel();
        pnlSelectedColumn = new javax.swing.JPanel();
        SelectedFieldPanel = new ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel();
        pnlSelectedRow = new javax.swing.JPanel();
        SelectedRowPanel = new ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel();
        pnlRight = new javax.swing.JPanel();
        pnlUnselected = new javax.swing.JPanel();
        jPanel19 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        jPanel18 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        listUnselectedTransactionFields = new javax.swing.JList<>();
        jPanel5 = new javax.swing.JPanel();
        cmdAddInHeading = new javax.swing.JButton();
        jPanel12 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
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

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Report Layout");
        // The modal setting is what makes activate() wait for the user before returning.
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pnlCenter.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        pnlLeft.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlLeft.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        pnlSelected.setLayout(new javax.swing.BoxLayout(pnlSelected, javax.swing.BoxLayout.Y_AXIS));

        jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel16.add(clickPortrait);

        jPanel16.add(clickLandscape);

        jPanel16.add(clickLegal);

        jLabel1.setFont(new java.awt.Font("SansSerif", 0, 10));
        jLabel1.setText("Report Width:");
        jPanel16.add(jLabel1);

        lblReportWidth.setFont(new java.awt.Font("SansSerif", 0, 10));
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

        pnlSelected.add(jPanel16);

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel2.setText("Report Currently Includes These Fields");
        jPanel6.add(jLabel2);

        pnlSelected.add(jPanel6);

        pnlSelectedHeading.setLayout(new javax.swing.BoxLayout(pnlSelectedHeading, javax.swing.BoxLayout.Y_AXIS));

        pnlSelectedHeading.add(SelectedHeadingPanel);

        pnlSelected.add(pnlSelectedHeading);

        pnlSelectedColumn.setLayout(new javax.swing.BoxLayout(pnlSelectedColumn, javax.swing.BoxLayout.Y_AXIS));

        pnlSelectedColumn.add(SelectedFieldPanel);

        pnlSelected.add(pnlSelectedColumn);

        pnlSelectedRow.setLayout(new javax.swing.BoxLayout(pnlSelectedRow, javax.swing.BoxLayout.Y_AXIS));

        pnlSelectedRow.add(SelectedRowPanel);

        pnlSelected.add(pnlSelectedRow);

        pnlLeft.add(pnlSelected);

        jPanel8.add(pnlLeft);

        pnlRight.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlRight.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        pnlUnselected.setLayout(new javax.swing.BoxLayout(pnlUnselected, javax.swing.BoxLayout.Y_AXIS));

        jPanel19.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel12.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel12.setText("Fields That Can Be Included in the Report");
        jPanel19.add(jLabel12);

        pnlUnselected.add(jPanel19);

        jPanel18.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setFont(new java.awt.Font("SansSerif", 1, 18));
        jLabel3.setText("    ");
        jPanel18.add(jLabel3);

        pnlUnselected.add(jPanel18);

        jPanel10.setLayout(new java.awt.BorderLayout());

        jLabel6.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel6.setText("Fields with Transaction-Level Values Only (can only be used in heading)");
        jPanel10.add(jLabel6, java.awt.BorderLayout.WEST);

        pnlUnselected.add(jPanel10);

        listUnselectedTransactionFields.setBackground(new java.awt.Color(248, 248, 248));
        listUnselectedTransactionFields.setFont(new java.awt.Font("SansSerif", 0, 12));
        jScrollPane3.setViewportView(listUnselectedTransactionFields);

        pnlUnselected.add(jScrollPane3);

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdAddInHeading.setText("Add in Heading");
        cmdAddInHeading.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddInHeadingActionPerformed(evt);
            }
        });

        jPanel5.add(cmdAddInHeading);

        pnlUnselected.add(jPanel5);

        jPanel12.setLayout(new java.awt.BorderLayout());

        jLabel8.setFont(new java.awt.Font("SansSerif", 1, 8));
        jLabel8.setText("   ");
        jPanel12.add(jLabel8, java.awt.BorderLayout.WEST);

        pnlUnselected.add(jPanel12);

        jPanel11.setLayout(new java.awt.BorderLayout());

        jLabel7.setFont(new java.awt.Font("SansSerif", 1, 12));
        jLabel7.setText("Fields That Can Be Included in Any Section of the Report");
        jPanel11.add(jLabel7, java.awt.BorderLayout.WEST);

        pnlUnselected.add(jPanel11);

        listUnselectedFields.setBackground(new java.awt.Color(248, 248, 248));
        listUnselectedFields.setFont(new java.awt.Font("SansSerif", 0, 12));
        listUnselectedFields.setVisibleRowCount(18);
        jScrollPane2.setViewportView(listUnselectedFields);

        pnlUnselected.add(jScrollPane2);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        cmdAdd.setText("Add in Column ");
        cmdAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAddActionPerformed(evt);
            }
        });

        jPanel4.add(cmdAdd);

        cmdAddToRow.setText("  Add in Row  ");
        cmdAddToRow.addActionListener(new java.awt.event.ActionListener() {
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

        cmdSave.setText("OK");
        cmdSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSaveActionPerformed(evt);
            }
        });

        jPanel15.add(cmdSave);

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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * OK button clicked<br>
     * Save all changes and dispose of form
     * @param evt
     */
    private void cmdSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSaveActionPerformed

        try {
            
            // turn off updates now so we don't redundantly update
            // may be declined
            SelectedFieldPanel.turnOffWidthTableUpdates();
            SelectedRowPanel.turnOffWidthTableUpdates();
            SelectedHeadingPanel.turnOffWidthTableUpdates();

            // if no default group found on heading fields, warn user
            // and give them a chance to fix it
            if (defaultGroupCheck()==false) return;

            // rebuild return fields list setting the priority to be in the correct order as we add them
            // u=we will get the WidthTableModel to return the correct width given the field
            int nPriority=1;
            alReturnFields.clear();
            DefaultListModel listSelectedModel = SelectedFieldPanel.getListModel();
            for (int nIndex=0;nIndex<listSelectedModel.getSize();nIndex++) {
                String strVal = (String)listSelectedModel.getElementAt(nIndex);
				IField field = ReportFormUtil.getFieldByDisplayName(strVal,alAllFields);
				if (field!=null) {
					// Each width is read from the panel's own width table, so widths the user
					// edited there are kept.
					int nWidth = SelectedFieldPanel.getWidthTableModel().getFieldWidth(field);
	                SelectedField selectedField = new SelectedField(field,nWidth,nPriority);
	                alReturnFields.add(selectedField);
	                nPriority++;
		        }
            }

            // rebuild return row fields list
            // u=we will get the WidthTableModel to return the correct width given the field
            nPriority=1;
            // The row list is rebuilt from the row panel in display order; entries that do not
            // resolve to a field are skipped.
            alReturnRowFields.clear();
            DefaultListModel listSelectedRowModel = SelectedRowPanel.getListModel();
            for (int nIndex=0;nIndex<listSelectedRowModel.getSize();nIndex++) {
                String strVal = (String)listSelectedRowModel.getElementAt(nIndex);
				IField field = ReportFormUtil.getFieldByDisplayName(strVal,alAllFields);
				if (field!=null) {
					int nWidth = SelectedRowPanel.getWidthTableModel().getFieldWidth(field);
	                SelectedField selectedField = new SelectedField(field,nWidth,nPriority);
	                alReturnRowFields.add(selectedField);
	                nPriority++;
		        }
            }

            // rebuild return heading fields list
            // u=we will get the WidthTableModel to return the correct width given the field
            nPriority=1;
            // The heading list is rebuilt from the heading panel in display order; entries that do
            // not resolve to a field are skipped.
            alReturnHeadingFields.clear();
            DefaultListModel listSelectedHeadingModel = SelectedHeadingPanel.getListModel();
            for (int nIndex=0;nIndex<listSelectedHeadingModel.getSize();nIndex++) {
                String strVal = (String)listSelectedHeadingModel.getElementAt(nIndex);
				IField field = ReportFormUtil.getFieldByDisplayName(strVal,alAllFields);
				if (field!=null) {
					int nWidth = SelectedHeadingPanel.getWidthTableModel().getFieldWidth(field);
	                SelectedField selectedField = new SelectedField(field,nWidth,nPriority);
	                alReturnHeadingFields.add(selectedField);
	                nPriority++;
		        }
            }
                    
            // form was updated; save changes and dispose of the form
            bFormUpdated=true;
        	
		} catch (Exception ex) {
			Message.msg(cmp,"Error selecting report fields\nSee log for more details",ex);
			Debug.log(ex);
		}
        
		// Disposing ends the modal setVisible(true) in activate(), which then returns
		// bFormUpdated.
		dispose();
    }//GEN-LAST:event_cmdSaveActionPerformed

    /**
     * Cancel dialog<br> 
     * Restore original orientation and dispose of form
     * @param evt
     */
    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    	
    	// restore original paper orientation
		if (bPortrait) rg.getDocumentGenerator().setToPortrait();
		if (bLandscape) rg.getDocumentGenerator().setToLandscape();
		if (bLegal) rg.getDocumentGenerator().setToLegal();
		
		// form was cancelled - dispose without saving changes
		dispose();
    }//GEN-LAST:event_cmdCancelActionPerformed

    /**
     * Add Button clicked<br>
     * Add field to the Column area
     * @param evt
     */
    private void cmdAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddActionPerformed
        
        // turn off updates now so we don't redundantly update
        // may be declined
        SelectedFieldPanel.turnOffWidthTableUpdates();

		// get a pointer to our remove listhandler
		dndUnselectedListHandler UnselectedListHandler = (dndUnselectedListHandler)listUnselectedFields.getTransferHandler();
		
		// get a pointer to our selected listhandler
		DNDColListHandler SelectedListHandler = (DNDColListHandler)SelectedFieldPanel.getList().getTransferHandler();
		
		// figure out what can and cannot be removed
		ArrayList<String> alDoNotRemove = UnselectedListHandler.doNotRemove();
		// doNotAllow() limits what may enter the column list, and doNotRemove() limits what may
		// leave the unselected list. The two are checked separately.
		ArrayList<String> alNotAllowed = SelectedListHandler.doNotAllow();
        
		// get a pointer to the selected list box
		int[] nSelectedIndices = listUnselectedFields.getSelectedIndices();
		DefaultListModel listSelectedModel = SelectedFieldPanel.getListModel();
        
        // want to add the entries from the unused fields list
		// to the SelectedField list
		for (int nListIndex=0;nListIndex<listUnselectedModel.size();nListIndex++) {     
			for (int nIndex=0;nIndex<nSelectedIndices.length;nIndex++) {
				int nSelectedIndex=nSelectedIndices[nIndex];             
				if (nListIndex==nSelectedIndex) {
					
					// lets see if this value is prohibited from being added
					boolean bAdd=true;
					String strListValue = (String)listUnselectedModel.get(nSelectedIndex);
					// Entries are compared in the form returned by ReportFormUtil.getFieldName,
					// the same form the names in alNotAllowed are compared against.
					strListValue = ReportFormUtil.getFieldName(strListValue);
					for (String strNotAllowed : alNotAllowed) {
						if (NString.equals(strNotAllowed,strListValue)) {
							bAdd=false;
							break;
						}
					}
					
					// lets add it
					if (bAdd) {
						listSelectedModel.addElement(listUnselectedModel.get(nListIndex).toString());
					}
				}
			}
		}
        
        // I want to remove the selected entries from the unused fields list
		// by looping through the first for loop again
		for (int nListIndex=listUnselectedModel.size()-1;nListIndex>=0;nListIndex--) {     
			for (int nIndex=nSelectedIndices.length-1;nIndex>=0;nIndex--) {
				int nSelectedIndex=nSelectedIndices[nIndex];             
				if (nListIndex==nSelectedIndex) {
					// lets see if this value is prohibited from being removed
					boolean bRemove=true;
					String strListValue = (String)listUnselectedModel.get(nSelectedIndex);
					strListValue = ReportFormUtil.getFieldName(strListValue);
					for (String DoNotRemove : alDoNotRemove) {
						if (NString.equals(DoNotRemove,strListValue)) {
							bRemove=false;
							break;
						}
					}
					// lets remove it
					if (bRemove) {
						listUnselectedModel.remove(nListIndex);
					}
				}
			}
		}
        
        // turn on now so we redundantly update
		// does rebuild table structure
		SelectedFieldPanel.setWidthsTableUpdateFlag(true);
		listSelectedModel.getListDataListeners()[0].contentsChanged(null);
	}//GEN-LAST:event_cmdAddActionPerformed

    /**
     * Add to Row clicked<br>
     * Add field to the Row area
     * @param evt
     */
    private void cmdAddToRowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddToRowActionPerformed
    	
		// turn off now so we don't redundantly update
		// may be declined
        SelectedRowPanel.turnOffWidthTableUpdates();

		// get a pointer to our remove listhandler
		dndUnselectedListHandler UnselectedListHandler = (dndUnselectedListHandler)listUnselectedFields.getTransferHandler();
		
		// get a pointer to our selected listhandler
		DNDRowListHandler SelectedListHandler = (DNDRowListHandler)SelectedRowPanel.getList().getTransferHandler();
		
		// figure out what can and cannot be removed
		ArrayList<String> alDoNotRemove = UnselectedListHandler.doNotRemove();
		// Row additions share the general unselected list with columns, but the row list's
		// doNotAllow() does not include the row break placeholder.
		ArrayList<String> alNotAllowed = SelectedListHandler.doNotAllow();
        
		// get a pointer to the selected list box
		int[] nSelectedIndices = listUnselectedFields.getSelectedIndices();
		DefaultListModel listSelectedRowModel = SelectedRowPanel.getListModel();
        
        // want to add the entries from the unused fields list
		// to the SelectedField list
		for (int nListIndex=0;nListIndex<listUnselectedModel.size();nListIndex++) {     
			for (int nIndex=0;nIndex<nSelectedIndices.length;nIndex++) {
				int nSelectedIndex=nSelectedIndices[nIndex];             
				if (nListIndex==nSelectedIndex) {
					
					// lets see if this value is prohibited from being added
					boolean bAdd=true;
					String strListValue = (String)listUnselectedModel.get(nSelectedIndex);
					strListValue = ReportFormUtil.getFieldName(strListValue);
					for (String strNotAllowed : alNotAllowed) {
						if (NString.equals(strNotAllowed,strListValue)) {
							bAdd=false;
							break;
						}
					}
					
					// lets add it
					if (bAdd) {
						String strEntry = listUnselectedModel.get(nListIndex).toString();
						listSelectedRowModel.addElement(strEntry);
					}
				}
			}
		}
        
        // I want to remove the selected entries from the unused fields list
		// by looping through the first for loop again
		for (int nListIndex=listUnselectedModel.size()-1;nListIndex>=0;nListIndex--) {     
			for (int nIndex=nSelectedIndices.length-1;nIndex>=0;nIndex--) {
				int nSelectedIndex=nSelectedIndices[nIndex];             
				if (nListIndex==nSelectedIndex) {
					// lets see if this value is prohibited from being removed
					boolean bRemove=true;
					String strListValue = (String)listUnselectedModel.get(nSelectedIndex);
					strListValue = ReportFormUtil.getFieldName(strListValue);
					for (String DoNotRemove : alDoNotRemove) {
						if (NString.equals(DoNotRemove,strListValue)) {
							bRemove=false;
							break;
						}
					}
					// lets remove it
					if (bRemove) {
						listUnselectedModel.remove(nListIndex);
					}
				}
			}
		}
        
		// turn on now so we redundantly update
		// does rebuild table structure
		SelectedRowPanel.setWidthsTableUpdateFlag(true);
		// A single contentsChanged after both passes rebuilds the row panel once.
		listSelectedRowModel.getListDataListeners()[0].contentsChanged(null);
    }//GEN-LAST:event_cmdAddToRowActionPerformed

    /**
     * Window closing<br>
     * Restore original orientation and return to form
     * @param evt
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing

    	// restore original paper orientation
		if (bPortrait) rg.getDocumentGenerator().setToPortrait();
		if (bLandscape) rg.getDocumentGenerator().setToLandscape();
		if (bLegal) rg.getDocumentGenerator().setToLegal();
    }//GEN-LAST:event_formWindowClosing

    /**
     * "Add in Heading" button clicked<br>
     * Add field to the Heading area
     * @param evt
     */
    private void cmdAddInHeadingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAddInHeadingActionPerformed

		// turn off now so we don't redundantly update
		// may be declined
		SelectedHeadingPanel.turnOffWidthTableUpdates();

		// get a pointer to our remove listhandler
		dndUnselectedTransactionFieldListHandler UnselectedListHandler = (dndUnselectedTransactionFieldListHandler)listUnselectedTransactionFields.getTransferHandler();
		
		// get a pointer to our selected listhandler
		DNDHeadListHandler SelectedListHandler = (DNDHeadListHandler)SelectedHeadingPanel.getList().getTransferHandler();
		
		// figure out what can and cannot be removed
		ArrayList<String> alDoNotRemove = UnselectedListHandler.doNotRemove();
		// Heading additions come from the transaction-level list, and the heading's doNotAllow()
		// is empty, so every selected entry is added.
		ArrayList<String> alNotAllowed = SelectedListHandler.doNotAllow();
        
		// get a pointer to the selected list box
		int[] nSelectedIndices = listUnselectedTransactionFields.getSelectedIndices();
		DefaultListModel listSelectedModel = SelectedHeadingPanel.getListModel();
        
        // want to add the entries from the unused fields list
		// to the SelectedField list
		for (int nListIndex=0;nListIndex<listUnselectedTransactionFieldsModel.size();nListIndex++) {     
			for (int nIndex=0;nIndex<nSelectedIndices.length;nIndex++) {
				int nSelectedIndex=nSelectedIndices[nIndex];             
				if (nListIndex==nSelectedIndex) {
					
					// lets see if this value is prohibited from being added
					boolean bAdd=true;
					String strListValue = (String)listUnselectedTransactionFieldsModel.get(nSelectedIndex);
					strListValue = ReportFormUtil.getFieldName(strListValue);
					for (String strNotAllowed : alNotAllowed) {
						if (NString.equals(strNotAllowed,strListValue)) {
							bAdd=false;
							break;
						}
					}
					
					// lets add it
					if (bAdd) {
						listSelectedModel.addElement(listUnselectedTransactionFieldsModel.get(nListIndex).toString());
					}
				}
			}
		}
        
        // I want to remove the selected entries from the unused fields list
		// by looping through the first for loop again
		for (int nListIndex=listUnselectedTransactionFieldsModel.size()-1;nListIndex>=0;nListIndex--) {     
			for (int nIndex=nSelectedIndices.length-1;nIndex>=0;nIndex--) {
				int nSelectedIndex=nSelectedIndices[nIndex];             
				if (nListIndex==nSelectedIndex) {
					// lets see if this value is prohibited from being removed
					boolean bRemove=true;
					String strListValue = (String)listUnselectedTransactionFieldsModel.get(nSelectedIndex);
					strListValue = ReportFormUtil.getFieldName(strListValue);
					for (String DoNotRemove : alDoNotRemove) {
						if (NString.equals(DoNotRemove,strListValue)) {
							bRemove=false;
							break;
						}
					}
					// lets remove it
					if (bRemove) {
						listUnselectedTransactionFieldsModel.remove(nListIndex);
					}
				}
			}
		}

		// turn on now so we redundantly update
		// does rebuild table structure
		SelectedHeadingPanel.setWidthsTableUpdateFlag(true);
		// A single contentsChanged after both passes rebuilds the heading panel once.
		listSelectedModel.getListDataListeners()[0].contentsChanged(null);
    }//GEN-LAST:event_cmdAddInHeadingActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel SelectedFieldPanel;
    private ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel SelectedHeadingPanel;
    private ingen.oasis.genreports2.rb.dc.rf.qe.selectedlist.FieldListPanel SelectedRowPanel;
    private ingen.oasis.genreports2.rb.dc.rf.qe.Landscape clickLandscape;
    private ingen.oasis.genreports2.rb.dc.rf.qe.Legal clickLegal;
    private ingen.oasis.genreports2.rb.dc.rf.qe.Portrait clickPortrait;
    private javax.swing.JButton cmdAdd;
    private javax.swing.JButton cmdAddInHeading;
    private javax.swing.JButton cmdAddToRow;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JLabel lblAvailable;
    private javax.swing.JLabel lblReportWidth;
    private javax.swing.JLabel lblReportWidthAvailable;
    private javax.swing.JLabel lblReportWidthUsed;
    private javax.swing.JList listUnselectedFields;
    private javax.swing.JList listUnselectedTransactionFields;
    private javax.swing.JPanel pnlCenter;
    private javax.swing.JPanel pnlLeft;
    private javax.swing.JPanel pnlRight;
    private javax.swing.JPanel pnlSelected;
    private javax.swing.JPanel pnlSelectedColumn;
    private javax.swing.JPanel pnlSelectedHeading;
    private javax.swing.JPanel pnlSelectedRow;
    private javax.swing.JPanel pnlSouth;
    private javax.swing.JPanel pnlUnselected;
    // End of variables declaration//GEN-END:variables
}
