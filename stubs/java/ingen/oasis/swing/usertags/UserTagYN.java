// Stand-in for the host's yes/no user tag: the key's name beside a choice of blank, Y or N; blank
// gives no value (null).
package ingen.oasis.swing.usertags;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserTagYN extends JPanel implements IUserTagControl {
    final JLabel lbl = new JLabel();
    final JComboBox<String> cmb = new JComboBox<>(new String[] { "", "Y", "N" });

    public UserTagYN() {
        super(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        add(lbl);
        add(cmb);
    }

    public String getValue() {
        String str = (String) cmb.getSelectedItem();
        return str == null || str.isEmpty() ? null : str;
    }

    public void setValues(UserContext context, CHSC_ATTACHMENT_KEYS key, String strValue) {
        lbl.setText(key.getKeyName() + ":  ");
        if (strValue != null) {
            cmb.setSelectedItem(strValue.toUpperCase().startsWith("Y") ? "Y" : "N");
        }
    }
}
