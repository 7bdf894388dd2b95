// Stand-in for the host's order problem record (CHSC_PO_PROBLEM): reads its columns from the
// database.
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class CHSC_PO_PROBLEM extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "POID", "PROBLEMID", "DESCRIPTION", "LINK", "RESOLVED", "CREATEDATE", "CREATEUSERID",
        "RESOLVEDDATE" };

    public CHSC_PO_PROBLEM() {
        super("CHSC_PO_PROBLEM", COLUMNS, 3);
    }

    public int getPOID() {
        return getInt("POID");
    }

    public int getProblemID() {
        return getInt("PROBLEMID");
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public String getLink() {
        return getString("LINK");
    }

    public String getResolved() {
        return getString("RESOLVED");
    }

    public Date getCreateDate() {
        return getDate("CREATEDATE");
    }

    public String getCreateUserID() {
        return getString("CREATEUSERID");
    }

    public Date getResolvedDate() {
        return getDate("RESOLVEDDATE");
    }

    public static CHSC_PO_PROBLEM[] getPOProblems(Connection con, CHSC_PO po) throws SQLException {
        return select(con, CHSC_PO_PROBLEM::new, "SELECT * FROM CHSC_PO_PROBLEM WHERE DBID = ? AND POID = ? ORDER BY PROBLEMID",
            po.getDBID(), po.getPOID()).toArray(new CHSC_PO_PROBLEM[0]);
    }
}
