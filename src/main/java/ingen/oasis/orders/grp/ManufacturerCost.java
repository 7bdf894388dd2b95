/*
 * Currency column giving the manufacturer cost of a transaction set or single row, as (net price +
 * overage) multiplied by net quantity, summed over the included rows. Cancelled rows are skipped
 * unless bIncludeCanceledLines is set, which happens only while getSplitValue handles a
 * CanceledValueSplit.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.BDMath;
import istad.math.Currency;

import java.math.BigDecimal;

public class ManufacturerCost extends CurrencyField
{
    /**
     * Raised only for the duration of a CanceledValueSplit so that cancelled rows count.
     */
    private boolean bIncludeCanceledLines = false;

    public ManufacturerCost()
    {
        super();
    }

    public String getName()
    {
        return "ManufacturerCost";
    }

    public String getColumnName()
    {
        return "MFG Cost";
    }

    public String getDisplayName()
    {
        return "Manufacturer Cost";
    }

    public String getDescription()
    {
        return "Total of Net Price + Overage";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        BigDecimal bd = null;

        if(oSource instanceof ITransactionSet)
        {
            ITransactionSet tset = (ITransactionSet)oSource;

            for(ITransactionSetRow row:tset.getRows())
            {
                if(!bIncludeCanceledLines && row.isCancelled())
                    continue;

                // The row derives its net quantity from its raw quantity.
                BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
                BigDecimal rowBD = row.getNetPrice();
                // A null overage is treated as none. Example: net price 10.00, overage 2.00 and
                // net quantity 3 give (10.00 + 2.00) × 3 = 36.00.
                if(row.getOverage() != null)
                    rowBD = rowBD.add(row.getOverage());
                rowBD = BDMath.multiply(rowBD, bdQty);

                // The first included row seeds the total; when no row is included, bd stays null
                // and null is what reaches the Currency constructor.
                if(bd == null) 
                    bd = rowBD;
                else
                    bd = bd.add(rowBD);
            }
        }
        else if(oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow)oSource;
            if(!bIncludeCanceledLines && row.isCancelled())
                { /* skip */  }
            else
            {
	            BigDecimal bdQty = row.getNetQuantity(row.getQuantity());
	            bd = row.getNetPrice();
	            if(row.getOverage() != null)
	                bd = bd.add(row.getOverage());
	            bd = BDMath.multiply(bd, bdQty);
            }
        }

        return new Currency(bd);
    }

    
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        if(split instanceof CanceledValueSplit)
        {
            // The flag is raised around the superclass split so that any getValue it makes
            // includes cancelled rows, then lowered back to false.
            bIncludeCanceledLines = true;
            Currency curVal = (Currency)super.getSplitValue(context, oTransaction, oValue, split);
            bIncludeCanceledLines = false;

            return curVal;
        }

        return super.getSplitValue(context, oTransaction, oValue, split);
    }
    public boolean isTotalable()
    {
        return true;
    }

}
