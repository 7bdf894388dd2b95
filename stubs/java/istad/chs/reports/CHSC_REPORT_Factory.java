// Stand-in for the host's saved report factory: queries CHSC_REPORT with parameters.
package istad.chs.reports;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_REPORT_Factory {
    static final CHSC_REPORT_Factory instance = new CHSC_REPORT_Factory();

    public static CHSC_REPORT_Factory getInstance() {
        return instance;
    }

    /** The report with that key, or null. */
    public CHSC_REPORT getReport(UserContext context, String strDBID, int nReportID) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_REPORT::new,
            "SELECT * FROM CHSC_REPORT WHERE DBID = ? AND REPORTID = ?", strDBID, nReportID);
    }

    /** The first report whose name is like the given one ('%' matches any run of characters). */
    public CHSC_REPORT getReportByName(UserContext context, String strName) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_REPORT::new,
            "SELECT * FROM CHSC_REPORT WHERE SHORTNAME LIKE ? ORDER BY DBID, REPORTID", strName);
    }

    /**
     * All reports, or with bAll false those the user created; with bHomePage only those the
     * user's access puts on the home page.
     */
    public CHSC_REPORT[] getReports(UserContext context, boolean bAll, boolean bHomePage) throws SQLException {
        return DBObject.select(context.getAnyConnection(), CHSC_REPORT::new,
            "SELECT * FROM CHSC_REPORT R WHERE (? OR R.CREATEUSERID = ?) AND (NOT ? OR EXISTS ("
                + "SELECT 1 FROM CHSC_REPORTUSERACCESS A WHERE A.DBID = R.DBID AND A.REPORTID = R.REPORTID"
                + " AND A.USERID = ? AND A.HOMEPAGE = 'Y')) ORDER BY R.SHORTNAME",
            bAll, context.getUserID(), bHomePage, context.getUserID()).toArray(new CHSC_REPORT[0]);
    }
}
