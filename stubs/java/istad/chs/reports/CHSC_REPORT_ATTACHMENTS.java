// Stand-in for the host's report attachment record (CHSC_REPORT_ATTACHMENTS): reads its columns
// from the database; a new attachment gets the next ATTACHMENTID when it is first saved.
package istad.chs.reports;

import istad.chs.UserContext;
import istad.chs.data.AttachmentRecord;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_REPORT_ATTACHMENTS extends AttachmentRecord {
    static final String[] COLUMNS = {
        "DBID", "REPORTID", "ATTACHMENTID", "FILENAME", "DESCRIPTION", "ATTACHMENT" };

    public CHSC_REPORT_ATTACHMENTS() {
        super("CHSC_REPORT_ATTACHMENTS", COLUMNS, 3);
    }

    @Override
    public void save(Connection con) throws SQLException {
        if (get("ATTACHMENTID") == null) {
            set("ATTACHMENTID", nextID(con, "ATTACHMENTID"));
        }
        super.save(con);
    }

    public byte[] getAttachment(UserContext context) {
        return getAttachment();
    }

    public byte[] getAttachment() {
        return (byte[]) get("ATTACHMENT");
    }
}
