/*
 * Gives one status per order row's RMA, in a report column that can be grouped on. It answers NO
 * RMA when the row has no RMA rows, and RMA REQUESTED when the first RMA row has no responses.
 * Otherwise it returns the request number with an availability label taken from the first response
 * of the first RMA row. Any other input gives an empty string.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_RMA_LINE;

import java.util.ArrayList;

/**
 * The RMA Status
 *
 */
public class RMAStatus extends TextField {

    @Override
    public String getName() {
        return "RMAStatus";
    }

    @Override
    public String getDisplayName() {
        return "RMA Status";
    }

    @Override
    public String getColumnName() {
        return "RMA Status";
    }

    @Override
    public String getDescription() {
        return "Status of RMA";
    }

    @Override
    public int getDefaultWidth() {
        return 100;
    }

    @Override
    public Object getValue(UserContext uc, Object o) throws Exception {

        StringBuilder sb = new StringBuilder();
        String strStatus = "";

        if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            ArrayList<ITransactionSetRow> alRMA = new ArrayList<ITransactionSetRow>(row.getRMAs());
            if (alRMA.isEmpty()) {
                strStatus = "NO RMA";
                return strStatus;
            }
            // Every path inside this loop returns, so only the first RMA row ever decides the
            // result.
            for (ITransactionSetRow rma:alRMA) {
                ArrayList<CHSC_PO_RMA_LINE> alResponses = new ArrayList<CHSC_PO_RMA_LINE>(((TransactionSetRow)rma).getRMAResponses());
                if(alResponses.isEmpty()) {
                    strStatus = "RMA REQUESTED";
                    return strStatus;
                }
                // only the first response is reported
                for(CHSC_PO_RMA_LINE response : alResponses) {
                    String strRequestNo = response.getRMA().getRequestNo();
                    // Codes 1 and 3 map to available and codes 2 and 4 to unavailable; any other
                    // code leaves the label empty, so status 0 on request R9 gives "R9: ".
                    switch(response.getStatus()) {
                        case 1:
                        case 3:
                            strStatus = "RMA AVAILABLE";
                            break;
                        case 2:
                        case 4:
                            strStatus = "RMA UNAVAILABLE";
                            break;
                        default:
                            break;
                    }
                    // The builder is still empty at this point, because the method returns right
                    // after the first append, so no comma is ever added.
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    sb.append(strRequestNo + ": " + strStatus);
                    return sb.toString();
                }
            }
        }
        return strStatus;
    }

    @Override
    public boolean canGroup() {
        return true;
    }

}
