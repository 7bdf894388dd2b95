// Stand-in for the host's customer factory: reads CHSC_DISTRIBUTORS rows with
// parameters.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_DISTRIBUTORS_Factory {
    static final CHSC_DISTRIBUTORS_Factory instance = new CHSC_DISTRIBUTORS_Factory();

    public static CHSC_DISTRIBUTORS_Factory getInstance() {
        return instance;
    }

    CHSC_DISTRIBUTORS getBy(UserContext context, String strColumn, String strValue) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_DISTRIBUTORS::new,
            "SELECT * FROM CHSC_DISTRIBUTORS WHERE " + strColumn + " = ? ORDER BY DISTRIBUTORID", strValue);
    }

    public CHSC_DISTRIBUTORS getDistributor(UserContext context, String strID) throws SQLException {
        return getBy(context, "DISTRIBUTORID", strID);
    }

    public CHSC_DISTRIBUTORS getDistributorByDisplayID(UserContext context, String strDisplayID) throws SQLException {
        return getBy(context, "DISPLAYID", strDisplayID);
    }

    public CHSC_DISTRIBUTORS getDistributorByName(UserContext context, String strName) throws SQLException {
        return getBy(context, "DISTRIBUTORNAME", strName);
    }

    /** The customer's display ID; null when there is no such customer. */
    public String getDistributorDisplayID(UserContext context, String strID) throws SQLException {
        return DBObject.columnOf(getDistributor(context, strID), "DISPLAYID");
    }

    /** The customer's name; null when there is no such customer. */
    public String getDistributorName(UserContext context, String strID) throws SQLException {
        return DBObject.columnOf(getDistributor(context, strID), "DISTRIBUTORNAME");
    }
}
