/*
 * Gives the whole order's rep commission as a header-level value. A transaction set goes to a new
 * Commission, whose set path sums commission for the order. Any other source gives a Currency
 * built from null. getSplitValue returns the value it receives, so splits show the same order
 * total without recomputing.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CommissionPerTransaction extends CurrencyField
{
    public String getName()
    {
        return "CommissionPerTransaction";
    }

    public String getColumnName()
    {
        return "Commission";
    }

    public String getDisplayName()
    {
        return "Order Total Commission";
    }

    public String getDescription()
    {
        return "Total rep commission on the order";
    }

    public Object getValue( UserContext context, Object oSource ) throws Exception
    {
        if ( oSource instanceof ITransactionSet )
        {
            Commission Commission1 = new Commission();
            return Commission1.getValue(context, oSource);
        }
       BigDecimal bd = null;
       return new Currency( bd );
    }

    public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split )
        throws Exception
    {
        // No recomputation happens for splits, so canceled-value splits do not change this value.
        return oValue;
    }

    public boolean isTotalable()
    {
        return true;
    }

    public Object getExampleValue()
    {
        return new Currency( new BigDecimal( 8 ) );
    }

    public String getReportSectionType()
    {
        return "Header";
    }
}
