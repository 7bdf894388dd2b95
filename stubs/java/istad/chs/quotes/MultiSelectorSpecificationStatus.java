// Stand-in for the host's specification status selector: a MultiSelector of the CHSC_QUOTE_SPECIFIER_STATUS rows.
package istad.chs.quotes;

import istad.chs.swing.MultiSelector;

public class MultiSelectorSpecificationStatus extends MultiSelector<CHSC_QUOTE_SPECIFIER_STATUS> {
    public MultiSelectorSpecificationStatus() {
        super("CODE", "DESCRIPTION");
        load(CHSC_QUOTE_SPECIFIER_STATUS::new, "SELECT * FROM CHSC_QUOTE_SPECIFIER_STATUS ORDER BY CODE");
    }

    public CHSC_QUOTE_SPECIFIER_STATUS[] getSelectedSpecStats() {
        return getSelected(new CHSC_QUOTE_SPECIFIER_STATUS[0]);
    }
}
