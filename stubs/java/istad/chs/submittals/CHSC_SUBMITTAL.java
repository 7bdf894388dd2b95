// Stand-in for the host's submittal record (CHSC_SUBMITTAL): reads its columns from the
// database; its parent is a quote (type 1) or a PO (type 2).
package istad.chs.submittals;

import istad.sql.DBObject;

import java.util.Date;

public class CHSC_SUBMITTAL extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "SUBMITTALID", "PARENTTYPE", "PARENTDBID", "PARENTID", "CREATEDATE", "SUBMITEDON" };

    public CHSC_SUBMITTAL() {
        super("CHSC_SUBMITTAL", COLUMNS, 2);
    }

    public Date getCreateDate() {
        return getDate("CREATEDATE");
    }

    public Date getSubmitedOn() {
        return getDate("SUBMITEDON");
    }
}
