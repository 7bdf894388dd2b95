// Stand-in for the host's project bid package attachment record (CHSC_PROJECT_ATTACHMENTS):
// reads its columns from the database.
package istad.chs.projects;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data.AttachmentRecord;

import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PROJECT_ATTACHMENTS extends AttachmentRecord {
    static final String[] COLUMNS = {
        "DBID", "PROJECTID", "PACKAGEID", "ATTACHMENTID", "FILENAME", "DESCRIPTION", "TYPE", "NOTE",
        "DISTRIBUTORID", "MANUFACTURERID", "CONTACTDBID", "CONTACTID", "CREATEDATE", "UPDATEDATE",
        "UPDATEUSERID", "ATTACHMENT", "CATEGORYID", "COLORID" };

    public CHSC_PROJECT_ATTACHMENTS() {
        super("CHSC_PROJECT_ATTACHMENTS", COLUMNS, 4);
    }

    /** The bid package's attachments, oldest first. */
    public static ArrayList<IAttachment> getAttachments(UserContext context, String strDBID, int nProjectID, int nPackageID) throws SQLException {
        return new ArrayList<>(select(context.getAnyConnection(), CHSC_PROJECT_ATTACHMENTS::new,
            "SELECT * FROM CHSC_PROJECT_ATTACHMENTS WHERE DBID = ? AND PROJECTID = ? AND PACKAGEID = ? ORDER BY CREATEDATE, ATTACHMENTID",
            strDBID, nProjectID, nPackageID));
    }
}
