// Stand-in for the maker's lenient integer parser (istad.math.Intenger).
package istad.math;

public class Intenger {
    /** The whole number in the text, trimmed; 0 for a null, blank or non-numeric text. */
    public static int parse(String str) {
        try {
            return str == null ? 0 : Integer.parseInt(str.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
