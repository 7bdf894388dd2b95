// Stand-in for the host's number cell editor and renderer: shows a cell's number right-aligned and
// lets only a number be entered, which it gives as a BigDecimal.
package istad.swing.jtable;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class NumberEditor extends DefaultCellEditor implements TableCellRenderer {
    final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();

    public NumberEditor() {
        super(new JTextField());
        ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
        renderer.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Object getCellEditorValue() {
        return new BigDecimal(((JTextField) getComponent()).getText().trim());
    }

    /** Keeps editing while the text is not a number. */
    @Override
    public boolean stopCellEditing() {
        try {
            getCellEditorValue();
        } catch (NumberFormatException ex) {
            getComponent().requestFocus();
            return false;
        }
        return super.stopCellEditing();
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected,
                                                   boolean bHasFocus, int nRow, int nCol) {
        return renderer.getTableCellRendererComponent(table, value, bSelected, bHasFocus, nRow, nCol);
    }
}
