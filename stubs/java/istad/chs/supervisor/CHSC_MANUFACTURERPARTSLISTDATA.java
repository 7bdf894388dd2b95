// Stand-in for the host's parts list entry (CHSC_MANUFACTURERPARTSLISTDATA): reads its
// rows from the database; PARTNUMBER is the agency's number, MFGPARTNUMBER the manufacturer's.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_MANUFACTURERPARTSLISTDATA extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "LISTIDN", "PARTNUMBER", "MFGPARTNUMBER", "TYPE" };

    public CHSC_MANUFACTURERPARTSLISTDATA() {
        super("CHSC_MANUFACTURERPARTSLISTDATA", COLUMNS, 3);
    }

    public String getPartNumber() {
        return getString("PARTNUMBER");
    }

    public String getType() {
        return getString("TYPE");
    }

    static CHSC_MANUFACTURERPARTSLISTDATA getPart(Connection con, CHSC_MANUFACTURER_PARTS_LIST list, String strColumn, String strPart) throws SQLException {
        return list == null ? null : selectOne(con, CHSC_MANUFACTURERPARTSLISTDATA::new,
            "SELECT * FROM CHSC_MANUFACTURERPARTSLISTDATA WHERE DBID = ? AND LISTIDN = ? AND " + strColumn + " = ? ORDER BY PARTNUMBER",
            list.getDBID(), list.getInt("LISTIDN"), strPart);
    }

    public static CHSC_MANUFACTURERPARTSLISTDATA getOnePart(Connection con, CHSC_MANUFACTURER_PARTS_LIST list, String strPartNumber) throws SQLException {
        return getPart(con, list, "PARTNUMBER", strPartNumber);
    }

    public static CHSC_MANUFACTURERPARTSLISTDATA getOnePartByMFGPartNumber(Connection con, CHSC_MANUFACTURER_PARTS_LIST list, String strMFGPartNumber) throws SQLException {
        return getPart(con, list, "MFGPARTNUMBER", strMFGPartNumber);
    }
}
