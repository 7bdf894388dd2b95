/*
 * Currency field with the same check minus reconciled minus adjustment figure as Difference, but
 * computed only for a payment itself; payment links and other sources get a Currency from a null
 * BigDecimal. Split rows repeat the whole figure instead of sharing it out.
 */
package ingen.oasis.payments.grp;

import ingen.oasis.interapp.reports.CurrencyField;
import ingen.oasis.interapp.reports.ISplit;

import istad.chs.UserContext;
import istad.chs.payments.CHSC_PAYMENT;
import istad.math.Currency;

import java.math.BigDecimal;

/**
 * Difference of a payment: Check Amount - Reconciled - Adjustment
 */
public class DifferencePerTransaction extends CurrencyField
{
    public String getName()
    {
        return "DifferencePerTransaction";
    }

    public String getDisplayName()
    {
        return "Payment Total Difference Amount";
    }

    public String getColumnName()
    {
        return "Difference";
    }

    public String getDescription()
    {
        return "Total Check Amount - Reconciled + Adjustment";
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
            // Example: check 250, reconciled 200 and adjustment 15 give 35.
            Currency curCalc = new Currency();
            curCalc.add(curCheckAmt);
            curCalc.subtract(curReconciledAmt);
            curCalc.subtract(curAdjustmentAmt);
            return curCalc;
        }
        // No parent-payment lookup is made here for links, unlike Difference.
        return new Currency(bd);
    }

    public Object getSplitValue(UserContext context, Object oTransaction, Object oValue, ISplit split) throws Exception
    {
//should always be this amount - whether a split or not, just for per row
        return oValue;
    }

    public boolean isTotalable()
    {
        return true;
    }

    public Object getExampleValue()
    {
        return new Currency(new BigDecimal(10));
    }

    public String getReportSectionType()
    {
        // Reported in the header section with the other payment-level values.
        return "Header";
    }
}
