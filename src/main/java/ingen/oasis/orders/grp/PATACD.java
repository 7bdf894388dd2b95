/*
 * A date column holding the predicted ship date for a transaction set row, taken from the
 * OrderPrediction instance for the user context. Without a user context or a TransactionSetRow
 * input it yields null. A failed prediction is logged and also yields null, so this column does
 * not propagate prediction errors.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.core.ml.OrderPrediction;
import ingen.oasis.interapp.reports.DateField;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;

import java.util.Date;

import norian.util.Debug;

public class PATACD extends DateField {

    public String getName() {
        return "PATACD";
    }

    public String getDisplayName(){
        return "PAT ACD";
    }

    public String getColumnName() {
        return "PAT ACD";
    }

    public String getDescription() {
        return "PAT ACD from order";
    }

    public Object getValue(UserContext uc, Object o) throws Exception {
        Date dateEst = null;
        if (uc != null) {
            if (o instanceof TransactionSetRow) {
                TransactionSetRow tsetRow = (TransactionSetRow) o;
                if (tsetRow != null) {
                    try {
                        OrderPrediction ol = OrderPrediction.getInstance(uc);
                        dateEst = ol.getEstimatedShipDate(uc, tsetRow);
                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }
                }
            }
        }
        return dateEst;
    }

    public Object getExampleValue() {
        return "Sep 8, 2020";
    }
}
