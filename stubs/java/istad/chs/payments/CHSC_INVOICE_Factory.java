// Stand-in for the host's invoice factory: reads CHSC_INVOICE rows with parameters.
package istad.chs.payments;

import istad.chs.UserContext;

import java.sql.SQLException;

public class CHSC_INVOICE_Factory {
    static final CHSC_INVOICE_Factory instance = new CHSC_INVOICE_Factory();

    public static CHSC_INVOICE_Factory getInstance() {
        return instance;
    }

    public CHSC_INVOICE getInvoice(UserContext context, String strDBID, int nInvoiceID) throws SQLException {
        return CHSC_INVOICE.read(context, "SELECT * FROM CHSC_INVOICE WHERE DBID = ? AND INVOICEID = ?", strDBID, nInvoiceID)
            .stream().findFirst().orElse(null);
    }

    /** The invoices whose parent is the given record (parent type 2 = a PO). */
    public CHSC_INVOICE[] getMatchingInvoices(UserContext context, int nParentType, String strParentDBID, int nParentID) throws SQLException {
        return CHSC_INVOICE.read(context, "SELECT * FROM CHSC_INVOICE WHERE PARENTTYPE = ? AND PARENTDBID = ? AND PARENTID = ?"
            + " ORDER BY DBID, INVOICEID", nParentType, strParentDBID, nParentID).toArray(new CHSC_INVOICE[0]);
    }
}
