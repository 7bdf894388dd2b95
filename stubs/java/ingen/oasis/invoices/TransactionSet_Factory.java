// Stand-in for the host's factory of invoice transaction sets: reads the set of an invoice from
// the database, of the kind that its order and side call for.
package ingen.oasis.invoices;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.payments.CHSC_INVOICE;

import java.sql.Connection;
import java.sql.SQLException;

public class TransactionSet_Factory {
    static final TransactionSet_Factory instance = new TransactionSet_Factory();

    public static TransactionSet_Factory getInstance() {
        return instance;
    }

    /**
     * The set of the invoice, read with the connection given (or the context's when null): a
     * commissioned set for a commissioned order; for a buy-sell order a vendor set for a vendor's
     * invoice, a resell set for a customer's invoice whose goods a vendor has invoiced and a customer
     * set otherwise. Null when the invoice's PO can't be read.
     */
    public TransactionSet getTransactionSetForInvoice(Connection con, UserContext context, CHSC_INVOICE invoice) throws SQLException {
        CHSC_PO po = invoice == null ? null : CHSC_PO_Factory.getInstance().getPO(context, invoice.getParentDBID(), invoice.getParentID());
        if (po == null) {
            return null;
        }
        if (!po.isBuySell()) {
            return new ingen.oasis.invoices.commissioned.TransactionSet(con, context, invoice, po);
        }
        if (invoice.isBuy()) {
            return new ingen.oasis.invoices.resell.vendor.TransactionSet(con, context, invoice, po);
        }
        ingen.oasis.invoices.resell.TransactionSet resell = new ingen.oasis.invoices.resell.TransactionSet(con, context, invoice, po);
        return resell.getVendorInvoice() != null ? resell : new ingen.oasis.invoices.resell.customer.TransactionSet(con, context, invoice, po);
    }
}
