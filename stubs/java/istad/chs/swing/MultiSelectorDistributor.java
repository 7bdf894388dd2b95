// Stand-in for the host's customer (distributor) selector: a MultiSelector of the
// CHSC_DISTRIBUTORS rows; filtered by workgroup (the default) it lists only the customers whose
// sales user is in the signed-in user's territory.
package istad.chs.swing;

import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_USERS;

import java.sql.SQLException;

public class MultiSelectorDistributor extends MultiSelector<CHSC_DISTRIBUTORS> {
    final String strWhere;

    public MultiSelectorDistributor() {
        this("1 = 1");
    }

    /** Lists the distributors that pass the condition on the table's columns. */
    MultiSelectorDistributor(String strWhere) {
        super("DISTRIBUTORID", "DISTRIBUTORNAME");
        this.strWhere = strWhere;
        setFilterByWorkgroup(true);
    }

    public void setFilterByWorkgroup(boolean b) {
        model.removeAllElements();
        if (!b) {
            load(CHSC_DISTRIBUTORS::new, "SELECT * FROM CHSC_DISTRIBUTORS WHERE " + strWhere + " ORDER BY DISTRIBUTORNAME");
            return;
        }
        try {
            CHSC_USERS user = CHSC_USERS.getUser(UserLogin.getContext(), UserLogin.getContext().getUserID());
            load(CHSC_DISTRIBUTORS::new, "SELECT * FROM CHSC_DISTRIBUTORS WHERE " + strWhere
                + " AND SALESUSERID IN (SELECT USERID FROM CHSC_USERS WHERE TERRITORYID = ?) ORDER BY DISTRIBUTORNAME",
                user.getTerritoryID());
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not read the signed-in user", ex);
        }
    }

    public void addDistributor(String strDistributorID) {
        addItem(strDistributorID);
    }

    public CHSC_DISTRIBUTORS[] getDistributors() {
        return getSelected(new CHSC_DISTRIBUTORS[0]);
    }
}
