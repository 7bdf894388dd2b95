// Stand-in for the host's quote attachment record (CHSC_QUOTE_ATTACHMENTS): reads its columns
// from the database.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data.AttachmentRecord;

import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_QUOTE_ATTACHMENTS extends AttachmentRecord {
    static final String[] COLUMNS = {
        "DBID", "QUOTEID", "ATTACHMENTID", "FILENAME", "DESCRIPTION", "TYPE", "NOTE", "DISTRIBUTORID",
        "MANUFACTURERID", "CONTACTDBID", "CONTACTID", "CREATEDATE", "UPDATEDATE", "UPDATEUSERID",
        "ATTACHMENT", "CATEGORYID", "COLORID" };

    public CHSC_QUOTE_ATTACHMENTS() {
        super("CHSC_QUOTE_ATTACHMENTS", COLUMNS, 3);
    }

    /** The quote's attachments, oldest first. */
    static ArrayList<IAttachment> getQuoteAttachments(UserContext context, String strDBID, int nQuoteID) throws SQLException {
        return new ArrayList<>(select(context.getAnyConnection(), CHSC_QUOTE_ATTACHMENTS::new,
            "SELECT * FROM CHSC_QUOTE_ATTACHMENTS WHERE DBID = ? AND QUOTEID = ? ORDER BY CREATEDATE, ATTACHMENTID", strDBID, nQuoteID));
    }
}
