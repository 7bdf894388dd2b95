/*
 * Lists RMA request numbers as one comma-separated string. For a transaction set it loads the PO's
 * RMA records and appends each request number straight into the builder. For a single row it
 * gathers request numbers from the responses of each RMA row into a list, dropping repeats, and
 * the final loop appends that list. In the set branch the list stays empty, so the final loop adds
 * nothing there.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_RMA;
import istad.chs.orders.CHSC_PO_RMA_LINE;

import java.util.ArrayList;

/**
 * The RMA Number
 *
 */
public class RMANumber extends TextField {

    @Override
    public String getName() {
        return "RMANumber";
    }

    @Override
    public String getDisplayName() {
        return "RMA Number(s)";
    }

    @Override
    public String getColumnName() {
        return "RMA #";
    }

    @Override
    public String getDescription() {
        return "RMA request numbers for order";
    }

    @Override
    public int getDefaultWidth() {
        return 100;
    }

    @Override
    public Object getValue(UserContext uc, Object o) throws Exception {

        StringBuilder sb = new StringBuilder();
        ArrayList<String> alRMANumbers = new ArrayList<>();

        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) o;
            // The PO's database ID and PO ID together select which RMA records are loaded.
            CHSC_PO po = tset.getReferencedPO();
            // A set with no referenced PO lists no RMA numbers.
            CHSC_PO_RMA[] arRMAs = po == null ? new CHSC_PO_RMA[0] : CHSC_PO_RMA.getPORMAs(uc, po.getDBID(), po.getPOID());
            for(CHSC_PO_RMA rma : arRMAs) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(rma.getRequestNo());
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            ArrayList<ITransactionSetRow> alRMAs = new ArrayList<ITransactionSetRow>(row.getRMAs());
            for (ITransactionSetRow rma:alRMAs) {
                // Each RMA row must be a TransactionSetRow, because responses are read from that
                // concrete class.
                ArrayList<CHSC_PO_RMA_LINE> alResponses = new ArrayList<CHSC_PO_RMA_LINE>(((TransactionSetRow)rma).getRMAResponses());
                for(CHSC_PO_RMA_LINE response : alResponses) {
                    String strRequestNo = response.getRMA().getRequestNo();
                    // Keeps first-seen order without repeats; for example, responses from R1, R2
                    // and R1 yield R1, R2.
                    if (!alRMANumbers.contains(strRequestNo)) {
                        alRMANumbers.add(strRequestNo);
                    }
                }
            }
        }

        for(String requestNo : alRMANumbers) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(requestNo);
        }

        return sb.toString();
    }
}
