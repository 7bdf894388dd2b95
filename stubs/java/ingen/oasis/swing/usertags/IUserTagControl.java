// Stand-in for the host's user tag control: one input for the value of an attachment key (tag).
package ingen.oasis.swing.usertags;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.sql.SQLException;

public interface IUserTagControl {
    String getValue();
    void setValues(UserContext context, CHSC_ATTACHMENT_KEYS key, String strValue) throws SQLException;
}
