// Stand-in for the host's cell renderer helper: the label a table draws a cell with, in the
// table's colours, or in those of a colourable value (ColorableEditorMarker).
package istad.swing.jtable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TableCellRendererCF {
    public static JLabel getLabel(JTable table, int nRow, int nCol, boolean bSelected,
                                  boolean bHasFocus, Object value) {
        ColorableEditorMarker marker = value instanceof ColorableEditorMarker ? (ColorableEditorMarker) value : null;
        Object o = value;
        while (o instanceof ColorableEditorMarker) {
            o = ((ColorableEditorMarker) o).getValue();
        }
        JLabel lbl = (JLabel) new DefaultTableCellRenderer().getTableCellRendererComponent(
            table, o, bSelected, bHasFocus, nRow, nCol);
        if (marker != null) {
            boolean bEditable = table.isCellEditable(nRow, nCol);
            if (!bSelected && marker.getRendererBG(bEditable) != null) {
                lbl.setBackground(marker.getRendererBG(bEditable));
            }
            if (marker.getRendererFG() != null) {
                lbl.setForeground(marker.getRendererFG());
            }
            if (marker.getRendererFont() != null) {
                lbl.setFont(marker.getRendererFont());
            }
            lbl.setToolTipText(marker.getToolTipText());
        }
        return lbl;
    }
}
