/*
 * Renders column-width values in a table as right-aligned text labels. The instance renderer takes
 * a label from TableCellRendererCF, unwraps any ColorableEditorMarker to reach the plain value,
 * and shows its string form. The static getLabel builds a comparable label locally, taking
 * colours, font and tooltip from a marker when one is passed.
 */
package ingen.oasis.genreports2.rb.dc.rf.qe;

import istad.swing.jtable.ColorableEditorMarker;
import istad.swing.jtable.TableCellRendererCF;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ColumnWidthCellEditor extends JTextField implements TableCellRenderer
{

	public Component getTableCellRendererComponent(
		JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column
		)
	{
		JLabel lbl = TableCellRendererCF.getLabel( table, row, column, isSelected, hasFocus, value );
		// Markers may wrap other markers, so unwrapping repeats until a non-marker value remains;
		// null prints as empty text.
		while (value instanceof ColorableEditorMarker)
		{
			ColorableEditorMarker marker = (ColorableEditorMarker)value;
			value = marker.getValue();
		}
		lbl.setHorizontalAlignment(JLabel.RIGHT);
		if (value == null)
		{
			lbl.setText("");
		}
		else
		{
			lbl.setText(value.toString());
		}
		return lbl;
	}

	/**
	 * One label shared by every call to getLabel, so each call resets its border, text, colours,
	 * font and alignment before use.
	 */
	static JLabel label = new JLabel();
	static Font font = new Font("Serif", Font.PLAIN, 12);

	public static javax.swing.JLabel getLabel( JTable table, int nRow, int nCol, boolean isSelected, boolean bHasFocus, Object o)
	{
		ColorableEditorMarker marker = null;
		Color fgDefault = Color.black;
		Font fntDefault = font;
		int horAlignDefault = JLabel.LEFT;

		boolean bEditable = true;

		if (o instanceof ColorableEditorMarker)
			marker = (ColorableEditorMarker)o;

		JLabel lbl = null;

		if (label == null)
			label = new JLabel();
		// The returned label is the same shared instance each time, so a caller must finish with
		// it before calling again.
		lbl = label;
		lbl.setBorder(null);
		lbl.setText( null );
		lbl.setForeground(fgDefault);
		lbl.setFont(fntDefault);
		lbl.setHorizontalAlignment( horAlignDefault );
		lbl.setOpaque(true); // MUST use setOpaque to establish background colors, because default is no bg
		if (isSelected)
		{
			lbl.setBackground( UIManager.getColor("TextArea.selectionBackground"));
			lbl.setForeground( UIManager.getColor("TextArea.selectionForeground"));
		}
		else
		{
			// Marker colours are asked for as editable cells, since bEditable is fixed at true.
			if ((marker != null) && (marker.getRendererBG(bEditable) != null))
				lbl.setBackground(marker.getRendererBG(bEditable));
		}

		if (marker != null)
		{
			if (marker.getRendererFG() != null)
				lbl.setForeground(marker.getRendererFG());
			if (marker.getRendererFont() != null)
				lbl.setFont(marker.getRendererFont());
		}

		// The tooltip is cleared when there is no marker, so one cell's tooltip is not left on the
		// shared label for the next.
		if (marker != null)
			lbl.setToolTipText( marker.getToolTipText() );
		else
			lbl.setToolTipText( null );

		return lbl;
	}



}
