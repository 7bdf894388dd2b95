// Stand-in for the host's payment type list (CHSC_PAYMENT_TYPE): reads its rows from the
// database.
package istad.chs.payments;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_PAYMENT_TYPE extends DBObject {
    static final String[] COLUMNS = {
        "PAYMENTTYPE", "DESCRIPTION" };

    public CHSC_PAYMENT_TYPE() {
        super("CHSC_PAYMENT_TYPE", COLUMNS, 1);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public static CHSC_PAYMENT_TYPE getType(Connection con, String strType) throws SQLException {
        return selectOne(con, CHSC_PAYMENT_TYPE::new, "SELECT * FROM CHSC_PAYMENT_TYPE WHERE PAYMENTTYPE = ?", strType);
    }
}
