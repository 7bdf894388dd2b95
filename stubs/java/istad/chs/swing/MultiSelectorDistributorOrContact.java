// Stand-in for the host's customer-or-contact selector: a MultiSelector of the CHSC_DISTRIBUTORS
// rows followed by the CHSC_CONTACTS rows.
package istad.chs.swing;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.sql.DBObject;

public class MultiSelectorDistributorOrContact extends MultiSelector<DBObject> {
    public MultiSelectorDistributorOrContact() {
        super("DISTRIBUTORID", "DISTRIBUTORNAME");
        load(CHSC_DISTRIBUTORS::new, "SELECT * FROM CHSC_DISTRIBUTORS ORDER BY DISTRIBUTORNAME");
        load(CHSC_CONTACTS::new, "SELECT * FROM CHSC_CONTACTS ORDER BY DISPLAYNAME");
    }

    @Override
    protected String keyOf(DBObject dbo) {
        return dbo instanceof CHSC_CONTACTS ? dbo.getString("DBID") + ":" + dbo.getString("CONTACTID") : super.keyOf(dbo);
    }

    @Override
    protected String textOf(DBObject dbo) {
        return dbo instanceof CHSC_CONTACTS ? dbo.getString("DISPLAYNAME") : super.textOf(dbo);
    }

    public void addContact(String strDBID, int nContactID) {
        addItem(strDBID + ":" + nContactID);
    }

    public DBObject[] getSelected() {
        return getSelected(new DBObject[0]);
    }
}
