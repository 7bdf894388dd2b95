// Stand-in for the host's factory of order transaction sets: reads the set of a PO from the
// database, a resell set for a buy or sell PO and a plain one for a commissioned PO.
package ingen.oasis.orders;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;

import java.sql.Connection;
import java.sql.SQLException;

public class TransactionSet_Factory {
    static final TransactionSet_Factory instance = new TransactionSet_Factory();

    public static TransactionSet_Factory getInstance() {
        return instance;
    }

    /** The set of the PO, read with the connection given (or the context's when null). */
    public TransactionSet getTransactionSetForPO(Connection con, UserContext context, CHSC_PO po) throws SQLException {
        if (po == null) {
            return null;
        }
        return po.isBuySell() ? new ingen.oasis.orders.resell.TransactionSet(con, context, po) : new TransactionSet(con, context, po);
    }

    /** The set of the PO with that key; null when there is no such PO. */
    public TransactionSet getTransactionSetForPO(Connection con, UserContext context, String strDBID, int nPOID) throws SQLException {
        return getTransactionSetForPO(con, context, CHSC_PO_Factory.getInstance().getPO(context, strDBID, nPOID));
    }
}
