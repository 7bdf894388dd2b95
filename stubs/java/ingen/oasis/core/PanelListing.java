// Stand-in for the host's listing panel: a table of records with a line that tells what it shows,
// and the Open, Print, Delete, Find and Refresh commands that the subclass carries out. The
// configuration file that laid out the host's panel can't be had; the commands are buttons.
package ingen.oasis.core;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public abstract class PanelListing extends JPanel implements IPanelListing {
    final String strConfigurationFile;
    final JLabel lblContent = new JLabel();
    final JTable table = new JTable();

    public PanelListing(String strConfigurationFile) {
        super(new BorderLayout());
        this.strConfigurationFile = strConfigurationFile;
        JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addButton(pnlButtons, "Open", this::CMDOpen);
        addButton(pnlButtons, "Print", this::CMDPrint);
        addButton(pnlButtons, "Delete", this::CMDDelete);
        addButton(pnlButtons, "Find", this::CMDFind);
        addButton(pnlButtons, "Refresh", this::CMDRefresh);
        add(lblContent, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(pnlButtons, BorderLayout.SOUTH);
    }

    static void addButton(JPanel pnl, String strText, Runnable command) {
        JButton cmd = new JButton(strText);
        cmd.addActionListener(e -> command.run());
        pnl.add(cmd);
    }

    public abstract void CMDOpen();
    public abstract void CMDPrint();
    public abstract void CMDDelete();
    public abstract void CMDFind();

    /** The signed-in user's context. */
    public UserContext getContext() {
        try {
            return UserLogin.getContext();
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not sign in", ex);
        }
    }

    /** Shows the model's rows; strContent tells what they are. */
    public void setData(TableModel model, String strContent) {
        table.setModel(model);
        lblContent.setText(strContent == null ? "" : strContent);
    }

    /** The records of the selected rows; with none selected, one null entry. */
    public DBObject[] getSelected() {
        int[] rows = table.getSelectedRows();
        if (rows.length == 0 || !(table.getModel() instanceof ROTableModel)) {
            return new DBObject[1];
        }
        DBObject[] dbos = new DBObject[rows.length];
        for (int n = 0; n < rows.length; n++) {
            dbos[n] = ((ROTableModel) table.getModel()).getRowDBObject(table.convertRowIndexToModel(rows[n]));
        }
        return dbos;
    }
}
