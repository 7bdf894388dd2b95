/*
 * Gives freight cost on buy invoices. For a whole transaction set, it sums the invoice net price
 * of every freight row. For a single row, it gives that row's net price when the row is freight.
 * Any other invoice or source gives an empty total.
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

public class FreightCost extends CurrencyField
{

    public FreightCost()
    {
    }

    public String getName()
    {
        return "FreightCost";
    }

    public String getDisplayName()
    {
        return "Freight Cost";
    }

    public String getColumnName()
    {
        return "Freight Cost";
    }

    public String getDescription()
    {
        return "Invoice Freight Cost";
    }

    /**
     * total starts null and stays null when the invoice is missing or not a buy invoice, when no
     * row is freight, or when the source is neither a set nor a row. The null total is still
     * wrapped in a new Currency.
     */
    public Object getValue(UserContext context, Object oSource)
            throws Exception
    {
        BigDecimal total = null;

        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet)oSource;
            CHSC_INVOICE invoice = tset.getReferencedInvoice();
            if (invoice != null && invoice.isBuy())
                for (ITransactionSetRow Irow : tset.getRows()) {
                    // Null entries in the row list are skipped. Every other row is cast to the
                    // concrete TransactionSetRow to reach isFreight.
                    if (Irow != null)
                    {
                        TransactionSetRow row = (TransactionSetRow) Irow;
                        if (row.isFreight())
                            total = BDMath.add(total, row.getInvoiceNetPrice());
                    }
                }
        } else if (oSource instanceof TransactionSetRow)
        {
            TransactionSetRow row = (TransactionSetRow)oSource;
            // The freight test comes before the invoice lookup, so rows that are not freight never
            // touch the set or invoice.
            if (row.isFreight())
            {
                TransactionSet tset = (TransactionSet)row.getTransactionSet();
                CHSC_INVOICE invoice = tset.getReferencedInvoice();
                if (invoice != null && invoice.isBuy())
                    total = row.getInvoiceNetPrice();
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
