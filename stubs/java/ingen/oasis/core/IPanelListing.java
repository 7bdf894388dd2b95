// Stand-in for the host's listing interface: a window or panel that lists records, takes the
// host's commands and shows the records a feature found.
package ingen.oasis.core;

import istad.chs.UserContext;
import istad.sql.DBObject;

public interface IPanelListing {
    void CMDRefresh();
    void setData(DBObject[] dbos, String strContent);
    UserContext getContext();
}
