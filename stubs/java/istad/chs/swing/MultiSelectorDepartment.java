// Stand-in for the host's department selector: a MultiSelector of the CHSC_DEPARTMENT rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_DEPARTMENT;

public class MultiSelectorDepartment extends MultiSelector<CHSC_DEPARTMENT> {
    public MultiSelectorDepartment() {
        super("DEPARTMENTID", "DEPARTMENTID");
        load(CHSC_DEPARTMENT::new, "SELECT * FROM CHSC_DEPARTMENT ORDER BY DEPARTMENTID");
    }
}
