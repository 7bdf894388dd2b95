// Stand-in for the host's number report field: BigDecimal (or other Number) values, shown with
// grouping and totalled by adding.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.print.Styles;

import java.math.BigDecimal;

public abstract class NumberField extends AmountField {
    public NumberField() {
    }

    @Override
    BigDecimal amount(Object oValue) {
        return oValue instanceof BigDecimal ? (BigDecimal) oValue
            : oValue instanceof Number ? new BigDecimal(oValue.toString()) : null;
    }

    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if (oValue instanceof Number) {
            return Styles.getInstance().NFormat(amount(oValue));
        }
        return super.formatValue(context, oValue);
    }

    /** The sum as a BigDecimal; a value that is not a number adds nothing. */
    @Override
    public Object add(Object oValue1, Object oValue2) {
        BigDecimal bd1 = amount(oValue1);
        BigDecimal bd2 = amount(oValue2);
        if (bd1 == null || bd2 == null) {
            return bd1 != null ? bd1 : bd2 != null ? bd2 : oValue1;
        }
        return bd1.add(bd2);
    }
}
