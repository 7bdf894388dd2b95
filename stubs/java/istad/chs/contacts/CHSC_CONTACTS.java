// Stand-in for the host's contact record (CHSC_CONTACTS): reads its columns from the
// database; a contact works for a customer (DISTRIBUTORID) or a representative (REPRESENTATIVEID).
package istad.chs.contacts;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.sql.DBObject;

import java.sql.SQLException;

public class CHSC_CONTACTS extends DBObject {
    static final String[] COLUMNS = {
        "DBID", "CONTACTID", "FIRSTNAME", "MIDDLENAME", "LASTNAME", "DISPLAYNAME", "EMAIL",
        "PHONENUMBER", "PHONENUMBEREXT", "DISTRIBUTORID", "REPRESENTATIVEID" };

    public CHSC_CONTACTS() {
        super("CHSC_CONTACTS", COLUMNS, 2);
    }

    public int getContactID() {
        return getInt("CONTACTID");
    }

    public String getFirstName() {
        return getString("FIRSTNAME");
    }

    public String getMiddleName() {
        return getString("MIDDLENAME");
    }

    public String getLastName() {
        return getString("LASTNAME");
    }

    public String getDisplayName() {
        return getString("DISPLAYNAME");
    }

    public String getEMail() {
        return getString("EMAIL");
    }

    public String getPhoneNumber() {
        return getString("PHONENUMBER");
    }

    public String getPhoneNumberExt() {
        return getString("PHONENUMBEREXT");
    }

    public String getEMailAddress() {
        return getEMail();
    }

    /** First, middle and last name, the blank ones left out. */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        for (String str : new String[] { getFirstName(), getMiddleName(), getLastName() }) {
            if (str != null && !str.isBlank()) {
                sb.append(sb.length() == 0 ? "" : " ").append(str.trim());
            }
        }
        return sb.toString();
    }

    /** Whether the e-mail address is one that mail can be sent to (checked by JavaMail). */
    public boolean isValidEmailAddress() {
        return getEMail() != null && norian.email.Util.isValidEmailAddress(getEMail());
    }

    /** The customer the contact works for, or null. */
    public CHSC_DISTRIBUTORS getDistributor(UserContext context) throws SQLException {
        String str = getString("DISTRIBUTORID");
        return str == null ? null : CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, str);
    }

    /** The representative the contact works for, or null. */
    public CHSC_REPRESENTATIVES getRepresentative(UserContext context) throws SQLException {
        String str = getString("REPRESENTATIVEID");
        return str == null ? null : CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, str);
    }
}
