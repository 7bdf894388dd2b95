/*
 * Gives the order-level open commission once in the report header. A transaction set is handed to
 * a new CommissionOpen, and any other source gives a Currency built from null. getSplitValue
 * returns the given value unchanged, so splits repeat the order total instead of recalculating per
 * split.
 */
package ingen.oasis.orders.grp;

import ingen.oasis.interapp.orders.ITransactionSet;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class CommissionOpenPerTransaction extends CurrencyField
{
    public String getName()
    {
        return "CommissionOpenPerTransaction";
    }

    public String getColumnName()
    {
        return "Comm Open";
    }
    
    public String getDisplayName()
    {
        return "Order Total Commission Open";
    }
    
    public String getDescription()
    {
        return "Total commission not received on the order";
    }

    public Object getValue( UserContext context, Object oSource ) throws Exception
    {
        if ( oSource instanceof ITransactionSet )
        {
            CommissionOpen CommissionOpen1 = new CommissionOpen();
            // This can return null when CommissionOpen finds no open amount it can compute.
            return CommissionOpen1.getValue(context, oSource);
        }
       BigDecimal bd = null;
       return new Currency( bd );
    }

    public Object getSplitValue( UserContext context, Object oTransaction, Object oValue, ISplit split ) 
        throws Exception
    {
        // The split value is the value already computed for the order.
        return oValue;
    }

    public boolean isTotalable()
    {
        return true;
    }

    public Object getExampleValue()
    {
        return new Currency( new BigDecimal( 5 ) ); 
    }

    public String getReportSectionType()
    {
        return "Header";
    }
}
