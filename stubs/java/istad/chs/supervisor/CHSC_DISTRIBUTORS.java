// Stand-in for the host's customer record (CHSC_DISTRIBUTORS): reads its columns from the
// database.
package istad.chs.supervisor;

import istad.sql.DBObject;

public class CHSC_DISTRIBUTORS extends DBObject {
    static final String[] COLUMNS = {
        "DISTRIBUTORID", "DISTRIBUTORNAME", "COMPANYNAME", "DISPLAYID", "PARENTCOMPANY", "SALESUSERID",
        "REPRESENTATIVEID", "ROLE", "TAXSTATUS", "SOLDZIP", "BILLNAME", "BILLLINE1", "BILLLINE2",
        "BILLCITY", "BILLSTATE", "BILLZIP" };

    public CHSC_DISTRIBUTORS() {
        super("CHSC_DISTRIBUTORS", COLUMNS, 1);
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getDistributorName() {
        return getString("DISTRIBUTORNAME");
    }

    public String getCompanyName() {
        return getString("COMPANYNAME");
    }

    public String getDisplayID() {
        return getString("DISPLAYID");
    }

    public String getParentCompany() {
        return getString("PARENTCOMPANY");
    }

    public String getSalesUserID() {
        return getString("SALESUSERID");
    }

    public String getRepresentativeID() {
        return getString("REPRESENTATIVEID");
    }

    public String getRole() {
        return getString("ROLE");
    }

    public String getTaxStatus() {
        return getString("TAXSTATUS");
    }

    public String getSoldZip() {
        return getString("SOLDZIP");
    }

    public String getBillName() {
        return getString("BILLNAME");
    }

    public String getBillLine1() {
        return getString("BILLLINE1");
    }

    public String getBillLine2() {
        return getString("BILLLINE2");
    }

    public String getBillCity() {
        return getString("BILLCITY");
    }

    public String getBillState() {
        return getString("BILLSTATE");
    }

    public String getBillZip() {
        return getString("BILLZIP");
    }
}
