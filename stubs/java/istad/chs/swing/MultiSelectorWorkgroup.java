// Stand-in for the host's workgroup (territory) selector: a MultiSelector of the CHSC_TERRITORY rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_TERRITORY;

public class MultiSelectorWorkgroup extends MultiSelector<CHSC_TERRITORY> {
    public MultiSelectorWorkgroup() {
        super("TERRITORYID", "TERRITORYID");
        load(CHSC_TERRITORY::new, "SELECT * FROM CHSC_TERRITORY ORDER BY TERRITORYID");
    }

    public void addWorkgroup(String strTerritoryID) {
        addItem(strTerritoryID);
    }

    public CHSC_TERRITORY[] getWorkgroups() {
        return getSelected(new CHSC_TERRITORY[0]);
    }
}
