// Stand-in for the host's wildcard matcher (istad.util.StringGlobbing).
package istad.util;

public class StringGlobbing {
    /**
     * True when the whole value matches the pattern, where '*' stands for any run of characters
     * and '?' for any one ("72*" matches "72201"); case counts. A null value never matches.
     */
    public static boolean isMatch(String strPattern, String strValue) {
        if (strValue == null) {
            return false;
        }
        int p = 0, v = 0, nStar = -1, nMark = 0;
        while (v < strValue.length()) {
            if (p < strPattern.length() && (strPattern.charAt(p) == '?' || strPattern.charAt(p) == strValue.charAt(v))) {
                p++;
                v++;
            } else if (p < strPattern.length() && strPattern.charAt(p) == '*') {
                nStar = p++;
                nMark = v;
            } else if (nStar >= 0) {
                p = nStar + 1;
                v = ++nMark;
            } else {
                return false;
            }
        }
        while (p < strPattern.length() && strPattern.charAt(p) == '*') {
            p++;
        }
        return p == strPattern.length();
    }
}
