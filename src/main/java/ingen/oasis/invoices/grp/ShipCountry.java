/*
 * A report text field giving the shipping country from the invoice referenced by a transaction
 * set, where a row is resolved through its owning set.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;

public class ShipCountry extends TextField {

    public ShipCountry() {
        super();
    }

    public String getName() {
        return "ShipCountry";
    }

    public String getDisplayName() {
        return "Ship Country";
    }

    public String getColumnName() {
        return "Country";
    }

    public String getDescription() {
        return "Shipping address country";
    }

    public int getDefaultWidth() {
        return 30;
    }

    /**
     * The result is null for any other source type and for a set with no referenced invoice;
     * otherwise it is the invoice's ship country, passed through without formatting.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = null;
        if ( oSource instanceof TransactionSet ){
            TransactionSet tset = (TransactionSet)oSource;
            if ( tset.getReferencedInvoice() != null ){
                str = tset.getReferencedInvoice().getShipCountry();
            }
        } else if ( oSource instanceof TransactionSetRow ){
            TransactionSetRow row = (TransactionSetRow)oSource;
            TransactionSet tset = (TransactionSet)row.getTransactionSet();
            if ( tset.getReferencedInvoice() != null ){
                str = tset.getReferencedInvoice().getShipCountry();
            }
        }
        return str;
    }

    public Object getExampleValue() {
        return "USA";
    }
}
