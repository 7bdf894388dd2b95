// Stand-in for the host's specialization: what kind of business this database's agency is
// (APPLICATION: AGENCY, MANUFACTURER or DISTRIBUTOR) and which customer roles it configured, read from
// its CHSC_AGENCY row; AGENCYNAME is the name the product is licensed to (DBLogin.getLicensedTo).
package istad.chs.specialization;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;

public class Specialization extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "AGENCYNAME", "APPLICATION", "DIRECTCUSTOMERROLE", "INDIRECTCUSTOMERROLE",
        "CONTRACTORROLE" };

    public Specialization() {
        super("CHSC_AGENCY", COLUMNS, 1);
    }

    /** The agency of the database that the signed-in user works on, read once per sign-in. */
    public static Specialization getApplication() {
        return unchecked(() -> UserLogin.getContext().getSpecialization());
    }

    /** The agency of the connection's database (an empty one when it has none). */
    public static Specialization read(Connection con) throws SQLException {
        Specialization spec = selectOne(con, Specialization::new, "SELECT * FROM CHSC_AGENCY ORDER BY DBID LIMIT 1");
        return spec == null ? new Specialization() : spec;
    }

    public boolean isManufacturer() {
        return "MANUFACTURER".equalsIgnoreCase(getString("APPLICATION"));
    }

    public boolean isDistributor() {
        return "DISTRIBUTOR".equalsIgnoreCase(getString("APPLICATION"));
    }

    String role(String strColumn) {
        String str = getString(strColumn);
        return str == null ? "" : str;
    }

    /** The customer role that counts as the direct customer; "" when none is configured. */
    public String getDirectCustomerConfigured() {
        return role("DIRECTCUSTOMERROLE");
    }

    public String getDirectCustomerConfigured(UserContext context) {
        return getDirectCustomerConfigured();
    }

    public String getIndirectCustomerConfigured(UserContext context) {
        return role("INDIRECTCUSTOMERROLE");
    }

    public static String getContractorRoleConfigured(UserContext context) {
        return getApplication().role("CONTRACTORROLE");
    }
}
