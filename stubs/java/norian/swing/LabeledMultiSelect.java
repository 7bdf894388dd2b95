// Stand-in for the maker's labeled multi-select: a caption beside a list that shows a
// DefaultMultiSelectModel's values, with its picked ones selected; picking in the list updates the
// model.
package norian.swing;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import norian.iui.DefaultMultiSelectModel;

public class LabeledMultiSelect extends JPanel {
    final JLabel lbl = new JLabel();
    final JList<String> list = new JList<>();
    DefaultMultiSelectModel model = new DefaultMultiSelectModel();

    public LabeledMultiSelect() {
        super(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                model.getSelectedList().clear();
                model.getSelectedList().addAll(list.getSelectedValuesList());
            }
        });
        add(lbl, BorderLayout.WEST);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public void setCaption(String str) {
        lbl.setText(str);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (list != null) {
            lbl.setFont(font);
            list.setFont(font);
        }
    }

    public void setModel(DefaultMultiSelectModel model) {
        this.model = model;
        setModelValues();
    }

    public DefaultMultiSelectModel getModel() {
        return model;
    }

    /** Shows the model's values and selects its picked ones. */
    public void setModelValues() {
        List<String> alSelected = List.copyOf(model.getSelectedList());
        List<String> alAvailable = model.getAvailableList();
        list.setListData(alAvailable.toArray(new String[0]));
        list.setVisibleRowCount(Math.min(6, Math.max(1, alAvailable.size())));
        for (String str : alSelected) {
            int n = alAvailable.indexOf(str);
            if (n >= 0) {
                list.addSelectionInterval(n, n);
            }
        }
        model.getSelectedList().clear();
        model.getSelectedList().addAll(alSelected);
    }
}
