/*
 * A report text field giving the shipping city from the invoice referenced by a transaction set,
 * where a row is resolved through the set that owns it.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

public class ShipCity extends TextField {

    public ShipCity() {
        super();
    }

    public String getName() {
        return "ShipCity";
    }

    public String getDisplayName() {
        return "Ship City";
    }

    public String getColumnName() {
        return "City";
    }

    public String getDescription() {
        return "Shipping address city";
    }

    public int getDefaultWidth() {
        return 70;
    }

    /**
     * Returns null when the source is neither a TransactionSet nor a TransactionSetRow, or when
     * the set references no invoice; otherwise it returns the invoice's ship city as stored.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = null;
        if ( oSource instanceof TransactionSet ){
            TransactionSet tset = (TransactionSet)oSource;
            if ( tset.getReferencedInvoice() != null ){
                str = tset.getReferencedInvoice().getShipCity();
            }
        } else if ( oSource instanceof TransactionSetRow ){
            TransactionSetRow row = (TransactionSetRow)oSource;
            TransactionSet tset = (TransactionSet)row.getTransactionSet();
            if ( tset.getReferencedInvoice() != null ){
                str = tset.getReferencedInvoice().getShipCity();
            }
        }
        return str;
    }

    public Object getExampleValue() {
        return "Cabot";
    }
}
