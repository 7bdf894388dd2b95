// Stand-in for the host's find-panel check box: a caption beside a check box.
package ingen.oasis.core.find;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabeledCheckBox extends JPanel {
    final JLabel lbl = new JLabel();
    final JCheckBox ch = new JCheckBox();

    public LabeledCheckBox() {
        super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        add(lbl);
        add(ch);
    }

    public void setCaption(String str) {
        lbl.setText(str);
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (lbl != null) {
            lbl.setFont(font);
        }
    }

    public void setSelected(boolean b) {
        ch.setSelected(b);
    }

    public boolean isSelected() {
        return ch.isSelected();
    }
}
