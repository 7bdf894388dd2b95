/*
 * Computes a currency report column for the amount still to be received on the invoice a
 * transaction set references. Buy and commissioned invoices take the InvoiceReceivable value, and
 * sell invoices take Earnings minus ReceivedEarnings. getSplitValue then divides the value by
 * percentage, or through a ValueSplit tied to InvoiceSellAmount.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;

public class Receivable
    extends CurrencyField
{

    @Override
    public String getName()
    {
        return "Receivable";
    }

    @Override
    public String getDisplayName()
    {
        return "Receivable Earnings";
    }

    @Override
    public String getColumnName()
    {
        return "RcvableEarn";
    }

    @Override
    public String getDescription()
    {
        return "Earnings less any earnings received";
    }

    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        Currency result = null;
        if (oSource instanceof TransactionSet)
        {
            TransactionSet tset = (TransactionSet) oSource;
            CHSC_INVOICE invoice = tset.getReferencedInvoice();
            if (invoice != null)
            {
                // The buy-or-commissioned test runs first, so an invoice flagged both buy and sell
                // goes to InvoiceReceivable. That branch returns InvoiceReceivable's value
                // directly and skips the empty-Currency default below.
                if (invoice.isBuy() || invoice.isCommissioned())
                {
                    InvoiceReceivable invoiceReceivable = new InvoiceReceivable();
                    return invoiceReceivable.getValue(context, oSource);
                }
                else if (invoice.isSell())
                {
                    Earnings earnings = new Earnings();
                    Currency curEarnings = (Currency) earnings.getValue(context, oSource);
                    // result is the object Earnings returned; subtract is invoked on it with the
                    // received earnings, and its return value is not used.
                    result = curEarnings;

                    ReceivedEarnings receivedEarnings = new ReceivedEarnings();
                    Currency currReceivedEarnings = (Currency) receivedEarnings.getValue(
                        context,
                        oSource);
                    result.subtract(currReceivedEarnings);

                }
            }
        }
        else if (oSource instanceof TransactionSetRow)
        {

        }

        // Reached with null for rows, for other sources, for sets without an invoice, and for
        // invoices that are none of buy, commissioned or sell.
        if (result == null)
        {
            result = new Currency();
        }

        return result;

    }

    /**
     * Null becomes a Currency of a null BigDecimal, a PercentageSplit uses getPercentOf, and a
     * ValueSplit is delegated with InvoiceSellAmount as its reference field. Other split types, or
     * values that are not a Currency, throw UnsupportedOperationException.
     */
    @Override
    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split)
        throws Exception
    {
        Currency result = null;
        if (oValue == null)
        {
            BigDecimal amount = null;
            result = new Currency(amount);
        }
        else if (oValue instanceof Currency)
        {
            result = (Currency) oValue;
            if (split instanceof PercentageSplit)
            {
                PercentageSplit pSplit = (PercentageSplit) split;
                result = result.getPercentOf(pSplit.getPercentage());
            }
            else if (split instanceof ValueSplit)
            {
                ValueSplit vs = (ValueSplit) split;
                InvoiceSellAmount sell = new InvoiceSellAmount();
                result = (Currency) vs.getSplitValue(
                    context,
                    sell,
                    oTransaction,
                    oValue,
                    split);
            }
            else
            {
                throw new UnsupportedOperationException(
                    "Requested split operation not supported");
            }
        }
        else
        {
            throw new UnsupportedOperationException(
                "Requested value to split not supported");
        }
        return result;
    }

    @Override
    public boolean isTotalable()
    {
        return true;
    }

    public Object getExampleValue()
    {
        return new Currency(new BigDecimal(200));
    }

}
