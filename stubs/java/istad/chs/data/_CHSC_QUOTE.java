// Stand-in for the host's generated quote base (_CHSC_QUOTE): the columns of a CHSC_QUOTE row.
// QUOTETYPE is D (daily), B (bid) or P (project); PARENTTYPE 12 is a project bid package
// (PARENTDBID, PARENTID = project, PARENTSUBID = package).
package istad.chs.data;

import istad.sql.DBObject;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

public class _CHSC_QUOTE extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "QUOTEID", "QUOTENUMBER", "FULLQUOTENUMBER", "JOBNAME", "QUOTETYPE", "STATUS",
        "PARENTTYPE", "PARENTDBID", "PARENTID", "PARENTSUBID", "VERTICALMARKET", "LOSTTO", "PROJECT",
        "DISTRIBUTORID", "BSID", "BIDDATE", "BIDBOARD", "BIDNAME", "ATTCONTACTDBID", "ATTCONTACTID",
        "CREATEDATE", "UPDATEDATE", "EXPIRATIONDATE", "FILEDON", "RADATE", "FILEDAT", "CSRUSERID",
        "QUOTERUSERID", "CREATEUSER", "UPDATEUSER", "CREATETERRITORYID", "QUOTENOTES", "INTERNALNOTES",
        "REMARKS", "LOCATION", "LOCATIONSTATE", "LOCKEDBY", "QUOTELOCKED", "LOTPRICEORDER",
        "SPECREGISTRATION", "SHIPNAME", "SHIPLINE1", "SHIPLINE2", "SHIPCITY", "SHIPSTATE", "SHIPZIP" };

    /** The search-key columns (KEY_ and the key's name) that the host adds to the table for each quote key. */
    final HashMap<String, Object> hKeys = new HashMap<>();

    public _CHSC_QUOTE() {
        super("CHSC_QUOTE", COLUMNS, 2);
    }

    @Override
    public void load(ResultSet rs) throws SQLException {
        super.load(rs);
        ResultSetMetaData md = rs.getMetaData();
        for (int n = 1; n <= md.getColumnCount(); n++) {
            if (md.getColumnLabel(n).toUpperCase().startsWith("KEY_")) {
                hKeys.put(md.getColumnLabel(n).toUpperCase(), rs.getObject(n));
            }
        }
    }

    /** A column of the row, or the value of a search key (null for a key the row has no column for). */
    @Override
    public <T> T get(String strColumn) {
        return strColumn.toUpperCase().startsWith("KEY_") ? (T) hKeys.get(strColumn.toUpperCase()) : super.get(strColumn);
    }

    public int getQuoteID() {
        return getInt("QUOTEID");
    }

    public String getQuoteNumber() {
        return getString("QUOTENUMBER");
    }

    public String getFullQuoteNumber() {
        return getString("FULLQUOTENUMBER");
    }

    public String getQuoteType() {
        return getString("QUOTETYPE");
    }

    public int getStatus() {
        return getInt("STATUS");
    }

    public int getParentType() {
        return getInt("PARENTTYPE");
    }

    public String getParentDBID() {
        return getString("PARENTDBID");
    }

    public int getParentID() {
        return getInt("PARENTID");
    }

    public int getParentSubID() {
        return getInt("PARENTSUBID");
    }

    public String getVerticalMarket() {
        return getString("VERTICALMARKET");
    }

    /** The competitor that the quote was lost to; empty when none. */
    public String getLostTo() {
        return Objects.toString(getString("LOSTTO"), "");
    }

    public String getProject() {
        return getString("PROJECT");
    }

    public String getDistributorID() {
        return getString("DISTRIBUTORID");
    }

    public String getBSID() {
        return getString("BSID");
    }

    public Date getBidDate() {
        return getDate("BIDDATE");
    }

    public String getBidBoard() {
        return getString("BIDBOARD");
    }

    public String getBidName() {
        return getString("BIDNAME");
    }

    public String getATTContactDBID() {
        return getString("ATTCONTACTDBID");
    }

    public int getATTContactID() {
        return getInt("ATTCONTACTID");
    }

    public Date getCreateDate() {
        return getDate("CREATEDATE");
    }

    public Date getUpdateDate() {
        return getDate("UPDATEDATE");
    }

    public Date getExpirationDate() {
        return getDate("EXPIRATIONDATE");
    }

    public Date getFiledOn() {
        return getDate("FILEDON");
    }

    public Date getRADate() {
        return getDate("RADATE");
    }

    public String getFiledAt() {
        return getString("FILEDAT");
    }

    public String getCSRUserID() {
        return getString("CSRUSERID");
    }

    public String getQuoterUserID() {
        return getString("QUOTERUSERID");
    }

    public String getCreateUser() {
        return getString("CREATEUSER");
    }

    public String getUpdateUser() {
        return getString("UPDATEUSER");
    }

    public String getCreateTerritoryID() {
        return getString("CREATETERRITORYID");
    }

    public String getQuoteNotes() {
        return getString("QUOTENOTES");
    }

    public String getInternalNotes() {
        return getString("INTERNALNOTES");
    }

    public String getRemarks() {
        return getString("REMARKS");
    }

    public String getLocation() {
        return getString("LOCATION");
    }

    public String getLocationState() {
        return getString("LOCATIONSTATE");
    }

    public String getLockedBy() {
        return getString("LOCKEDBY");
    }

    public String getQuoteLocked() {
        return getString("QUOTELOCKED");
    }

    public String getLotPriceOrder() {
        return getString("LOTPRICEORDER");
    }

    public String getSpecRegistration() {
        return getString("SPECREGISTRATION");
    }

    public String getShipName() {
        return getString("SHIPNAME");
    }

    public String getShipLine1() {
        return getString("SHIPLINE1");
    }

    public String getShipLine2() {
        return getString("SHIPLINE2");
    }

    public String getShipCity() {
        return getString("SHIPCITY");
    }

    public String getShipState() {
        return getString("SHIPSTATE");
    }

    public String getShipZip() {
        return getString("SHIPZIP");
    }
}
