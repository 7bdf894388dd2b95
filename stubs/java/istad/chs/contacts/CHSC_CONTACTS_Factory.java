// Stand-in for the host's contact factory: reads CHSC_CONTACTS rows with parameters.
package istad.chs.contacts;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_CONTACTS_Factory {
    static final CHSC_CONTACTS_Factory instance = new CHSC_CONTACTS_Factory();

    public static CHSC_CONTACTS_Factory getInstance() {
        return instance;
    }

    public CHSC_CONTACTS getContact(UserContext context, String strDBID, int nContactID) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_CONTACTS::new,
            "SELECT * FROM CHSC_CONTACTS WHERE DBID = ? AND CONTACTID = ?", strDBID, nContactID);
    }
}
