/*
 * Splits a semicolon-separated group key into levels and drives one SubTotal tree. addTable
 * accumulates a table's totals along the key's path, creating the root on the first non-empty key.
 * addDocumentsBreak asks the tree to write subtotal rows wherever the key's values changed.
 */
package ingen.oasis.genreports2.rb;

import ingen.oasis.interapp.reports2.IReportGenerator;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.print.templates.DynamicTable;

import norian.util.NString;

public class SubTotalGenerator
{

    SubTotal stRoot;
    DocumentGenerator dg;

    public SubTotalGenerator(
        IReportGenerator rg
        )
    {
        dg = rg.getDocumentGenerator();
    }

    public void addTable(
        Table table,
        String strKey) throws Exception
    {
        String[] strs = NString.tokenize(strKey,";");
        int nLength = strs.length;
        // When the last token is empty it is dropped, so tokens {A,B,""} are handled as {A,B}; a
        // key with no tokens adds nothing.
        if (nLength > 0)
            if (strs[nLength-1].length() == 0)
                nLength--;
        strs = java.util.Arrays.copyOf(strs, nLength);

        if (nLength > 0)
        {
            // Create the subtotal instance, if needed
            if (stRoot == null)
            {   stRoot = new SubTotal(dg);
            }
            stRoot.addTable(table,strs,0);
        }
    }
    
    public void addDocumentsBreak(
        UserContext context,
        DynamicTable dt,
        String strKey
        ) throws Exception
    {
        String[] strs = NString.tokenize(strKey,";");
        int nLength = strs.length;
        if (nLength > 0)
            if (strs[nLength-1].length() == 0)
                nLength--;
        strs = java.util.Arrays.copyOf(strs, nLength);

        // Before any table has been added there is no tree, so nothing is written.
        if (stRoot != null)
        {   stRoot.addDocumentsBreak(context,dt,"",strs,0);
        }
    }

}
