// Stand-in for the host's attachment category list (CHSC_ATTACHMENT_CATEGORY): reads its
// rows from the database.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_ATTACHMENT_CATEGORY extends DBObject {
    static final String[] COLUMNS = {
        "CATEGORYID", "CATEGORYNAME" };

    public CHSC_ATTACHMENT_CATEGORY() {
        super("CHSC_ATTACHMENT_CATEGORY", COLUMNS, 1);
    }

    public int getCategoryID() {
        return getInt("CATEGORYID");
    }

    public String getCategoryName() {
        return getString("CATEGORYNAME");
    }

    public static CHSC_ATTACHMENT_CATEGORY getCategoryByName(Connection con, String strName) throws SQLException {
        return selectOne(con, CHSC_ATTACHMENT_CATEGORY::new, "SELECT * FROM CHSC_ATTACHMENT_CATEGORY WHERE CATEGORYNAME = ?", strName);
    }
}
