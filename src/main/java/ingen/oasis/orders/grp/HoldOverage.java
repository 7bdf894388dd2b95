/*
 * Report currency field for the overage added to the net price of hold items: overage times a
 * quantity, for a single row or summed over a transaction set's rows. Quantities follow the same
 * rule as the other hold fields, with net hold quantity for an ordinary row and a flat 1 or 0 for
 * a lot or charge row depending on release state. Overage counts only on commissioned or buy POs,
 * or on any PO in a manufacturer application. The running sum starts null, so a set with no
 * qualifying rows gives a Currency built from null; HoldBuyPrice and HoldEarnings fold this value
 * into their own totals.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_POLINE;
import istad.chs.specialization.Specialization;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.Iterator;

public class HoldOverage extends CurrencyField {
    private boolean bIncludeCanceledLines = false;
    
    public String getName() {
        return "HoldOverage";
    }

    public String getDisplayName() {
        return "Hold Overage";
    }

    public String getColumnName() {
        return "Hold Overage";
    }

    public String getDescription() {
        return "Overage added to net price of hold items";
    }

    public Object getValue(UserContext uc, Object o) throws Exception {
        Currency curVal = null;
        BigDecimal bd = null;

        if (o instanceof ITransactionSet) {
            ITransactionSet tset = (ITransactionSet)o;
            CHSC_PO po = (CHSC_PO)tset.getReferencedPO();
            
            // The PO check and the cancel check sit inside the loop, so every row is tested;
            // cancelled rows never count in the set total.
            for (Iterator iter = tset.getRowsForTransaction(po).iterator(); iter.hasNext();) {
                ITransactionSetRow row = (ITransactionSetRow)iter.next();

                if (po!=null) {
                    if (!row.isCancelled()){
                    BigDecimal bdQty = null;
                
                    if (!row.isLot() && !row.isCharge())
                        bdQty = row.getNetQuantity(row.getHold());
                    else if (row.getReleased()>0)
                        bdQty = BigDecimal.valueOf(0L);
                    else
						bdQty = BigDecimal.valueOf(1L);

                    if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()){
                    // E.g. rows with overage 2 on 5 units and overage 3 on 4 units give 10 + 12 =
                    // 22; rows with a null overage are skipped.
                    if (bd == null && row.getOverage() != null && bdQty != null)
                    {
                        bd = BDMath.multiply(row.getOverage(),bdQty);
                    }

                    else if (row.getOverage() != null && bdQty != null){
                        bd = bd.add(BDMath.multiply(row.getOverage(),bdQty));
                    }
                }}}
            }
        }
        else if (o instanceof ITransactionSetRow) {
            ITransactionSetRow row = (ITransactionSetRow)o;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = (CHSC_PO)tset.getReferencedPO();

			if (po!=null) {
				BigDecimal bdQty = null;
                if (!row.isLot() && !row.isCharge())
                    bdQty = row.getNetQuantity(row.getHold());
                else if (row.getReleased()>0)
                    bdQty = BigDecimal.valueOf(0L);
                else
                    bdQty = BigDecimal.valueOf(1L);

                // The row path applies the same PO-kind rule as the set path; any other PO leaves
                // bd null.
                if (po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer()) {

                    // With the flag on, both outcomes of the customer PO line's cancel check
                    // compute overage times quantity, so cancelled and live rows both count.
                    if (bIncludeCanceledLines) {
                        CHSC_POLINE l = (CHSC_POLINE)row.getCustomerPOLine();

                        if (!l.isCancelled())
                            bd = BDMath.multiply(row.getOverage(),bdQty);
                        else
                            bd = BDMath.multiply(row.getOverage(),bdQty);
                    }
                    else
                        if (!row.isCancelled())
                            bd = BDMath.multiply(row.getOverage(),bdQty);
                }
            }
        }

        curVal = new Currency(bd);
        return curVal;
    }

    /**
     * Raises the flag only for the parent's CanceledValueSplit evaluation, then clears it.
     */
    public Object getSplitValue(UserContext uc, Object oTransaction, Object oValue, ISplit split) throws Exception {
        if (split instanceof CanceledValueSplit) {
            bIncludeCanceledLines = true;
            Currency curVal = (Currency)super.getSplitValue(uc, oTransaction, oValue, split);
            bIncludeCanceledLines = false;
            return curVal;
        }
        return super.getSplitValue(uc, oTransaction, oValue, split);
    }

    public boolean isTotalable() {
        return true;
    }

    public Object getExampleValue() {
        return new Currency(new BigDecimal(2));
    }
    
    public void setEvaluateCancelledLines() {
        bIncludeCanceledLines = true;
    }
}
