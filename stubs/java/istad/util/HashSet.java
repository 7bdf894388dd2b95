// Stand-in for the host's set helpers (istad.util.HashSet): the entries of a set, sorted.
package istad.util;

public class HashSet {
    /** The entries in text order, a null first. */
    public static String[] getAndSortKeys(java.util.HashSet<String> hs) {
        return norian.util.HashSet.getAndSortKeys(hs);
    }
}
