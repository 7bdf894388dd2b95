// Stand-in for the host's invoice transaction set of a vendor's invoice of a buy-sell (resell) order.
package ingen.oasis.invoices.resell.vendor;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.payments.CHSC_INVOICE;

import java.sql.Connection;
import java.sql.SQLException;

public class TransactionSet extends ingen.oasis.invoices.TransactionSet {
    public TransactionSet(Connection con, UserContext context, CHSC_INVOICE invoice, CHSC_PO po) throws SQLException {
        super(con, context, invoice, po);
    }
}
