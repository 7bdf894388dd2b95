/*
 * Shows an RMA note for an order or an order row. Both branches walk the RMA rows in order and
 * overwrite the note at each one, so the last RMA row visited supplies the result. With no RMAs,
 * or for any other input, the result is an empty string.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.util.ArrayList;

/**
 * The notes for the RMA
 *
 */
public class RMANotes extends TextField {

    @Override
    public String getName() {
        return "RMANotes";
    }

    @Override
    public String getDisplayName() {
        return "RMA Notes";
    }

    @Override
    public String getDescription() {
        return "RMA Notes";
    }

    @Override
    public Object getValue(UserContext uc, Object o) throws Exception {

        String note = "";
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) o;
            CHSC_PO po = tset.getReferencedPO();
            // Only rows for the referenced PO are walked, and across all of them the final RMA
            // row's note wins.
            ArrayList<ITransactionSetRow> rows = new ArrayList<ITransactionSetRow>(tset.getRowsForTransaction(po));
            for (ITransactionSetRow row : rows) {
                for (ITransactionSetRow rma : row.getRMAs()) {
                    note = rma.getNote();
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            ArrayList<ITransactionSetRow> alRMAs = new ArrayList<ITransactionSetRow>(row.getRMAs());
            for (ITransactionSetRow rma:alRMAs) {
                note = rma.getNote();
            }
        }

        return note;
    }
}
