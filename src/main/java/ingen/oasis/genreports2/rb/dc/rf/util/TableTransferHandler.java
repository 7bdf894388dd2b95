/*
 * Moves table rows by drag and drop between tables whose models extend the package TableModel.
 * createTransferable copies each selected row into a Vector and records the selected indices.
 * importData inserts those vectors at the drop row, skipping entries matched by doNotRemove, and
 * records the target name. exportDone then removes moved rows from the source and clears the
 * state. The drop-location check and the same-table index shift read indices and addIndex, so they
 * rely on one handler instance serving both ends.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import istad.util.StringExtras;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSource;
import java.util.ArrayList;
import java.util.Vector;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import norian.util.NString;

public abstract class TableTransferHandler extends TransferHandler {

	// -------- abstract methods --------------------------------

	public abstract void dndStart();

	public abstract String dndGetSource();

	public abstract String dndGetTarget();

	public abstract void dndSetSource(String strSource);

	public abstract void dndSetTarget(String strTarget);

	public abstract void dndComplete();

	public abstract ArrayList<String> doNotAllow();

	public abstract ArrayList<String> doNotRemove();

	public abstract String getTableEntry(Vector vEntry);

	// -------- member variables --------------------------------
	private int[] indices = null;
	private int addIndex = -1; // Location where items were added

	// -------- overrides --------------------------------

	DataFlavor localObjectFlavor = new ActivationDataFlavor(Object[].class,
			DataFlavor.javaJVMLocalObjectMimeType, "Array of items");

	public boolean canImport(TransferHandler.TransferSupport info) {

		JTable table = (JTable) info.getComponent();

		boolean bDroppable = info.isDrop()
				&& info.isDataFlavorSupported(localObjectFlavor);
		table.setCursor(bDroppable ? DragSource.DefaultMoveDrop
				: DragSource.DefaultMoveNoDrop);

		return bDroppable;

	} 

	/**
	 * The row index is used both as a selected row and as a model row, which holds only because
	 * Table removes its sorter.
	 */
	protected Transferable createTransferable(JComponent c) {

		dndStart();

		JTable table = (JTable) c;
		javax.swing.table.TableModel model = table.getModel();
		Vector v;
		ArrayList<Object> list = new ArrayList<Object>();

		indices = table.getSelectedRows();

		for (int nRow : indices) {
			v = new Vector();
			for (int nCol = 0; nCol < model.getColumnCount(); nCol++)
				v.add(model.getValueAt(nRow, nCol));

			list.add(v);
		}

		Object[] transferedObjects = list.toArray();

		return new DataHandler(transferedObjects, localObjectFlavor
				.getMimeType());
	}

	public int getSourceActions(JComponent c) {

		return MOVE;
	}

	public boolean importData(TransferHandler.TransferSupport info) {
		if (!info.isDrop())
			return false;

		JTable table = (JTable) info.getComponent();
		JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
		TableModel model = (TableModel) table.getModel();

		int index = dl.getRow();
		int max = model.getRowCount();

		boolean bInsert = dl.isInsertRow();

		if (indices != null) {
			// do not allow to drop onto the rows being dragged
			if (index >= indices[0] && index <= indices[indices.length - 1]) {
				indices = null;
				return false;
			}

		}

		table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		try {
			addIndex = index;

			Object[] values = (Object[]) info.getTransferable()
					.getTransferData(localObjectFlavor);

			for (int nIndex = 0; nIndex < values.length; nIndex++) {
				Vector vEntry = (Vector) values[nIndex];

				// index advances only for inserted entries, so rows that are not skipped land
				// contiguously from the drop point.
				if (doNotAllowImport(vEntry))
					continue;

				model.insert(index++, vEntry);

			}

		}

		catch (Exception ex) {
			return false;
		}

		dndSetTarget(table.getName());
		return true;
	}

	public boolean doNotAllowImport(Vector vEntry) {
		boolean bFound = false;
		ArrayList<String> alNotAllowed = doNotRemove();
		String strTableValue = getTableEntry(vEntry);

		for (String strNotAllowed : alNotAllowed)
			if (NString.equals(strNotAllowed, strTableValue)) {
				bFound = true;
			}

		return bFound;

	}

	/**
	 * Re-reads the transfer data and applies the import test to entry i, so export removes exactly
	 * the rows import inserted. Any exception counts as not skipped.
	 */
	private boolean isSkipped(Transferable data, int i) {
		try {
			return doNotAllowImport((Vector) ((Object[]) data
					.getTransferData(localObjectFlavor))[i]);
		} catch (Exception ex) {
			return false;
		}
	}

	protected void exportDone(JComponent c, Transferable data, int action) {
		JTable table = (JTable) c;
		TableModel model = (TableModel) table.getModel();

		// Within one table, rows inserted above the originals push them down. For indices [5,6]
		// dropped at 1, both inserted, rows now at 8 and 7 are removed. For a drop below them,
		// rows 6 and 5 are removed directly.
		if (action == MOVE) {
			if (StringExtras.isEqualNULL(table.getName(), dndGetTarget())) {
				ArrayList<String> alNotAllowed = doNotRemove();

				boolean bRemove = true;
				int nAdjustedIndices = 0;
				int nInserted = 0;
				boolean[] bSkipped = new boolean[indices.length];
				for (int i = 0; i < indices.length; i++) {
					bSkipped[i] = isSkipped(data, i);
					if (!bSkipped[i])
						nInserted++;
				}

				// Removal runs from the highest index down, so each removal leaves the lower
				// indexes still to be removed unchanged.
				for (int i = indices.length - 1; i >= 0; i--) {
					
					bRemove = true;

					if (bRemove && !bSkipped[i]) {
						// rows inserted above the original rows shifted them down
						if (addIndex < indices[i])
							model
									.removeRow(indices[i] + nInserted
											- nAdjustedIndices);
						else
							model.removeRow(indices[i]);
					}
				}
			} else {
				ArrayList<String> alNotAllowed = doNotRemove();

				boolean bRemove = true;
				for (int i = indices.length - 1; i >= 0; i--) {
					bRemove = true;
					if (bRemove && !isSkipped(data, i))
						model.removeRow(indices[i]);

				}
			}
		}

		indices = null;
		addIndex = -1;
		dndSetSource(table.getName());
		dndComplete();

	}

}
