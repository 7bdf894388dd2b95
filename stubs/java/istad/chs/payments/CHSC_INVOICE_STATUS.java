// Stand-in for the host's invoice status list (CHSC_INVOICE_STATUS): reads its rows from the
// database.
package istad.chs.payments;

import istad.sql.DBObject;

import java.sql.Connection;

public class CHSC_INVOICE_STATUS extends DBObject {
    static final String[] COLUMNS = {
        "CODE", "NAME" };

    public CHSC_INVOICE_STATUS() {
        super("CHSC_INVOICE_STATUS", COLUMNS, 1);
    }

    public String getName() {
        return getString("NAME");
    }

    public static CHSC_INVOICE_STATUS getByCode(Connection con, int nCode) {
        return unchecked(() -> selectOne(con, CHSC_INVOICE_STATUS::new, "SELECT * FROM CHSC_INVOICE_STATUS WHERE CODE = ?", nCode));
    }
}
