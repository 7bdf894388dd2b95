/*
 * Move transfer for JLists backed by DefaultListModel. The source handler records the dragged
 * indices and wraps the selected values as a JVM-local Object[]. The target handler inserts them
 * at the drop index, skipping refused values, and records where and how many were added.
 * exportDone on the source handler then removes the originals, reports the source name and calls
 * dndComplete. The source and the target are usually separate handler instances. Only alRefused is
 * static, so only that set of refused values is visible to both.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.util.ArrayList;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.TransferHandler;

import norian.util.NString;

/**
 * Move-only drag and drop of entries between lists (DefaultListModel) in the same JVM. Subclasses
 * record the source and target list names. The target skips the entries its doNotAllow() names;
 * the source keeps the entries its doNotRemove() names and those the target skipped. Entries are
 * matched by their field name (ReportFormUtil.getFieldName).
 */
public abstract class ListTransferHandler extends TransferHandler {

	// -------- abstract methods --------------------------------

	public abstract void dndStart();

	public abstract String dndGetSource();

	public abstract String dndGetTarget();

	public abstract void dndSetSource(String strSource);

	public abstract void dndSetTarget(String strTarget);

	public abstract void dndComplete();

	public abstract ArrayList<String> doNotAllow();

	public abstract ArrayList<String> doNotRemove();

	// -------- member variables --------------------------------
	private int[] indices = null;	// Entries being dragged out of this list
	private int addIndex = -1;		// Location where items were added
	/**
	 * Set on the target's handler, so exportDone reads real values only for a drop into the same
	 * list; otherwise they stay -1 and 0.
	 */
	private int addCount = 0;		// Number of items added

	/**
	 * Entries the last drop refused, so the source list keeps them. Drags run one at a time on
	 * the event thread.
	 */
	private static ArrayList<Object> alRefused = new ArrayList<Object>();

	// -------- overrides --------------------------------

	DataFlavor localObjectFlavor = new ActivationDataFlavor(Object[].class,
			DataFlavor.javaJVMLocalObjectMimeType, "Array of items");

	/**
	 * Also sets the cursor as a side effect. Swing calls this repeatedly while dragging.
	 */
	public boolean canImport(TransferHandler.TransferSupport info) {

		JList list = (JList) info.getComponent();

		boolean bDroppable = info.isDrop()
				&& info.isDataFlavorSupported(localObjectFlavor);
		// Also called while hovering, so the cursor tracks whether the spot accepts a drop.
		list.setCursor(bDroppable ? DragSource.DefaultMoveDrop
				: DragSource.DefaultMoveNoDrop);

		return bDroppable;
	}

	protected Transferable createTransferable(JComponent c) {

		dndStart();
		// a drop that fails leaves no target from an earlier drag
		dndSetTarget(null);
		alRefused.clear();

		JList list = (JList) c;
		indices = list.getSelectedIndices();
		Object[] transferedObjects = list.getSelectedValuesList().toArray();

		return new DataHandler(transferedObjects, localObjectFlavor.getMimeType());
	}

	public int getSourceActions(JComponent c) {

		return MOVE;
	}

	public boolean importData(TransferHandler.TransferSupport info) {
		if (!info.isDrop())
			return false;

		JList list = (JList) info.getComponent();
		JList.DropLocation dl = (JList.DropLocation) info.getDropLocation();
		DefaultListModel model = (DefaultListModel) list.getModel();

		int index = dl.getIndex();
		// An out-of-range drop index appends to the end.
		if (index < 0 || index > model.getSize())
			index = model.getSize();

		// do not allow to drop onto the entries being dragged
		if (indices != null && index >= indices[0] && index <= indices[indices.length - 1] + 1) {
			// Clearing indices also stops exportDone from removing anything, so no entry is lost.
			indices = null;
			return false;
		}

		list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		try {
			Object[] values = (Object[]) info.getTransferable()
					.getTransferData(localObjectFlavor);

			addIndex = index;
			addCount = 0;
			for (Object value : values) {
				if (inList(value, doNotAllow())) {
					// Recorded so the source list keeps this value.
					alRefused.add(value);
					continue;
				}
				// Incrementing the index keeps the dropped entries in their original order.
				model.add(index++, value);
				addCount++;
			}
		}
		catch (Exception ex) {
			// A failed transfer leaves the target name unset, so the source sees a drop that did
			// not happen.
			return false;
		}

		dndSetTarget(list.getName());
		return true;
	}

	/**
	 * True when the entry's field name is one of the names given.
	 */
	public boolean inList(Object entry, ArrayList<String> alNames) {
		// Names are compared with NString.equals.
		String strName = ReportFormUtil.getFieldName(entry == null ? null : entry.toString());
		for (String str : alNames)
			if (NString.equals(str, strName))
				return true;
		return false;
	}

	protected void exportDone(JComponent c, Transferable data, int action) {
		JList list = (JList) c;
		DefaultListModel model = (DefaultListModel) list.getModel();

		// A failed drop or a refused self-drop reaches here with no MOVE or with null indices, so
		// the source keeps everything.
		if (action == MOVE && indices != null) {
			boolean bSameList = NString.equals(list.getName(), dndGetTarget());
			ArrayList<String> alNotRemoved = doNotRemove();

			// Removed from last to first so the lower indices stay valid; entries inserted above
			// the originals in the same list shifted them down by addCount.
			for (int i = indices.length - 1; i >= 0; i--) {
				int nIndex = indices[i];
				// In the same list, dragging row 5 to index 1 adds one entry at 1, so the original
				// is now row 6 and is removed there. Dragging row 1 to index 5 leaves it at row 1.
				if (bSameList && addIndex <= nIndex)
					nIndex += addCount;
				Object value = model.get(nIndex);
				// Refused values are kept in any list; doNotRemove applies only to moves into
				// another list.
				if (alRefused.contains(value) || (!bSameList && inList(value, alNotRemoved)))
					continue;
				model.remove(nIndex);
			}
		}

		indices = null;
		addIndex = -1;
		addCount = 0;
		// The source name is recorded after the removals, just before the subclass hook runs.
		dndSetSource(list.getName());
		dndComplete();
	}

}
