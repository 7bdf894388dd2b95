/*
 * Supplies a totalable currency report column holding an invoice's sell amount, for rows that are
 * either a payment link or an invoice. getValue builds the invoice's transaction set and hands it
 * to the invoice-level field of the same name, so the amount is computed there rather than here.
 * getSplitValue divides an already computed amount across report splits, by percentage or by
 * asking a ValueSplit. It also records the payment or link it was last called with in two fields.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;
import ingen.oasis.invoices.TransactionSet;
import ingen.oasis.invoices.TransactionSet_Factory;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_INVOICE;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;

import java.math.BigDecimal;

public class InvoiceSellAmount extends CurrencyField
{
    /**
     * Last payment and last payment link passed to getSplitValue. Each is overwritten only when a
     * row of its own type arrives, so both persist across calls on the same instance.
     */
    private CHSC_PAYMENT currentPayment;
    private CHSC_PAYMENTLINK currentPmtLink;

	public InvoiceSellAmount()
	{
	}

	public String getName()
	{
		return "InvoiceSellAmount";
	}

	public String getDisplayName()
	{
		return "Invoice Sell Amount";
	}

    public String getColumnName()
    {
        return "Inv Sell Amount";
    }

	public String getDescription() 
	{
		return "Invoice Sell Amount";
	}

    /**
     * Both branches do the same work: find the invoice, build its transaction set with a null
     * first argument, and ask the invoice-level InvoiceSellAmount for its value. Any exception
     * inside the try leaves the result null. In the link branch getInvoice runs before the try, so
     * its exceptions still propagate.
     */
    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        Currency curVal = null;
        if( oSource instanceof CHSC_PAYMENTLINK )
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK)oSource;
            CHSC_INVOICE invoice = pmtLink.getInvoice(context);
            try
            {
                TransactionSet invSet = TransactionSet_Factory.getInstance()
                        .getTransactionSetForInvoice(null, context, invoice);
                ingen.oasis.invoices.grp.InvoiceSellAmount invSales = new ingen.oasis.invoices.grp.InvoiceSellAmount();
                curVal = (Currency)invSales.getValue(context, invSet);
            } catch (Exception e) {}
        }
        else
        if( oSource instanceof CHSC_INVOICE )
        {
            CHSC_INVOICE invoice = (CHSC_INVOICE)oSource;
            try
            {
                TransactionSet invSet = TransactionSet_Factory.getInstance()
                .getTransactionSetForInvoice(null, context, invoice);
                ingen.oasis.invoices.grp.InvoiceSellAmount invSales = new ingen.oasis.invoices.grp.InvoiceSellAmount();
                curVal = (Currency)invSales.getValue(context, invSet);
            } catch (Exception e) {}
        }
        return curVal;
    }

    public boolean isTotalable()
    {
        return true;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        if( oTransaction instanceof CHSC_PAYMENT )
        {
            currentPayment = (CHSC_PAYMENT)oTransaction;
        }
        else
        if( oTransaction instanceof CHSC_PAYMENTLINK )
        {
            currentPmtLink = (CHSC_PAYMENTLINK)oTransaction;
        }

        Currency curVal = null;
        // A missing value becomes a Currency built from a null BigDecimal, so this branch returns
        // a Currency object rather than null.
        if( oValue == null )
        {
            BigDecimal bd = null;
            curVal = new Currency(bd);
        }
        else
        if( !(oValue instanceof Currency) )
        {
            throw new UnsupportedOperationException("Requested value to split not supported");
        }
        else
        {
            curVal = (Currency)oValue;
            if( split instanceof PercentageSplit )
            {
                PercentageSplit pSplit = (PercentageSplit)split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            }
            else
            if( split instanceof ValueSplit )
            {
                // Retrieve the Value of the correct split
                ValueSplit vs = (ValueSplit)split;
                // The ValueSplit works out the share itself; this field passes itself and the
                // original value so the split can compute it.
                curVal = (Currency)vs.getSplitValue(context, this, oTransaction, oValue, split);
            }
            else
            {
                throw new UnsupportedOperationException("Requested split operation not supported");
            }
        }

        return curVal;
    }

    public Object getExampleValue()
    {
        return new Currency(new BigDecimal(20));
    }

}
