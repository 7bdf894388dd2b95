/*
 * Report currency column holding the net price of restock rows on buy invoices. getValue works
 * either on a whole transaction set, where it sums the invoice net price of each restock row, or
 * on a single row, where it returns that row's own net price. In both cases the referenced invoice
 * must exist and be a buy invoice, the result is wrapped in a Currency, and isTotalable marks the
 * column as totalable.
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
 * RestockCost is the net price of the restock rows on a buy invoice
 */

public class RestockCost extends CurrencyField
{
    public RestockCost()
    {
        super();
    }

    public String getName()
    {
        return("RestockCost");
    }

    public String getDisplayName()
    {
        return("Restock Cost");
    }

    public String getColumnName()
    {
        return("Restock Cost");
    }

    public String getDescription()
    {
        return("Restock cost");
    }

    /**
     * bd stays null when the source is neither a set nor a row, the invoice is missing or not a
     * buy, or no row is a restock row; that null is still passed to the Currency constructor.
     */
    public Object getValue(UserContext ctxUser, Object oSource) throws Exception
    {
        BigDecimal bd = null;

        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet)oSource;
            CHSC_INVOICE invoice = tset.getReferencedInvoice();


            if ((invoice != null)&&(invoice.isBuy()))
            {
                // Null entries in the row list are skipped; restock rows with net prices 4 and 6
                // sum to 10.
                for (ITransactionSetRow iRow : tset.getRows())
                {
                    if (iRow != null)
                    {
                        TransactionSetRow row = (TransactionSetRow)iRow;

                        if (row.isRestock())
                        {
                            bd = BDMath.add(bd, row.getInvoiceNetPrice());
                        }
                    }
                }
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;

            if (row.isRestock())
            {
                TransactionSet tset = (TransactionSet)row.getTransactionSet();
                CHSC_INVOICE invoice = tset.getReferencedInvoice();

                if ((invoice != null)&&(invoice.isBuy()))
                {
                    bd = row.getInvoiceNetPrice();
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
