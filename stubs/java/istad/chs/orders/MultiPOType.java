// Stand-in for the host's order type selector: a MultiSelector of the CHSC_PO_TYPE rows.
package istad.chs.orders;

import istad.chs.swing.MultiSelector;

public class MultiPOType extends MultiSelector<CHSC_PO_TYPE> {
    public MultiPOType() {
        super("CODE", "DESCRIPTION");
        load(CHSC_PO_TYPE::new, "SELECT * FROM CHSC_PO_TYPE ORDER BY CODE");
    }

    public CHSC_PO_TYPE[] getSelectedOrderTypes() {
        return getSelected(new CHSC_PO_TYPE[0]);
    }
}
