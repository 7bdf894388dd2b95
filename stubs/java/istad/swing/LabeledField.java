// Stand-in for the host's labeled text field: a caption and a text field.
package istad.swing;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabeledField extends JPanel {
    final JLabel label = new JLabel();
    final JTextField field = new JTextField();

    public LabeledField() {
        super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        add(label);
        add(field);
    }

    public void setCaption(String str) {
        label.setText(str);
    }

    public void setColumns(int n) {
        field.setColumns(n);
    }

    public String getValue() {
        return field.getText();
    }

    public void setValue(String str) {
        field.setText(str);
    }

    /** Listens to the text field's focus: leaving the field is what callers wait for. */
    @Override
    public synchronized void addFocusListener(java.awt.event.FocusListener l) {
        if (field == null) {
            super.addFocusListener(l);
        } else {
            field.addFocusListener(l);
        }
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        field.setEnabled(b);
    }
}
