/*
 * Computes a currency report column equal to the Earnings30 value of a transaction set minus its
 * ReceivedEarnings value. Rows and any other source get a fresh new Currency(). getSplitValue
 * divides an already computed value by percentage, or hands it to a ValueSplit with an
 * InvoiceSellAmount field.
 */
package ingen.oasis.invoices.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSetRow;

import istad.chs.UserContext;
import istad.math.Currency;

import java.math.BigDecimal;

public class Rcvbl30
    extends CurrencyField
{

    @Override
    public String getName()
    {
        return "Rec30";
    }

    @Override
    public String getDisplayName()
    {
        return "Rec30";
    }

    @Override
    public String getColumnName()
    {
        return "Rec30";
    }

    @Override
    public String getDescription()
    {
        return "Test for Receivable30 theory";
    }

    @Override
    public Object getValue(UserContext context, Object oSource)
        throws Exception
    {
        Currency result = null;
        if (oSource instanceof TransactionSet)
        {
            Earnings30 earnings = new Earnings30();
            Currency currEarnings = (Currency) earnings.getValue(context, oSource);

            ReceivedEarnings receivedEarnings = new ReceivedEarnings();
            Currency currReceivedEarnings = (Currency) receivedEarnings.getValue(
                context,
                oSource);
            // result refers to the object Earnings30 returned, and subtract is invoked on it with
            // the received earnings; the call's return value is not used.
            result = currEarnings;
            result.subtract(currReceivedEarnings);
        }
        else if (oSource instanceof TransactionSetRow)
        {

        }

        // Covers a TransactionSetRow or an unknown source, both of which leave result null.
        if (result == null)
        {
            result = new Currency();
        }

        return result;

    }

    /**
     * A null value gives a Currency built from a null BigDecimal. A PercentageSplit calls
     * getPercentOf with the split's percentage, and a ValueSplit is delegated with an
     * InvoiceSellAmount as its reference field. Any other split type, or a value that is not a
     * Currency, throws UnsupportedOperationException.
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
