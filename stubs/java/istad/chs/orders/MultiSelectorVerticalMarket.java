// Stand-in for the host's vertical market selector: a MultiSelector of the CHSC_PROJECTVERTICAL rows.
package istad.chs.orders;

import istad.chs.projects.CHSC_PROJECTVERTICAL;
import istad.chs.swing.MultiSelector;

public class MultiSelectorVerticalMarket extends MultiSelector<CHSC_PROJECTVERTICAL> {
    static final String SQL = "SELECT * FROM CHSC_PROJECTVERTICAL ORDER BY NAME";

    public MultiSelectorVerticalMarket() {
        super("NAME", "NAME");
        load(CHSC_PROJECTVERTICAL::new, SQL);
    }

    public CHSC_PROJECTVERTICAL[] getSelectedVerticals() {
        return getSelected(new CHSC_PROJECTVERTICAL[0]);
    }

    /** The vertical at that place of the list; null past its end. */
    public CHSC_PROJECTVERTICAL getVertical(int nIndex) {
        return nIndex < model.size() ? model.get(nIndex) : null;
    }
}
