/*
 * Currency column giving one row's per-unit manufacturer cost, as net price plus overage, with no
 * quantity applied. Cancelled rows and sources other than a row leave the value null before it is
 * wrapped in a Currency.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class ManufacturerCostPerUnit extends CurrencyField
{
    private boolean bIncludeCanceledLines = false;

    public ManufacturerCostPerUnit()
    {
        super();
    }

    public String getName()
    {
        return "ManufacturerCostPerUnit";
    }

    public String getColumnName()
    {
        return "MFG Cost/Unit";
    }

    public String getDisplayName()
    {
        return "Per Unit Manufacturer Cost";
    }

    public String getDescription()
    {
        return "Per unit of Net Price + Overage";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        BigDecimal bd = null;

         if(oSource instanceof ITransactionSetRow)
        {
            ITransactionSetRow row = (ITransactionSetRow)oSource;
            if(!bIncludeCanceledLines && row.isCancelled())
                { /* skip */  }
            else
            {
	            // A null overage adds nothing; net price 10.00 with overage 2.00 gives 12.00 per
	            // unit.
	            bd = row.getNetPrice();
	            if(row.getOverage() != null)
	                bd = bd.add(row.getOverage());
	           
            }
        }

        return new Currency(bd);
    }
    public boolean isTotalable()
    {
        return true;
    }

}
