// Stand-in for the host's invoice find panel: the selection of a report's invoices (CHSC_INVOICE,
// queried as invoice) by their dates and those of their order and payments, kind, deposit,
// dispute and payment state.
package ingen.oasis.invoices;

import ingen.oasis.orders.feature.FindComponents.Check;
import ingen.oasis.orders.feature.FindComponents.DateRange;
import ingen.oasis.orders.feature.FindPanel;
import ingen.oasis.orders.feature.Find_CommissionedBuySell;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

import java.sql.SQLException;

public class InvoiceFindPanel extends FindPanel {
    static final String LINKS = "SELECT 1 FROM CHSC_PAYMENTLINK pl WHERE pl.DBID = $T.DBID AND pl.INVOICEID = $T.INVOICEID";
    /** The invoice's total is above what its payments (with discounts) cover. */
    static final String OPEN = "(SELECT COALESCE(SUM(l.PRICE * l.QUANTITY), 0) FROM CHSC_INVOICELINE l WHERE l.DBID = $T.DBID AND l.INVOICEID = $T.INVOICEID)"
        + " > (SELECT COALESCE(SUM(COALESCE(pl.AMOUNTPAID, 0) + COALESCE(pl.CASHDISCOUNT, 0) + COALESCE(pl.MISCDISCOUNT, 0)), 0)"
        + " FROM CHSC_PAYMENTLINK pl WHERE pl.DBID = $T.DBID AND pl.INVOICEID = $T.INVOICEID)";

    public InvoiceFindPanel() {
        super("CHSC_INVOICE", "invoice", "INVOICEID",
            new DateRange("Invoice Date", "$T.INVOICEDATE", "$D"),
            new DateRange("Invoice Entry", "$T.CREATEDATE", "$D"),
            new DateRange("Update Date", "$T.UPDATEDATE", "$D"),
            new DateRange("PO Entry", "p.ENTRYDATE",
                "EXISTS (SELECT 1 FROM CHSC_PO p WHERE $T.PARENTTYPE = 2 AND p.DBID = $T.PARENTDBID AND p.POID = $T.PARENTID AND $D)"),
            new DateRange("Payment Received", "pm.DATERECEIVED", "EXISTS (SELECT 1 FROM CHSC_PAYMENTLINK pl JOIN CHSC_PAYMENT pm"
                + " ON pm.DBID = pl.DBID AND pm.PAYMENTID = pl.PAYMENTID WHERE pl.DBID = $T.DBID AND pl.INVOICEID = $T.INVOICEID AND $D)"),
            new Find_CommissionedBuySell("CommissionedBuySell", "CommissionedBuySell", false),
            new Check("Deposit Invoice", "$T.DEPOSITINVOICE = 'Y'"),
            new Check("Not Deposit Invoice", "COALESCE($T.DEPOSITINVOICE, 'N') <> 'Y'"),
            // a deposit invoice whose deposit a later invoice of the same order takes off
            new Check("Deposit Used", "$T.DEPOSITINVOICE = 'Y' AND EXISTS (SELECT 1 FROM CHSC_INVOICE i JOIN CHSC_INVOICELINE l"
                + " ON l.DBID = i.DBID AND l.INVOICEID = i.INVOICEID WHERE i.PARENTTYPE = $T.PARENTTYPE AND i.PARENTDBID = $T.PARENTDBID"
                + " AND i.PARENTID = $T.PARENTID AND i.INVOICEID <> $T.INVOICEID AND l.LINETYPE = 'D')"),
            new Check("Disputed", "$T.DISPUTED = 'Y'"),
            new Check("Has Payment", "EXISTS (" + LINKS + ")"),
            new Check("No Payments", "NOT EXISTS (" + LINKS + ")"),
            // a payment closed the invoice
            new Check("Close Sales", "EXISTS (" + LINKS + " AND pl.CLOSEINVOICE = 'Y')"),
            new Check("HasPayable", "$T.BUYSELL = 'B' AND " + OPEN),
            new Check("HasReceivable", "COALESCE($T.BUYSELL, ' ') <> 'B' AND " + OPEN));
    }

    public boolean isKeeper(UserContext context, CHSC_INVOICE invoice) throws SQLException {
        return keep(context, invoice, invoice.getInvoiceID());
    }
}
