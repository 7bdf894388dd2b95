// Stand-in for the host's product type list (CHSC_MANUFACTURER_PRODUCTTYPE): reads its rows
// from the database.
package istad.chs.supervisor;

import istad.chs.UserLogin;
import istad.sql.DBObject;

public class CHSC_MANUFACTURER_PRODUCTTYPE extends DBObject {
    static final String[] COLUMNS = {
        "CODE", "PRODUCTTYPE" };

    public CHSC_MANUFACTURER_PRODUCTTYPE() {
        super("CHSC_MANUFACTURER_PRODUCTTYPE", COLUMNS, 1);
    }

    public String getProductType() {
        return getString("PRODUCTTYPE");
    }

    /** The product type of that code, read on the signed-in user's connection; null when there is none. */
    public static CHSC_MANUFACTURER_PRODUCTTYPE getByCode(String strCode) {
        return unchecked(() -> selectOne(UserLogin.getContext().getAnyConnection(), CHSC_MANUFACTURER_PRODUCTTYPE::new,
            "SELECT * FROM CHSC_MANUFACTURER_PRODUCTTYPE WHERE CODE = ?", strCode));
    }
}
