// Stand-in for the maker's date helpers.
package norian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /** Parses the whole text strictly with the pattern. */
    public static Date parse(String strPattern, String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(strPattern);
        sdf.setLenient(false);
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        Date d = sdf.parse(str, pos);
        if (d == null || pos.getIndex() != str.length()) {
            throw new ParseException("'" + str + "' is not " + strPattern, pos.getErrorIndex());
        }
        return d;
    }
}
