// Stand-in for the maker's BigDecimal helpers (istad.math.BDMath): null-safe arithmetic and
// comparisons, where a null is a missing amount.
package istad.math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BDMath {
    /** The sum; a null term is left out, and all nulls give null. */
    public static BigDecimal add(BigDecimal... abd) {
        BigDecimal sum = null;
        for (BigDecimal bd : abd) {
            if (bd != null) {
                sum = sum == null ? bd : sum.add(bd);
            }
        }
        return sum;
    }

    /** The first less the second; a null side counts as nothing, and two nulls give null. */
    public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2) {
        if (bd2 == null) {
            return bd1;
        }
        return bd1 == null ? bd2.negate() : bd1.subtract(bd2);
    }

    /** The exact product, or null when a factor is null. */
    public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2) {
        return bd1 == null || bd2 == null ? null : bd1.multiply(bd2);
    }

    /** The product rounded half up to nScale places, or null when a factor is null. */
    public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2, int nScale) {
        BigDecimal bd = multiply(bd1, bd2);
        return bd == null ? null : bd.setScale(nScale, RoundingMode.HALF_UP);
    }

    /** The quotient rounded half up to nScale places; null for a null side or a zero divisor. */
    public static BigDecimal divide(BigDecimal bd1, BigDecimal bd2, int nScale) {
        if (bd1 == null || bd2 == null || bd2.signum() == 0) {
            return null;
        }
        return bd1.divide(bd2, nScale, RoundingMode.HALF_UP);
    }

    /** True for zero and for a missing (null) amount. */
    public static boolean isZero(BigDecimal bd) {
        return bd == null || bd.signum() == 0;
    }

    public static boolean isPositive(BigDecimal bd) {
        return bd != null && bd.signum() > 0;
    }

    /** Equal in value regardless of scale; two nulls are equal. */
    public static boolean equal(BigDecimal bd1, BigDecimal bd2) {
        return bd1 == null || bd2 == null ? bd1 == bd2 : bd1.compareTo(bd2) == 0;
    }

    /** The comparisons are false when either side is null. */
    public static boolean greaterThan(BigDecimal bd1, BigDecimal bd2) {
        return bd1 != null && bd2 != null && bd1.compareTo(bd2) > 0;
    }

    public static boolean greaterThanEqual(BigDecimal bd1, BigDecimal bd2) {
        return bd1 != null && bd2 != null && bd1.compareTo(bd2) >= 0;
    }

    public static boolean lessThan(BigDecimal bd1, BigDecimal bd2) {
        return bd1 != null && bd2 != null && bd1.compareTo(bd2) < 0;
    }

    public static boolean lessThanEqual(BigDecimal bd1, BigDecimal bd2) {
        return bd1 != null && bd2 != null && bd1.compareTo(bd2) <= 0;
    }
}
