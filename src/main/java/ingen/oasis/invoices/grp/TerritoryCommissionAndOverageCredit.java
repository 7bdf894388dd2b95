/*
 * Reports the sum of the territory commission credit and the territory overage credit for a
 * transaction set or row, by calling both of those fields' getValue on the same source. Any other
 * source gives null.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class TerritoryCommissionAndOverageCredit extends CurrencyField
{
    public String getName ()
    {
        return "TerritoryCommissionAndOverageCredit";
    }

    public String getDisplayName ()
    {
        return "Territory Comm+Over Credit";
    }

    public String getColumnName ()
    {
        return "Trty Comm+Over Credit";
    }

    public String getDescription ()
    {
        return "Invoice Commission Credit + Overage Credit";
    }

    public Object getValue (UserContext context, Object oSource)
        throws Exception
    {
        Currency curRetVal = null;
        if (oSource instanceof TransactionSet ||
            oSource instanceof TransactionSetRow)
        {
            TerritoryCommissionCredit CommissionCredit = new TerritoryCommissionCredit ();
            Currency curCommissionCredit = (Currency)CommissionCredit.getValue (context, oSource);
            TerritoryOverageCredit OverageCredit = new TerritoryOverageCredit ();
            Currency curOverageCredit = (Currency)OverageCredit.getValue (context, oSource);
            // The result is the commission-credit Currency object with the overage added through
            // add, so both fields must return non-null Currency values for sets and rows.
            curRetVal = curCommissionCredit;
            curRetVal.add (curOverageCredit);            
        }
        return curRetVal;
    }

    public boolean isTotalable ()
    {
        return true;
    }

    public Object getExampleValue ()
    {
        return new Currency (new BigDecimal (50));
    }
}
