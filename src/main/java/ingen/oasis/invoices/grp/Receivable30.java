/*
 * Puts the InvoiceReceivable amount of a transaction set into the under-30-day aging bucket. The
 * amount is kept only when the invoice's due date is no earlier than 30 days before now; an older
 * due date replaces it with a Currency of a null BigDecimal. The cutoffs are measured from the
 * current clock time at 30, 60 and 90 days back. getSplitValue divides the result by percentage,
 * or through a ValueSplit tied to InvoiceSellAmount.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.math.Currency;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public class Receivable30
    extends CurrencyField
{

    @Override
    public String getName()
    {
        return "Receivable30";
    }

    @Override
    public String getDisplayName()
    {
        return "Receivable &lt;30";
    }

    @Override
    public String getColumnName()
    {
        return "Rcvble under 30";
    }

    @Override
    public String getDescription()
    {
        return "Invoice amount left to be received due under 30 days.";
    }

    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        Currency result = null;
        if (oSource instanceof TransactionSet)
        {
            InvoiceReceivable receivable = new InvoiceReceivable();
            result = (Currency) receivable.getValue(context, oSource);
        }

        // A null receivable, which includes every source that is not a TransactionSet, becomes new
        // Currency() and skips the date check.
        if (result == null)
        {
            result = new Currency();
        }
        else if (result != null)
        {

            // amount is never assigned, so every Currency built from it below wraps a null
            // BigDecimal.
            BigDecimal amount = null;
            Calendar cal30 = Calendar.getInstance();
            cal30.add(Calendar.DAY_OF_YEAR, -30);

            Calendar cal60 = Calendar.getInstance();
            cal60.add(Calendar.DAY_OF_YEAR, -60);
            Calendar cal90 = Calendar.getInstance();
            cal90.add(Calendar.DAY_OF_YEAR, -90);

            if (oSource instanceof TransactionSet)
            {
                TransactionSet tset = (TransactionSet) oSource;
                CHSC_INVOICE invoice = tset.getReferencedInvoice();
                if (invoice != null)
                {
                    DueDate dueDate = new DueDate();
                    // A set with no invoice or no due date keeps the full receivable. For a due
                    // date 45 days ago, cal is before cal30 but not before cal60, so result is
                    // replaced; a due date 10 days ago or in the future fails all three tests, and
                    // the receivable stands.
                    if (dueDate.getValue(context, oSource) != null)
                    {
                        // Anything due more than 30 days ago falls outside this bucket
                        Calendar cal = Calendar.getInstance();
                        cal.setTime((Date) dueDate.getValue(context, oSource));
                        // The 90-day and 60-day tests return at once, while the 30-day test only
                        // replaces result; all three produce the same null-amount Currency.
                        if (cal.before(cal90))
                        {
                            return new Currency(amount);
                        }
                        else if (cal.before(cal60))
                        {
                            return new Currency(amount);
                        }
                        else if (cal.before(cal30))
                        {
                            result = new Currency(amount);
                        }
                    }
                }
            }

        }

        return result;

    }

    /**
     * Null becomes a Currency of a null BigDecimal, a PercentageSplit uses getPercentOf, and a
     * ValueSplit is delegated with InvoiceSellAmount as its reference field. Anything else throws
     * UnsupportedOperationException.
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
