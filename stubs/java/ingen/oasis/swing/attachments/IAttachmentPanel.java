// Stand-in for the host's attachment panel interface: the attachments of one record.
package ingen.oasis.swing.attachments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import javax.swing.JTabbedPane;

public interface IAttachmentPanel {
    void setup(UserContext context, JTabbedPane tabs, DBObject dbo, boolean bEditable) throws Exception;
    void getValues() throws Exception;
}
