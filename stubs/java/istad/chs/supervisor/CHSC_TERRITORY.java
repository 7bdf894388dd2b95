// Stand-in for the host's territory (work group) record (CHSC_TERRITORY): reads its columns
// from the database, with the header and footer that its printed output carries.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_TERRITORY extends DBObject {
    static final String[] COLUMNS = {
        "TERRITORYID", "LOCATIONID", "DEPARTMENTID", "MAILSTATE", "OUTPUTHEADER", "OUTPUTFOOTER" };

    public CHSC_TERRITORY() {
        super("CHSC_TERRITORY", COLUMNS, 1);
    }

    public String getLocationID() {
        return getString("LOCATIONID");
    }

    public String getDepartmentID() {
        return getString("DEPARTMENTID");
    }

    public String getMailState() {
        return getString("MAILSTATE");
    }

    public String getOutputHeader() {
        return getString("OUTPUTHEADER");
    }

    public String getOutputFooter() {
        return getString("OUTPUTFOOTER");
    }

    public static CHSC_TERRITORY getTerritory(UserContext context, String strTerritoryID) throws SQLException {
        return selectOne(context.getAnyConnection(), CHSC_TERRITORY::new,
            "SELECT * FROM CHSC_TERRITORY WHERE TERRITORYID = ?", strTerritoryID);
    }
}
