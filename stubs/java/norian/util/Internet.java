// Stand-in for the maker's text cleaning for stored and sent values (norian.util.Internet).
package norian.util;

public class Internet {
    /**
     * The text with its line breaks as "\n" and without the control characters that XML can't
     * hold (all below a space but tab and line break); null stays null.
     */
    public static String normalize(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("\r\n", "\n").replace('\r', '\n').replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "");
    }
}
