/*
 * Reports tax as currency. For a transaction set it is the total tax of the referenced invoice;
 * for a row it is the invoice sell price, but only when the row is a tax row. Every other case,
 * including a set with no referenced invoice, returns a Currency built from a null amount rather
 * than null itself.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class Tax extends CurrencyField
{
    public String getName ()
    {
        return "Tax";
    }

    public String getDescription ()
    {
        return "Tax on invoice";
    }

    public Object getValue (UserContext context, Object oSource)
        throws Exception
    {
        BigDecimal bd = null;
        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = ((TransactionSet)oSource);
            if (tset.getReferencedInvoice () != null)
            {
                bd = tset.getTotalTax (tset.getReferencedInvoice ());
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = ((TransactionSetRow)oSource);
            if (row.isTax ())
            {
                bd = row.getInvoiceSellPrice ();
            }
        }
        return new Currency  (bd);
    }

    public boolean isTotalable ()
    {
        return true;
    }

    public Object getExampleValue ()
    {
        return new Currency (new BigDecimal (10));
    }
}
