// Stand-in for the host's string helpers (istad.util.StringExtras): null-safe string functions.
package istad.util;

import java.util.ArrayList;
import norian.util.NString;

public class StringExtras {
    public static String replace(String str, String strFrom, String strTo) {
        return NString.replace(str, strFrom, strTo);
    }

    /** Replaces every occurrence of the literal text strFrom (no pattern). */
    public static String replaceAll(String str, String strFrom, String strTo) {
        return NString.replace(str, strFrom, strTo);
    }

    /** Equal, where two nulls are equal. */
    public static boolean isEqualNULL(String str1, String str2) {
        return NString.equals(str1, str2);
    }

    /** True for null, empty or only white space. */
    public static boolean isBlankNULL(String str) {
        return NString.blank(str);
    }

    /** "" for null, else the text itself. */
    public static String blankNULL(String str) {
        return str == null ? "" : str;
    }

    /** The text without any of the characters in strChars. */
    public static String removeChars(String str, String strChars) {
        return NString.removeChars(str, strChars);
    }

    /** The text before the first strSeparator, or the whole text when there is none. */
    public static String splitL(String str, String strSeparator) {
        int n = str == null ? -1 : str.indexOf(strSeparator);
        return n < 0 ? str : str.substring(0, n);
    }

    /** Splits at each literal delimiter, keeping empty parts (see NString.tokenize). */
    public static String[] tokenize(String str, String strDelimiter) {
        return NString.tokenize(str, strDelimiter);
    }

    /**
     * Lines of at most nWidth characters, broken at spaces; a word longer than a line is cut, and
     * a line break in the text starts a new line. Null or empty text gives one empty line.
     */
    public static String[] wordWrap(String str, int nWidth) {
        ArrayList<String> al = new ArrayList<>();
        for (String strPara : NString.tokenize(str == null ? "" : str, "\n")) {
            StringBuilder sb = new StringBuilder();
            for (String strWord : strPara.split(" ")) {
                while (strWord.length() > nWidth) {
                    if (sb.length() > 0) {
                        al.add(sb.toString());
                        sb.setLength(0);
                    }
                    al.add(strWord.substring(0, nWidth));
                    strWord = strWord.substring(nWidth);
                }
                if (sb.length() > 0 && sb.length() + 1 + strWord.length() > nWidth) {
                    al.add(sb.toString());
                    sb.setLength(0);
                }
                sb.append(sb.length() > 0 ? " " : "").append(strWord);
            }
            al.add(sb.toString());
        }
        return al.toArray(new String[0]);
    }
}
