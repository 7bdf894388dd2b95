// Stand-in for the host's customers with roles on an order (PARENTTYPE 2) or a quote (PARENTTYPE 1):
// rows of CHSC_CUSTOMERROLE, with the customer's name and salesperson from CHSC_DISTRIBUTORS.
package ingen.oasis.orders;

import ingen.oasis.interapp.supervisor.ICustomerWithRole;

import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class CustomerWithRole extends DBObject implements ICustomerWithRole {
    static final String[] COLUMNS = {
        "DBID", "PARENTTYPE", "PARENTID", "CUSTOMERNO", "ROLE", "DISTRIBUTORID", "FREEFORMDESCRIPTION",
        "SALESINFLUENCE", "CONTACTDBID", "CONTACTID", "CUSTOMERNAME", "SALESUSERID" };

    public CustomerWithRole() {
        super("CHSC_CUSTOMERROLE", COLUMNS, 4);
    }

    /** The customers of one order or quote, in their order. */
    public static ArrayList<ICustomerWithRole> getFor(Connection con, int nParentType, String strDBID, int nParentID) throws SQLException {
        return new ArrayList<>(select(con, CustomerWithRole::new,
            "SELECT c.*, d.DISTRIBUTORNAME AS CUSTOMERNAME, d.SALESUSERID FROM CHSC_CUSTOMERROLE c"
                + " LEFT JOIN CHSC_DISTRIBUTORS d ON d.DISTRIBUTORID = c.DISTRIBUTORID"
                + " WHERE c.DBID = ? AND c.PARENTTYPE = ? AND c.PARENTID = ? ORDER BY c.CUSTOMERNO",
            strDBID, nParentType, nParentID));
    }

    public String getRole() {
        return getString("ROLE");
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getCustomerName() {
        return getString("CUSTOMERNAME");
    }

    public String getFreeFormDescription() {
        return getString("FREEFORMDESCRIPTION");
    }

    public int getSalesInfluence() {
        return getInt("SALESINFLUENCE");
    }

    public String getSalesUserID() {
        return getString("SALESUSERID");
    }

    public String getContactDBID() {
        return getString("CONTACTDBID");
    }

    public int getContactID() {
        return getInt("CONTACTID");
    }
}
