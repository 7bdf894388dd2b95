// Stand-in for the maker's from/to timeframe control (norian.calendar.FromToTimeframe): two
// editable lists of timeframes ("Last Quarter", "This Year", or a typed date) side by side.
package norian.calendar;

import java.awt.FlowLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FromToTimeframe extends JPanel {
    private static final String[] TIMEFRAMES = {"", "Today", "Yesterday", "This Week", "Last Week",
        "This Month", "Last Month", "This Quarter", "Last Quarter", "This Year", "Last Year"};

    private final JComboBox<String> cmbFrom = new JComboBox<>(TIMEFRAMES);
    private final JComboBox<String> cmbTo = new JComboBox<>(TIMEFRAMES);

    public FromToTimeframe() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 0));
        cmbFrom.setEditable(true);
        cmbTo.setEditable(true);
        add(new JLabel("From"));
        add(cmbFrom);
        add(new JLabel("To"));
        add(cmbTo);
    }

    public void setValue(String strFrom, String strTo) {
        cmbFrom.setSelectedItem(strFrom);
        cmbTo.setSelectedItem(strTo);
    }

    /** The entered or chosen text; "" when empty. */
    public String getValueFrom() {
        return getValue(cmbFrom);
    }

    public String getValueTo() {
        return getValue(cmbTo);
    }

    private static String getValue(JComboBox<String> cmb) {
        Object o = cmb.getEditor().getItem();
        return o == null ? "" : o.toString().trim();
    }
}
