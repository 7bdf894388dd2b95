/*
 * Gives the whole order's commission plus overage as a header-level value. A transaction set is
 * handed to a new CommissionAndOverage, and any other source gives a Currency built from null.
 * getSplitValue returns the value it receives unchanged, so splits reuse the order total instead
 * of recomputing it.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CommissionAndOveragePerTransaction extends CurrencyField
{
    public String getName()
    {
        return "CommissionAndOveragePerTransaction";
    }

    public String getDisplayName()
    {
        return "Order Total Commission + Overage";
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
            CommissionAndOverage CommOver = new CommissionAndOverage();
            return CommOver.getValue(context, oSource);
        }
       BigDecimal bd = null;
       return new Currency( bd );
    }

    public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split )
    throws Exception
    {
        // Returning oValue as is means a split shows the same order total.
        return oValue;
    }

    public boolean isTotalable()
    {
        return true;
    }

    public Object getExampleValue()
    {
        return new Currency( new BigDecimal( 100 ) );
    }

    public String getReportSectionType()
    {
        return "Header";
    }
}
