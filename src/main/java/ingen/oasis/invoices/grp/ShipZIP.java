/*
 * A report text field giving the shipping ZIP code from the invoice referenced by a transaction
 * set, where a row is resolved through its owning set.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

public class ShipZIP extends TextField {

    public ShipZIP() {
        super();
    }

    public String getName() {
        return "ShipZIP";
    }

    public String getDisplayName() {
        return "Ship ZIP code";
    }

    public String getColumnName() {
        return "ZIP";
    }

    public String getDescription() {
        return "Shipping address ZIP code";
    }

    public int getDefaultWidth() {
        return 20;
    }

    /**
     * Returns null for other source types or for a set with no referenced invoice; otherwise it
     * returns the invoice's ship ZIP as a string, unchanged.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = null;
        if ( oSource instanceof TransactionSet ){
            TransactionSet tset = (TransactionSet)oSource;
            if ( tset.getReferencedInvoice() != null ){
                str = tset.getReferencedInvoice().getShipZip();
            }
        } else if ( oSource instanceof TransactionSetRow ){
            TransactionSetRow row = (TransactionSetRow)oSource;
            TransactionSet tset = (TransactionSet)row.getTransactionSet();
            if ( tset.getReferencedInvoice() != null ){
                str = tset.getReferencedInvoice().getShipZip();
            }
        }
        return str;
    }

    public Object getExampleValue() {
        return "72201";
    }    
}
