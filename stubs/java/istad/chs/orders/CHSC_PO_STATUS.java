// Stand-in for the host's order status list (CHSC_PO_STATUS): reads its rows from the
// database.
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;

public class CHSC_PO_STATUS extends DBObject {
    static final String[] COLUMNS = {
        "CODE", "NAME" };

    public CHSC_PO_STATUS() {
        super("CHSC_PO_STATUS", COLUMNS, 1);
    }

    public String getName() {
        return getString("NAME");
    }

    public static CHSC_PO_STATUS getByCode(Connection con, int nCode) {
        return unchecked(() -> selectOne(con, CHSC_PO_STATUS::new, "SELECT * FROM CHSC_PO_STATUS WHERE CODE = ?", nCode));
    }

    @Override
    public String toString() {
        return getName();
    }
}
