// Stand-in for the host's choices of a combo user tag (CHSC_ATTACHMENT_KEY_VALUES): reads
// its rows from the database.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_ATTACHMENT_KEY_VALUES extends DBObject {
    static final String[] COLUMNS = {
        "KEYNAME", "KEYVALUE" };

    public CHSC_ATTACHMENT_KEY_VALUES() {
        super("CHSC_ATTACHMENT_KEY_VALUES", COLUMNS, 2);
    }

    public String getKeyValue() {
        return getString("KEYVALUE");
    }

    public static CHSC_ATTACHMENT_KEY_VALUES[] getKeyValues(Connection con, String strKeyName) throws SQLException {
        return select(con, CHSC_ATTACHMENT_KEY_VALUES::new,
            "SELECT * FROM CHSC_ATTACHMENT_KEY_VALUES WHERE KEYNAME = ? ORDER BY KEYVALUE", strKeyName)
            .toArray(new CHSC_ATTACHMENT_KEY_VALUES[0]);
    }
}
