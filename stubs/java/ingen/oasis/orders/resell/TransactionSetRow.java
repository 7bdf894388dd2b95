// Stand-in for the host's resell order row: a line of the customer PO or of a vendor PO, with the
// vendor line that buys it.
package ingen.oasis.orders.resell;

import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;

public class TransactionSetRow extends ingen.oasis.orders.TransactionSetRow {
    public TransactionSetRow(ingen.oasis.orders.TransactionSet tset, CHSC_PO po, CHSC_POLINE line) {
        super(tset, po, line);
    }

    /** The vendor line: the line itself on a vendor PO, else the first vendor line made from it; null when none. */
    public CHSC_POLINE getVendorPOLine() {
        if (po.isBuy()) {
            return line;
        }
        return vendorLine();
    }
}
