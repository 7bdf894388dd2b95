// Stand-in for the host's user context: the signed-in user's row (CHSC_USERS) and the database
// connection that the user's work runs on.
package istad.chs;

import istad.chs.supervisor.CHSC_USERS;

import java.sql.Connection;
import java.sql.SQLException;

public class UserContext {
    Connection con;
    CHSC_USERS user;

    public UserContext(Connection con, CHSC_USERS user) {
        this.con = con;
        this.user = user;
    }

    public Connection getAnyConnection() {
        return con;
    }

    public void startTransaction() throws SQLException {
        con.setAutoCommit(false);
    }

    public void commit() throws SQLException {
        con.commit();
    }

    public void close() throws SQLException {
        con.close();
    }

    public String getUserID() {
        return user.getUserID();
    }

    public String getFullName() {
        return user.getFullName();
    }

    public int getDBID() {
        return user.getDBID();
    }
}
