// Stand-in for the host's money report field: Currency values, shown with the currency symbol and
// totalled by adding the amounts.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;
import istad.math.Currency;
import istad.print.Styles;

import java.math.BigDecimal;

public abstract class CurrencyField extends AmountField {
    public CurrencyField() {
    }

    @Override
    BigDecimal amount(Object oValue) {
        return oValue instanceof Currency ? ((Currency) oValue).getValue()
            : oValue instanceof BigDecimal ? (BigDecimal) oValue : null;
    }

    @Override
    Object of(BigDecimal bd) {
        return new Currency(bd);
    }

    @Override
    public String formatValue(UserContext context, Object oValue) throws Exception {
        if (oValue instanceof Currency) {
            return ((Currency) oValue).formatSymbol();
        }
        if (oValue instanceof BigDecimal) {
            return Styles.getInstance().CFormat((BigDecimal) oValue);
        }
        return super.formatValue(context, oValue);
    }

    /** A new Currency holding the sum; null and values that are not Currency add nothing. */
    @Override
    public Object add(Object oValue1, Object oValue2) {
        if (oValue1 == null && oValue2 == null) {
            return null;
        }
        Currency cur = new Currency((BigDecimal) null);
        if (oValue1 instanceof Currency) {
            cur.add((Currency) oValue1);
        }
        if (oValue2 instanceof Currency) {
            cur.add((Currency) oValue2);
        }
        return cur;
    }
}
