// Stand-in for the host's percentage split: a share of a transaction that holds a fraction
// (0 to 1) of its amounts, e.g. one specifier's part of an order.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.math.PercentTotaller;

import java.math.BigDecimal;

public class PercentageSplit extends Split {
    double dPercentage = 1.0;

    public PercentageSplit(IField field, Object oValue) {
        super(field, oValue, null);
    }

    public PercentageSplit(IField field, Object oValue, ISplit parent) {
        super(field, oValue, parent);
    }

    /** The fraction of the transaction in this share, 0 to 1. */
    public double getPercentage() {
        return dPercentage;
    }

    public void setPercentage(double d) {
        dPercentage = d;
    }

    /**
     * Amounts scaled to the share: a Currency or a number times the fraction, a PercentTotaller
     * with numerator and denominator scaled (the percent stays, its weight in totals follows the
     * share); other values stay whole.
     */
    @Override
    public Object getSplitValue(UserContext context, IField fld, Object oTransaction, Object oValue, ISplit split)
        throws Exception {
        if (isSplitField(fld)) {
            return this.oValue;
        }
        if (oValue instanceof Currency) {
            return ((Currency) oValue).getPercentOf(dPercentage);
        }
        if (oValue instanceof PercentTotaller) {
            PercentTotaller pct = new PercentTotaller((PercentTotaller) oValue);
            pct.updateNumeratorByRation(dPercentage);
            pct.updateDenominatorByRation(dPercentage);
            return pct;
        }
        if (oValue instanceof BigDecimal) {
            return ((BigDecimal) oValue).multiply(BigDecimal.valueOf(dPercentage));
        }
        return oValue;
    }
}
