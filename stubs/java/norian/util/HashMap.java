// Stand-in for the maker's map helpers (norian.util.HashMap): the keys of a map, sorted.
package norian.util;

public class HashMap {
    /** The keys in text order, a null first. */
    public static String[] getAndSortKeys(java.util.HashMap<String, ?> hm) {
        return HashSet.sort(hm.keySet());
    }
}
