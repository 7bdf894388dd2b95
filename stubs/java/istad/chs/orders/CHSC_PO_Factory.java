// Stand-in for the host's order factory: reads CHSC_PO rows with parameters.
package istad.chs.orders;

import istad.chs.UserContext;

import java.sql.SQLException;

public class CHSC_PO_Factory {
    static final CHSC_PO_Factory instance = new CHSC_PO_Factory();

    public static CHSC_PO_Factory getInstance() {
        return instance;
    }

    public CHSC_PO getPO(UserContext context, String strDBID, int nPOID) throws SQLException {
        return CHSC_PO.read(context, "SELECT * FROM CHSC_PO WHERE DBID = ? AND POID = ?", strDBID, nPOID).stream()
            .findFirst().orElse(null);
    }

    /** The POs whose parent is the given record (parent type 2 = a PO, 1 = a quote). */
    public CHSC_PO[] getMatchingRows(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException {
        return CHSC_PO.read(context, "SELECT * FROM CHSC_PO WHERE PARENTTYPE = ? AND PARENTDBID = ? AND PARENTID = ?"
            + " ORDER BY DBID, POID", nParentType, strParentDBID, nParentID).toArray(new CHSC_PO[0]);
    }
}
