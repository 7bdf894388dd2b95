// Stand-in for the host's taskbar check box: a captioned check box shown in a feature's place on
// the taskbar.
package ingen.oasis.core.taskbar;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckBox extends JPanel {
    final JCheckBox ch = new JCheckBox();

    public CheckBox() {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        add(ch);
    }

    public void setCaption(String str) {
        ch.setText(str);
    }

    public JCheckBox getCheckBox() {
        return ch;
    }

    public boolean isSelected() {
        return ch.isSelected();
    }
}
