// Stand-in for the host's user selector: a MultiSelector of the CHSC_USERS rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_USERS;

public class MultiSelectorUser extends MultiSelector<CHSC_USERS> {
    public MultiSelectorUser() {
        super("USERID", "FULLNAME");
        load(CHSC_USERS::new, "SELECT * FROM CHSC_USERS ORDER BY FULLNAME");
    }

    public void addUser(String strUserID) {
        addItem(strUserID);
    }

    public CHSC_USERS[] getUsers() {
        return getSelected(new CHSC_USERS[0]);
    }
}
