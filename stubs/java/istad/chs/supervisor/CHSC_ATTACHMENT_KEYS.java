// Stand-in for the host's user tag (attachment key) list (CHSC_ATTACHMENT_KEYS): reads its
// rows from the database. APPLIESTO is P (orders) or Q (quotes); KEYTYPE is C combo, L large text, T text
// or Y yes/no.
package istad.chs.supervisor;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_ATTACHMENT_KEYS extends DBObject {
    static final String[] COLUMNS = {
        "APPLIESTO", "KEYNAME", "KEYTYPE" };

    public CHSC_ATTACHMENT_KEYS() {
        super("CHSC_ATTACHMENT_KEYS", COLUMNS, 2);
    }

    public String getKeyName() {
        return getString("KEYNAME");
    }

    static CHSC_ATTACHMENT_KEYS[] getKeys(Connection con, String strAppliesTo) throws SQLException {
        return select(con, CHSC_ATTACHMENT_KEYS::new, "SELECT * FROM CHSC_ATTACHMENT_KEYS WHERE APPLIESTO = ? ORDER BY KEYNAME",
            strAppliesTo).toArray(new CHSC_ATTACHMENT_KEYS[0]);
    }

    public static CHSC_ATTACHMENT_KEYS[] getPOKeys(Connection con) throws SQLException {
        return getKeys(con, "P");
    }

    public static CHSC_ATTACHMENT_KEYS[] getQuoteKeys(Connection con) throws SQLException {
        return getKeys(con, "Q");
    }

    boolean isType(String strType) {
        return strType.equals(getString("KEYTYPE"));
    }

    public boolean isCombo() {
        return isType("C");
    }

    public boolean isLargeText() {
        return isType("L");
    }

    public boolean isText() {
        return isType("T");
    }

    public boolean isYesNo() {
        return isType("Y");
    }
}
