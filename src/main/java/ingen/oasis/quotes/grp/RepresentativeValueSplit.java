/*
 * Split that carries one commission opportunity, or null, and scales report values by that
 * opportunity's sales percent. The percent is held as a whole number and divided by 100 to give a
 * ratio.
 */
package ingen.oasis.quotes.grp;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.interapp.reports.PercentageField;
import ingen.oasis.interapp.reports.PercentageSplit;
import ingen.oasis.interapp.reports.ValueSplit;

import istad.chs.UserContext;
import istad.chs.quotes.CHSC_QUOTE_COMMISSIONOPPORTUNITY;
import istad.math.Currency;
import istad.math.PercentTotaller;

public class RepresentativeValueSplit extends ValueSplit {
    public RepresentativeValueSplit(IField field, Object oValue) {
        super(field, oValue);
    }

    /**
     * Under a percentage split, a currency value is scaled by that split's percentage. Under any
     * value split, it is scaled by this split's own opportunity, so a sales percent of 60 becomes
     * 0.6 passed to getPercentOf. Other split kinds, a null opportunity or a null percent leave
     * the currency unchanged. Values that are neither currency nor for a percentage field throw.
     */
    @Override
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split)
            throws Exception {
        if (oValue instanceof Currency) {
            if (oValue == null) {
                return oValue;
            }
            Currency curVal = (Currency) oValue;
            if (split instanceof PercentageSplit) {
                PercentageSplit pSplit = (PercentageSplit) split;
                curVal = curVal.getPercentOf(pSplit.getPercentage());
            } else if (split instanceof ValueSplit) {
                ValueSplit vs = (ValueSplit) split;
                CHSC_QUOTE_COMMISSIONOPPORTUNITY account = (CHSC_QUOTE_COMMISSIONOPPORTUNITY) getValue();
                if (account == null) {
                    return curVal;
                }
                if (account.getSalesPercent() != null)
                    curVal = curVal.getPercentOf(account.getSalesPercent().doubleValue() / 100);
            }
            return curVal;
        } else if (fld instanceof PercentageField) {
            // Anything other than a PercentTotaller, including null, is returned unchanged.
            if (oValue == null || oValue instanceof PercentTotaller == false)
                return oValue;
            // The numerator and denominator of a new totaller built from the incoming one are
            // scaled by the same ratio.
            PercentTotaller calcPCT = new PercentTotaller((PercentTotaller) oValue);
            CHSC_QUOTE_COMMISSIONOPPORTUNITY account = (CHSC_QUOTE_COMMISSIONOPPORTUNITY) getValue();
            if (account != null && account.getSalesPercent() != null) {
                double d = account.getSalesPercent().doubleValue() / 100;
                calcPCT.updateNumeratorByRation(d);
                calcPCT.updateDenominatorByRation(d);
            }
            return calcPCT;
        } else
            throw new UnsupportedOperationException("Requested value to split not supported");
    }
}
