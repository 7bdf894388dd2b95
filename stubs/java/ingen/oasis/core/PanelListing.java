// Stand-in for the host's listing panel: a table of records with a line that tells what it shows,
// and the Open, Print, Delete, Find and Refresh commands that the subclass carries out, as buttons.
// Above the list, the taskbar shows the component of each feature that the configuration file
// beside the subclass names (Feature Class, with its Parameter), in place of the host's taskbar.
package ingen.oasis.core;

import ingen.oasis.swing.jtable.ROTableModel;

import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
        JPanel pnlTaskbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel pnlTop = new JPanel(new BorderLayout());
        pnlTop.add(pnlTaskbar, BorderLayout.NORTH);
        pnlTop.add(lblContent, BorderLayout.SOUTH);
        add(pnlTop, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(pnlButtons, BorderLayout.SOUTH);
        NodeList features = WindowConfiguration.readConfiguration(getClass(), strConfigurationFile).getElementsByTagName("Feature");
        for (int n = 0; n < features.getLength(); n++) {
            Element e = (Element) features.item(n);
            FeatureWrapper feature = (FeatureWrapper) FeatureRegistry.getInstance().getFeature(e.getAttribute("Class"));
            pnlTaskbar.add(feature.getComponent(pnlTaskbar, e.getAttribute("Parameter"), 0));
        }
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
