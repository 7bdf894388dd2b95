/*
 * Currency field giving an invoice's earnings, read through the invoice-level Earnings field on
 * the invoice's transaction set, for either a payment link or an invoice. getSplitValue shares
 * that value out: a percentage split scales it, and a value split such as CustomerValueSplit is
 * handed this field so it can evaluate the field itself.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;
import ingen.oasis.invoices.grp.Earnings;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;

import java.math.BigDecimal;

public class InvoiceEarnings extends CurrencyField
{
    /**
     * Set by getSplitValue to the latest payment or payment link it received.
     */
    private CHSC_PAYMENT currentPayment;
    private CHSC_PAYMENTLINK currentPmtLink = null;
    public String getName()
    {
        return "InvoiceEarnings";
    }

    public String getDisplayName()
    {
        return "Invoice Earnings";
    }

    public String getColumnName()
    {
        return "Inv Earn";
    }

    public String getDescription()
    {
        return "Earnings on the invoice";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        Currency curVal = null;
        if (oSource instanceof CHSC_PAYMENTLINK)
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            // Any exception while building the transaction set or reading earnings is dropped, and
            // the result stays null.
            try
            {
                TransactionSet invSet = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
                Earnings fldEarnings = new Earnings();
                curVal = (Currency) fldEarnings.getValue(context, invSet);
            }
            catch (Exception e)
            {
            }
        }
        else if (oSource instanceof CHSC_INVOICE)
        {
            CHSC_INVOICE invoice = (CHSC_INVOICE) oSource;
            try
            {
                TransactionSet invSet = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
                Earnings fldEarnings = new Earnings();
                curVal = (Currency) fldEarnings.getValue(context, invSet);
            }
            catch (Exception e)
            {
            }
        }
        // Payments and other sources give null.
        return curVal;
    }

    public boolean isTotalable()
    {
        return true;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        if (oTransaction instanceof CHSC_PAYMENT)
            currentPayment = (CHSC_PAYMENT) oTransaction;
        else if (oTransaction instanceof CHSC_PAYMENTLINK)
            currentPmtLink = (CHSC_PAYMENTLINK) oTransaction;
        Currency curVal = null;
        // A null value becomes a Currency built from a null BigDecimal rather than null.
        if (oValue == null)
        {
            BigDecimal bd = null;
            curVal = new Currency(bd);
        }
        else
        {
            // Non-currency values, and split types other than percentage or value splits, throw
            // UnsupportedOperationException.
            if (!(oValue instanceof Currency))
                throw new UnsupportedOperationException("Requested value to split not supported");
            curVal = (Currency) oValue;
            if (split instanceof PercentageSplit)
            {
                PercentageSplit pSplit = (PercentageSplit) split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            }
            else if (split instanceof ValueSplit)
            {
                ValueSplit vs = (ValueSplit) split;
                // The split gets this field as fld, so CustomerValueSplit calls getValue here on
                // each invoice to weigh its customer's share.
                curVal = (Currency) vs.getSplitValue(context, this, oTransaction, oValue, split);
            }
            else
                throw new UnsupportedOperationException("Requested split operation not supported");
        }
        return curVal;
    }

    public Object getExampleValue()
    {
        return new Currency(new BigDecimal(20));
    }

}
