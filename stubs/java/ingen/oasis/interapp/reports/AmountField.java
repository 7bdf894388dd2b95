// Stand-in for the host's report field base for amounts (money, numbers, percents): right-aligned,
// totalled, sorted as plain numbers, and read back from their shown text.
package ingen.oasis.interapp.reports;

import istad.chs.UserContext;

import java.math.BigDecimal;

abstract class AmountField extends Field {
    /** The plain number of a value of the field, or null when it has none. */
    abstract BigDecimal amount(Object oValue);

    /** The field's value for a plain number. */
    Object of(BigDecimal bd) {
        return bd;
    }

    @Override
    public int getDefaultJustification() {
        return 2;
    }

    @Override
    public boolean isTotalable() {
        return true;
    }

    @Override
    public String formatSortValue(UserContext context, Object oValue) throws Exception {
        BigDecimal bd = amount(oValue);
        return bd == null ? "" : bd.toPlainString();
    }

    /** The value of a shown text such as "$1,234.50", "($5.00)", "1,250" or "12.50%"; null for none. */
    @Override
    public Object translateValue(String str) {
        BigDecimal bd = parse(str);
        return bd == null ? null : of(bd);
    }

    /** The change from the first shown value to the second. */
    @Override
    public Object compareValues(String str1, String str2) {
        BigDecimal bd1 = parse(str1);
        BigDecimal bd2 = parse(str2);
        return of((bd2 == null ? BigDecimal.ZERO : bd2).subtract(bd1 == null ? BigDecimal.ZERO : bd1));
    }

    static BigDecimal parse(String str) {
        if (str == null || str.isBlank()) {
            return null;
        }
        try {
            return new BigDecimal(str.replaceAll("[$%,\\s)]", "").replace('(', '-'));
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
