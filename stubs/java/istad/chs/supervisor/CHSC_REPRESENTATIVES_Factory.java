// Stand-in for the host's representative factory: reads CHSC_REPRESENTATIVES rows with
// parameters.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_REPRESENTATIVES_Factory {
    static final CHSC_REPRESENTATIVES_Factory instance = new CHSC_REPRESENTATIVES_Factory();

    public static CHSC_REPRESENTATIVES_Factory getInstance() {
        return instance;
    }

    public CHSC_REPRESENTATIVES getRepresentative(UserContext context, String strID) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_REPRESENTATIVES::new,
            "SELECT * FROM CHSC_REPRESENTATIVES WHERE REPRESENTATIVEID = ?", strID);
    }

    /** The representative's name; null when there is no such representative. */
    public String getRepresentativeName(UserContext context, String strID) throws SQLException {
        return DBObject.columnOf(getRepresentative(context, strID), "REPRESENTATIVENAME");
    }

    /** The representative's display ID; null when there is no such representative. */
    public String getRepresentativeDisplayID(UserContext context, String strID) throws SQLException {
        return DBObject.columnOf(getRepresentative(context, strID), "DISPLAYID");
    }
}
