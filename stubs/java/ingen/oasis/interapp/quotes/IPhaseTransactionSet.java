// Stand-in for the host's IPhaseTransactionSet: the project phase (bid package) that a quote bids.
package ingen.oasis.interapp.quotes;

import istad.chs.projects.CHSC_PROJECTBIDPACKAGE;

import java.sql.SQLException;

public interface IPhaseTransactionSet {
    CHSC_PROJECTBIDPACKAGE getPhase();

    /** The project's vertical market. */
    String getVertical() throws SQLException;
}
