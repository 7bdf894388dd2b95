// Stand-in for the maker's print styles: the formats in which reports show dates, times, money,
// numbers and percents, and the parsing of a shown date.
package istad.print;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Styles {
    static final Styles instance = new Styles();

    public static Styles getInstance() {
        return instance;
    }

    static String format(String strPattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(strPattern).format(date);
    }

    /** A date as shown, e.g. 03/14/2026. */
    public String DFormat(Date date) {
        return format("MM/dd/yyyy", date);
    }

    /** The date of a text shown by DFormat (also 3/14/26 or 2026-03-14); null when it is none. */
    public Date DParse(String str) {
        if (str == null) {
            return null;
        }
        for (String strPattern : new String[] { "MM/dd/yyyy", "MM/dd/yy", "yyyy-MM-dd" }) {
            SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
            sdf.setLenient(false);
            try {
                return sdf.parse(str.trim());
            } catch (ParseException ex) {
                // try the next pattern
            }
        }
        return null;
    }

    /** A date and time that sorts as text, e.g. 2026-03-14 16:05:00. */
    public String DTFormat(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** A date and time as shown, e.g. 03/14/2026 4:05 PM. */
    public String SDateTimeFormat(Date date) {
        return format("MM/dd/yyyy h:mm a", date);
    }

    /** A time as shown, e.g. 4:05 PM. */
    public String TFormat(Date date) {
        return format("h:mm a", date);
    }

    /** Money, e.g. $1,234.50, and ($5.00) for a negative amount. */
    public String CFormat(BigDecimal bd) {
        return bd == null ? "" : new DecimalFormat("$#,##0.00;($#,##0.00)").format(bd);
    }

    /** A number with grouping and up to four decimals, e.g. 1,250.5. */
    public String NFormat(BigDecimal bd) {
        return bd == null ? "" : new DecimalFormat("#,##0.####").format(bd);
    }

    /** A percent already on a 0 to 100 scale, to two places, e.g. 12.50%. */
    public String P2Format100(BigDecimal bd) {
        return bd == null ? "" : bd.setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
    }
}
