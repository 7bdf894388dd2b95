// Stand-in for the maker's set helpers (norian.util.HashSet): the entries of a set, sorted.
package norian.util;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

public class HashSet {
    /** The entries in text order, a null first. */
    public static String[] getAndSortKeys(java.util.HashSet<String> hs) {
        return sort(hs);
    }

    /** The sorted entries joined with "; ", e.g. "A1; B2"; "" for an empty set. */
    public static String getAndSortKeysAsString(java.util.HashSet<String> hs) {
        return String.join("; ", sort(hs));
    }

    static String[] sort(Collection<String> c) {
        String[] astr = c.toArray(new String[0]);
        Arrays.sort(astr, Comparator.nullsFirst(Comparator.naturalOrder()));
        return astr;
    }
}
