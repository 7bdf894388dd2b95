// Stand-in for the host's return authorization record (CHSC_PO_RMA): reads its columns from
// the database.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_PO_RMA extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "POID", "RMAID", "REQUESTNO" };

    public CHSC_PO_RMA() {
        super("CHSC_PO_RMA", COLUMNS, 3);
    }

    public String getRequestNo() {
        return getString("REQUESTNO");
    }

    public static CHSC_PO_RMA[] getPORMAs(UserContext context, String strDBID, int nPOID) throws SQLException {
        return select(context.getAnyConnection(), CHSC_PO_RMA::new,
            "SELECT * FROM CHSC_PO_RMA WHERE DBID = ? AND POID = ? ORDER BY RMAID", strDBID, nPOID).toArray(new CHSC_PO_RMA[0]);
    }
}
