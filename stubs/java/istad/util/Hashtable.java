// Stand-in for the host's Hashtable helpers.
package istad.util;

import java.util.ArrayList;
import java.util.Collections;

public class Hashtable {
    public static ArrayList<String> getAndSortKeys(java.util.Hashtable h) {
        ArrayList<String> al = new ArrayList<>();
        for (Object o : h.keySet()) {
            al.add((String) o);
        }
        Collections.sort(al);
        return al;
    }
}
