// Stand-in for the host's project bid package (phase) record (CHSC_PROJECTBIDPACKAGE):
// reads its columns from the database; its quotes are those whose parent (type 12) it is.
package istad.chs.projects;

import ingen.oasis.swing.attachments.IAttachment;
import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE;
import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

public class CHSC_PROJECTBIDPACKAGE extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "PROJECTID", "PACKAGEID", "PACKAGENAME", "PROJECTRANK", "IMPORTANTPROJECT", "OWNER",
        "SPECIFIEDPROJECT", "ECDISTRIBUTORID", "ECAWARDED", "GCDISTRIBUTORID", "GCAWARDED",
        "LOWDISTRIBUTORID", "LOWDISTRIBUTORAWARDED", "SQUAREFOOTAGE", "ACTIVE", "STARTDATE",
        "COMPLETIONDATE", "EXTERNALPROJECTNUBMER", "PAPPROVED", "PSPECIFIED", "VALUATION",
        "VALUATIONCONTROLS", "VALUATIONLIGHTING" };

    public CHSC_PROJECTBIDPACKAGE() {
        super("CHSC_PROJECTBIDPACKAGE", COLUMNS, 3);
    }

    public int getPackageID() {
        return getInt("PACKAGEID");
    }

    public String getPackageName() {
        return getString("PACKAGENAME");
    }

    public int getProjectRank() {
        return getInt("PROJECTRANK");
    }

    public String getImportantProject() {
        return getString("IMPORTANTPROJECT");
    }

    public String getOwner() {
        return getString("OWNER");
    }

    public String getSpecifiedProject() {
        return getString("SPECIFIEDPROJECT");
    }

    public String getECDistributorID() {
        return getString("ECDISTRIBUTORID");
    }

    public String getECAwarded() {
        return getString("ECAWARDED");
    }

    public String getGCDistributorID() {
        return getString("GCDISTRIBUTORID");
    }

    public String getGCAwarded() {
        return getString("GCAWARDED");
    }

    public String getLowDistributorID() {
        return getString("LOWDISTRIBUTORID");
    }

    public String getLowDistributorAwarded() {
        return getString("LOWDISTRIBUTORAWARDED");
    }

    public int getSquareFootage() {
        return getInt("SQUAREFOOTAGE");
    }

    public String getActive() {
        return getString("ACTIVE");
    }

    public Date getStartDate() {
        return getDate("STARTDATE");
    }

    public Date getCompletionDate() {
        return getDate("COMPLETIONDATE");
    }

    public String getExternalProjectNubmer() {
        return getString("EXTERNALPROJECTNUBMER");
    }

    public BigDecimal getPApproved() {
        return getBigDecimal("PAPPROVED");
    }

    public BigDecimal getPSpecified() {
        return getBigDecimal("PSPECIFIED");
    }

    public BigDecimal getValuation() {
        return getBigDecimal("VALUATION");
    }

    public BigDecimal getValuationControls() {
        return getBigDecimal("VALUATIONCONTROLS");
    }

    public BigDecimal getValuationLighting() {
        return getBigDecimal("VALUATIONLIGHTING");
    }

    public static CHSC_PROJECTBIDPACKAGE getProjectBid(Connection con, String strDBID, int nProjectID, int nPackageID) throws SQLException {
        return selectOne(con, CHSC_PROJECTBIDPACKAGE::new,
            "SELECT * FROM CHSC_PROJECTBIDPACKAGE WHERE DBID = ? AND PROJECTID = ? AND PACKAGEID = ?", strDBID, nProjectID, nPackageID);
    }

    public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException {
        return CHSC_PROJECT_ATTACHMENTS.getAttachments(context, getDBID(), getInt("PROJECTID"), getPackageID());
    }

    /** The package's latest quote (by bid date, then quote ID); null when it has none. */
    public CHSC_QUOTE getLastBid(UserContext context) throws SQLException {
        return selectOne(context.getAnyConnection(), CHSC_QUOTE::new,
            "SELECT * FROM CHSC_QUOTE WHERE PARENTTYPE = 12 AND PARENTDBID = ? AND PARENTID = ? AND PARENTSUBID = ?"
                + " ORDER BY BIDDATE DESC NULLS LAST, QUOTEID DESC", getDBID(), getInt("PROJECTID"), getPackageID());
    }
}
