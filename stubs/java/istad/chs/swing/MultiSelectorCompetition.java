// Stand-in for the host's competing agency selector: a MultiSelector of the CHSC_SPLIT_AGENCIES rows.
package istad.chs.swing;

import istad.chs.supervisor.CHSC_SPLIT_AGENCIES;

public class MultiSelectorCompetition extends MultiSelector<CHSC_SPLIT_AGENCIES> {
    public MultiSelectorCompetition() {
        super("AGENCYID", "AGENCYNAME");
        load(CHSC_SPLIT_AGENCIES::new, "SELECT * FROM CHSC_SPLIT_AGENCIES ORDER BY AGENCYNAME");
    }

    public void addCompetition(String strAgencyID) {
        addItem(strAgencyID);
    }

    public CHSC_SPLIT_AGENCIES[] getCompetition() {
        return getSelected(new CHSC_SPLIT_AGENCIES[0]);
    }
}
