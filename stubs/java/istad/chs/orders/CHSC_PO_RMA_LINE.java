// Stand-in for the host's return authorization response (CHSC_PO_RMA_LINE): reads its
// columns from the database; STATUS 1 and 3 are available, 2 and 4 unavailable.
package istad.chs.orders;

import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_PO_RMA_LINE extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "POID", "RMAID", "LINEUID", "STATUS" };

    public CHSC_PO_RMA_LINE() {
        super("CHSC_PO_RMA_LINE", COLUMNS, 4);
    }

    public int getStatus() {
        return getInt("STATUS");
    }

    /** The RMA that this response answers. */
    public CHSC_PO_RMA getRMA() throws SQLException {
        return selectOne(UserLogin.getContext().getAnyConnection(), CHSC_PO_RMA::new, "SELECT * FROM CHSC_PO_RMA WHERE DBID = ? AND POID = ? AND RMAID = ?",
            getDBID(), getInt("POID"), getInt("RMAID"));
    }
}
