// Stand-in for the host's listing interface: a window or panel that lists records, takes the
// host's commands and shows the records a feature found.
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.sql.DBObject;

import java.sql.SQLException;

public interface IPanelListing {
    void CMDRefresh();
    void setData(DBObject[] dbos, String strContent);

    /** The signed-in user's context. */
    default UserContext getContext() {
        try {
            return UserLogin.getContext();
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not sign in", ex);
        }
    }
}
