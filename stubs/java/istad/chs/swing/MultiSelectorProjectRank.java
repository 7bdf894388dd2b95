// Stand-in for the host's project rank selector: a MultiSelector of the CHSC_PROJECTRANK rows.
package istad.chs.swing;

import istad.chs.projects.CHSC_PROJECTRANK;

public class MultiSelectorProjectRank extends MultiSelector<CHSC_PROJECTRANK> {
    public MultiSelectorProjectRank() {
        super("CODE", "NAME");
        load(CHSC_PROJECTRANK::new, "SELECT * FROM CHSC_PROJECTRANK ORDER BY CODE");
    }

    public void addRank(String strCode) {
        addItem(strCode);
    }

    public CHSC_PROJECTRANK[] getRank() {
        return getSelected(new CHSC_PROJECTRANK[0]);
    }
}
