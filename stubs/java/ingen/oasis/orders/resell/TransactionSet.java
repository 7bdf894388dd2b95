// Stand-in for the host's resell (buy-sell) order transaction set: the customer (sell) PO with
// the vendor (buy) POs made from it.
package ingen.oasis.orders.resell;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.sql.Connection;
import java.sql.SQLException;

public class TransactionSet extends ingen.oasis.orders.TransactionSet {
    public TransactionSet(Connection con, UserContext context, CHSC_PO po) throws SQLException {
        super(con, context, po);
    }
}
