// Stand-in for the host's manufacturer parts list header (CHSC_MANUFACTURER_PARTS_LIST):
// reads its rows from the database. LISTTYPE is O (orders) or Q (quotes); a quotes list may be for one
// territory (TERRITORYID) or for all (null).
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_MANUFACTURER_PARTS_LIST extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "LISTIDN", "MANUFACTURERID", "LISTTYPE", "TERRITORYID" };

    public CHSC_MANUFACTURER_PARTS_LIST() {
        super("CHSC_MANUFACTURER_PARTS_LIST", COLUMNS, 2);
    }

    public static CHSC_MANUFACTURER_PARTS_LIST getList(UserContext context, String strDBID, int nIDN) throws SQLException {
        return selectOne(context.getAnyConnection(), CHSC_MANUFACTURER_PARTS_LIST::new,
            "SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE DBID = ? AND LISTIDN = ?", strDBID, nIDN);
    }

    /** The manufacturer's quotes list for the territory, or else its list for all territories; null when none. */
    public static CHSC_MANUFACTURER_PARTS_LIST getQuotesPartsList(UserContext context, CHSC_MANUFACTURERS mfg, String strTerritoryID) throws SQLException {
        return selectOne(context.getAnyConnection(), CHSC_MANUFACTURER_PARTS_LIST::new,
            "SELECT * FROM CHSC_MANUFACTURER_PARTS_LIST WHERE MANUFACTURERID = ? AND LISTTYPE = 'Q'"
                + " AND (TERRITORYID = ? OR TERRITORYID IS NULL) ORDER BY TERRITORYID NULLS LAST, DBID, LISTIDN",
            mfg.getManufacturerID(), strTerritoryID);
    }
}
