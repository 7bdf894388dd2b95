/*
 * Extends JTable so setDND can configure it as a drag-and-drop list. The list allows multiple
 * selections, insert-row drops and move drags, and has no sorter and no cut/copy/paste. It stores
 * how many rows its viewport should show, which TablePacker reads through getRowsShowing when it
 * sets column widths and viewport size.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DropMode;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;

public class Table extends JTable {

	private TablePacker packer = null;
	private int nRowsShowing = 1;

	public Table() {
		setBackground(new Color(240, 240, 240));
	}

	public Table(Object[][] rows, Object[] cols) {
		super(rows, cols);
	}

	public void setDND(String strTableName, javax.swing.table.TableModel model,
			TransferHandler handler, int nRowsShowing) {
		setModel(model);
		this.nRowsShowing = nRowsShowing;

		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setDropMode(DropMode.INSERT_ROWS);
		setDragEnabled(true);
		setFillsViewportHeight(true);
		setAutoCreateRowSorter(true);
		setName(strTableName);
		setTransferHandler(handler);

		// this prevents the row sorter from being used
		setAutoCreateRowSorter(false);
		// With no sorter, view and model row indexes coincide, which TableTransferHandler depends
		// on when it reads getSelectedRows values straight from the model.
		setRowSorter(null);

		// this prevents cut, copy and paste capabilities
		AbstractAction dummy = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
			}
		};

		ActionMap map = getActionMap();
		// Binding the standard cut, copy and paste action names to a no-op replaces the keyboard
		// bindings, while dragging still uses the handler.
		map.put(TransferHandler.getCutAction().getValue(Action.NAME), dummy);
		map.put(TransferHandler.getCopyAction().getValue(Action.NAME), dummy);
		map.put(TransferHandler.getPasteAction().getValue(Action.NAME), dummy);

	}

	public void pack(int rowsIncluded, boolean distributeExtraArea) {
		packer = new TablePacker(rowsIncluded, distributeExtraArea);
		packer.packTable(this);
		packer = null;
	}

	public void addNotify() {
		super.addNotify();

		if (packer != null) {
			packer.packTable(this);
			packer = null;
		}
	}

	public int getRowsShowing() {
		return nRowsShowing;
	}

}
