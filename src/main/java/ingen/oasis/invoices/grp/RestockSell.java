/*
 * Report currency column holding the sell price of restock rows on sell or commissioned invoices.
 * For a transaction set getValue adds up the invoice sell price of each restock row; for a single
 * row it returns that row's sell price, finding the invoice through the row's owning set. A
 * missing invoice or one that is neither sell nor commissioned leaves the value null, which is
 * still wrapped in a Currency, and the column is marked totalable.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.orders.ITransactionSetRow;
import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

import norian.math.BDMath;

/**
 * RestockSell is the sell price of the restock rows on a sell or commissioned invoice
 */

public class RestockSell extends CurrencyField
{
    public RestockSell()
    {
        super();
    }

    public String getName()
    {
        return("RestockSell");
    }

    public String getDisplayName()
    {
        return("Restock Sell");
    }

    public String getColumnName()
    {
        return("Restock Sell");
    }

    public String getDescription()
    {
        return("Restock sell price");
    }

    public Object getValue(UserContext ctxUser, Object oSource) throws Exception
    {
        BigDecimal bd = null;

        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet)oSource;
            CHSC_INVOICE invoice = tset.getReferencedInvoice();


            if (invoice != null)
            {
                for (ITransactionSetRow iRow : tset.getRows())
                {
                    if (iRow != null)
                    {
                        TransactionSetRow row = (TransactionSetRow)iRow;

                        // The invoice type test depends only on the invoice but is repeated for
                        // every row, so on a buy invoice the loop runs without adding anything;
                        // two restock rows selling at 7 and 3 give 10.
                        if (row.isRestock() &&
                            (invoice.isSell() || invoice.isCommissioned()))
                        {
                            bd = BDMath.add(bd, row.getInvoiceSellPrice());
                        }
                    }
                }
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;

            // The restock test comes first, so non-restock rows never look up their set or
            // invoice.
            if (row.isRestock())
            {
                TransactionSet tset = (TransactionSet)row.getTransactionSet();
                CHSC_INVOICE invoice = tset.getReferencedInvoice();

                if ((invoice != null)&&
                    (invoice.isSell() || invoice.isCommissioned()))
                {
                    bd = row.getInvoiceSellPrice();
                }
            }
        }

        return(new Currency(bd));
    }

    public boolean isTotalable()
    {
        return(true);
    }


    public Object getExampleValue()
    {
        return(new Currency(new BigDecimal(10)));
    }
}
