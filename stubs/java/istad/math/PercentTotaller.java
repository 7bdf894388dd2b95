// Stand-in for the maker's percentage totaller (istad.math.PercentTotaller): sums a numerator and
// a denominator apart, so totals combine as 50 of 100 plus 0 of 300 = 50 of 400 (12.5%).
package istad.math;

import java.math.BigDecimal;

public class PercentTotaller {
    private BigDecimal bdNumerator;
    private BigDecimal bdDenominator;

    /** Empty: no numerator and no denominator. */
    public PercentTotaller() {
    }

    public PercentTotaller(BigDecimal bdNumerator, BigDecimal bdDenominator) {
        this.bdNumerator = bdNumerator;
        this.bdDenominator = bdDenominator;
    }

    /** A copy, so changing it leaves pct as it is. */
    public PercentTotaller(PercentTotaller pct) {
        this(pct.bdNumerator, pct.bdDenominator);
    }

    public void addNumerator(BigDecimal bd) {
        bdNumerator = BDMath.add(bdNumerator, bd);
    }

    public void addDenominator(BigDecimal bd) {
        bdDenominator = BDMath.add(bdDenominator, bd);
    }

    /** Adds the other totaller's numerator and denominator to these. */
    public void add(PercentTotaller pct) {
        if (pct != null) {
            addNumerator(pct.bdNumerator);
            addDenominator(pct.bdDenominator);
        }
    }

    public BigDecimal getNumerator() {
        return bdNumerator;
    }

    public BigDecimal getDenominator() {
        return bdDenominator;
    }

    /** Scales the numerator by the ratio d (0.4 keeps 40 percent of it). */
    public void updateNumeratorByRation(double d) {
        bdNumerator = BDMath.multiply(bdNumerator, BigDecimal.valueOf(d));
    }

    public void updateDenominatorByRation(double d) {
        bdDenominator = BDMath.multiply(bdDenominator, BigDecimal.valueOf(d));
    }

    /**
     * The numerator as a percent of the denominator on a 0 to 100 scale, to 4 places (20 of 100
     * gives 20.0000); null when a part is missing or the denominator is zero.
     */
    public BigDecimal getPercent() {
        return BDMath.divide(BDMath.multiply(bdNumerator, BigDecimal.valueOf(100)), bdDenominator, 4);
    }

    /** The percent to two places with a percent sign, e.g. "12.50%"; "" when there is none. */
    public String format() {
        return istad.print.Styles.getInstance().P2Format100(getPercent());
    }
}
