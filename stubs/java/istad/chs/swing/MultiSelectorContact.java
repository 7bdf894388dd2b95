// Stand-in for the host's contact selector: a MultiSelector of the CHSC_CONTACTS rows, whose key
// is DBID and CONTACTID.
package istad.chs.swing;

import istad.chs.contacts.CHSC_CONTACTS;

public class MultiSelectorContact extends MultiSelector<CHSC_CONTACTS> {
    public MultiSelectorContact() {
        super("CONTACTID", "DISPLAYNAME");
        load(CHSC_CONTACTS::new, "SELECT * FROM CHSC_CONTACTS ORDER BY DISPLAYNAME");
    }

    public void addContact(String strDBID, int nContactID) {
        select(c -> strDBID.equals(c.getString("DBID")) && c.getInt("CONTACTID") == nContactID);
    }

    public CHSC_CONTACTS[] getContacts() {
        return getSelected(new CHSC_CONTACTS[0]);
    }
}
