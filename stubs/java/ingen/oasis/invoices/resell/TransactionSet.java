// Stand-in for the host's invoice transaction set of a customer's invoice of a buy-sell (resell)
// order whose goods the vendor has invoiced: the customer invoice with the vendor's invoice.
package ingen.oasis.invoices.resell;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;

import java.sql.Connection;
import java.sql.SQLException;

public class TransactionSet extends ingen.oasis.invoices.TransactionSet {
    public TransactionSet(Connection con, UserContext context, CHSC_INVOICE invoice, CHSC_PO po) throws SQLException {
        super(con, context, invoice, po);
    }

    /** The vendor's invoice: the first vendor invoice of the order; null when none. */
    public CHSC_INVOICE getVendorInvoice() {
        return alOtherInvoices.isEmpty() ? null : alOtherInvoices.get(0);
    }
}
