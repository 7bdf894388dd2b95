// Stand-in for the host's representative selector: a MultiSelector of the CHSC_REPRESENTATIVES rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_REPRESENTATIVES;

public class MultiSelectorRepresentative extends MultiSelector<CHSC_REPRESENTATIVES> {
    public MultiSelectorRepresentative() {
        super("REPRESENTATIVEID", "REPRESENTATIVENAME");
        load(CHSC_REPRESENTATIVES::new, "SELECT * FROM CHSC_REPRESENTATIVES ORDER BY REPRESENTATIVENAME");
    }

    public void addRepresentative(String strRepresentativeID) {
        addItem(strRepresentativeID);
    }

    public CHSC_REPRESENTATIVES[] getRepresentatives() {
        return getSelected(new CHSC_REPRESENTATIVES[0]);
    }
}
