// Stand-in for the host's project record (CHSC_PROJECT): reads its columns from the
// database, with its bid packages (CHSC_PROJECTBIDPACKAGE) and aliases (CHSC_PROJECTALIAS).
package istad.chs.projects;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PROJECT extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "PROJECTID", "PROJECTNAME", "VERTICALMARKET", "NOTES" };

    public CHSC_PROJECT() {
        super("CHSC_PROJECT", COLUMNS, 2);
    }

    public String getProjectName() {
        return getString("PROJECTNAME");
    }

    public String getVerticalMarket() {
        return getString("VERTICALMARKET");
    }

    public String getNotes() {
        return getString("NOTES");
    }

    ArrayList<CHSC_PROJECTBIDPACKAGE> alBids;

    /** The project with its bid packages; null when there is none. */
    public static CHSC_PROJECT getProject(UserContext context, String strDBID, int nProjectID) throws SQLException {
        Connection con = context.getAnyConnection();
        CHSC_PROJECT project = selectOne(con, CHSC_PROJECT::new,
            "SELECT * FROM CHSC_PROJECT WHERE DBID = ? AND PROJECTID = ?", strDBID, nProjectID);
        if (project != null) {
            project.alBids = select(con, CHSC_PROJECTBIDPACKAGE::new,
                "SELECT * FROM CHSC_PROJECTBIDPACKAGE WHERE DBID = ? AND PROJECTID = ? ORDER BY PACKAGEID", strDBID, nProjectID);
        }
        return project;
    }

    public int getBidCount() {
        return alBids.size();
    }

    public CHSC_PROJECTBIDPACKAGE getBid(int nIndex) {
        return alBids.get(nIndex);
    }

    /** The project's other names, joined with ", "; "" when it has none. */
    public String getAliasList(Connection con) throws SQLException {
        StringBuilder sb = new StringBuilder();
        try (PreparedStatement ps = con.prepareStatement(
                "SELECT ALIASNAME FROM CHSC_PROJECTALIAS WHERE DBID = ? AND PROJECTID = ? ORDER BY ALIASNAME")) {
            ps.setString(1, getDBID());
            ps.setInt(2, getInt("PROJECTID"));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    sb.append(sb.length() == 0 ? "" : ", ").append(rs.getString(1));
                }
            }
        }
        return sb.toString();
    }
}
