// Stand-in for the host's manufacturer record (CHSC_MANUFACTURERS): reads its columns from
// the database; ORDERSPARTSLISTDBID/IDN name its parts list for orders, FREIGHTALLOWED the order total
// from which it pays the freight.
package istad.chs.supervisor;

import istad.chs.UserContext;
import istad.sql.DBObject;

public class CHSC_MANUFACTURERS extends DBObject {
    static final String[] COLUMNS = {
        "MANUFACTURERID", "MANUFACTURERNAME", "DISPLAYID", "PARENTCOMPANY", "PRODUCTTYPE",
        "ORDERSPARTSLISTDBID", "ORDERSPARTSLISTIDN", "FREIGHTALLOWED" };

    public CHSC_MANUFACTURERS() {
        super("CHSC_MANUFACTURERS", COLUMNS, 1);
    }

    public String getManufacturerID() {
        return getString("MANUFACTURERID");
    }

    public String getManufacturerName() {
        return getString("MANUFACTURERNAME");
    }

    public String getDisplayID() {
        return getString("DISPLAYID");
    }

    public String getParentCompany() {
        return getString("PARENTCOMPANY");
    }

    public String getProductType() {
        return getString("PRODUCTTYPE");
    }

    public String getOrdersPartsListDBID(UserContext context) {
        return getString("ORDERSPARTSLISTDBID");
    }

    public int getOrdersPartsListIDN(UserContext context) {
        return getInt("ORDERSPARTSLISTIDN");
    }

    /** The name, as a chosen manufacturer is shown (e.g. in a report's filter line). */
    @Override
    public String toString() {
        return getManufacturerName();
    }
}
