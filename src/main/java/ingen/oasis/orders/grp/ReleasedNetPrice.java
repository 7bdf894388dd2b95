/*
 * Computes the released net price, net price times released quantity, either summed over the rows
 * a transaction set holds for its referenced PO or for a single row, and returns it as a Currency.
 * Ordinary rows use the net released quantity, while lot and charge rows count as 1 once anything
 * is released and as 0 otherwise. The set total always skips cancelled rows. The single-row value
 * counts them when bIncludeCanceledLines is set, which getSplitValue does during a
 * CanceledValueSplit and setEvaluateCancelledLines does until the next such reset. Unlike
 * commission and overage, no PO type is checked.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.ArrayList;

public class ReleasedNetPrice extends CurrencyField
    {
    
    /**
     * Read only by the single-row path of getValue.
     */
    private boolean bIncludeCanceledLines = false;

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getName()
     */
    public String getName()
        {
        return "ReleasedNetPrice";
        }
    
    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getDisplayName()
     */
    public String getDisplayName()
        {
        return "Released Net Price";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getColumnName()
     */
    public String getColumnName()
        {
        return "Rel. Net Price";
        }
    
    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getDescription()
     */
    public String getDescription()
        {
        return "Base or \"net\" price of released items";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getValue(istad.chs.UserContext, java.lang.Object)
     */
    public Object getValue(UserContext context, Object o) throws Exception
        {
        Currency                 curVal = null;
        // Stays null when there is no referenced PO or no counted row.
        BigDecimal               bd     = null;
        
        if (o instanceof ITransactionSet)
            {
            ITransactionSet          tset   = (ITransactionSet) o;
            CHSC_PO                  po     = (CHSC_PO)tset.getReferencedPO();
            if (po != null)
                {
                for (ITransactionSetRow row : tset.getRowsForTransaction(po))
                    {
                    // The set total skips cancelled rows even when bIncludeCanceledLines is set.
                    if (!row.isCancelled())
                        {
                        BigDecimal           bdQty = null;
                        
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
                        
                        // The first counted row seeds bd and later ones add to it. For example, a
                        // net price of 12.00 on 3 released units gives 36.00, and a released
                        // charge at 4.00 adds 4.00 once for 40.00. Rows without a net price are
                        // skipped.
                        if (bd == null && row.getNetPrice() != null && bdQty != null)
                            {
                            // first time through
                            bd = BDMath.multiply(row.getNetPrice(),bdQty);
                            }
                        else if (row.getNetPrice() != null && bdQty != null)
                            {
                            bd = bd.add(BDMath.multiply(row.getNetPrice(), bdQty));
                            }
                        }
                    }
                }
            }
        else if (o instanceof ITransactionSetRow)
            {
            // The row path does not look up the PO, so it yields a value whatever the PO type.
            ITransactionSetRow       row    = (ITransactionSetRow) o;

            if (bIncludeCanceledLines || !row.isCancelled())
                {
                BigDecimal               bdQty  = null;
                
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
                
                bd = BDMath.multiply(row.getNetPrice(),bdQty);
                }
            }

        curVal = new Currency(bd);
        return curVal;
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
            bIncludeCanceledLines = true;
            Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
            // Clearing the flag after the superclass call also drops an earlier
            // setEvaluateCancelledLines.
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
     * @see ingen.oasis.interapp.reports.Field#getFilter(istad.chs.UserContext, java.util.ArrayList)
     */
    public IFilter getFilter(UserContext context, ArrayList alFields)
            throws Exception
        {
        // Replaces the inherited filter with null, so this field supplies no filter.
        return null;
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.CurrencyField#getExampleValue()
     */
    public Object getExampleValue()
        {
        return new Currency(new BigDecimal(5));
        }
    
    public void setEvaluateCancelledLines()
        {
        // Stays raised for the life of the instance unless getSplitValue clears it after a
        // CanceledValueSplit.
        bIncludeCanceledLines = true;
        }
    }
