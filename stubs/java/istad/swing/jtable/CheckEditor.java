// Stand-in for the host's check-box cell editor: a table column of this class shows ticks.
package istad.swing.jtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public class CheckEditor extends DefaultCellEditor {
    public CheckEditor() {
        super(new JCheckBox());
    }
}
