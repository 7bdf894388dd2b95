// Stand-in for the maker's money type (istad.math.Currency): decimal amounts (BigDecimal) kept
// per currency code; add and subtract change the Currency in place.
package istad.math;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Currency {
    /** The home currency of the host's amounts. */
    private static final String DEFAULT_CURRENCY = "USD";

    /** Amount per currency code; a code without an amount is missing, not zero. */
    private final TreeMap<String, BigDecimal> tmAmounts = new TreeMap<>();

    /** Zero in the default currency. */
    public Currency() {
        tmAmounts.put(DEFAULT_CURRENCY, BigDecimal.ZERO);
    }

    /** The amount in the default currency; a null amount gives a Currency with no amount. */
    public Currency(BigDecimal bd) {
        this(DEFAULT_CURRENCY, bd);
    }

    public Currency(String strCurrency, BigDecimal bd) {
        set(strCurrency, bd);
    }

    public static String getDefaultCurrency() {
        return DEFAULT_CURRENCY;
    }

    /** The amount in that currency, or null when there is none. */
    public BigDecimal get(String strCurrency) {
        return tmAmounts.get(strCurrency);
    }

    /** Replaces the amount in that currency; null removes it. */
    public void set(String strCurrency, BigDecimal bd) {
        if (bd == null) {
            tmAmounts.remove(strCurrency);
        } else {
            tmAmounts.put(strCurrency, bd);
        }
    }

    /** The amount in the default currency. */
    public BigDecimal getValue() {
        return get(DEFAULT_CURRENCY);
    }

    /** Adds bd to the amount in that currency; a null amount adds nothing. */
    public void add(String strCurrency, BigDecimal bd) {
        set(strCurrency, BDMath.add(get(strCurrency), bd));
    }

    /** Adds each amount of cur to this one, currency by currency; null adds nothing. */
    public void add(Currency cur) {
        if (cur != null) {
            for (Map.Entry<String, BigDecimal> e : cur.tmAmounts.entrySet()) {
                add(e.getKey(), e.getValue());
            }
        }
    }

    /** Takes each amount of cur from this one, currency by currency; null takes nothing. */
    public void subtract(Currency cur) {
        if (cur != null) {
            for (Map.Entry<String, BigDecimal> e : cur.tmAmounts.entrySet()) {
                set(e.getKey(), BDMath.subtract(get(e.getKey()), e.getValue()));
            }
        }
    }

    /**
     * A new Currency holding each amount times the fraction d (0.25 gives a quarter), rounded half
     * up to the currency's minor unit (cents).
     */
    public Currency getPercentOf(double d) {
        Currency cur = new Currency((BigDecimal) null);
        for (Map.Entry<String, BigDecimal> e : tmAmounts.entrySet()) {
            BigDecimal bd = e.getValue().multiply(BigDecimal.valueOf(d));
            cur.set(e.getKey(), bd.setScale(getFractionDigits(e.getKey()), RoundingMode.HALF_UP));
        }
        return cur;
    }

    /** Each amount with its currency symbol, e.g. "$1,234.50"; "" when there is no amount. */
    public String formatSymbol() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, BigDecimal> e : tmAmounts.entrySet()) {
            NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
            try {
                nf.setCurrency(java.util.Currency.getInstance(e.getKey()));
            } catch (IllegalArgumentException ex) {
                // an unknown code keeps the dollar format
            }
            sb.append(sb.length() == 0 ? "" : " ").append(nf.format(e.getValue()));
        }
        return sb.toString();
    }

    private static int getFractionDigits(String strCurrency) {
        try {
            return Math.max(java.util.Currency.getInstance(strCurrency).getDefaultFractionDigits(), 0);
        } catch (IllegalArgumentException ex) {
            return 2;
        }
    }
}
