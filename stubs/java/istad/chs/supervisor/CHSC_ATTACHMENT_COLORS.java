// Stand-in for the host's attachment color list (CHSC_ATTACHMENT_COLORS): reads its rows
// from the database.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_ATTACHMENT_COLORS extends DBObject {
    static final String[] COLUMNS = {
        "COLORID", "COLORNAME" };

    public CHSC_ATTACHMENT_COLORS() {
        super("CHSC_ATTACHMENT_COLORS", COLUMNS, 1);
    }

    public int getColorID() {
        return getInt("COLORID");
    }

    public String getColorName() {
        return getString("COLORNAME");
    }

    public static CHSC_ATTACHMENT_COLORS getColorByName(Connection con, String strName) throws SQLException {
        return selectOne(con, CHSC_ATTACHMENT_COLORS::new, "SELECT * FROM CHSC_ATTACHMENT_COLORS WHERE COLORNAME = ?", strName);
    }
}
