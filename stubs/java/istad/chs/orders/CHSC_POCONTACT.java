// Stand-in for the host's order contact record (CHSC_POCONTACT): reads its columns from the
// database.
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_POCONTACT extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "POID", "CONTACTNO", "ROLE", "CONTACTID", "FREEFORMDESCRIPTION", "RESPOSIBLEUSERID" };

    public CHSC_POCONTACT() {
        super("CHSC_POCONTACT", COLUMNS, 3);
    }

    public String getRole() {
        return getString("ROLE");
    }

    public int getContactID() {
        return getInt("CONTACTID");
    }

    public String getFreeFormDescription() {
        return getString("FREEFORMDESCRIPTION");
    }

    public String getResposibleUserID() {
        return getString("RESPOSIBLEUSERID");
    }

    public static CHSC_POCONTACT[] getPOContacts(Connection con, String strDBID, int nPOID) throws SQLException {
        return select(con, CHSC_POCONTACT::new, "SELECT * FROM CHSC_POCONTACT WHERE DBID = ? AND POID = ? ORDER BY CONTACTNO",
            strDBID, nPOID).toArray(new CHSC_POCONTACT[0]);
    }
}
