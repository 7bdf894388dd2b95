// Stand-in for the maker's date helpers (norian.util.DateUtil).
package norian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.Locale;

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

    /** The date as "Apr 01, 2012"; null gives "". */
    public static String getHumanReadable(Date date) {
        return format("MMM dd, yyyy", date);
    }

    /** The time of day as "03:30 PM"; null gives "". */
    public static String getHumanReadableTime(Date date) {
        return format("hh:mm a", date);
    }

    /** The date as getHumanReadable gives it, followed by the time when bTime ("Apr 01, 2012 03:30 PM"). */
    public static String getHumanReadableDate(Date date, boolean bTime) {
        return format(bTime ? "MMM dd, yyyy hh:mm a" : "MMM dd, yyyy", date);
    }

    /** The date as "04/01/2012"; null stays null. */
    public static String getFormatted(Date date) {
        return date == null ? null : format("MM/dd/yyyy", date);
    }

    /** Whole calendar days between the two dates, whichever comes first (Apr 1 and Apr 11 give 10). */
    public static long daysBetweenDates(Date date1, Date date2) {
        return Math.abs(ChronoUnit.DAYS.between(toLocalDate(date1), toLocalDate(date2)));
    }

    private static LocalDate toLocalDate(Date date) {
        return Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static String format(String strPattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(strPattern, Locale.US).format(date);
    }
}
