// Stand-in for the host's bid package follow-up record (CHSC_PROJECTBIDFOLLOWUP): reads its
// columns from the database.
package istad.chs.projects;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;
import java.util.ArrayList;

public class CHSC_PROJECTBIDFOLLOWUP extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "PROJECTID", "PACKAGEID", "FOLLOWUPID", "DISTRIBUTORID", "COMMITTED", "FOLLOWEDUSERID",
        "FOLLOWUPNOTES" };

    public CHSC_PROJECTBIDFOLLOWUP() {
        super("CHSC_PROJECTBIDFOLLOWUP", COLUMNS, 4);
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getCommitted() {
        return getString("COMMITTED");
    }

    public String getFollowedUserID() {
        return getString("FOLLOWEDUSERID");
    }

    public String getFollowupNotes() {
        return getString("FOLLOWUPNOTES");
    }

    UserContext context;

    public static CHSC_PROJECTBIDFOLLOWUP[] getBidFollowups(UserContext context, String strDBID, int nProjectID, int nPackageID) throws SQLException {
        ArrayList<CHSC_PROJECTBIDFOLLOWUP> al = select(context.getAnyConnection(), CHSC_PROJECTBIDFOLLOWUP::new,
            "SELECT * FROM CHSC_PROJECTBIDFOLLOWUP WHERE DBID = ? AND PROJECTID = ? AND PACKAGEID = ? ORDER BY FOLLOWUPID",
            strDBID, nProjectID, nPackageID);
        for (CHSC_PROJECTBIDFOLLOWUP followup : al) {
            followup.context = context;
        }
        return al.toArray(new CHSC_PROJECTBIDFOLLOWUP[0]);
    }

    /** The name of the followed customer, read from CHSC_DISTRIBUTORS. */
    public String getDistributorName() throws SQLException {
        return CHSC_DISTRIBUTORS_Factory.getInstance().getDistributorName(context, getDistributorID());
    }
}
