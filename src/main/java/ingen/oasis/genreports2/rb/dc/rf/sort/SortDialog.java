/*
 * Modal dialog editing an ordered list of sort fields, each with Asc/Desc flags. activate finds a
 * parent window, calls setValues, then blocks in setVisible. setValues copies the caller's sort
 * fields, fills the two list models and the options table, and wires up drag and drop. Both lists
 * hold display strings ("name - description", with the name bolded). Every step turns a string
 * back into an IField with ReportFormUtil.getFieldByDisplayName against alAllFields. Buttons and
 * drag handlers change listSelectedModel with bReadyToUpdateSortOptionsTable cleared, then set it
 * and call contentsChanged once. That rebuilds SortOptionsTableModel so its rows follow the list
 * order. OK rebuilds alReturnFields from the list.
 */
package ingen.oasis.genreports2.rb.dc.rf.sort;

import ingen.oasis.genreports2.rb.dc.rf.util.ComparerAlphabetizeList;
import ingen.oasis.genreports2.rb.dc.rf.util.HoverListCellRenderer;
import ingen.oasis.genreports2.rb.dc.rf.util.IListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.ListTransferHandler;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.IField;

import istad.chs.UserContext;
import istad.util.Debug;
import istad.util.StringExtras;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import norian.util.NString;

/**
 * Chooses the fields the report sorts on, in order, each ascending or descending. Laid out like
 * the group by dialog: the sort fields with their Asc/Desc check boxes beside them, and the
 * fields that can still be used for sorting.
 */
