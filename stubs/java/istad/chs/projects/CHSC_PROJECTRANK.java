// Stand-in for the host's project rank list (CHSC_PROJECTRANK): reads its rows from the
// database.
package istad.chs.projects;

import istad.sql.DBObject;

import java.sql.Connection;

public class CHSC_PROJECTRANK extends DBObject {
    static final String[] COLUMNS = {
        "CODE", "NAME" };

    public CHSC_PROJECTRANK() {
        super("CHSC_PROJECTRANK", COLUMNS, 1);
    }

    public String getName() {
        return getString("NAME");
    }

    public static CHSC_PROJECTRANK getByCode(Connection con, int nCode) {
        return unchecked(() -> selectOne(con, CHSC_PROJECTRANK::new, "SELECT * FROM CHSC_PROJECTRANK WHERE CODE = ?", nCode));
    }

    @Override
    public String toString() {
        return getName();
    }
}
