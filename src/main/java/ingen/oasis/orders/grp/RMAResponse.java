/*
 * Describes every response recorded for an order row's RMAs. For each RMA row it reads the
 * responses, takes each response's parent RMA request number and maps its numeric status to a
 * short label, then joins the pairs with commas. Only single rows are handled; a transaction set
 * or any other input yields an empty string.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.TextField;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO_RMA_LINE;

import java.util.ArrayList;

/**
 * The RMA Response
 *
 */
public class RMAResponse extends TextField {

    @Override
    public String getName() {
        return "RMAResponse";
    }

    @Override
    public String getDisplayName() {
        return "RMA Response";
    }

    @Override
    public String getColumnName() {
        return "RMA Resp";
    }

    @Override
    public String getDescription() {
        return "Response to RMA";
    }

    @Override
    public int getDefaultWidth() {
        return 100;
    }

    @Override
    public Object getValue(UserContext uc, Object o) throws Exception {

        StringBuilder sb = new StringBuilder();

        if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            ArrayList<ITransactionSetRow> alRMAs = new ArrayList<ITransactionSetRow>(row.getRMAs());
            for (ITransactionSetRow rma:alRMAs) {
                // The cast requires RMA rows to be TransactionSetRow instances, the class that
                // exposes the responses.
                ArrayList<CHSC_PO_RMA_LINE> alResponses = new ArrayList<CHSC_PO_RMA_LINE>(((TransactionSetRow)rma).getRMAResponses());
                for(CHSC_PO_RMA_LINE response : alResponses) {
                    String strRequestNo = response.getRMA().getRequestNo();
                    String strStatus = "";
                    // A status code outside 0 to 5 leaves the label empty, so that entry reads as
                    // the request number followed by a colon and a space.
                    switch(response.getStatus()) {
                        case 0:
                            strStatus = "SENT";
                            break;
                        case 1:
                            strStatus = "MFG APP";
                            break;
                        case 2:
                            strStatus = "MFG DEC";
                            break;
                        case 3:
                            strStatus = "CUST APP";
                            break;
                        case 4:
                            strStatus = "CUST DEC";
                            break;
                        case 5:
                            strStatus = "CLOSED";
                            break;
                    }
                     // Example: two responses on R7 with statuses 0 and 3 give R7: SENT, R7: CUST
                     // APP.
                     if (sb.length() > 0) {
                         sb.append(", ");
                     }
                    sb.append(strRequestNo);
                    sb.append(": ");
                    sb.append(strStatus);
                }
            }
        }

        return sb.toString();
    }

}
