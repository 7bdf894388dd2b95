/*
 * Currency field giving a payment's check amount minus its reconciled amount minus its adjustment
 * amount, each read through the CheckAmount, ReconciledAmount and AdjustmentAmount fields. A
 * payment link is resolved to its parent payment first, so every link of one payment shows the
 * same figure.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.chs.payments.CHSC_PAYMENTLINK;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Difference of a payment: Check Amount - Reconciled - Adjustment
 */
public class Difference extends CurrencyField
{
    public String getName()
    {
        return "Difference";
    }

    public String getDescription()
    {
        return "Check Amount - Reconciled + Adjustment";
    }

    public Object getValue(UserContext context, Object oSource) throws Exception
    {
        BigDecimal bd = null;
        if (oSource instanceof CHSC_PAYMENT)
        {
            CheckAmount checkAmt = new CheckAmount();
            AdjustmentAmount adjustmentAmt = new AdjustmentAmount();
            ReconciledAmount reconciledAmt = new ReconciledAmount();
            Currency curCheckAmt = (Currency) checkAmt.getValue(context, oSource);
            Currency curAdjustmentAmt = (Currency) adjustmentAmt.getValue(context, oSource);
            Currency curReconciledAmt = (Currency) reconciledAmt.getValue(context, oSource);
            // Starts from an empty Currency, adds, then subtracts: check 100, reconciled 70 and
            // adjustment 10 give 20.
            Currency curCalc = new Currency();
            curCalc.add(curCheckAmt);
            curCalc.subtract(curReconciledAmt);
            curCalc.subtract(curAdjustmentAmt);
            return curCalc;
        }
        else if (oSource instanceof CHSC_PAYMENTLINK)
        {
            CHSC_PAYMENTLINK pmtLink = (CHSC_PAYMENTLINK) oSource;
            // The parent payment is loaded from the link's database ID and payment ID, so the
            // figure is per payment, not per invoice.
            CHSC_PAYMENT payment = CHSC_PAYMENT.getPayment(context, pmtLink.getDBID(), pmtLink.getPaymentID());
            CheckAmount checkAmt = new CheckAmount();
            AdjustmentAmount adjustmentAmt = new AdjustmentAmount();
            ReconciledAmount reconciledAmt = new ReconciledAmount();
            Currency curCheckAmt = (Currency) checkAmt.getValue(context, payment);
            Currency curAdjustmentAmt = (Currency) adjustmentAmt.getValue(context, payment);
            Currency curReconciledAmt = (Currency) reconciledAmt.getValue(context, payment);
            Currency curCalc = new Currency();
            curCalc.add(curCheckAmt);
            curCalc.subtract(curReconciledAmt);
            curCalc.subtract(curAdjustmentAmt);
            return curCalc;
        }
        // Any other source gets a Currency built from a null BigDecimal.
        return new Currency(bd);
    }

    public boolean isTotalable()
    {
        return true;
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
        // Splits receive no value, since the figure belongs to the payment as a whole.
        return null;
    }

    public Object merge(Object o1, Object o2)
    {
        return o1; //they should be identical
    }

    public Object getExampleValue()
    {
        return new Currency(new BigDecimal(40));
    }

    public String getReportSectionType()
    {
        // Placed in the header section, as a payment-level value.
        return "Header";
    }
}
