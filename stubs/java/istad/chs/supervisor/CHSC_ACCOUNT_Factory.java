// Stand-in for the host's sales account factory: reads CHSC_ACCOUNT rows with
// parameters.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_ACCOUNT_Factory {
    static final CHSC_ACCOUNT_Factory instance = new CHSC_ACCOUNT_Factory();

    public static CHSC_ACCOUNT_Factory getInstance() {
        return instance;
    }

    public CHSC_ACCOUNT getAccountByID(UserContext context, String strAccountID) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_ACCOUNT::new,
            "SELECT * FROM CHSC_ACCOUNT WHERE ACCOUNTID = ?", strAccountID);
    }
}
