// Stand-in for the maker's file-name helpers (norian.io.FileName).
package norian.io;

public class FileName {
    /** The name with each character that file systems refuse (\ / : * ? " < > | and control characters) made '_'. */
    public static String zapBadCharacters(String strName) {
        return strName.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1F]", "_");
    }
}
