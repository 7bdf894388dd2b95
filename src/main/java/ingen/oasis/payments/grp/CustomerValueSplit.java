/*
 * Value split keyed by one customer ID that apportions a currency field's value to that customer.
 * For a payment it weights the value by the share of the field's default-currency amount held by
 * invoices of that customer. For a payment link it keeps or drops the whole value depending on the
 * customer of its invoice. hasCustomer does the per-invoice match and also decides hasGroupMatch.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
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

import norian.util.NString;

public class CustomerValueSplit extends ValueSplit
{
    public CustomerValueSplit(IField field, Object oValue)
    {
        super(field, oValue);
    }

    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        Currency curVal = null;
        if (oValue instanceof Currency)
        {
            if (oValue == null)
                return oValue;
            curVal = (Currency) oValue;
            // A percentage split simply scales the value and ignores the customer.
            if (split instanceof PercentageSplit)
            {
//scale the value by the split's percentage
                PercentageSplit pSplit = (PercentageSplit) split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
                return curVal;
            }
            else if (split instanceof ValueSplit)
            {
//evaluates against the ALL transactions on the payment
                Currency curReturnValue = new Currency();
                // A blank ID comes from the null split CustomerID adds when no IDs exist, and
                // leaves the value whole.
                String strCustID = (String) getValue();  // = null means there was no Customer ID
                if (!NString.blank(strCustID))  //has a Customer ID
                {
                    if (oTransaction instanceof CHSC_PAYMENT)
                    {
                        CHSC_PAYMENT payment = (CHSC_PAYMENT) oTransaction;
                        CHSC_INVOICE[] invoices = payment.getInvoices(context);
                        if (invoices != null)
                        {
                            Currency curCustValue = new Currency();
                            for (CHSC_INVOICE invoice : invoices)
                            {
                                if (this.hasCustomer(context, invoice, strCustID))
                                {
                                    Currency curField = (Currency) fld.getValue(context, invoice);  //field must take in an invoice and extract the value
                                    curCustValue.add(curField);
                                }
                            }
                            // The same field read on the whole payment is the denominator, so fld
                            // must accept both an invoice and a payment.
                            Currency curTotalPayment = (Currency) fld.getValue(context, payment);
                            BigDecimal bdPaymentTotal = curTotalPayment.get(Currency.getDefaultCurrency());
                            if (bdPaymentTotal.compareTo(BigDecimal.ZERO) != 0)
                            {
                                BigDecimal bdCustTotal = curCustValue.get(Currency.getDefaultCurrency());
                                // Only the default currency is compared. Example: matching
                                // invoices total 30 and the payment 120, so d is 0.25 and
                                // getPercentOf scales the value by it. A zero payment total skips
                                // this and returns the empty Currency.
                                double d = bdCustTotal.doubleValue() / bdPaymentTotal.doubleValue();
                                curReturnValue = curVal.getPercentOf(d);
                            }
                        }
                    }
                    else if (oTransaction instanceof CHSC_PAYMENTLINK)
                    {
                        CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oTransaction;
                        CHSC_INVOICE invoice = pmtLink.getInvoice(context);
                        // A link covers one invoice, so the share is all or nothing.
                        if (this.hasCustomer(context, invoice, strCustID))
                            curReturnValue = curVal;
                    }
                }
                else   //no Customer ID - value stays unsplit
                    return curVal;
                return curReturnValue;  //customer's share if the invoice contains strCustID, else an empty amount
            }
        }
        else if (fld instanceof PercentageField)
            throw new UnsupportedOperationException("Requested value to split not supported");
        // Non-currency values come back as null, except with a PercentageField, which throws
        // above.
        return null;
    }

    /**
     * True when the invoice's customer equals strCustomerID; a null ID matches an invoice with no customer.
     */
    public boolean hasCustomer(UserContext context, CHSC_INVOICE invoice, String strCustomerID) throws Exception
    {
        boolean bhasCustomer = false;

        // Reads the customer through the same invoice Customer field as CustomerID.getValue, so
        // the split IDs and the matched IDs come from one source.
        TransactionSet tset = TransactionSet_Factory.getInstance().getTransactionSetForInvoice(null, context, invoice);
        ingen.oasis.invoices.grp.Customer fldInvCustomer = new ingen.oasis.invoices.grp.Customer();
        String strInvCustomer = (String) fldInvCustomer.getValue(context, tset);
        if (NString.equals(strInvCustomer, strCustomerID))
            bhasCustomer = true;
        return bhasCustomer;
    }

    public boolean hasGroupMatch(UserContext context, Object oTransaction, Object o) throws Exception
    {
        // Objects other than invoices match, so only invoices are filtered by customer.
        boolean bGroupMatch = true;
        if (o instanceof CHSC_INVOICE)
        {
            CHSC_INVOICE invoice = (CHSC_INVOICE) o;
            String strCustomerID = (String) getValue();
            bGroupMatch = this.hasCustomer(context, invoice, strCustomerID);
        }
        return bGroupMatch;
    }
}
