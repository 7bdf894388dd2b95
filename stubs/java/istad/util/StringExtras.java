// Stand-in for the host's string helpers.
package istad.util;

public class StringExtras {
    public static String replace(String str, String strFrom, String strTo) {
        return str.replace(strFrom, strTo);
    }

    /** Equal, where two nulls are equal. */
    public static boolean isEqualNULL(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
