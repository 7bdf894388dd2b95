// Stand-in for the host's representatives assigned to an order: rows of CHSC_POREPRESENTATIVE.
package ingen.oasis.orders;

import ingen.oasis.interapp.supervisor.IAssignedRepresentative;

import istad.sql.DBObject;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

public class AssignedRepresentative extends DBObject implements IAssignedRepresentative {
    static final String[] COLUMNS = {
        "DBID", "POID", "ASSIGNMENTNO", "REPRESENTATIVEID", "OPPORTUNITYID", "SALESPERCENT",
        "COMMISSIONPERCENT", "OVERAGEPERCENT" };

    public AssignedRepresentative() {
        super("CHSC_POREPRESENTATIVE", COLUMNS, 3);
    }

    /** The representatives of one order, in their order. */
    static ArrayList<IAssignedRepresentative> getFor(Connection con, String strDBID, int nPOID) throws SQLException {
        return new ArrayList<>(select(con, AssignedRepresentative::new,
            "SELECT * FROM CHSC_POREPRESENTATIVE WHERE DBID = ? AND POID = ? ORDER BY ASSIGNMENTNO", strDBID, nPOID));
    }

    public String getRepresentativeID() {
        return getString("REPRESENTATIVEID");
    }

    public String getOpportunityID() {
        return getString("OPPORTUNITYID");
    }

    public BigDecimal getSalesPercent() {
        return getBigDecimal("SALESPERCENT");
    }

    public BigDecimal getCommissionPercent() {
        return getBigDecimal("COMMISSIONPERCENT");
    }

    public BigDecimal getOveragePercent() {
        return getBigDecimal("OVERAGEPERCENT");
    }
}
