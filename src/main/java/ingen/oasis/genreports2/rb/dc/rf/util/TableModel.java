/*
 * Extends the Swing table model with list operations, and TableTransferHandler calls insert for
 * each dropped row and removeRow for each moved source row. SorterListener fetches the sorter's
 * model and discards it.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import java.util.Vector;

import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

public abstract class TableModel implements javax.swing.table.TableModel {

	public abstract void add(Object fields);

	public abstract Object getRow(int nRow);

	public abstract void removeRow(int nRow);

	public abstract void insert(int row, Object value);

	public abstract void moveDown(int nRow);

	public abstract void moveUp(int nRow);

	public abstract Vector getV();

	public abstract void setV(Vector v);

	public class SorterListener implements RowSorterListener {

		public void sorterChanged(RowSorterEvent e) {

			RowSorter sorter = e.getSource();
			sorter.getModel();

		}

	}
}
