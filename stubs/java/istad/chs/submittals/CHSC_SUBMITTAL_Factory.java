// Stand-in for the host's submittal factory: reads CHSC_SUBMITTAL rows with parameters.
package istad.chs.submittals;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_SUBMITTAL_Factory {
    static final CHSC_SUBMITTAL_Factory instance = new CHSC_SUBMITTAL_Factory();

    public static CHSC_SUBMITTAL_Factory getInstance() {
        return instance;
    }

    public CHSC_SUBMITTAL[] getMatchingSubmittals(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException {
        return DBObject.select(context.getAnyConnection(), CHSC_SUBMITTAL::new,
            "SELECT * FROM CHSC_SUBMITTAL WHERE PARENTTYPE = ? AND PARENTDBID = ? AND PARENTID = ? ORDER BY DBID, SUBMITTALID",
            nParentType, strParentDBID, nParentID).toArray(new CHSC_SUBMITTAL[0]);
    }
}
