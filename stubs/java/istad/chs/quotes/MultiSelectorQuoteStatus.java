// Stand-in for the host's quote status selector: a MultiSelector of the CHSC_QUOTE_STATUS rows.
package istad.chs.quotes;

import istad.chs.swing.MultiSelector;

public class MultiSelectorQuoteStatus extends MultiSelector<CHSC_QUOTE_STATUS> {
    public MultiSelectorQuoteStatus() {
        super("CODE", "NAME");
        load(CHSC_QUOTE_STATUS::new, "SELECT * FROM CHSC_QUOTE_STATUS ORDER BY CODE");
    }

    public CHSC_QUOTE_STATUS[] getSelectedStatusCodes() {
        return getSelected(new CHSC_QUOTE_STATUS[0]);
    }
}
