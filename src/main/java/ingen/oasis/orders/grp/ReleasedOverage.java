/*
 * Computes the released overage, each row's overage times its released quantity, totalled over a
 * transaction set or taken for one row, and returns it as a Currency. Rows count only for
 * commissioned or buy POs or in a manufacturer application. Quantities follow the same rule as the
 * other released fields: the net released quantity for ordinary rows, and 1 or 0 for lot and
 * charge rows depending on whether anything is released. The set total always skips cancelled
 * rows, while the single-row value counts them only while bIncludeCanceledLines is set.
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

public class ReleasedOverage extends CurrencyField
    {
    
    /**
     * Read only by the single-row path. It is set by setEvaluateCancelledLines and toggled in
     * getSplitValue.
     */
    private boolean bIncludeCanceledLines = false;

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getName()
     */
    public String getName()
        {
        return "ReleasedOverage";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getDisplayName()
     */
    public String getDisplayName()
        {
        return "Released Overage";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getColumnName()
     */
    public String getColumnName()
        {
        return "Rel. Overage";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getDescription()
     */
    public String getDescription()
        {
        return "Overage added to net price of released items";
        }

    /*
     * (non-Javadoc)
     * @see ingen.oasis.interapp.reports.IField#getValue(istad.chs.UserContext, java.lang.Object)
     */
    public Object getValue(UserContext context, Object o) throws Exception
        {
        Currency                 curVal = null;
        BigDecimal               bd     = null;
        
        if (o instanceof ITransactionSet)
            {
            ITransactionSet          tset   = (ITransactionSet) o;
            CHSC_PO                  po     = (CHSC_PO)tset.getReferencedPO();
            // Rows are fetched for po before po is tested. The null test then runs inside the
            // loop, once per row, so each row of a set without a referenced PO is skipped.
            for (ITransactionSetRow row : tset.getRowsForTransaction(po))
                {
                if (po != null)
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
                    
                    // In a manufacturer application every PO type counts.
                    if (po.isCommissioned() || po.isBuy()
                             || Specialization.getApplication().isManufacturer())
                        {
                        // The first counted row seeds bd and later ones add to it. For example, an
                        // overage of 0.50 on 6 released units gives 3.00, and a released lot with
                        // overage 2.00 brings it to 5.00. Cancelled rows and rows without overage
                        // are skipped.
                        if (bd == null && !row.isCancelled() && row.getOverage() != null && bdQty != null)
                            {
                            // first time through
                            bd = BDMath.multiply(row.getOverage(), bdQty);
                            }
                        else if (!row.isCancelled() && row.getOverage() != null && bdQty != null)
                            {
                            bd = bd.add(BDMath.multiply(row.getOverage(), bdQty));
                            }
                        }
                        
                    }
                }
            }
        else if (o instanceof ITransactionSetRow)
            {
            ITransactionSetRow       row    = (ITransactionSetRow) o;
            ITransactionSet          tset   = row.getTransactionSet();
            CHSC_PO                  po     = (CHSC_PO)tset.getReferencedPO();

            if (po != null)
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
                
                if (po.isCommissioned() || po.isBuy()
                        || Specialization.getApplication().isManufacturer())
                    {
                    
                    // With the flag set, the row's overage is used whether or not its customer PO
                    // line is cancelled, but that line is still fetched and queried.
                    if (bIncludeCanceledLines)
                        {
                        CHSC_POLINE l = row.getCustomerPOLine();
                        if (!l.isCancelled())
	                        {
                            bd = BDMath.multiply(row.getOverage(), bdQty);
                            }
                        else
                        	{
                        	bd = BDMath.multiply(row.getOverage(), bdQty);
                        	}
                        }
                    else
                        {
                        // Without the flag, a cancelled row leaves bd null.
                        if (!row.isCancelled())
                            {
                            bd = BDMath.multiply(row.getOverage(), bdQty);                            
                            }
                        }
                    
                    }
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
            // Clearing the flag after the superclass call also undoes an earlier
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
     * @see ingen.oasis.interapp.reports.CurrencyField#getExampleValue()
     */
    public Object getExampleValue()
        {
        return new Currency(new BigDecimal(2));
        }
    
    public void setEvaluateCancelledLines()
        {
        // ReleasedEarnings calls this on the fresh instances it builds for a single row, so they
        // follow its own cancelled-line setting.
        bIncludeCanceledLines = true;
        }
    }
