// Stand-in for the host's quote record (CHSC_QUOTE): reads its columns from the database.
package istad.chs.quotes;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.data._CHSC_QUOTE;

import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_QUOTE extends _CHSC_QUOTE {
    /** The job name trimmed; for a file name (bForFile) also with each character that is not a letter, digit, space, - or _ made _. */
    public String getCleanJobName(boolean bForFile) {
        String str = getString("JOBNAME");
        if (str == null) {
            return "";
        }
        str = str.trim();
        return bForFile ? str.replaceAll("[^\\p{L}\\p{N} _-]", "_") : str;
    }

    public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException {
        return CHSC_QUOTE_ATTACHMENTS.getQuoteAttachments(context, getDBID(), getQuoteID());
    }
}
