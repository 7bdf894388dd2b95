/*
 * Accumulates group subtotals in a tree keyed by the break values of a report's grouping key and
 * writes them as Group Total rows into a DynamicTable. addTable walks one key level per node,
 * adding each table's column totals to the nodes above the last key level and creating child nodes
 * on demand. addDocumentsBreak walks the same path for the current key. Wherever a level's value
 * differs from the one last seen there, it writes that node's subtotal rows through addDocuments
 * and clears its running sums. Per-level counts live in the shared DocumentGenerator, which
 * addTable feeds and addDocuments reads and resets.
 */
package ingen.oasis.genreports2.rb;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.print.templates.DynamicTable;

import java.util.HashMap;

import norian.util.NString;

class SubTotal
{
    /**
     * Running sum per totalable column name; hField keeps the IField used to add and format that
     * sum.
     */
    HashMap<String,Object> hFieldData = new HashMap<String,Object>();
    HashMap<String,IField> hField = new HashMap<String,IField>();

    /**
     * Child nodes keyed by the break value at this node's level.
     */
    HashMap<String,SubTotal> hSubs = new HashMap<String,SubTotal>();

    Table table;

    DocumentGenerator dg;

    /**
     * Break value last seen at this level; blank until the first table or break check sets it.
     */
    String strLastBreak = "";
    String strThisBreak = "";

    /**
     * Rows of all tables added to this node since the last break.
     */
    int nRowCount = 0;

    public SubTotal(
        DocumentGenerator dg
        )
    {   this.dg=dg; }

    public void addTable(
        Table table,
        String[] strs,
        int nLevel
        ) throws Exception
    {   this.table = table;

        // With strs {A,B,C}, the root at level 0 and child A at level 1 add the totals, while
        // child B at level 2 is created and keeps the table but adds nothing, since the last key
        // value never forms a group.
        if (nLevel < strs.length-1)
        {
            dg.setReportCountTransactions(nLevel,table);
            addTable(table);
            SubTotal st = hSubs.get(strs[nLevel]);
            if (st==null)
            {   st = new SubTotal(dg);
                hSubs.put(strs[nLevel],st);
            }
            st.addTable(table,strs,nLevel+1);
            if (NString.blank(strLastBreak))
            { strLastBreak = strs[nLevel];
            }
        }

    }

    public void addDocumentsBreak(
        UserContext context,
        DynamicTable dt,
        String strBaseKey,
        String[] strs,
        int nLevel
        ) throws Exception
    {
        if (nLevel < strs.length-1)
        {   String strThis = strs[nLevel];
            if (NString.blank(strLastBreak))
            { strLastBreak = strThis;
            }

            // A changed value closes the group: its subtotal rows are written first, then sums,
            // children and row count are cleared so the new group starts from zero.
            if (!strThis.equals(strLastBreak))
            {   addDocuments(context,dt,strBaseKey);
                hSubs.clear();
                hFieldData.clear();
                nRowCount = 0;
                strLastBreak = strThis;
            }

            else if (hSubs != null)
            for (String str : hSubs.keySet())
            {   String strSubKey = strBaseKey;
                if (!NString.blank(strSubKey)) strSubKey += "; ";
                strSubKey += str;
                hSubs.get(str).
                    addDocumentsBreak(context,dt,strSubKey,strs,nLevel+1);
            }
        }
    }

    public void addDocuments(
        UserContext context,
        DynamicTable dt,
        String strBaseKey) throws Exception
    {
        String strSubKey = strBaseKey;
        if (hSubs != null)
        for (String str : hSubs.keySet())
        { if (!NString.blank(strSubKey)) strSubKey += "; ";
            strSubKey += str;
            hSubs.get(str).
                addDocuments(context,dt,strSubKey);
        }

        // Nothing is written for a node without children, so the deepest nodes produce no rows of
        // their own.
        if (hSubs.isEmpty() || NString.equals(strSubKey,strBaseKey)) return;

        dt.addRow("");
        dt.set("__LINETYPE__","Group Total");

        dt.set("SUBTOTAL",
            DocumentGenerator.formatGroupValue(strSubKey));

        String strLevelFieldName =
            DocumentGenerator.getFieldLevelName(strSubKey);
        dt.set("SUBTOTAL_COUNT",
            dg.getFormattedCountForReportLevel(strLevelFieldName,"Totals"));
        // The level's count is reset right after it is read, so the next group at this level
        // counts from zero.
        dg.resetReportCountTransactions(strLevelFieldName);

        for (String str : hFieldData.keySet())
        {   Object o = hFieldData.get(str);
            IField fld = hField.get(str);
            dt.setData("GroupSubTotal_" + str, fld.formatValue(context,o));
            // Each formatted sum goes both into named data and into its own column position.
            dt.set(table.getColumnIndex(str),fld.formatValue(context,o));
        }
    }

    public void addTable(
        Table table
        ) throws Exception
    {   // For each column
        Cube cube = table.getCube();
        FieldFactory fact = cube.getFieldFactory();
        for (int nCol=0;nCol<table.getColumnCount();nCol++)
        {   String strField = table.getColumnName(nCol);
            IField fld = fact.getField(strField);
            // If the column totalable
            if (fld.isTotalable())
            {   // Get the previous field total value from the data hash map
                // The first time a column is seen o is null, so fld.add receives null as the
                // earlier sum.
                Object o = hFieldData.get(strField);
                // Get the current total value from the Totals Row of the table
                Object oT = table.getTotal(nCol);
                // add the two together and put the value into the data hash map
                hFieldData.put(strField,fld.add(o,oT));
                // add the field to the field hash map
                hField.put(strField,fld);

            }
        }
        nRowCount += table.getRowCount();
    }

}
