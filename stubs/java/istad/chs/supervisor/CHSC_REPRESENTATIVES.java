// Stand-in for the host's representative (agency) record (CHSC_REPRESENTATIVES): reads its
// columns from the database.
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_REPRESENTATIVES extends DBObject {
    static final String[] COLUMNS = {
        "REPRESENTATIVEID", "REPRESENTATIVENAME", "DISPLAYID" };

    public CHSC_REPRESENTATIVES() {
        super("CHSC_REPRESENTATIVES", COLUMNS, 1);
    }

    public String getRepresentativeID() {
        return getString("REPRESENTATIVEID");
    }

    public String getDisplayID() {
        return getString("DISPLAYID");
    }
}
