// Stand-in for the host's project role selector: a MultiSelector of the CHSC_PROJECTROLE rows.
package istad.chs.swing;

import istad.chs.projects.CHSC_PROJECTROLE;

public class MultiSelectorRole extends MultiSelector<CHSC_PROJECTROLE> {
    public MultiSelectorRole() {
        super("ROLE", "ROLE");
        load(CHSC_PROJECTROLE::new, "SELECT * FROM CHSC_PROJECTROLE ORDER BY ROLE");
    }

    public CHSC_PROJECTROLE[] getRoles() {
        return getSelected(new CHSC_PROJECTROLE[0]);
    }
}
