// Stand-in for the host's large-text user tag: the key's name beside a text area; a blank text
// gives no value (null).
package ingen.oasis.swing.usertags;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class UserTagLargeText extends JPanel implements IUserTagControl {
    final JLabel lbl = new JLabel();
    final JTextArea ta = new JTextArea(4, 30);

    public UserTagLargeText() {
        super(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        ta.setLineWrap(true);
        add(lbl);
        add(new JScrollPane(ta));
    }

    public String getValue() {
        return ta.getText().trim().isEmpty() ? null : ta.getText();
    }

    public void setValues(UserContext context, CHSC_ATTACHMENT_KEYS key, String strValue) {
        lbl.setText(key.getKeyName() + ":  ");
        if (strValue != null) {
            ta.setText(strValue);
        }
    }
}
