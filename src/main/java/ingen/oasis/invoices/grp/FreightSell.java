/*
 * Gives freight sell on sell or commissioned invoices. For a whole transaction set, it sums the
 * invoice sell price of every freight row. For a single row, it gives that row's sell price when
 * the row is freight. Any other case gives an empty total.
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

public class FreightSell extends CurrencyField
{

    public FreightSell()
    {
    }

    public String getName()
    {
        return "FreightSell";
    }

    public String getDisplayName()
    {
        return "Freight Sell";
    }

    public String getColumnName()
    {
        return "Freight Sell";
    }

    public String getDescription()
    {
        return "Invoice Freight Sell";
    }

    /**
     * total starts null and stays null when there is no invoice, when the invoice is neither sell
     * nor commissioned, when no row is freight, or when the source is neither a set nor a row. The
     * null total is still wrapped in a new Currency.
     */
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        BigDecimal total = null;

        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet)oSource;
            CHSC_INVOICE invoice = tset.getReferencedInvoice();
            if (invoice != null)
                for (ITransactionSetRow Irow : tset.getRows()) {
                    if (Irow != null)
                    {
                        TransactionSetRow row = (TransactionSetRow) Irow;
                        // The invoice test is the same for every row, so an invoice that is
                        // neither sell nor commissioned adds nothing, even with freight rows. The
                        // set branch checks only that the invoice is not null before looping.
                        if (row.isFreight() && (invoice.isSell() || invoice.isCommissioned()))
                            total = BDMath.add(total, row.getInvoiceSellPrice());
                    }
                }
        } else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;
            // A row counts only if it is freight and its set's invoice is sell or commissioned. A
            // row from a buy-only invoice gives an empty total.
            if (row.isFreight())
            {
                TransactionSet tset = (TransactionSet)row.getTransactionSet();
                CHSC_INVOICE invoice = tset.getReferencedInvoice();
                if (invoice != null && (invoice.isSell() || invoice.isCommissioned()))
                    total = row.getInvoiceSellPrice();
            }
        }

        return new Currency(total);
    }

    public boolean isTotalable()
    {
        return true;
    }

    public Object getExampleValue()
    {
        return new Currency(new BigDecimal(10));
    }
}
