// Stand-in for the host's payment deduction record (CHSC_PAYMENT_DEDUCTION): reads its
// columns from the database.
package istad.chs.payments;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_PAYMENT_DEDUCTION extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "PAYMENTID", "DEDUCTIONID", "DESCRIPTION", "AMOUNT" };

    public CHSC_PAYMENT_DEDUCTION() {
        super("CHSC_PAYMENT_DEDUCTION", COLUMNS, 3);
    }

    public String getDescription() {
        return getString("DESCRIPTION");
    }

    public static CHSC_PAYMENT_DEDUCTION[] getPaymentDeductions(UserContext context, String strDBID, int nPaymentID) throws SQLException {
        return select(context.getAnyConnection(), CHSC_PAYMENT_DEDUCTION::new,
            "SELECT * FROM CHSC_PAYMENT_DEDUCTION WHERE DBID = ? AND PAYMENTID = ? ORDER BY DEDUCTIONID", strDBID, nPaymentID)
            .toArray(new CHSC_PAYMENT_DEDUCTION[0]);
    }
}
