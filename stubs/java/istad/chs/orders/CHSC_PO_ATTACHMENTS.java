// Stand-in for the host's order attachment record (CHSC_PO_ATTACHMENTS): reads its columns
// from the database.
package istad.chs.orders;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data.AttachmentRecord;

import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PO_ATTACHMENTS extends AttachmentRecord {
    static final String[] COLUMNS = {
        "DBID", "POID", "ATTACHMENTID", "FILENAME", "DESCRIPTION", "TYPE", "NOTE", "DISTRIBUTORID",
        "MANUFACTURERID", "CONTACTDBID", "CONTACTID", "CREATEDATE", "UPDATEDATE", "UPDATEUSERID",
        "ATTACHMENT", "CATEGORYID", "COLORID" };

    public CHSC_PO_ATTACHMENTS() {
        super("CHSC_PO_ATTACHMENTS", COLUMNS, 3);
    }

    /** The PO's attachments, oldest first. */
    public static ArrayList<IAttachment> getPOAttachments(UserContext context, String strDBID, int nPOID) throws SQLException {
        return new ArrayList<>(select(context.getAnyConnection(), CHSC_PO_ATTACHMENTS::new,
            "SELECT * FROM CHSC_PO_ATTACHMENTS WHERE DBID = ? AND POID = ? ORDER BY CREATEDATE, ATTACHMENTID", strDBID, nPOID));
    }
}
