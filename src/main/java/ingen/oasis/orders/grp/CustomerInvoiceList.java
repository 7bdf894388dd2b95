/*
 * Report column listing an order's customer invoice numbers. getValue resolves the source to its
 * order transaction set through the superclass, collects the invoice numbers into a HashSet so
 * each number appears once, and returns them as a sorted string built by norian.util.HashSet.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.TransactionSet;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;

import java.util.HashSet;

public class CustomerInvoiceList extends TextField {

    @Override
    public String getName() {
        return "CustomerInvoiceList";
    }

    @Override
    public String getDisplayName() {
        return "Customer Invoice List";
    }

    @Override
    public String getColumnName() {
        return "Cust Invoices";
    }

    @Override
    public String getDescription() {
        return "Customer invoice number(s) for order";
    }

    @Override
    public Object getValue(UserContext uc, Object oSource) throws Exception {
        HashSet<String> hs = new HashSet<String>();
        // Cast to the concrete TransactionSet, whose getCustomerInvoices supplies the invoices.
        TransactionSet tset = (TransactionSet)super.getOrderITransactionSet(oSource);
        for(CHSC_INVOICE i : tset.getCustomerInvoices()){
            hs.add(i.getInvoiceNumber());
        }
        return norian.util.HashSet.getAndSortKeysAsString(hs);
    }
	
}
