/*
 * Splits each semicolon-separated group key into parts and passes them to a root SubTotal created
 * on first use. The root builds the group tree on addTable and writes subtotal rows on
 * addDocumentsBreak.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Table;

import istad.chs.UserContext;
import istad.print.templates.DynamicTable;

import norian.util.NString;

// generates the sub totals
public class SubTotalGenerator {

    SubTotal stRoot;

    public void addTable(Table t, CrossTable ct, String strKey, int nNumberCTColumns) throws Exception {

        String[] strs = NString.tokenize(strKey, ";");
        int nLength = strs.length;

        // An empty last part is dropped and the array trimmed to match, so it adds no level; parts
        // Region, Rep and an empty one become Region, Rep.
        if (nLength > 0 && strs[nLength - 1].length() == 0) {
            nLength--;
        }
        strs = java.util.Arrays.copyOf(strs, nLength);

        if (nLength > 0) {
            if (stRoot == null) {
                stRoot = new SubTotal();
            }

            stRoot.addTable(t, ct, strs, nNumberCTColumns, 0);
        }
    }

    public void addDocumentsBreak(UserContext context, DynamicTable dt, String strKey) throws Exception {

        String[] strs = NString.tokenize(strKey, ";");
        int nLength = strs.length;

        if (nLength > 0 && strs[nLength - 1].length() == 0) {
            nLength--;
        }
        strs = java.util.Arrays.copyOf(strs, nLength);

        // Nothing is written until addTable has received a key with at least one part.
        if (stRoot != null) {
            stRoot.addDocumentsBreak(context, dt, "", strs, 0);
        }
    }
}
