/*
 * Computes the representative commission on released quantities, either totalled over the rows of
 * a transaction set or for a single row, and wraps it as a Currency. Each counted row contributes
 * its commission dollars times a released quantity: ordinary rows use the net released quantity,
 * while lot and charge rows count as 1 once anything is released and as 0 otherwise. Cancelled
 * rows are left out unless bIncludeCanceledLines is set, and that flag affects only the single-row
 * path. getSplitValue raises the flag while a CanceledValueSplit is evaluated, and
 * setEvaluateCancelledLines raises it until getSplitValue clears it; ReleasedEarnings uses that
 * setter on the instances it builds.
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

public class ReleasedCommission extends CurrencyField
    {
    
    /**
     * Read only by the single-row branch of getValue. When it is true, cancelled rows count and
     * are priced from their customer PO line's commission. It starts false.
     */
    private boolean bIncludeCanceledLines = false;

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getName()
     */
    public String getName()
        {
        return "ReleasedCommission";
        }
    
    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getDisplayName()
     */
    public String getDisplayName()
        {
        return "Released Commission";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getColumnName()
     */
    public String getColumnName()
        {
        return "Rel. Commission";
        }
    
    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getDescription()
     */
    public String getDescription()
        {
        return "Rep Commission on released items";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getValue(istad.chs.UserContext, java.lang.Object)
     */
    public Object getValue(UserContext context, Object o) throws Exception
        {
        // Stays null until the first qualifying row, so a set with no referenced PO or with no
        // counted rows yields a Currency built from null rather than from zero.
        BigDecimal               bd     = null;
        
        if (o instanceof ITransactionSet)
            {
            ITransactionSet          tset   = (ITransactionSet) o;
            // Without a referenced PO no rows are walked and the result stays null.
            CHSC_PO                  po     = (CHSC_PO)tset.getReferencedPO();
            if (po != null)
                {
                BigDecimal               bdC;
                for (ITransactionSetRow row : tset.getRowsForTransaction(po))
                    {
                    // Every row of the set is cast to the concrete TransactionSetRow to read its
                    // commission dollars, so a row of another implementation would throw
                    // ClassCastException.
                    TransactionSetRow rowPO = (TransactionSetRow)row;
                    BigDecimal        bdQty = null;
                    
                    // Ordinary rows use the net quantity for the released count. Lot and charge
                    // rows are flat, e.g. a lot with 3 released gives 1 and one with 0 released
                    // gives 0.
                    if (!row.isLot() && !row.isCharge())
                        {
                        bdQty = row.getNetQuantity(row.getReleased());
                        }
                    else
                        {
                        if (row.getReleased() > 0)
                            bdQty = BigDecimal.valueOf(1);
                        else
                            bdQty = BigDecimal.valueOf(0);
                        }
                    
                    // The set total counts commission only on commissioned or buy POs, or on any
                    // PO when the application is a manufacturer. Other POs leave the total null.
                    if (po.isCommissioned() || po.isBuy()
                             || Specialization.getApplication().isManufacturer())
                        {
                        // The first counted row seeds bd and later rows add to it. For example,
                        // 2.50 on 4 released units gives 10.00, and a released lot at 1.00 then
                        // brings the total to 11.00. Cancelled rows and rows without commission
                        // dollars are skipped.
                        if (bd == null && !row.isCancelled() && rowPO.getCommissionDollars() != null && bdQty != null)
                            {
                            // get the actual commission on the row
                            bdC = rowPO.getCommissionDollars();

                            // first time through
                            bd = BDMath.multiply(bdC, bdQty);
                            }
                        else if (!row.isCancelled() && rowPO.getCommissionDollars() != null && bdQty != null)
                            {
                            // get the actual commission on the row
                            bdC = rowPO.getCommissionDollars();
                            
                            bd = bd.add(BDMath.multiply(bdC, bdQty));
                            }
                        }
                    }
                }
            }
        else if (o instanceof ITransactionSetRow)
            {
            // For a single row, the PO comes from the row's own transaction set.
            ITransactionSetRow       row    = (ITransactionSetRow) o;
            ITransactionSet          tset   = row.getTransactionSet();
            CHSC_PO                  po     = (CHSC_PO)tset.getReferencedPO();
            BigDecimal               bdQty  = null;

            if (po != null)
                {
                if (!row.isLot() && !row.isCharge())
                    {
                    bdQty = row.getNetQuantity(row.getReleased());
                    }
                else
                    {
                    if (row.getReleased() > 0)
                        bdQty = BigDecimal.valueOf(1);
                    else
                        bdQty = BigDecimal.valueOf(0);
                    }
                
                // Unlike the set total, the row value ignores the manufacturer setting and needs a
                // commissioned or buy PO.
                if (po.isCommissioned() || po.isBuy())
                    {
                    // With the flag set, a live row uses its own commission dollars and a
                    // cancelled row uses the commission on its customer PO line. Split rows yield
                    // null either way.
                    if (bIncludeCanceledLines)
                        {
                        if (!row.isCancelled())
                            {
                            TransactionSetRow rowPO = (TransactionSetRow)row;
                            if (!row.isSplit() && rowPO.getCommissionDollars() != null && bdQty != null && bd == null)
                                {
                                // get the actual commission on the row
                                BigDecimal bdC = rowPO.getCommissionDollars();
    
                                // first time through
                                bd = BDMath.multiply(bdC, bdQty);
                                }
                            else if (!row.isSplit() && rowPO.getCommissionDollars() != null && bdQty != null)
                                {
                                // get the actual commission on the row
                                BigDecimal bdC = rowPO.getCommissionDollars();
                                
                                bd = bd.add(BDMath.multiply(bdC, bdQty));
                                }
                            }
                        else
                            {
                            // A cancelled row is priced from its customer PO line; if that line's
                            // commission dollars are null, nothing is counted.
                            if (!row.isSplit())
                                {
                                CHSC_POLINE l = row.getCustomerPOLine();
                                BigDecimal bdC = l.getCommissionDollars();
                                if (bdC != null && bdQty != null && bd == null)
                                    {
                                    // first time through
                                    bd = BDMath.multiply(bdC, bdQty);
                                    }
                                else if (bdC != null && bdQty != null)
                                    {
                                    bd = bd.add(BDMath.multiply(bdC, bdQty));
                                    }
                                }
                            }                        
                        }
                    else
                        {
                        // Without the flag, cancelled and split rows are excluded and the value
                        // stays null.
                        TransactionSetRow rowPO = (TransactionSetRow)row;
                        if (!row.isSplit() && !row.isCancelled() && rowPO.getCommissionDollars() != null && bdQty != null && bd == null)
                            {
                            // get the actual commission on the row
                            BigDecimal bdC = rowPO.getCommissionDollars();

                            // first time through
                            bd = BDMath.multiply(bdC, bdQty);
                            }
                        else if (!row.isSplit() && !row.isCancelled() && rowPO.getCommissionDollars() != null && bdQty != null)
                            {
                            // get the actual commission on the row
                            BigDecimal bdC = rowPO.getCommissionDollars();
                            
                            bd = bd.add(BDMath.multiply(bdC, bdQty));
                            }
                        }                            
                    }
                }

            }
            
        return new Currency(bd);
        }

    /**
     * Add a value to the current value, but do so in the context of the 
     * released quantity of the row.
     */
    protected BigDecimal addToWithQty(ITransactionSetRow row, BigDecimal bdCurrent, BigDecimal bdUnit)
        {
        BigDecimal bd;
        
        // if it's a lot, or a profit row... then the quantity should always
        // be counted as 1
        if (row.isLot() || row.isProfit())
            {
            bd = BDMath.add(bdCurrent, bdUnit);
            }
        // if it's a note or instruction note then do nothing
        else if (row.isNote() || row.isINote())
            {
            bd = bdCurrent;
            }
        // it's an ordinary row
        else
            {
            // Only this path rounds. With bdCurrent 10.00, a released net quantity of 3 and bdUnit
            // 1.235, the sum is 13.705, stored as 13.71. The lot and profit path keeps the unit's
            // own scale.
            bd = BDMath.add(bdCurrent, BDMath.multiply(row.getNetQuantity(row.getReleased()), bdUnit));
            
            if (bd != null)
                bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            }
        
        return bd;
        }
    
    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getSplitValue(istad.chs.UserContext, java.lang.Object, java.lang.Object, ingen.oasis.interapp.reports.ISplit)
     */
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
            throws Exception
        {
        if (split instanceof CanceledValueSplit)
            {
            // The flag is raised only while the superclass computes a CanceledValueSplit value,
            // and it is cleared afterwards. That also undoes an earlier setEvaluateCancelledLines,
            // so later ordinary splits on this instance again leave cancelled rows out.
            bIncludeCanceledLines = true;
            Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
            bIncludeCanceledLines = false;
            return curVal;
            }
        
        return super.getSplitValue(context, oTransaction, oValue, split);
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#isTotalable()
     */
    public boolean isTotalable()
        {
        // this field can total buckets
        return true;
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.CurrencyField#getExampleValue()
     */
    public Object getExampleValue()
        {
        return new Currency(new BigDecimal(8));
        }
    
    public void setEvaluateCancelledLines()
        {
        // No setter clears the flag; only getSplitValue resets it to false.
        bIncludeCanceledLines = true;
        }
    }
