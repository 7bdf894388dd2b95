/*
 * Adds rep commission and overage for a transaction set or a single row by delegating to new
 * Commission and OverageSplit instances. Both paths require a PO that is commissioned, is a buy,
 * or belongs to a manufacturer application. Otherwise the method returns null itself, not a
 * Currency built from null. Only the row path passes on the canceled-lines flag that getSplitValue
 * sets.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;
import istad.chs.specialization.Specialization;
import istad.math.Currency;

public class CommissionAndOverage extends CurrencyField
{
    private boolean bIncludeCanceledLines;

    public CommissionAndOverage()
    {
        bIncludeCanceledLines = false;
    }
    public String getName()
    {
        return "CommissionAndOverage";
    }

    public String getDisplayName()
    {
        return "Commission + Overage";
    }

    public String getColumnName()
    {
        return "Comm+Over";
    }
    public String getDescription()
    {
        return "Total of Commission + Overage";
    }

    public Object getValue( UserContext context, Object oSource ) throws Exception
    {
        Currency curVal= null;
        if ( oSource instanceof ITransactionSet )
        {
            ITransactionSet tset = ( ITransactionSet ) oSource;
            CHSC_PO po = tset.getReferencedPO();

            if ( po != null && ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) )
            {

               Commission Commission1 = new Commission();
               Currency curCommission = ( Currency ) Commission1.getValue( context, oSource );

               OverageSplit overlapSplit = new OverageSplit();
               Currency curOverage = ( Currency ) overlapSplit.getValue( context, oSource );
               // curVal is the same Currency object that Commission returned, and the overage is
               // added through that reference, so no new total object is created.
               curVal = curCommission;
               curVal.add(curOverage);
            }
        }

        if ( oSource instanceof ITransactionSetRow )
        {
            ITransactionSetRow row = ( ITransactionSetRow ) oSource;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = tset.getReferencedPO();

            // Unlike Commission's own row check, this row check also accepts a manufacturer
            // application.
            if ( po != null && ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) )
            {
               Commission Commission1 = new Commission();
               OverageSplit overlapSplit = new OverageSplit();
               // Only the fresh delegates are flagged, so their flags end with this call.
               if ( bIncludeCanceledLines ) {
                   Commission1.setEvaluateCancelledLines();
                   overlapSplit.setEvaluateCancelledLines();
               }

               Currency curCommission = ( Currency ) Commission1.getValue( context, oSource );
               Currency curOverage = ( Currency ) overlapSplit.getValue( context, oSource );
               curVal = curCommission;
               curVal.add(curOverage);
            }
        }
        return curVal;
    }

    public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split ) throws Exception
    {

        if ( split instanceof CanceledValueSplit )
        {
            // The flag is true only while the superclass computes the canceled split, then it goes
            // back to false. An exception in that call skips the reset.
            bIncludeCanceledLines = true;
            Currency curVal = ( Currency ) super.getSplitValue( context, oTransaction, oValue, split );
            bIncludeCanceledLines = false;
            return curVal;
        }

        return super.getSplitValue( context, oTransaction, oValue, split );
    }

    public boolean isTotalable()
    {
        return true;
    }
}
