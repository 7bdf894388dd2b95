/*
 * Orders a set of heading strings into a LinkedHashSet whose iteration follows a case-insensitive
 * sort; the static helpers return it typed as HashSet, but the object still keeps insertion order.
 * sort compares whole strings, while sortWithoutDefault compares each string with its first ';'
 * token moved to the end.
 */
package ingen.oasis.reports2.srb.gen.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Vector;

import norian.util.NString;

public class SortHeadings {

    public static HashSet<String> sort(HashSet<String> hs) {
        SortHeadings sh = new SortHeadings();
        return sh.sortHS(hs);
    }
    public static HashSet<String> sortWithoutDefault(HashSet<String> hs) {
        SortHeadings sh = new SortHeadings();
        return sh.sortHSWithoutDefault(hs);
    }
    
    public LinkedHashSet<String> sortHS(HashSet<String> hs) {
        LinkedHashSet<String> sortedHS = new LinkedHashSet<String>();
        Vector<String>        vValues  = new Vector<String>();
        
        // An empty input yields a set holding one empty string rather than an empty set.
        if (hs.isEmpty()) {
            sortedHS.add("");
            return sortedHS;
        }
        
        for (String strKey : hs)
            vValues.add(strKey);
        // Strings differing only in case compare equal, keep the input set's iteration order
        // because Collections.sort is stable, and both stay in the result as distinct entries.
        Collections.sort(vValues, new VectorComparerReportHeadingsIFields());     

        for (String strKey : vValues)
            sortedHS.add(strKey);

        return sortedHS;        

    }
    public LinkedHashSet<String> sortHSWithoutDefault(HashSet<String> hs) {
        LinkedHashSet<String> sortedHS = new LinkedHashSet<String>();
        Vector<String>        vValues  = new Vector<String>();
        
        if (hs.isEmpty()) {
            sortedHS.add("");
            return sortedHS;
        }
        
        for (String strKey : hs)
            vValues.add(strKey);
        // Same steps as sortHS; only the comparator differs.
        Collections.sort(vValues, new VectorComparerReportHeadingsIFieldsWODefault());    
        
        for (String strKey : vValues)
            sortedHS.add(strKey);

        return sortedHS;        
    }
    
    /**
     * Reduces compareToIgnoreCase to -1, 0 or 1; for example "beta" against "Alpha" gives 1.
     */
    class VectorComparerReportHeadingsIFields implements Comparator {
        public int compare(Object obj1, Object obj2) {
            String str1 = (String)obj1;
            String str2 = (String)obj2;
            int retval;
            if(str1.equalsIgnoreCase(str2)) {
                retval = 0;
            }else if(str1.compareToIgnoreCase(str2) < 0) {
                retval = -1;
            }else {
                retval = 1;
            }
            return retval;
        }
    }
    class VectorComparerReportHeadingsIFieldsWODefault implements Comparator {
        public int compare(Object obj1, Object obj2) {
            String str1 = (String)obj1;
            String str2 = (String)obj2;
                // When tokenize yields more than one token, the later tokens are joined with no
                // separator and the first is appended, so tokens A, B, C compare as "BCA"; a key
                // with a single token is compared unchanged.
                String arrKeys1[] = NString.tokenize(str1, ";");
                if ( arrKeys1.length > 1) {
                    str1 = "";
                    for (int nIndex=1; nIndex < arrKeys1.length; nIndex++)
                        str1 += arrKeys1[nIndex];    
                    str1 += arrKeys1[0];                
                }
                String arrKeys2[] = NString.tokenize(str2, ";");
                if ( arrKeys2.length > 1) {
                    str2 = "";
                    for (int nIndex=1; nIndex < arrKeys2.length; nIndex++)
                        str2 += arrKeys2[nIndex];    
                    str2 += arrKeys2[0];                
                }
            int retval;
            if(str1.equalsIgnoreCase(str2)) {
                retval = 0;
            }else if(str1.compareToIgnoreCase(str2) < 0) {
                retval = -1;
            }else {
                retval = 1;
            }
            return retval;
        }
    }
    

}
