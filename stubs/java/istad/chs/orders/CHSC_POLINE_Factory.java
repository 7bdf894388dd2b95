// Stand-in for the host's order line factory: reads a PO's CHSC_POLINE rows with
// parameters.
package istad.chs.orders;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_POLINE_Factory {
    static final CHSC_POLINE_Factory instance = new CHSC_POLINE_Factory();

    public static CHSC_POLINE_Factory getInstance() {
        return instance;
    }

    public ArrayList<CHSC_POLINE> getPOLines(Connection con, CHSC_PO po) throws SQLException {
        ArrayList<CHSC_POLINE> al = DBObject.select(con, CHSC_POLINE::new,
            "SELECT * FROM CHSC_POLINE WHERE DBID = ? AND POID = ? ORDER BY LINEUID", po.getDBID(), po.getPOID());
        for (CHSC_POLINE line : al) {
            line.po = po;
        }
        return al;
    }
}
