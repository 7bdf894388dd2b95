// Stand-in for the host's vertical market list (CHSC_PROJECTVERTICAL): reads its rows from
// the database.
package istad.chs.projects;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

public class CHSC_PROJECTVERTICAL extends DBObject {
    static final String[] COLUMNS = {
        "NAME", "PRICEPERSQUAREFOOTCONTROLS", "PRICEPERSQUAREFOOTLIGHTING" };

    public CHSC_PROJECTVERTICAL() {
        super("CHSC_PROJECTVERTICAL", COLUMNS, 1);
    }

    public BigDecimal getPricePerSquareFootControls() {
        return getBigDecimal("PRICEPERSQUAREFOOTCONTROLS");
    }

    public BigDecimal getPricePerSquareFootLighting() {
        return getBigDecimal("PRICEPERSQUAREFOOTLIGHTING");
    }

    public static CHSC_PROJECTVERTICAL getByName(Connection con, String strName) throws SQLException {
        return selectOne(con, CHSC_PROJECTVERTICAL::new, "SELECT * FROM CHSC_PROJECTVERTICAL WHERE NAME = ?", strName);
    }

    @Override
    public String toString() {
        return getString("NAME");
    }
}
