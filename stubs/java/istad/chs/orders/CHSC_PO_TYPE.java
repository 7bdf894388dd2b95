// Stand-in for the host's order type list (CHSC_PO_TYPE): reads its rows from the database.
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;

public class CHSC_PO_TYPE extends DBObject {
    static final String[] COLUMNS = {
        "CODE", "DESCRIPTION" };

    public CHSC_PO_TYPE() {
        super("CHSC_PO_TYPE", COLUMNS, 1);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public static CHSC_PO_TYPE getByCode(Connection con, int nCode) {
        return unchecked(() -> selectOne(con, CHSC_PO_TYPE::new, "SELECT * FROM CHSC_PO_TYPE WHERE CODE = ?", nCode));
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
