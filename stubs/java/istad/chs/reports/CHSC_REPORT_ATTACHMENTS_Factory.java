// Stand-in for the host's report attachment factory: queries CHSC_REPORT_ATTACHMENTS with
// parameters.
package istad.chs.reports;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_REPORT_ATTACHMENTS_Factory {
    static final CHSC_REPORT_ATTACHMENTS_Factory instance = new CHSC_REPORT_ATTACHMENTS_Factory();

    public static CHSC_REPORT_ATTACHMENTS_Factory getInstance() {
        return instance;
    }

    /** The report's custom print form: its newest attachment named CustomForm.xml, or null. */
    public CHSC_REPORT_ATTACHMENTS getActiveForm(UserContext context, String strDBID, int nReportID) throws SQLException {
        return DBObject.selectOne(context.getAnyConnection(), CHSC_REPORT_ATTACHMENTS::new,
            "SELECT * FROM CHSC_REPORT_ATTACHMENTS WHERE DBID = ? AND REPORTID = ? AND FILENAME = 'CustomForm.xml'"
                + " ORDER BY ATTACHMENTID DESC", strDBID, nReportID);
    }
}
