/*
 * Supplies the report column that labels an invoice's kind by looking at the invoice referenced by
 * a transaction set, or by the set that owns a row. Both branches apply the same ordered tests, so
 * the first flag that holds decides the label.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

/**
 * <p>Title: Type</p>
 *
 * <p>Description: A value indicating the Type of Invoice</p>
 */

public class Type extends TextField {

    public String getName() {
        return "Type";
    }

    public String getDisplayName() {
        return "Invoice Type";
    }

    public String getColumnName() {
        return "Type";
    }

    public String getDescription() {
        return "Type of Invoice";
    }

    /**
     * Returns an empty string when the source is neither a set nor a row, including null since
     * instanceof rejects it, when no invoice is referenced, or when none of the four flags is set.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception {
        String type = "";
        if (oSource instanceof TransactionSet) {
            TransactionSet tset = (TransactionSet) oSource;
            if (tset != null) {
                CHSC_INVOICE invoice = tset.getReferencedInvoice();
                if (invoice != null) {
                    // Order matters: an invoice that is both commissioned and a sale reports
                    // "Commissioned", because the earlier tests win.
                    if (invoice.isCommissioned())
                        return "Commissioned";
                    else if (invoice.isDepositInvoice())
                        return "Deposit";
                    else if (invoice.isSell())
                        return "Customer";
                    else if (invoice.isBuy())
                        return "Vendor";
                }
            }
        }

        // A row carries no invoice of its own, so the lookup goes through its owning set.
        if (oSource instanceof TransactionSetRow) {
            TransactionSetRow row = (TransactionSetRow) oSource;
            if(row!=null){
            	TransactionSet tset = (TransactionSet)row.getTransactionSet();
            	if( tset!=null ){
            		CHSC_INVOICE invoice = tset.getReferencedInvoice();
            		if( invoice!=null ){
            			if( invoice!=null ){
            				if(invoice.isCommissioned())
            					return "Commissioned";
            				else if(invoice.isDepositInvoice())
            					return "Deposit";
            				else if(invoice.isSell())
            					return "Customer";
            				else if(invoice.isBuy())
            					return "Vendor";
            			}
            		}
            	}
            }
        }
        return type;
    }
}
