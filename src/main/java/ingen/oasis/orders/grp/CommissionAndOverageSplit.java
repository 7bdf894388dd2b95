/*
 * Adds rep commission and overage for a transaction set or a single PO row by combining new
 * Commission and OverageSplit instances. Both branches require a PO that is commissioned, is a
 * buy, or belongs to a manufacturer application, and otherwise return null. The row branch
 * forwards the canceled-lines flag to both delegates. getSplitValue turns that flag on only while
 * the superclass evaluates a CanceledValueSplit.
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

public class CommissionAndOverageSplit extends CurrencyField
{
    private boolean bIncludeCanceledLines;

    public CommissionAndOverageSplit()
    {
        bIncludeCanceledLines = false;
    }
    public String getName()
    {
        return "CommissionAndOverageSplit";
    }

    public String getColumnName()
    {
        return "Cm+Ov Split";
    }
    public String getDescription()
    {
        return "Commission + Overage Split";
    }

    public Object getValue( UserContext context, Object oSource ) throws Exception
    {
        Currency curVal= null;
        // For report use - values by PO Header
        if ( oSource instanceof ITransactionSet )
        {
            ITransactionSet tset = ( ITransactionSet ) oSource;
            CHSC_PO po = tset.getReferencedPO();
            // Get the applicable commission data
            if ( po != null && ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) )
              {

               Commission Commission1 = new Commission();
               // The set-level delegates are never flagged, so a set total keeps Commission's
               // default handling of canceled lines.
               Currency curCommission = ( Currency ) Commission1.getValue( context, oSource );

               OverageSplit OverageSplit1 = new OverageSplit();
               Currency curOverageSplit = ( Currency ) OverageSplit1.getValue( context, oSource );
               // The sum is built inside the Currency object that Commission returned, not in a
               // copy.
               curVal = curCommission;
               curVal.add(curOverageSplit);

            }
        }
        // For report use - values per PO line
        else if ( oSource instanceof ITransactionSetRow )
        {
            ITransactionSetRow row = ( ITransactionSetRow ) oSource;
            ITransactionSet tset = row.getTransactionSet();
            CHSC_PO po = tset.getReferencedPO();

            if ( po != null && ( po.isCommissioned() || po.isBuy() || Specialization.getApplication().isManufacturer() ) )
            {
               Commission Commission1 = new Commission();
               OverageSplit OverageSplit1 = new OverageSplit();
               // Fresh delegates take the flag, so this field's state never lasts beyond one
               // getValue call.
               if ( bIncludeCanceledLines ) {
                   Commission1.setEvaluateCancelledLines();
                   OverageSplit1.setEvaluateCancelledLines();
               }

               Currency curCommission = ( Currency ) Commission1.getValue( context, oSource );
               Currency curOverageSplit = ( Currency ) OverageSplit1.getValue( context, oSource );
               curVal = curCommission;
               curVal.add(curOverageSplit);
            }
        }

        return curVal;
    }
    public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split ) throws Exception
    {

        if ( split instanceof CanceledValueSplit )
        {
            // The flag stays true only for the superclass call. If that call throws, it is not
            // reset.
            bIncludeCanceledLines = true;
            Currency curVal = ( Currency ) super.getSplitValue( context, oTransaction, oValue, split );
            bIncludeCanceledLines = false;
            return curVal;
        }
        return super.getSplitValue( context, oTransaction, oValue, split );
    }

    public int getDefaultWidth()
    {
        // Fixed column width for this field.
        return 70;
    }

    public boolean isTotalable()
    {
        return true;
    }
}
