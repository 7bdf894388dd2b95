// Stand-in for the host's percentage report field: PercentTotaller values (a numerator and a
// denominator summed apart), or plain percents as fractions of one (0.8333 is 83.33%).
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

    /** A shown percent as the plain value that prints it: 83.33 is 0.8333. */
    @Override
    Object of(BigDecimal bd) {
        return bd.movePointLeft(2);
    }

    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if (oValue instanceof PercentTotaller) {
            return ((PercentTotaller) oValue).format();
        }
        if (oValue instanceof BigDecimal) {
            return Styles.getInstance().P2Format100(((BigDecimal) oValue).movePointRight(2));
        }
        return super.formatValue(context, oValue);
    }

    /** A new PercentTotaller with both numerators and both denominators added (plain values have none). */
    @Override
    public Object add(Object oValue1, Object oValue2) {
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
