// Stand-in for the host's manufacturer factory: reads CHSC_MANUFACTURERS rows with
// parameters.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_MANUFACTURERS_Factory {
    static final CHSC_MANUFACTURERS_Factory instance = new CHSC_MANUFACTURERS_Factory();

    public static CHSC_MANUFACTURERS_Factory getInstance() {
        return instance;
    }

    public CHSC_MANUFACTURERS getManufacturer(UserContext context, String strID) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_MANUFACTURERS::new,
            "SELECT * FROM CHSC_MANUFACTURERS WHERE MANUFACTURERID = ?", strID);
    }

    /** The manufacturer's display ID; null when there is no such manufacturer. */
    public String getManufacturerDisplayID(UserContext context, String strID) throws SQLException {
        return DBObject.columnOf(getManufacturer(context, strID), "DISPLAYID");
    }

    /** The manufacturer's name; null when there is no such manufacturer. */
    public String getManufacturerName(UserContext context, String strID) throws SQLException {
        return DBObject.columnOf(getManufacturer(context, strID), "MANUFACTURERNAME");
    }
}
