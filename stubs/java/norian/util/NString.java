// Stand-in for the maker's string helpers (norian.util.NString): null-safe string functions.
package norian.util;

import java.util.regex.Pattern;

public class NString {
    /** Compares as text, a null before any text. */
    public static int compare(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return str1 == null ? (str2 == null ? 0 : -1) : 1;
        }
        return str1.compareTo(str2);
    }

    /** Equal text, where two nulls are equal and case counts. */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /** True for null, empty or only white space. */
    public static boolean blank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isBlank(String str) {
        return blank(str);
    }

    /** The first n characters, or the whole text when it is shorter; null stays null. */
    public static String left(String str, int n) {
        return str == null || str.length() <= n ? str : str.substring(0, n);
    }

    /** The text without any of the characters in strChars; null stays null. */
    public static String removeChars(String str, String strChars) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (strChars.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Replaces every occurrence of the literal text strFrom; null stays null. */
    public static String replace(String str, String strFrom, String strTo) {
        return str == null ? null : str.replace(strFrom, strTo);
    }

    public static String replaceAll(String str, String strFrom, String strTo) {
        return replace(str, strFrom, strTo);
    }

    /**
     * Splits at each occurrence of the literal delimiter, keeping empty parts, a trailing one too:
     * "A;B;" gives [A, B, ""] and "" gives [""]. Null gives no parts.
     */
    public static String[] tokenize(String str, String strDelimiter) {
        return str == null ? new String[0] : str.split(Pattern.quote(strDelimiter), -1);
    }

    /** The parts around each colon, as tokenize gives them ("DB:12" gives [DB, 12]). */
    public static String[] splitByColon(String str) {
        return tokenize(str, ":");
    }

    /** Trimmed text; null gives "". */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }
}
