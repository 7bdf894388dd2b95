// Stand-in for the host's order status selector: a MultiSelector of the CHSC_PO_STATUS rows.
package istad.chs.orders;

import istad.chs.swing.MultiSelector;

public class MultiPOStatus extends MultiSelector<CHSC_PO_STATUS> {
    public MultiPOStatus() {
        super("CODE", "NAME");
        load(CHSC_PO_STATUS::new, "SELECT * FROM CHSC_PO_STATUS ORDER BY CODE");
    }

    public CHSC_PO_STATUS[] getSelectedOrderStatusCodes() {
        return getSelected(new CHSC_PO_STATUS[0]);
    }
}
