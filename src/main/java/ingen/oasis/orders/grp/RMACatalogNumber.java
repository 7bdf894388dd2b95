/*
 * Lists the RMA items attached to an order as quantity and part-number pairs in one text column.
 * For a transaction set it walks the rows that belong to the referenced PO and collects every RMA
 * row under each of them. For a single row it uses only that row's RMAs, and any other input gives
 * an empty string.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.util.ArrayList;

/**
 * The RMA catalog numbers
 *
 */
public class RMACatalogNumber extends TextField {

    @Override
    public String getName() {
        return "RMACatalogNumber";
    }

    @Override
    public String getDisplayName() {
        return "RMA Catalog Numbers";
    }

    @Override
    public String getColumnName() {
        return "RMA Catalog #s";
    }

    @Override
    public String getDescription() {
        return "Catalog numbers for RMA items on order";
    }

    @Override
    public int getDefaultWidth() {
        return 100;
    }

    @Override
    public Object getValue(UserContext uc, Object o) throws Exception {

        StringBuilder sb = new StringBuilder();
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) o;
            CHSC_PO po = tset.getReferencedPO();
            // The referenced PO decides which rows are walked, so rows of other transactions in
            // the set are left out.
            ArrayList<ITransactionSetRow> rows = new ArrayList<ITransactionSetRow>(tset.getRowsForTransaction(po));
            for (ITransactionSetRow row : rows) {
                for (ITransactionSetRow rma : row.getRMAs()) {
                    // Entries are joined with a comma, each written as the quantity in parentheses
                    // followed by the part number, for example (2) ABC, (1) XYZ.
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append("(");
                    sb.append(rma.getQuantity());
                    sb.append(") ");
                    sb.append(rma.getPartNumber());
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            // Same formatting as the set branch, limited to this row's RMA rows.
            ArrayList<ITransactionSetRow> alRMAs = new ArrayList<ITransactionSetRow>(row.getRMAs());
            for (ITransactionSetRow rma:alRMAs) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append("(");
                sb.append(rma.getQuantity());
                sb.append(") ");
                sb.append(rma.getPartNumber());
            }
        }

        return sb.toString();
    }
}
