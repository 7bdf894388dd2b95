// Stand-in for the maker's string helpers.
package norian.util;

public class NString {
    /** Compares as text, a null before any text. */
    public static int compare(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return str1 == null ? (str2 == null ? 0 : -1) : 1;
        }
        return str1.compareTo(str2);
    }
}
