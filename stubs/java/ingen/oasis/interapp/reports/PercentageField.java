// Stand-in for the host's percentage report field: PercentTotaller values (a numerator and a
// denominator summed apart), or plain percents on a 0 to 100 scale.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.math.PercentTotaller;
import istad.print.Styles;

import java.math.BigDecimal;

public abstract class PercentageField extends AmountField {
    public PercentageField() {
    }

    @Override
    BigDecimal amount(Object oValue) {
        return oValue instanceof PercentTotaller ? ((PercentTotaller) oValue).getPercent()
            : oValue instanceof BigDecimal ? (BigDecimal) oValue : null;
    }

    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if (oValue instanceof PercentTotaller) {
            return ((PercentTotaller) oValue).format();
        }
        if (oValue instanceof BigDecimal) {
            return Styles.getInstance().P2Format100((BigDecimal) oValue);
        }
        return super.formatValue(context, oValue);
    }

    /** A new PercentTotaller with both numerators and both denominators added. */
    @Override
    public Object add(Object oValue1, Object oValue2) {
        if (!(oValue1 instanceof PercentTotaller) && !(oValue2 instanceof PercentTotaller)) {
            return oValue1 == null ? oValue2 : oValue1;
        }
        PercentTotaller pct = new PercentTotaller();
        if (oValue1 instanceof PercentTotaller) {
            pct.add((PercentTotaller) oValue1);
        }
        if (oValue2 instanceof PercentTotaller) {
            pct.add((PercentTotaller) oValue2);
        }
        return pct;
    }
}
