// Stand-in for the host's list of agencies that quotes are split with or lost to
// (CHSC_SPLIT_AGENCIES): reads its rows from the database.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_SPLIT_AGENCIES extends DBObject {
    static final String[] COLUMNS = {
        "AGENCYID", "AGENCYNAME" };

    public CHSC_SPLIT_AGENCIES() {
        super("CHSC_SPLIT_AGENCIES", COLUMNS, 1);
    }

    public String getAgencyName() {
        return getString("AGENCYNAME");
    }

    public static CHSC_SPLIT_AGENCIES[] getAll(Connection con) throws SQLException {
        return select(con, CHSC_SPLIT_AGENCIES::new, "SELECT * FROM CHSC_SPLIT_AGENCIES ORDER BY AGENCYNAME").toArray(new CHSC_SPLIT_AGENCIES[0]);
    }

    public static CHSC_SPLIT_AGENCIES getAgency(Connection con, String strAgencyID) throws SQLException {
        return selectOne(con, CHSC_SPLIT_AGENCIES::new, "SELECT * FROM CHSC_SPLIT_AGENCIES WHERE AGENCYID = ?", strAgencyID);
    }
}
