// Stand-in for the host's saved report record (CHSC_REPORT): reads its columns from the
// database; a new report gets the next REPORTID of its DBID when it is first saved.
package istad.chs.reports;

import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class CHSC_REPORT extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "REPORTID", "SHORTNAME", "CODEMODULE", "PARAMETERS", "NOTE", "CREATEUSERID", "CREATEDATE",
        "UPDATEUSERID", "UPDATEDATE" };

    public CHSC_REPORT() {
        super("CHSC_REPORT", COLUMNS, 2);
    }

    public CHSC_REPORT(UserContext context) {
        this();
        setDBID(context.getDBID());
        set("CREATEUSERID", context.getUserID());
        set("UPDATEUSERID", context.getUserID());
    }

    @Override
    public void save(Connection con) throws SQLException {
        if (get("REPORTID") == null) {
            set("REPORTID", nextID(con, "REPORTID"));
        }
        java.sql.Timestamp now = getDBTime(con);
        if (get("CREATEDATE") == null) {
            set("CREATEDATE", now);
        }
        set("UPDATEDATE", now);
        super.save(con);
    }

    public CHSC_REPORT_ATTACHMENTS newAttachment(UserContext context) {
        CHSC_REPORT_ATTACHMENTS att = new CHSC_REPORT_ATTACHMENTS();
        att.setDBID(getDBID());
        att.set("REPORTID", getReportID());
        return att;
    }

    /** The report's attachments (custom forms, revisions), oldest first. */
    public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException {
        return new ArrayList<>(select(context.getAnyConnection(), CHSC_REPORT_ATTACHMENTS::new,
            "SELECT * FROM CHSC_REPORT_ATTACHMENTS WHERE DBID = ? AND REPORTID = ? ORDER BY ATTACHMENTID",
            getDBID(), getReportID()));
    }

    public int getReportID() {
        return getInt("REPORTID");
    }

    public String getShortName() {
        return getString("SHORTNAME");
    }

    public void setShortName(String str) {
        set("SHORTNAME", str);
    }

    public String getCodeModule() {
        return getString("CODEMODULE");
    }

    public void setCodeModule(String str) {
        set("CODEMODULE", str);
    }

    public byte[] getParameters() {
        return (byte[]) get("PARAMETERS");
    }

    public void setParameters(byte[] b) {
        set("PARAMETERS", b);
    }

    public String getNote() {
        return getString("NOTE");
    }

    public void setNote(String str) {
        set("NOTE", str);
    }

    public String getCreateUserID() {
        return getString("CREATEUSERID");
    }

    public Date getCreateDate() {
        return getDate("CREATEDATE");
    }

    public String getUpdateUserID() {
        return getString("UPDATEUSERID");
    }

    public Date getUpdateDate() {
        return getDate("UPDATEDATE");
    }

    @Override
    public String toString() {
        return getShortName();
    }
}
