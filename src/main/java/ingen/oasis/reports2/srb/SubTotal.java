/*
 * Builds a tree of subtotal groups from the parts of a split report key and writes a "Group Total"
 * row to a DynamicTable for each group that has subgroups. Each node keeps every cross table added
 * at or below it, and its children are keyed by the next key part. addTable grows the tree from
 * the top down, and addDocumentsBreak walks it when a new key arrives. When a node's key part
 * differs from strLastBreak, the node flushes through addDocuments: the children write their rows
 * first, then the node merges its cross tables' column values with IField.add. After that the node
 * drops its children and tables and starts the next group.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.print.templates.DynamicTable;

import java.util.ArrayList;
import java.util.HashMap;

import norian.util.NString;

// collects the cross tables of one group level and writes its subtotal rows
class SubTotal {

    HashMap<String, Object> hFieldData = new HashMap<String, Object>();
    HashMap<String, IField> hField = new HashMap<String, IField>();
    /**
     * Every cross table added at or below this node since the last break; addDocuments sums all of
     * them.
     */
    ArrayList<CrossTable> alCrossTables = new ArrayList<CrossTable>();
    /**
     * Child nodes keyed by the key part at this node's level; for key parts A, B, C the root holds
     * child A, which holds child B.
     */
    HashMap<String, SubTotal> hSubs = new HashMap<String, SubTotal>();
    /**
     * Replaced on each addTable call by the latest table; addDocuments only reads its cube to get
     * the field factory.
     */
    Table table;
    int nNumberCTColumns;

    /**
     * Adds ct to this node, then passes it to the child named by strs[nLevel], creating that child
     * if needed, unless nLevel is the index of the last part. Example: for parts A, B, C, the
     * root, child A and grandchild B each get ct, and B stops because level 2 is not below 2.
     * strLastBreak is only set while blank, so it keeps the first key part seen at this level.
     */
    public void addTable(Table table, CrossTable ct, String[] strs, int nNumberCTColumns, int nLevel) throws Exception {

        this.table = table;
        this.nNumberCTColumns = nNumberCTColumns;
        addTable(ct);

        if (nLevel < strs.length - 1) {

            SubTotal st = hSubs.get(strs[nLevel]);

            if (st == null) {
                st = new SubTotal();
                hSubs.put(strs[nLevel], st);
            }

            st.addTable(table, ct, strs, nNumberCTColumns, nLevel + 1);

            if (NString.blank(strLastBreak)) {
                strLastBreak = strs[nLevel];
            }
        }
    }
    String strLastBreak = "";

    /**
     * Detects a group change at this level. If strs[nLevel] differs from the part this node last
     * saw, the group it held is finished, so its subtotals are written and its state cleared.
     * Otherwise each child checks the next level with its own name added to the key. Example: with
     * last break A and new parts B, x, the node writes A's totals, clears, and remembers B.
     */
    public void addDocumentsBreak(UserContext context, DynamicTable dt, String strBaseKey, String[] strs, int nLevel) throws Exception {

        if (nLevel < strs.length - 1) {
            String strThis = strs[nLevel];

            if (NString.blank(strLastBreak)) {
                strLastBreak = strThis;
            }

            if (!strThis.equals(strLastBreak)) {
                addDocuments(context, dt, strBaseKey);
                hSubs.clear();
                hFieldData.clear();
                alCrossTables.clear();
                strLastBreak = strThis;
            } else {
                if (hSubs != null) {
                    for (String strSub : hSubs.keySet()) {
                        // Key parts are joined with "; ", so a child B under base key A is passed
                        // "A; B".
                        String strSubKey = strBaseKey;
                        if (!NString.blank(strSubKey)) {
                            strSubKey += "; ";
                        }

                        strSubKey += strSub;

                        hSubs.get(strSub).addDocumentsBreak(context, dt, strSubKey, strs, nLevel + 1);
                    }
                }
            }
        }
    }

    /**
     * Writes subtotal rows depth-first: every child is flushed before this node, so a deeper
     * group's row comes before its parent's. A node without children writes no row of its own.
     */
    public void addDocuments(UserContext context, DynamicTable dt, String strBaseKey) throws Exception {

        String strSubKey = strBaseKey;

        if (hSubs != null) {
            for (String strSub : hSubs.keySet()) {
                if (!NString.blank(strSubKey)) {
                    strSubKey += "; ";
                }

                strSubKey += strSub;

                hSubs.get(strSub).addDocuments(context, dt, strSubKey);
            }
        }

        // we have children so output the total fields we've accumulated for ourself
        if (!hSubs.isEmpty() && !NString.equals(strSubKey, strBaseKey)) {

            // we're going to make up the totals table by merging the cross tables for the previous set
            // of rows.
            Cube cube = table.getCube();
            FieldFactory fact = cube.getFieldFactory();

            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", "Subtotal: " + DocumentGenerator.formatGroupValue(strSubKey));

            HashMap<String, Object> hCellValues = new HashMap<String, Object>();
            HashMap<String, Object> hColumnValues = new HashMap<String, Object>(); // Col_ColumnValue_CellFieldName:Cell Value
            HashMap<String, String> hColumnFields = new HashMap<String, String>(); // Col_ColumnValue_CellFieldName:CellFieldName
            ArrayList<String> alShowingFields = new ArrayList<String>();

            // collect the names of the showing fields
            for (CrossTable ct : alCrossTables) {
                // Names are kept in first-seen order without duplicates, and this sets the order
                // in which the Showing_ and RowTotal_ values are written.
                for (int nCell = 0; nCell < ct.getCellFieldCount(); nCell++) {
                    String strFieldName = ct.getCellFieldName(nCell);
                    if (!alShowingFields.contains(strFieldName)) {
                        alShowingFields.add(strFieldName);
                    }
                }
            }

            // figure out totals for the columns for each showing field
            for (CrossTable ct : alCrossTables) {
                for (int nCell = 0; nCell < ct.getCellFieldCount(); nCell++) {
                    for (int nCol = 0; nCol < ct.getColumnCount(); nCol++) {
                        // get the value of the cube at the first row, the column and cell values
                        Object oCTValue = ct.getValue(ct.getRowValues()[0], ct.getColumnValues()[nCol], nCell);
                        // The tag joins column value and field name, so column Q1 and field Amount
                        // give Col_Q1_Amount. Equal tags from different tables are summed with the
                        // field's add, so 10 and 5 give 15. Only the first row value of each cross
                        // table is read, so each table needs at least one row value.
                        String strColTag = "Col_" + ct.getColumnValues()[nCol] + "_" + ct.getCellFieldName(nCell);
                        hColumnFields.put(strColTag, ct.getCellFieldName(nCell));
                        if (hColumnValues.containsKey(strColTag)) {
                            // already a value there so increment
                            Object oTotal = hColumnValues.get(strColTag);

                            IField showingField = fact.getField(ct.getCellFieldName(nCell));
                            oTotal = showingField.add(oTotal, oCTValue);

                            hColumnValues.put(strColTag, oTotal);
                        } else {
                            // first time here so set the total to the value
                            hColumnValues.put(strColTag, oCTValue);
                        }
                    }
                }
            }

            // the column totals are set under their Col_ tags, followed by a row total for each showing field
            int nRow = 0;
            for (String strShowingField : alShowingFields) {
                Object oTotal = null;
                IField showingField = fact.getField(strShowingField);

                dt.set("Showing_" + showingField.getName(), showingField.getColumnName());

                // These are HashMap keys, so columns are visited in no fixed order. Each tag that
                // matches the field is written under its cleaned name and added into the field's
                // row total, which starts from null.
                for (String strKey : hColumnValues.keySet()) {
                    if (NString.equals(strShowingField, hColumnFields.get(strKey))) {
                        String strValue = showingField.formatValue(context, hColumnValues.get(strKey));
                        dt.set(DocumentGenerator.cleanColumnName(strKey), strValue);

                        oTotal = showingField.add(oTotal, hColumnValues.get(strKey));
                    }
                }

                String strValue = showingField.formatValue(context, oTotal);
                dt.set("RowTotal_" + showingField.getName(), strValue);

                nRow++;
            }
        }
    }

    public void addTable(CrossTable ct) throws Exception {
        // No duplicate check is made, so the same table added twice is summed twice.
        alCrossTables.add(ct);
    }
}
