/*
 * Reports canceled rep commission for a transaction set or one of its rows as a Currency column
 * that can be totaled. A set takes the set's canceled commission total. A non-split row scales its
 * commission dollars by quantity through addToWithQty, and a split row takes its customer order
 * line's canceled commission total.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.orders.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledCommission extends CurrencyField {

    public String getName() {
        return "CanceledCommission";
    }

    public String getDisplayName() {
        return "Canceled Commission";
    }

    public String getColumnName() {
        return "Cncld Commission";
    }

    public String getDescription() {
        return "Canceled Rep Commission";
    }

    public Object getValue(UserContext context, Object o) throws Exception {

        BigDecimal bd = null;

        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) o;

            CHSC_PO po = tset.getReferencedPO();
            if (po != null) {
                // A set contributes only for commissioned or buy orders, or in a manufacturer
                // application; otherwise bd stays null.
                if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) {
                    bd = tset.getTotalCanceledCommission(po, true);
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;
            ITransactionSet tset = row.getTransactionSet();
            tset.getReferencedPO();

            if (row.isCancelled()) {

                // A non-split row is cast to the concrete TransactionSetRow to read its commission
                // dollars, while a split row uses its customer order line's canceled total. A row
                // that is not cancelled leaves bd null.
                if (!row.isSplit()) {
                    TransactionSetRow rowPO = (TransactionSetRow) row;
                    BigDecimal bdC = rowPO.getCommissionDollars();
                    bd = addToWithQty(row, bd, bdC);
                } else {
                    CHSC_POLINE l = (CHSC_POLINE) row.getCustomerPOLine();
                    bd = l.getTotalCanceledCommission();
                }
            }
        }

        return new Currency(bd);
    }

    protected BigDecimal addToWithQty(ITransactionSetRow row, BigDecimal bdCurrent, BigDecimal bdUnit) {
        BigDecimal bd;
        // Lot and profit rows add the unit amount once and note rows add nothing. Every other row
        // adds quantity times unit, rounded half up to two places: 3 times 1.235 gives 3.705,
        // stored as 3.71.
        if (row.isLot() || row.isProfit()) {
            bd = BDMath.add(bdCurrent, bdUnit);
        } else if (row.isNote() || row.isINote()) {
            bd = bdCurrent;
        } else {
            bd = BDMath.add(bdCurrent, BDMath.multiply(row.getNetQuantity(), bdUnit));
            if (bd != null) {
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        }

        return bd;
    }

    /**
     * Returns the value for this group object.
     * <p/>
     * this can be overridden to create custom functionality
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception {
        return super.getSplitValue(context, oTransaction, oValue, split);
    }


    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(8));
    }    
}
