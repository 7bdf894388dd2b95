// Stand-in for the maker's BigDecimal helpers (norian.math.BDMath): the same null-safe
// arithmetic as the host's istad.math.BDMath, which does the work.
package norian.math;

import java.math.BigDecimal;

public class BDMath {
    public static BigDecimal add(BigDecimal bd1, BigDecimal bd2) {
        return istad.math.BDMath.add(bd1, bd2);
    }

    public static BigDecimal subtract(BigDecimal bd1, BigDecimal bd2) {
        return istad.math.BDMath.subtract(bd1, bd2);
    }

    public static BigDecimal multiply(BigDecimal bd1, BigDecimal bd2) {
        return istad.math.BDMath.multiply(bd1, bd2);
    }

    public static BigDecimal divide(BigDecimal bd1, BigDecimal bd2, int nScale) {
        return istad.math.BDMath.divide(bd1, bd2, nScale);
    }

    public static boolean isZero(BigDecimal bd) {
        return istad.math.BDMath.isZero(bd);
    }

    public static boolean greaterThanEqual(BigDecimal bd1, BigDecimal bd2) {
        return istad.math.BDMath.greaterThanEqual(bd1, bd2);
    }
}
