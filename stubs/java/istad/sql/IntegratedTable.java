// Stand-in for the host's integrated table: a scrolling JTable over a DBTableModel.
package istad.sql;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class IntegratedTable extends JPanel {
    final JTable table = new JTable();

    public IntegratedTable() {
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public void setModel(DBTableModel model) {
        table.setModel(model);
    }
}
