// Stand-in for the host's department list (CHSC_DEPARTMENT): reads its rows from the database.
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_DEPARTMENT extends DBObject {
    static final String[] COLUMNS = {
        "DEPARTMENTID" };

    public CHSC_DEPARTMENT() {
        super("CHSC_DEPARTMENT", COLUMNS, 1);
    }

    public String getDepartmentID() {
        return getString("DEPARTMENTID");
    }
}
