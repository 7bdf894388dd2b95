/*
 * Reports canceled overage for a transaction set or row as a Currency that can be totaled. Only
 * commissioned or buy orders, or any order in a manufacturer application, contribute. A set uses
 * the set's canceled overage total, and a cancelled row uses overage times net quantity, so 1.50
 * times 4 gives 6.00. Every other case, including an uncancelled row or a missing order, reports
 * zero.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class CanceledOverage extends CurrencyField {

    public String getName() {
        return "CanceledOverage";
    }

    public String getDisplayName() {
        return "Canceled Overage";
    }

    public String getDescription() {
        return "Amount of overage canceled";
    }

    public String getColumnName() {
        return "Cncld Over";
    }

    public Object getValue(UserContext uc, Object o) throws Exception {

        Currency curVal = null;
        BigDecimal bd = null;
        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet) o;
            CHSC_PO po = tset.getReferencedPO();
            if (po != null) {
                if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()) {
                    bd = tset.getTotalCanceledOverage(po, true);
                }
            }
        } else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow) o;

            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = (CHSC_PO) tset.getReferencedPO();
            if (po != null) {
                if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()) {
                    if (row.isCancelled()) {
                        BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
                        bd = BDMath.multiply(row.getOverage(), bdQty);
                    }
                }
            }
        }
        if (bd == null) {
            bd = BigDecimal.ZERO;
        }
        curVal = new Currency(bd);
        return curVal;
    }

    /**
     * Marks this field as one that cannot be used to group rows.
     */
    public boolean canGroup() {
        return false;
    }

    public boolean isTotalable() {
        return true;
    }

}
