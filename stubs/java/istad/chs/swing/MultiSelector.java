// Stand-in for the host's record multi-selector: a caption beside a list of the records that a
// query reads from the database (on the signed-in user's connection), each shown by its text
// column, for the user to pick several; the picked ones can be set by key and read back.
package istad.chs.swing;

import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.sql.SQLException;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class MultiSelector<T extends DBObject> extends JPanel {
    final JLabel lblCaption = new JLabel();
    protected final DefaultListModel<T> model = new DefaultListModel<>();
    final JList<T> list = new JList<>(model);
    final String strKeyColumn;
    final String strTextColumn;

    protected MultiSelector(String strKeyColumn, String strTextColumn) {
        super(new BorderLayout());
        this.strKeyColumn = strKeyColumn;
        this.strTextColumn = strTextColumn;
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            @SuppressWarnings("unchecked")
            public Component getListCellRendererComponent(JList<?> l, Object value, int nIndex,
                                                          boolean bSelected, boolean bFocus) {
                return super.getListCellRendererComponent(l, textOf((T) value), nIndex, bSelected, bFocus);
            }
        });
        add(lblCaption, BorderLayout.WEST);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Adds the records of the query to the list. */
    protected void load(Supplier<? extends T> make, String strSQL, Object... params) {
        try {
            for (T dbo : DBObject.select(UserLogin.getContext().getAnyConnection(), make, strSQL, params)) {
                model.addElement(dbo);
            }
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not list " + strSQL, ex);
        }
        list.setVisibleRowCount(Math.min(6, Math.max(1, model.size())));
    }

    protected String keyOf(T dbo) {
        return dbo.getString(strKeyColumn);
    }

    protected String textOf(T dbo) {
        return dbo.getString(strTextColumn);
    }

    public void setCaption(String str) {
        lblCaption.setText(str);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (list != null) {
            lblCaption.setFont(font);
            list.setFont(font);
        }
    }

    /** Picks, besides those already picked, the records that pass the test. */
    protected void select(Predicate<T> test) {
        for (int n = 0; n < model.size(); n++) {
            if (test.test(model.get(n))) {
                list.addSelectionInterval(n, n);
            }
        }
    }

    /** Picks the record itself, or the records whose key or text is the given one. */
    public void addItem(Object o) {
        String str = String.valueOf(o);
        select(dbo -> dbo == o || str.equals(keyOf(dbo)) || str.equals(textOf(dbo)));
    }

    /** Picks the records whose key is one of the given records' keys. */
    public void addItems(T[] dbos) {
        for (T dbo : dbos) {
            select(d -> Objects.equals(keyOf(d), keyOf(dbo)));
        }
    }

    public Object[] getItems() {
        return list.getSelectedValuesList().toArray();
    }

    protected T[] getSelected(T[] a) {
        return list.getSelectedValuesList().toArray(a);
    }

    /** The keys of the picked records, as a saved setting: separated by ';'. */
    public String getPreferences() {
        return list.getSelectedValuesList().stream().map(this::keyOf).collect(Collectors.joining(";"));
    }
}
