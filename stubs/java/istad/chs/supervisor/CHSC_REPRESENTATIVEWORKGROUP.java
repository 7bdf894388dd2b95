// Stand-in for the host's local representative of a manufacturer in a work group
// (CHSC_REPRESENTATIVEWORKGROUP): reads its rows from the database.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_REPRESENTATIVEWORKGROUP extends DBObject {
    static final String[] COLUMNS = {
        "MANUFACTURERID", "TERRITORYID", "REPRESENTATIVEID" };

    public CHSC_REPRESENTATIVEWORKGROUP() {
        super("CHSC_REPRESENTATIVEWORKGROUP", COLUMNS, 3);
    }

    public String getRepresentativeID() {
        return getString("REPRESENTATIVEID");
    }

    public static CHSC_REPRESENTATIVEWORKGROUP[] getForManufacturerWorkgroup(Connection con, String strManufacturerID, String strTerritoryID) throws SQLException {
        return select(con, CHSC_REPRESENTATIVEWORKGROUP::new,
            "SELECT * FROM CHSC_REPRESENTATIVEWORKGROUP WHERE MANUFACTURERID = ? AND TERRITORYID = ? ORDER BY REPRESENTATIVEID",
            strManufacturerID, strTerritoryID).toArray(new CHSC_REPRESENTATIVEWORKGROUP[0]);
    }
}
