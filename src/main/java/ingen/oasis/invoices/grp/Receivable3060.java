/*
 * Puts the InvoiceReceivable amount of a transaction set into the 30-to-60-day aging bucket. The
 * amount counts only when the invoice's due date is earlier than 30 days before now but not
 * earlier than 60. Other due dates give a Currency of a null BigDecimal, while sets without an
 * invoice or a due date keep the full receivable. getSplitValue divides the result by percentage,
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

public class Receivable3060
    extends CurrencyField
{

    @Override
    public String getName()
    {
        return "Receivable3060";
    }

    @Override
    public String getDisplayName()
    {
        return "Receivable 30 to 60";
    }

    @Override
    public String getColumnName()
    {
        return "Rcvble 30-60";
    }

    @Override
    public String getDescription()
    {
        return "Invoice amount left to be received due between 30 and 60 days.";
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
                    if (dueDate.getValue(context, oSource) != null)
                    {
                        // Only amounts due between 30 and 60 days ago count here
                        Calendar cal = Calendar.getInstance();
                        cal.setTime((Date) dueDate.getValue(context, oSource));
                        // The tests run from the oldest cutoff down. For a due date 45 days ago,
                        // cal is not before cal90 or cal60 but is before cal30, so a fresh
                        // InvoiceReceivable value is returned. A due date 10 days ago or in the
                        // future passes none of the tests and falls through.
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
                            // The bucket amount comes from a second InvoiceReceivable lookup
                            // rather than from result, and it is returned directly even when it is
                            // null.
                            InvoiceReceivable earnings = new InvoiceReceivable();
                            return earnings.getValue(context, oSource);
                        }

                        // Reached only for due dates within the last 30 days or later, and
                        // replaces the receivable with the null-amount Currency.
                        result = new Currency(amount);
                    }
                }
            }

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
