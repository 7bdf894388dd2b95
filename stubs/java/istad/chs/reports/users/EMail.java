// Stand-in for a field of the host's users report (UsersReport): the user's E-Mail.
package istad.chs.reports.users;

import ingen.oasis.interapp.reports.Field;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

public class EMail extends Field {
    public String getDisplayName() {
        return "E-Mail";
    }

    public Object getValue(UserContext context, Object oSource) {
        return ((CHSC_USERS) oSource).getEMail();
    }
}
