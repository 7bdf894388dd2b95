/*
 * Supplies a text column giving the territory ID under which the order referenced by a transaction
 * set or row was created. Yields null when no order is referenced or the source fits neither
 * branch.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;

/**
 * <p>Title: Workgroup</p>
 *
 * <p>Description: A value indicating the workgroup associated with the invoice</p>
 */

public class WorkGroup extends TextField {
    public String getName() {
        return "WorkGroup";
    }

    public String getDescription() {
        return "Name of Workgroup the related order was created in";
    }

    public int getDefaultWidth() {
        return 75;
    }

    public Object getValue(UserContext context, Object oSource) throws Exception {
        String str = null;

        // The set branch tests the concrete TransactionSet class, while the row branch accepts any
        // ITransactionSetRow.
        if (oSource instanceof TransactionSet) {
            TransactionSet tset = (TransactionSet) oSource;

            if (tset.getReferencedPO() != null)
                str = tset.getReferencedPO().getCreateTerritoryID();
        }
        else if (oSource instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) oSource;
            ITransactionSet tset = row.getTransactionSet();

            if (tset.getReferencedPO() != null)
                str = tset.getReferencedPO().getCreateTerritoryID();
        }

        return str;
    }
    public Object getExampleValue() { return "VIL"; }
}
