// Stand-in for the host's order sales account split (CHSC_POSPLIT): reads its columns from
// the database.
package istad.chs.orders;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_POSPLIT extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "POID", "SPLITID", "ACCOUNTID", "PERCENTOFCOMMISSION" };

    public CHSC_POSPLIT() {
        super("CHSC_POSPLIT", COLUMNS, 3);
    }

    public String getAccountID() {
        return getString("ACCOUNTID");
    }

    public BigDecimal getPercentOfCommission() {
        return getBigDecimal("PERCENTOFCOMMISSION");
    }

    /** A new split of the PO. */
    public CHSC_POSPLIT(CHSC_PO po) {
        this();
        setDBID(po.getDBID());
        set("POID", po.getPOID());
    }

    public void setAccountID(String str) {
        set("ACCOUNTID", str);
    }

    public void setPercentOfCommission(BigDecimal bd) {
        set("PERCENTOFCOMMISSION", bd);
    }

    static CHSC_POSPLIT[] getAllForPO(Connection con, String strDBID, int nPOID) throws SQLException {
        return select(con, CHSC_POSPLIT::new, "SELECT * FROM CHSC_POSPLIT WHERE DBID = ? AND POID = ? ORDER BY SPLITID",
            strDBID, nPOID).toArray(new CHSC_POSPLIT[0]);
    }

    public static CHSC_POSPLIT[] getAllForPO(UserContext context, CHSC_PO po) throws SQLException {
        return getAllForPO(context.getAnyConnection(), po.getDBID(), po.getPOID());
    }
}