public class SortDialog
	extends JDialog
{
	/**
	 * Parent component, used for the error message on OK.
	 */
	Component cmp;

	/**
	 * The fields entries are resolved against; the caller's list is held, not copied.
	 */
	ArrayList<IField> alAllFields;
	/**
	 * Starts as copies of the caller's sort fields and is replaced only by OK, so Cancel and
	 * window close return those copies.
	 */
	ArrayList<SelectedField> alReturnFields = new ArrayList<SelectedField>();
	DefaultListModel listSelectedModel = new DefaultListModel();
	DefaultListModel listUnselectedModel = new DefaultListModel();
	/**
	 * Written by the drag handlers; the target stays null unless a drop succeeds.
	 */
	private String strTargetListName;
	private String strSourceListName;

	/**
	 * Gate for SelectedListDataListener, as in the group by dialog: cleared while a button or a
	 * drag changes the selected list, then set again before one explicit contentsChanged call.
	 */
	boolean bReadyToUpdateSortOptionsTable = false;
	/**
	 * Options rows, one per resolved entry of listSelectedModel, in the same order.
	 */
	SortOptionsTable SortOptionsTableModel = new SortOptionsTable();

	public SortDialog(JFrame parent)
	{
		super(parent);
		initComponents();
	}

	public SortDialog(JDialog parent)
	{
		super(parent);
		initComponents();
	}

	/**
	 * Opens the modal dialog and returns the sort fields. After Cancel the caller gets copies of
	 * its original sort fields back.
	 */
	public static ArrayList<SelectedField> activate(Component cmp,
													UserContext context,
													ArrayList<IField> alFields,
													ArrayList<SelectedField> alSort)
	{
		SortDialog dlg = null;
		// A frame ancestor is preferred over a dialog. When neither exists, nothing is shown and a
		// new list holding the caller's own SelectedField objects is returned.
		if (istad.swing.GUI.locateJFrame(cmp) != null)
			dlg = new SortDialog(istad.swing.GUI.locateJFrame(cmp));
		else if (istad.swing.GUI.locateJDialog(cmp) != null)
			dlg = new SortDialog(istad.swing.GUI.locateJDialog(cmp));

		if (dlg != null) {
			try {
				dlg.getRootPane().setDefaultButton(dlg.cmdSave);
				istad.swing.GUI.addESCListener(dlg, dlg.cmdCancel);
				// Values are loaded before pack so the lists and the table have sizes. setVisible
				// blocks until the modal dialog is disposed.
				dlg.setValues(cmp, alFields, alSort);
				dlg.pack();
				istad.swing.GUI.centerWindowOnWindow(dlg, cmp);
				dlg.setVisible(true);
			}
			catch (Exception ex) {
				// After an error, whatever alReturnFields holds at that point is returned.
				istad.swing.Message.msg(cmp, "Error activating form", ex);
			}
		}

		return dlg != null ? dlg.alReturnFields : new ArrayList<SelectedField>(alSort);
	}

	public void setValues(Component cmp,
						  ArrayList<IField> alFields,
						  ArrayList<SelectedField> alSort)
	{
		this.cmp = cmp;
		alAllFields = alFields;

		// New SelectedField objects, so the caller's entries are not changed by the dialog.
		for (SelectedField field : alSort)
			alReturnFields.add(new SelectedField(field.getField(), field.getUp(), field.getDown()));

		// These names are compared with the drop target's name in dndComplete and exportDone, so
		// they must differ.
		listSelectedFields.setName("SelectedFields");
		listSelectedFields.setDragEnabled(true);
		listSelectedFields.setDropMode(javax.swing.DropMode.INSERT);
		listUnselectedFields.setName("UnselectedFields");
		listUnselectedFields.setDragEnabled(true);
		listUnselectedFields.setDropMode(javax.swing.DropMode.INSERT);

		// The header is removed; the spaced text in jLabel7 serves as the Asc/Desc column titles,
		// 35 pixels each.
		SelectedSortOptionsTable.setModel(SortOptionsTableModel);
		SelectedSortOptionsTable.setTableHeader(null);
		SelectedSortOptionsTable.setIntercellSpacing(new Dimension(0, 0));
		for (int nCol = 0; nCol < SortOptionsTable.COLS; nCol++) {
			SelectedSortOptionsTable.getColumnModel().getColumn(nCol).setMaxWidth(35);
			SelectedSortOptionsTable.getColumnModel().getColumn(nCol).setPreferredWidth(35);
		}

		// Runs while the gate is still closed and before the data listener is attached, so only
		// loadValues fills the table.
		loadValues(alAllFields, alReturnFields);

		listSelectedFields.setModel(listSelectedModel);
		listSelectedModel.addListDataListener(new SelectedListDataListener());
		listSelectedFields.setTransferHandler(new DNDSelectedListHandler());
		listUnselectedFields.setModel(listUnselectedModel);
		listUnselectedFields.setTransferHandler(new DNDUnselectedListHandler());

		// Plain font; the bold field names come from the markup that boldFieldNames adds to each
		// entry.
		listSelectedFields.setFont(listSelectedFields.getFont().deriveFont(Font.PLAIN));
		listUnselectedFields.setFont(listUnselectedFields.getFont().deriveFont(Font.PLAIN));
		// The prototype fixes the cell height, which the options table rows copy so that each
		// row stays level with its field entry.
		listSelectedFields.setCellRenderer(new HoverListCellRenderer(listSelectedFields, alAllFields));
		listSelectedFields.setPrototypeCellValue("12345678901234567890123456789012345678901234567");
		SelectedSortOptionsTable.setRowHeight(listSelectedFields.getFixedCellHeight());

		// display 10 rows at a time, as wide as a row of the list and the options table (an
		// empty list has no width yet)
		Dimension newDim = new Dimension();
		// For example, a cell height of 18 gives a viewport 180 pixels tall.
		newDim.setSize(listSelectedFields.getFixedCellWidth() + SelectedSortOptionsTable.getPreferredSize().getWidth(),
			10 * listSelectedFields.getFixedCellHeight());
		jScrollPane1.getViewport().setPreferredSize(newDim);
		// Fixes the width at 350 and keeps the pane's current height.
		jScrollPane2.setPreferredSize(new Dimension(350, jScrollPane2.getHeight()));
		// The gate opens only after all setup, so later list changes rebuild the table.
		bReadyToUpdateSortOptionsTable = true;
	}

	/**
	 * The unselected list gets each field once, unless it is already sorted on; the selected list
	 * takes the sort fields in their order.
	 */
	public void loadValues(ArrayList<IField> alFields, ArrayList<SelectedField> alSort)
	{
		ArrayList<String> alUnselectedValues = new ArrayList<String>();
		for (IField fieldT : alFields) {
			// A field counts as already sorted on when any sort entry has the same name.
			boolean bFound = false;
			for (SelectedField selectedField : alSort)
				if (StringExtras.isEqualNULL(selectedField.getField().getName(), fieldT.getName()))
					bFound = true;
			String strEntry = fieldT.getDisplayName() + " - " + fieldT.getDescription();
			// a field shown in more than one place of the layout is offered once
			if (!bFound && !alUnselectedValues.contains(strEntry))
				alUnselectedValues.add(strEntry);
		}

		// The table gets fresh copies, so later edits never touch alSort's entries.
		listSelectedModel.clear();
		Vector<SelectedField> vValues = new Vector<SelectedField>();
		for (SelectedField field : alSort) {
			IField f = field.getField();
			listSelectedModel.addElement(ReportFormUtil.boldFieldNames(f.getDisplayName() + " - " + f.getDescription()));
			vValues.add(new SelectedField(f, field.getUp(), field.getDown()));
		}
		SortOptionsTableModel.set(vValues);

		buildUnselectedListBox(alUnselectedValues);
	}

	/**
	 * Rebuilds the unselected list from its own entries, sorted. Entries that no longer resolve
	 * to a field are dropped.
	 */
	public void rebuildUnselectedListBox()
	{
		// Each entry goes from text to its field and back to plain "name - description". That way
		// entries moved in from the selected list, which carry markup, are normalized before
		// sorting.
		ArrayList<String> alUnselectedValues = new ArrayList<String>();
		for (int nListIndex = 0; nListIndex < listUnselectedModel.size(); nListIndex++) {
			IField field = ReportFormUtil.getFieldByDisplayName((String) listUnselectedModel.getElementAt(nListIndex), alAllFields);
			if (field != null)
				alUnselectedValues.add(field.getDisplayName() + " - " + field.getDescription());
		}
		buildUnselectedListBox(alUnselectedValues);
	}

	private void buildUnselectedListBox(ArrayList<String> alValues)
	{
		listUnselectedModel.clear();
		// Sorted on the plain text before bolding, so the markup does not affect the order.
		Collections.sort(alValues, new ComparerAlphabetizeList());
		for (String strValue : alValues)
			listUnselectedModel.addElement(ReportFormUtil.boldFieldNames(strValue));
	}

	/**
	 * Keeps the selected list's display text normalized and the options table in step with the
	 * list's order.
	 */
	class SelectedListDataListener
		implements ListDataListener
	{
		/* Strip any HTML from the entries, keep the first line of a word wrap at 67 characters,
		 * and bold the field name portion.
		 */
		public void intervalAdded(ListDataEvent evt)
		{
			// Every entry is normalized, not just the added interval, and this runs even while the
			// gate is closed. Each set call raises contentsChanged, so with the gate open the
			// table is rebuilt once per entry.
			for (int nListIndex = 0; nListIndex < listSelectedModel.size(); nListIndex++) {
				String strEntry = listSelectedModel.get(nListIndex).toString();
				if (!StringExtras.isBlankNULL(strEntry)) {
					strEntry = ReportFormUtil.removeHTML(strEntry);
					strEntry = StringExtras.wordWrap(strEntry, 67)[0].trim();
					listSelectedModel.set(nListIndex, ReportFormUtil.boldFieldNames(strEntry));
				}
			}
			updateSortOptionsTable();
		}

		public void intervalRemoved(ListDataEvent e)
		{
			updateSortOptionsTable();
		}

		/**
		 * The event argument is never read, so callers invoke this with null.
		 */
		public void contentsChanged(ListDataEvent e)
		{
			updateSortOptionsTable();
		}

		/* One options row per entry of the selected list. The Asc/Desc values are read back from
		 * the current table by field, so they follow the field when it moves; a new field is
		 * ascending.
		 */
		private void updateSortOptionsTable()
		{
			// Entries that resolve to no field get no row.
			if (bReadyToUpdateSortOptionsTable) {
				Vector<SelectedField> vFields = new Vector<SelectedField>();
				for (int nIndex = 0; nIndex < listSelectedModel.getSize(); nIndex++) {
					IField field = ReportFormUtil.getFieldByDisplayName((String) listSelectedModel.getElementAt(nIndex), alAllFields);
					if (field != null)
						vFields.add(new SelectedField(field,
								SortOptionsTableModel.getAscOption(field),
								SortOptionsTableModel.getDescOption(field)));
				}
				// The Asc/Desc lookups above read the old table, before set replaces it.
				SortOptionsTableModel.set(vFields);
			}
		}
	}

	/* Drag & Drop Listener */
	class DNDSelectedListHandler
		extends ListTransferHandler
		implements IListTransferHandler
	{
		/**
		 * Both handler types share the dialog's gate and name fields, so a drag from either list
		 * closes the gate.
		 */
		public void dndStart()
		{
			bReadyToUpdateSortOptionsTable = false;
		}

		public String dndGetSource()
		{
			return SortDialog.this.strSourceListName;
		}

		public void dndSetSource(String source)
		{
			SortDialog.this.strSourceListName = source;
		}

		public String dndGetTarget()
		{
			return SortDialog.this.strTargetListName;
		}

		public void dndSetTarget(String target)
		{
			SortDialog.this.strTargetListName = target;
		}

		/**
		 * A drop into the unselected list also needs its entries re-sorted.
		 */
		public void dndComplete()
		{
			// exportDone calls this on the handler of the list the drag came from, so it runs for
			// drags that start in the selected list.
			bReadyToUpdateSortOptionsTable = true;
			listSelectedModel.getListDataListeners()[0].contentsChanged(null);
			if (NString.equals(dndGetTarget(), listUnselectedFields.getName()))
				rebuildUnselectedListBox();
		}

		public ArrayList<String> doNotAllow()
		{
			// Both lists are empty, so every dropped entry is accepted and every moved entry
			// leaves its source list.
			return new ArrayList<String>();
		}

		public ArrayList<String> doNotRemove()
		{
			return new ArrayList<String>();
		}
	}

	/* Drag & Drop Listener */
	class DNDUnselectedListHandler
		extends DNDSelectedListHandler
	{
		/**
		 * The unselected list is always rebuilt after a drag ends here.
		 */
		public void dndComplete()
		{
			// Runs for drags that start in the unselected list, whether they end inside it or in
			// the selected list, which then needs its table rebuilt.
			bReadyToUpdateSortOptionsTable = true;
			rebuildUnselectedListBox();
			listSelectedModel.getListDataListeners()[0].contentsChanged(null);
		}
	}

	private void initComponents()
	{
		pnlCenter = new JPanel();
		jPanel8 = new JPanel();
		jPanel2 = new JPanel();
		jPanel5 = new JPanel();
		pnlSelected = new JPanel();
		jPanel10 = new JPanel();
		jLabel2 = new JLabel();
		jLabel7 = new JLabel();
		jScrollPane1 = new JScrollPane();
		jPanel11 = new JPanel();
		listSelectedFields = new JList<>();
		SelectedSortOptionsTable = new JTable();
		jPanel3 = new JPanel();
		cmdMoveUp = new JButton();
		cmdMoveDown = new JButton();
		cmdRemove = new JButton();
		pnlUnselected = new JPanel();
		jPanel7 = new JPanel();
		jLabel3 = new JLabel();
		jScrollPane2 = new JScrollPane();
		listUnselectedFields = new JList<>();
		jPanel4 = new JPanel();
		cmdAdd = new JButton();
		pnlSouth = new JPanel();
		jPanel6 = new JPanel();
		cmdSave = new JButton();
		cmdCancel = new JButton();
		jLabel5 = new JLabel();

		// Closing the window disposes it like Cancel does, and the modal setting is what makes
		// activate block.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle("Define Sorting for the Report");
		setModal(true);

		pnlCenter.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.LINE_AXIS));
		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

		pnlSelected.setBorder(BorderFactory.createEtchedBorder());
		pnlSelected.setLayout(new BoxLayout(pnlSelected, BoxLayout.Y_AXIS));

		jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));
		jLabel2.setFont(new Font("SansSerif", 1, 12));
		jLabel2.setText("Report currently sorts on these fields...");
		jPanel10.add(jLabel2);
		jLabel7.setFont(new Font("SansSerif", 1, 10));
		// The leading spaces push the column titles over the options table, since the table has no
		// header of its own.
		jLabel7.setText("                               Asc    Desc");
		jPanel10.add(jLabel7);
		pnlSelected.add(jPanel10);

		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jPanel11.setLayout(new BorderLayout());
		listSelectedFields.setBackground(new Color(248, 248, 248));
		listSelectedFields.setFont(new Font("SansSerif", 0, 12));
		listSelectedFields.setVisibleRowCount(13);
		jPanel11.add(listSelectedFields, BorderLayout.WEST);
		SelectedSortOptionsTable.setBackground(new Color(248, 248, 248));
		SelectedSortOptionsTable.setFont(new Font("SansSerif", 0, 12));
		// List and table share one panel inside one scroll pane, so they scroll together and rows
		// stay level.
		jPanel11.add(SelectedSortOptionsTable, BorderLayout.EAST);
		jScrollPane1.setViewportView(jPanel11);
		pnlSelected.add(jScrollPane1);

		jPanel3.setBorder(BorderFactory.createTitledBorder(""));
		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));
		cmdMoveUp.setText("Move Up");
		cmdMoveUp.addActionListener(evt -> cmdMoveActionPerformed(-1));
		jPanel3.add(cmdMoveUp);
		cmdMoveDown.setText("Move Down");
		cmdMoveDown.addActionListener(evt -> cmdMoveActionPerformed(1));
		jPanel3.add(cmdMoveDown);
		cmdRemove.setText("Remove");
		cmdRemove.addActionListener(this::cmdRemoveActionPerformed);
		jPanel3.add(cmdRemove);
		pnlSelected.add(jPanel3);
		jPanel2.add(pnlSelected);
		jPanel8.add(jPanel2);

		pnlUnselected.setBorder(BorderFactory.createEtchedBorder());
		pnlUnselected.setLayout(new BorderLayout());
		jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));
		jLabel3.setFont(new Font("SansSerif", 1, 12));
		jLabel3.setText("Fields that can be used for sorting");
		jPanel7.add(jLabel3);
		pnlUnselected.add(jPanel7, BorderLayout.NORTH);
		listUnselectedFields.setBackground(new Color(240, 240, 240));
		listUnselectedFields.setFont(new Font("SansSerif", 0, 12));
		listUnselectedFields.setVisibleRowCount(25);
		jScrollPane2.setViewportView(listUnselectedFields);
		pnlUnselected.add(jScrollPane2, BorderLayout.CENTER);
		jPanel4.setBorder(BorderFactory.createTitledBorder(""));
		jPanel4.setLayout(new FlowLayout(FlowLayout.LEFT));
		cmdAdd.setText("Add");
		cmdAdd.addActionListener(this::cmdAddActionPerformed);
		jPanel4.add(cmdAdd);
		pnlUnselected.add(jPanel4, BorderLayout.SOUTH);
		jPanel5.add(pnlUnselected);
		jPanel8.add(jPanel5);
		pnlCenter.add(jPanel8);

		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		pnlSouth.setLayout(new BorderLayout());
		jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));
		cmdSave.setText("OK");
		cmdSave.addActionListener(this::cmdSaveActionPerformed);
		jPanel6.add(cmdSave);
		cmdCancel.setText("Cancel");
		// Cancel only disposes, leaving alReturnFields as the copies made in setValues.
		cmdCancel.addActionListener(evt -> dispose());
		jPanel6.add(cmdCancel);
		pnlSouth.add(jPanel6, BorderLayout.WEST);
		jLabel5.setFont(new Font("SansSerif", 0, 10));
		jLabel5.setText("<html><b>Note</b>: Fields can be drag/dropped between lists</html>");
		pnlSouth.add(jLabel5, BorderLayout.EAST);
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);

		// Packed again in activate once setValues has filled the lists.
		pack();
	}

	/**
	 * Collects the selected entries, in list order, with their Asc/Desc choice into the return
	 * list.
	 */
	private void cmdSaveActionPerformed(ActionEvent evt)
	{
		try {
			// The gate is closed so nothing rebuilds the table while it is being read.
			bReadyToUpdateSortOptionsTable = false;
			alReturnFields.clear();
			for (int nIndex = 0; nIndex < listSelectedModel.getSize(); nIndex++) {
				IField field = ReportFormUtil.getFieldByDisplayName((String) listSelectedModel.getElementAt(nIndex), alAllFields);
				if (field != null)
					alReturnFields.add(new SelectedField(field,
							SortOptionsTableModel.getAscOption(field),
							SortOptionsTableModel.getDescOption(field)));
			}
		}
		catch (Exception ex) {
			istad.swing.Message.msg(this.cmp, "Error selecting sort fields\nSee log for more details", ex);
			Debug.log(ex);
		}
		// Closes even after an error, so activate then returns whatever alReturnFields holds.
		dispose();
	}

	/**
	 * Moves the selected entries one place up (-1) or down (1). Refused as a whole when an entry
	 * is already at that end of the list.
	 */
	private void cmdMoveActionPerformed(int nStep)
	{
		int[] nSelectedIndices = listSelectedFields.getSelectedIndices();
		if (nSelectedIndices.length == 0)
			return;
		// nEdge is where the leading selected entry would land. Selecting {2,3} and moving up
		// gives 1, which is allowed; selecting {0,3} gives -1, so nothing moves.
		int nEdge = nStep < 0 ? nSelectedIndices[0] + nStep : nSelectedIndices[nSelectedIndices.length - 1] + nStep;
		if (nEdge < 0 || nEdge >= listSelectedModel.size())
			return;

		bReadyToUpdateSortOptionsTable = false;
		// Each selected entry swaps with its neighbour, nearest the moving end first, so a block
		// moves together.
		for (int n = 0; n < nSelectedIndices.length; n++) {
			// Moving {2,3} up swaps 2 with 1 and then 3 with 2, which gives {1,2}. Moving down
			// handles the last index first.
			int nIndex = nSelectedIndices[nStep < 0 ? n : nSelectedIndices.length - 1 - n];
			Object entry = listSelectedModel.get(nIndex + nStep);
			listSelectedModel.set(nIndex + nStep, listSelectedModel.get(nIndex));
			listSelectedModel.set(nIndex, entry);
		}
		for (int nIndex = 0; nIndex < nSelectedIndices.length; nIndex++)
			nSelectedIndices[nIndex] += nStep;
		// The selection follows the moved entries.
		listSelectedFields.setSelectedIndices(nSelectedIndices);

		bReadyToUpdateSortOptionsTable = true;
		// One rebuild after all swaps; the Asc/Desc flags follow their fields.
		listSelectedModel.getListDataListeners()[0].contentsChanged(null);
	}

	private void cmdRemoveActionPerformed(ActionEvent evt)
	{
		bReadyToUpdateSortOptionsTable = false;
		// Removed from the highest index down, so the lower selected indices stay valid.
		int[] nSelectedIndices = listSelectedFields.getSelectedIndices();
		// Removed entries are appended as text with their markup; rebuildUnselectedListBox below
		// sorts and normalizes them.
		for (int nIndex = nSelectedIndices.length - 1; nIndex >= 0; nIndex--)
			listUnselectedModel.addElement(listSelectedModel.remove(nSelectedIndices[nIndex]).toString());

		bReadyToUpdateSortOptionsTable = true;
		listSelectedModel.getListDataListeners()[0].contentsChanged(null);
		// The table is rebuilt first, then the unselected list.
		rebuildUnselectedListBox();
	}

	private void cmdAddActionPerformed(ActionEvent evt)
	{
		bReadyToUpdateSortOptionsTable = false;
		int[] nSelectedIndices = listUnselectedFields.getSelectedIndices();
		// Appended in their displayed order, then removed from the highest index down.
		for (int nSelectedIndex : nSelectedIndices)
			listSelectedModel.addElement(listUnselectedModel.get(nSelectedIndex).toString());
		for (int nIndex = nSelectedIndices.length - 1; nIndex >= 0; nIndex--)
			listUnselectedModel.remove(nSelectedIndices[nIndex]);

		bReadyToUpdateSortOptionsTable = true;
		// The unselected list needs no rebuild here, because removing entries keeps its order.
		listSelectedModel.getListDataListeners()[0].contentsChanged(null);
	}

	private JTable SelectedSortOptionsTable;
	private JButton cmdAdd;
	private JButton cmdCancel;
	private JButton cmdMoveDown;
	private JButton cmdMoveUp;
	private JButton cmdRemove;
	private JButton cmdSave;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JList listSelectedFields;
	private JList listUnselectedFields;
	private JPanel pnlCenter;
	private JPanel pnlSelected;
	private JPanel pnlSouth;
	private JPanel pnlUnselected;
}
