// Stand-in for the maker's number constants (istad.math.Constants).
package istad.math;

import java.math.BigDecimal;

public class Constants {
    public static final BigDecimal bd0 = BigDecimal.ZERO;
    /** One per hundred: turns a stored percent (25) into the fraction (0.25). */
    public static final BigDecimal bdP100 = new BigDecimal("0.01");
}
