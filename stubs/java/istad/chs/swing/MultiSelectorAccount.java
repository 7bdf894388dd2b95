// Stand-in for the host's sales account selector: a MultiSelector of the CHSC_ACCOUNT rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_ACCOUNT;

public class MultiSelectorAccount extends MultiSelector<CHSC_ACCOUNT> {
    public MultiSelectorAccount() {
        super("ACCOUNTID", "ACCOUNTID");
        load(CHSC_ACCOUNT::new, "SELECT * FROM CHSC_ACCOUNT ORDER BY ACCOUNTID");
    }

    public void addAccount(String strAccountID) {
        addItem(strAccountID);
    }

    public CHSC_ACCOUNT[] getAccounts() {
        return getSelected(new CHSC_ACCOUNT[0]);
    }
}
