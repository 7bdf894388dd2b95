// Stand-in for the host's invoice status selector: a MultiSelector of the CHSC_INVOICE_STATUS rows.
package ingen.oasis.invoice;

import istad.chs.payments.CHSC_INVOICE_STATUS;
import istad.chs.swing.MultiSelector;

public class MultiSelectInvoiceStatus extends MultiSelector<CHSC_INVOICE_STATUS> {
    public MultiSelectInvoiceStatus() {
        super("CODE", "NAME");
        load(CHSC_INVOICE_STATUS::new, "SELECT * FROM CHSC_INVOICE_STATUS ORDER BY CODE");
    }

    public CHSC_INVOICE_STATUS[] getSelectedInvoiceStatusCodes() {
        return getSelected(new CHSC_INVOICE_STATUS[0]);
    }
}
