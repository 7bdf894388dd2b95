// Stand-in for the host's report access record (CHSC_REPORTUSERACCESS): one user's rights on a
// report, read from the database. Field -1 is whether the user has access (a stored row), -2
// the user's ID as shown.
package istad.chs.reports;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_REPORTUSERACCESS extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "REPORTID", "USERID", "DBTIME", "CANPRINTHARDCOPY", "CANCHANGE", "HOMEPAGE" };
    boolean bAccess = false;

    public CHSC_REPORTUSERACCESS() {
        super("CHSC_REPORTUSERACCESS", COLUMNS, 3);
    }

    public CHSC_REPORTUSERACCESS(UserContext context) {
        this();
    }

    public static CHSC_REPORTUSERACCESS[] getReportAccess(UserContext context, String strDBID, int nReportID)
        throws SQLException {
        return select(context.getAnyConnection(), CHSC_REPORTUSERACCESS::new,
            "SELECT * FROM CHSC_REPORTUSERACCESS WHERE DBID = ? AND REPORTID = ? ORDER BY USERID",
            strDBID, nReportID).toArray(new CHSC_REPORTUSERACCESS[0]);
    }

    @Override
    public Object getField(int nIndex) {
        if (nIndex == -1) {
            return bAccess;
        }
        return super.getField(nIndex == -2 ? 2 : nIndex);
    }

    @Override
    public void setField(int nIndex, Object o) {
        if (nIndex == -1) {
            bAccess = Boolean.TRUE.equals(o);
        } else {
            super.setField(nIndex, o);
        }
    }

    public boolean getAccess() {
        return bAccess;
    }

    public void setAccess(boolean b) {
        bAccess = b;
    }

    public void setReportID(int n) {
        set("REPORTID", n);
    }

    public String getUserID() {
        return getString("USERID");
    }

    public void setUserID(String str) {
        set("USERID", str);
    }

    public String getCanPrintHardcopy() {
        return getString("CANPRINTHARDCOPY");
    }

    public String getCanChange() {
        return getString("CANCHANGE");
    }
}
