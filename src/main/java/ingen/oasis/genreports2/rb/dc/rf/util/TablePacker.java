/*
 * Sizes table columns to their widest rendered content. preferredWidth measures the header and a
 * chosen row range through the renderers, and getColumnWidths applies it to each column.
 * getTableWidths takes column-wise maxima across several tables so they can line up. packTable
 * sets the widths, optionally spreads spare visible width evenly, and sizes the viewport from
 * Table.getRowsShowing.
 */
package ingen.oasis.genreports2.rb.dc.rf.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TablePacker {

	/**
	 * rowsIncluded modes: VISIBLE_ROWS measures rows inside the visible rectangle and ALL_ROWS
	 * measures every row. A positive N measures the first N rows, which must not exceed the row
	 * count; any other negative value measures only the header.
	 */
	public static final int VISIBLE_ROWS = 0;
	public static final int ALL_ROWS = -1;

	// ----------------------------------------------------
	// Member Variables
	// ----------------------------------------------------
	private int rowsIncluded = ALL_ROWS;
	private boolean distributeExtraArea = true;

	// ----------------------------------------------------
	// Constructors
	// ----------------------------------------------------
	public TablePacker(int rowsIncluded, boolean distributeExtraArea) {
		this.rowsIncluded = rowsIncluded;
		this.distributeExtraArea = distributeExtraArea;
	}

	// ----------------------------------------------------
	// Public Methods
	// ----------------------------------------------------

	public int[] getTableWidths(ArrayList<JTable> alTables) {
		int[] arWidestWidths;
		int[] arWidths;
		int nSmallestTable = 1000;

		for (JTable table : alTables)
			if (nSmallestTable > table.getColumnCount())
				nSmallestTable = table.getColumnCount();

		arWidestWidths = new int[nSmallestTable];
		for (int nIndex = 0; nIndex < arWidestWidths.length; nIndex++)
			arWidestWidths[nIndex] = -1;

		for (JTable table : alTables) {
			arWidths = getColumnWidths(table);

			for (int nIndex = 0; nIndex < arWidestWidths.length; nIndex++)
				if (arWidestWidths[nIndex] < arWidths[nIndex])
					arWidestWidths[nIndex] = arWidths[nIndex];
		}

		return arWidestWidths;
	}

	/**
	 * tableWidths must not be longer than the column count, or the copy into arWidths goes out of
	 * bounds.
	 */
	public void packTable(Table table, int[] tableWidths) {
		// Sizes the leading columns from the given widths and the remaining
		// columns from their preferred widths

		int[] arWidths = new int[table.getColumnCount()];

		TableColumn tableColumn;
		TableColumnModel columnModel;
		int nCol;
		int nTotal = 0;
		int nBonus;
		int nExtra;

		for (nCol = 0; nCol < tableWidths.length; nCol++) {
			arWidths[nCol] = tableWidths[nCol];
			nTotal += arWidths[nCol];
		}

		for (nCol = tableWidths.length; nCol < table.getColumnCount(); nCol++) {
			arWidths[nCol] = preferredWidth(table, nCol);
			nTotal += arWidths[nCol];
		}

		nExtra = table.getVisibleRect().width - nTotal;
		// Spare width is split by integer division: visible 310, total 300 and 3 columns give
		// extra 10, so each column gains 3 and 1 pixel stays unassigned.
		if (nExtra > 0 && distributeExtraArea) {
			nBonus = nExtra / table.getColumnCount();
			for (int i = 0; i < arWidths.length; i++)
				arWidths[i] += nBonus;
		}

		columnModel = table.getColumnModel();
		for (nCol = 0; nCol < arWidths.length; nCol++) {
			tableColumn = columnModel.getColumn(nCol);
			table.getTableHeader().setResizingColumn(tableColumn);
			tableColumn.setWidth(arWidths[nCol]);
		}

		// The viewport is as wide as the visible area when content is narrower, otherwise the
		// content total plus 20. Its height is rows showing times row height.
		if (nExtra > 0)
			table
					.setPreferredScrollableViewportSize(new Dimension(table
							.getVisibleRect().width, (table.getRowsShowing())
							* table.getRowHeight()));
		else
			table.setPreferredScrollableViewportSize(new Dimension(nTotal + 20,
					(table.getRowsShowing()) * table.getRowHeight()));
	}

	/**
	 * The early return for zero columns also keeps the bonus division below from dividing by zero.
	 */
	public void packTable(Table table) {
		// Used to reposition a set of JTables based on their current size, aka,
		// pack()

		if (table.getColumnCount() == 0)
			return;

		int[] arWidths = new int[table.getColumnCount()];

		TableColumn tableColumn;
		TableColumnModel columnModel;
		int nCol;
		int nTotal = 0;
		int nBonus;
		int nExtra;

		for (nCol = 0; nCol < arWidths.length; nCol++) {
			arWidths[nCol] = preferredWidth(table, nCol);
			nTotal += arWidths[nCol];
		}

		nExtra = table.getVisibleRect().width - nTotal;


		if (nExtra > 0 && distributeExtraArea) {
			nBonus = nExtra / table.getColumnCount();
			for (int i = 0; i < arWidths.length; i++) {
				arWidths[i] += nBonus;
				nExtra -= nBonus * table.getColumnCount();
			}

		}

		columnModel = table.getColumnModel();
		for (nCol = 0; nCol < arWidths.length; nCol++) {
			tableColumn = columnModel.getColumn(nCol);
			table.getTableHeader().setResizingColumn(tableColumn);
			tableColumn.setWidth(arWidths[nCol]);
		}

		// Width here is always the preferred total before any bonus, plus 20.
		table.setPreferredScrollableViewportSize(new Dimension(nTotal + 20,
					(table.getRowsShowing()) * table.getRowHeight()));

	}

	public int[] getColumnWidths(JTable table) {
		// The preferred width of each column of the table
		int[] arWidths = new int[table.getColumnCount()];

		for (int nCol = 0; nCol < arWidths.length; nCol++)
			arWidths[nCol] = preferredWidth(table, nCol);

		return arWidths;

	}

	/**
	 * The header is measured with the header's default renderer, passing the column identifier and
	 * row -1. Intercell spacing is added to every returned width, including the header-only cases.
	 */
	public int preferredWidth(JTable table, int nCol) {
		// The maximum width of the chosen table column

		int nWidth = 0;
		Component cmp;
		int nFrom;
		int nTo;

		TableColumn tableColumn = table.getColumnModel().getColumn(nCol);
		JTableHeader tableHeader = table.getTableHeader();
		TableCellRenderer cellRenderer = tableHeader.getDefaultRenderer();

		cmp = cellRenderer.getTableCellRendererComponent(table,
				tableColumn.getIdentifier(), false, false, -1, nCol);
		nWidth = (int) cmp.getPreferredSize().getWidth();

		if (table.getRowCount() == 0)
			return nWidth + table.getIntercellSpacing().width;

		if (rowsIncluded == VISIBLE_ROWS) {
			Rectangle rect = table.getVisibleRect();

			// rowAtPoint returns -1 when the bottom-right corner lies below the last row; the +1
			// then makes nTo 0, and it is reset to the row count.
			nFrom = table.rowAtPoint(rect.getLocation());
			nTo = table.rowAtPoint(new Point((int) rect.getMaxX(), (int) rect
					.getMaxY())) + 1;
			if (nTo == 0)
				nTo = table.getRowCount();

		} else if (rowsIncluded == ALL_ROWS) {
			nFrom = 0;
			nTo = table.getRowCount();
		} else if (rowsIncluded > 0) {
			nFrom = 0;
			nTo = rowsIncluded;
		} else
			return nWidth + table.getIntercellSpacing().width;

		for (int nRow = nFrom; nRow < nTo; nRow++) {
			cellRenderer = table.getCellRenderer(nRow, nCol);
			cmp = cellRenderer
					.getTableCellRendererComponent(table, table.getValueAt(
							nRow, nCol), false, false, nRow, nCol);
			int nPreferedWidth = (int) cmp.getPreferredSize().getWidth();
			if (nWidth < nPreferedWidth)
				nWidth = nPreferedWidth;
		}

		return nWidth + table.getIntercellSpacing().width;
	}

	public void setRowsToEvaluate(int nRows) {

		rowsIncluded = nRows;
	}

}
