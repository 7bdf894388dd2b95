// Stand-in for the host's user context: the signed-in user's row (CHSC_USERS) and the database
// connection that the user's work runs on.
package istad.chs;

import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;

public class UserContext implements AutoCloseable {
    Connection con;
    CHSC_USERS user;
    boolean bTransaction;
    Specialization specialization;

    public UserContext(Connection con, CHSC_USERS user) {
        this.con = con;
        this.user = user;
    }

    public Connection getAnyConnection() {
        return con;
    }

    /** A context for one transaction on the same connection; closing it commits the transaction. */
    public UserContext startTransaction() throws SQLException {
        con.setAutoCommit(false);
        UserContext context = new UserContext(con, user);
        context.bTransaction = true;
        return context;
    }

    public void commit() throws SQLException {
        con.commit();
    }

    /** Ends a transaction context with a commit, back to keeping each change; closes a sign-in context's connection. */
    @Override
    public void close() throws SQLException {
        if (bTransaction) {
            con.setAutoCommit(true);
        } else {
            con.close();
        }
    }

    public CHSC_USERS getUser() {
        return user;
    }

    public String getUserID() {
        return user.getUserID();
    }

    /** The name the user signs in with. */
    public String getUserName() {
        return getUserID();
    }

    public String getFullName() {
        return user.getFullName();
    }

    /** The agency of the database, read on first use. */
    public Specialization getSpecialization() throws SQLException {
        if (specialization == null) {
            specialization = Specialization.read(con);
        }
        return specialization;
    }

    public String getDBID() {
        return user.getDBID();
    }

    public String getUserTerritoryID() {
        return user.getTerritoryID();
    }

    /** The user's territory (work group); a blank one, with no output header or footer, when it has no row. */
    public CHSC_TERRITORY getAssignedTerritory() throws SQLException {
        CHSC_TERRITORY territory = CHSC_TERRITORY.getTerritory(this, getUserTerritoryID());
        return territory == null ? new CHSC_TERRITORY() : territory;
    }

    public Timestamp getDBTime() throws SQLException {
        return DBObject.getDBTime(con);
    }

    /** Whether the user has the right (a bit of the module's rights). */
    public boolean hasAccess(int nModule, int nRight) {
        return DBObject.unchecked(() -> user.hasRight(con, nModule, nRight));
    }

    /** Throws when the user lacks the right. */
    public void tryAccess(int nModule, int nRight) {
        if (!hasAccess(nModule, nRight)) {
            throw new SecurityException("User " + getUserID() + " has no right " + nRight + " in module " + nModule + ".");
        }
    }
}
