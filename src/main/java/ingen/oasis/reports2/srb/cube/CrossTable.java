/*
 * Pivots a flat Table into a grid with one row per distinct row label and one column per distinct
 * column label, summing every totalable source column per cell, per row, per column and overall.
 * All the work happens in one pass over the source rows inside a constructor: the first
 * constructor labels rows by a single field, and the second joins the cube's group fields, each
 * followed by ";". Cells are stored under "row:col" keys and totals under "row:fieldIndex" or
 * "col:fieldIndex" keys. Callers must therefore pass back the exact label strings returned by
 * getRowValues and getColumnValues. The formatted getters look the field up again in the cube's
 * field factory and format the value with the user context.
 */
package ingen.oasis.reports2.srb.cube;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

public class CrossTable implements ITable {

    UserContext context;
    Cube cube;
    Table table;
    String strRows;
    String strColumns;
    /**
     * Names of the totalable source columns, in table column order; a position in this list is the
     * nField index used by every cell and total accessor.
     */
    ArrayList<String> alFields = new ArrayList<String>();
    String[] astrRowValues;
    String[] astrColValues;
    /**
     * Cell accumulators keyed "rowLabel:colLabel", each holding one slot per entry of alFields.
     */
    HashMap<String, Object[]> hValues = new HashMap<String, Object[]>();
    /**
     * Column totals keyed "colLabel:nField", for example "2020:0".
     */
    HashMap<String, Object> hColTotals = new HashMap<String, Object>();
    /**
     * Row totals keyed "rowLabel:nField", for example "North:0".
     */
    HashMap<String, Object> hRowTotals = new HashMap<String, Object>();
    /**
     * Grand total per field, indexed like alFields; a slot stays null if the table has no rows.
     */
    Object[] oFieldTotals;

    /**
     * Devuelve el campo de la fila
     *
     * @return el campo de la fila
     * @throws java.lang.Exception
     */
    public IField getRowField() throws Exception {
        FieldFactory fact = cube.getFieldFactory();
        return fact.getField(strRows);
    }

    /**
     * Devuelve el campo de la columna
     *
     * @return el campo de la columna
     * @throws java.lang.Exception
     */
    public IField getColumnField() throws Exception {
        FieldFactory fact = cube.getFieldFactory();
        return fact.getField(strColumns);
    }

    /**
     * Constructor
     *
     * @param context contexto
     * @param cube cubo con las funciones por defecto
     * @param table la tabla original
     * @param strRows las filas
     * @param strCols las columnas
     * @throws java.lang.Exception
     */
    public CrossTable(UserContext context, Cube cube, Table table, String strRows, String strCols) throws Exception {
        this.context = context;
        this.cube = cube;
        this.table = table;
        this.strRows = strRows;
        this.strColumns = strCols;
        // The cell fields are the source columns whose IField reports isTotalable, so the grid can
        // hold fewer fields than the source table has columns.
        FieldFactory fact = cube.getFieldFactory();

        ArrayList<IField> alf = new ArrayList<IField>();
        IField fldRows = fact.getField(strRows);
        IField fldCols = fact.getField(strCols);

        for (int nCol = 0; nCol < table.getColumnCount(); nCol++) {
            String strCol = table.getColumnName(nCol);
            IField fld = fact.getField(strCol);
            if (fld.isTotalable()) {
                alFields.add(strCol);
                alf.add(fld);
            }
        }
        HashSet<String> hsRowValues = new HashSet<String>();
        HashSet<String> hsColValues = new HashSet<String>();

        // The label columns are resolved once, before the row loop, while each cell field's index
        // is looked up again for every row.
        int nRowField = table.getColumnIndex(strRows);
        int nColField = table.getColumnIndex(strCols);
        // Slots start null, so the first add call for each field receives null as the accumulator;
        // the row and column maps also return null for a key that is new.
        oFieldTotals = new Object[alFields.size()];

        for (int nRow = 0; nRow < table.getRowCount(); nRow++) {
            if (nRow > 88) {
                int i = 0;
            }
            Object oRowValue = table.getValue(nRow, nRowField);
            Object oColValue = table.getValue(nRow, nColField);

            // Row labels use formatValue while column labels use formatSortValue and
            // cleanColumnName, so the two axes can render the same kind of value differently.
            String strRowValue = fldRows.formatValue(context, oRowValue);
            if (strRowValue == null) {
                strRowValue = "";
            }

            String strColValue = fldCols.formatSortValue(context, oColValue);
            strColValue = DocumentGenerator.cleanColumnName(strColValue);

            if (strColValue == null) {
                strColValue = "";
            }

            // With row label "North" and column label "2020", the cell key is "North:2020", and
            // its field 0 also feeds row total "North:0" and column total "2020:0".
            String strKey = strRowValue + ":" + strColValue;
            Object[] oRowValues = hValues.get(strKey);
            if (oRowValues == null) {
                // Labels are recorded only when a combination is first seen, so the two sets hold
                // exactly the labels that occur in some source row.
                hsRowValues.add(strRowValue);
                hsColValues.add(strColValue);

                oRowValues = new Object[alFields.size()];
                hValues.put(strKey, oRowValues);
            }

            for (int nField = 0; nField < alFields.size(); nField++) {
                int nOriginalCol = table.getColumnIndex(alFields.get(nField));

                if (alf.get(nField).isTotalable()) {
                    // get value from table
                    Object oValue = table.getValue(nRow, nOriginalCol);
                    // The cell slot, the row total, the column total and the field total all
                    // receive the same source value through the field's own add, keeping the four
                    // sums consistent.
                    oRowValues[nField] = alf.get(nField).add(oRowValues[nField], oValue);

                    // get row total
                    String strRowTotalKey = strRowValue + ":" + nField;
                    Object oRowTotal = alf.get(nField).add(hRowTotals.get(strRowTotalKey), oValue);
                    hRowTotals.put(strRowTotalKey, oRowTotal);

                    // get col total
                    String strColTotalKey = strColValue + ":" + nField;
                    Object oColTotal = alf.get(nField).add(hColTotals.get(strColTotalKey), oValue);
                    hColTotals.put(strColTotalKey, oColTotal);

                    // get field total
                    oFieldTotals[nField] = alf.get(nField).add(oFieldTotals[nField], oValue);
                } else {
                    oRowValues[nField] = table.getValue(nRow, nOriginalCol);
                }
            }
        }

        // The sorted label arrays fix the order of the grid axes and set getRowCount and
        // getColumnCount.
        astrRowValues = istad.util.HashSet.getAndSortKeys(hsRowValues);
        astrColValues = istad.util.HashSet.getAndSortKeys(hsColValues);
    }

    /**
     * Constructor
     *
     * @param context contexto
     * @param cube cubo con las funciones por defecto
     * @param table la tabla original
     * @param strCols las columnas
     * @throws java.lang.Exception
     */
    public CrossTable(UserContext context, Cube cube, Table table, String strCols) throws Exception {
        this.context = context;
        this.cube = cube;
        this.table = table;

        // This form leaves strRows unset, so the row label comes from the cube's group fields
        // instead of a single column.
        this.strColumns = strCols;
        FieldFactory fact = cube.getFieldFactory();

        ArrayList<IField> alf = new ArrayList<IField>();
        ArrayList<IField> fldRows = cube.getGroupsFields();
        IField fldCols = fact.getField(strCols);

        for (int nCol = 0; nCol < table.getColumnCount(); nCol++) {
            String strCol = table.getColumnName(nCol);
            IField fld = fact.getField(strCol);
            if (fld.isTotalable()) {
                alFields.add(strCol);
                alf.add(fld);
            }
        }

        HashSet<String> hsRowValues = new HashSet<String>();
        HashSet<String> hsColValues = new HashSet<String>();

        int nColField = table.getColumnIndex(strCols);
        oFieldTotals = new Object[alFields.size()];

        for (int nRow = 0; nRow < table.getRowCount(); nRow++) {
            if (nRow > 88) {
                int i = 0;
            }

            // Each group value is formatted and followed by ";"; a blank value becomes "NULL". For
            // example, groups valued "North" and blank give the row label "North;NULL;".
            String strRowValue = "";
            for (IField field : fldRows) {
                int nRowField = table.getColumnIndex(field.getName());
                Object oRowValue = table.getValue(nRow, nRowField);

                String strRowValueFormatted = field.formatValue(context, oRowValue);
                if (NString.blank(strRowValueFormatted)) 
                    strRowValueFormatted = "NULL";
                strRowValue += strRowValueFormatted;
                strRowValue += ";";
            }

            Object oColValue = table.getValue(nRow, nColField);

            String strColValue = fldCols.formatSortValue(context, oColValue);
            strColValue = DocumentGenerator.cleanColumnName(strColValue);

            if (strColValue == null) {
                strColValue = "";
            }

            // The row label already ends with ";", so a cell key looks like "North;NULL;:2020".
            String strKey = strRowValue + ":" + strColValue;
            Object[] oRowValues = hValues.get(strKey);
            if (oRowValues == null) {
                hsRowValues.add(strRowValue);
                hsColValues.add(strColValue);

                oRowValues = new Object[alFields.size()];
                hValues.put(strKey, oRowValues);
            }

            for (int nField = 0; nField < alFields.size(); nField++) {
                int nOriginalCol = table.getColumnIndex(alFields.get(nField));

                if (alf.get(nField).isTotalable()) {
                    // get value from table
                    Object oValue = table.getValue(nRow, nOriginalCol);
                    oRowValues[nField] = alf.get(nField).add(oRowValues[nField], oValue);

                    // get row total
                    String strRowTotalKey = strRowValue + ":" + nField;
                    Object oRowTotal = alf.get(nField).add(hRowTotals.get(strRowTotalKey), oValue);
                    hRowTotals.put(strRowTotalKey, oRowTotal);

                    // get col total
                    String strColTotalKey = strColValue + ":" + nField;
                    Object oColTotal = alf.get(nField).add(hColTotals.get(strColTotalKey), oValue);
                    hColTotals.put(strColTotalKey, oColTotal);

                    // get field total
                    oFieldTotals[nField] = alf.get(nField).add(oFieldTotals[nField], oValue);
                } else {
                    oRowValues[nField] = table.getValue(nRow, nOriginalCol);
                }
            }
        }

        astrRowValues = istad.util.HashSet.getAndSortKeys(hsRowValues);
        astrColValues = istad.util.HashSet.getAndSortKeys(hsColValues);
    }

    /**
     * Returns the array the constructor built, in its sorted order; these strings are the keys
     * that getValue and getRowTotal expect.
     */
    public String[] getRowValues() {
        return astrRowValues;
    }

    public String[] getColumnValues() {
        return astrColValues;
    }

    @Override
    public Cube getCube() {
        return cube;
    }

    @Override
    public Object getGroupValue(String strGroup) {
        return table.getGroupValue(strGroup);
    }

    /**
     * Counts distinct row labels, not source rows.
     */
    @Override
    public int getRowCount() {
        return astrRowValues.length;
    }

    @Override
    public int getColumnCount() {
        // Counts distinct column labels, not source columns.
        return astrColValues.length;
    }

    public int getCellFieldCount() {
        return alFields.size();
    }

    public String getCellFieldName(int nField) {
        return alFields.get(nField);
    }

    public int getCellFieldIndex(String strField) {
        // Returns -1 for a name that is not a totalable field.
        return alFields.indexOf(strField);
    }

    /**
     * Returns null when the row and column combination never occurred or nField is not below the
     * slot count.
     */
    public Object getValue(String strRow, String strCol, int nField) {
        Object oValue = null;

        String strKey = strRow + ":" + strCol;
        Object[] oRow = hValues.get(strKey);
        if (oRow != null) {
            if (nField < oRow.length) {
                oValue = oRow[nField];
            }
        }

        return oValue;
    }

    /**
     * An empty cell returns null without formatting; otherwise the field at nField in alFields is
     * looked up and formats the summed value.
     */
    public String getValueFormatted(String strRow, String strCol, int nField) throws Exception {
        FieldFactory fact = cube.getFieldFactory();

        Object oValue = getValue(strRow, strCol, nField);
        if (oValue == null) {
            return null;
        }

        String strField = alFields.get(nField);
        IField fld = fact.getField(strField);

        return fld.formatValue(context, oValue);
    }

    /**
     * Obtiene el valor total de una fila
     *
     * @param strRow clave de la fila
     * @param nField número del campo
     * @return el valor total
     * @throws java.lang.Exception
     */
    public String getRowTotalFormatted(String strRow, int nField) throws Exception {
        String strTotal = null;

        // An nField at or past the field count yields null; otherwise the total, which is null for
        // an unknown row label, is passed to formatValue.
        if (nField < alFields.size()) {
            FieldFactory fact = cube.getFieldFactory();

            Object oValue = getRowTotal(strRow, nField);
            String strField = alFields.get(nField);
            IField fld = fact.getField(strField);
            strTotal = fld.formatValue(context, oValue);
        }

        return strTotal;
    }

    public Object getRowTotal(String strRow, int nField) {
        // nField is appended as a decimal number, matching the keys written in the constructors.
        String strRowTotalKey = strRow + ":" + nField;
        return hRowTotals.get(strRowTotalKey);
    }

    /**
     * Obtiene el valor total de una columna
     *
     * @param strCol clave de la columna
     * @param nField número del campo
     * @return el valor total
     * @throws java.lang.Exception
     */
    public String getColTotalFormatted(String strCol, int nField) throws Exception {
        FieldFactory fact = cube.getFieldFactory();

        // A missing column label gives a null total, and that null is still passed to formatValue.
        Object oValue = getColTotal(strCol, nField);
        String strField = alFields.get(nField);
        IField fld = fact.getField(strField);
        return fld.formatValue(context, oValue);
    }

    public Object getColTotal(String strCol, int nField) {
        String strColTotalKey = strCol + ":" + nField;
        return hColTotals.get(strColTotalKey);
    }

    /**
     * Obtiene el valor total de un campo
     *
     * @param nField número del campo
     * @return el valor total
     * @throws java.lang.Exception
     */
    public String getFieldTotalFormatted(int nField) throws Exception {
        FieldFactory fact = cube.getFieldFactory();

        // Reads the grand total straight from the array, so nField must be a valid alFields index.
        Object oValue = oFieldTotals[nField];
        String strField = alFields.get(nField);
        IField fld = fact.getField(strField);
        return fld.formatValue(context, oValue);
    }

    /**
     * nCol is an alFields index, not a source table column.
     */
    public Object getFieldTotal(int nCol) {
        return oFieldTotals[nCol];
    }

    @Override
    public int getColumnIndex(String strColumn) {
        // Delegates to the source table, so the result is a source column position, not a grid
        // column index.
        return table.getColumnIndex(strColumn);
    }

    /**
     * Obtiene el id del posible padre a partir de un id de la CrossTable
     *
     * @param strKey identificador de un id de la CrossTable
     * @return identificador del id del padre de la CrossTable
     */
    public String getCrossTableRowKey(String strKey) {
        // Turns a key made of "name=value;" parts into a value-only label ending in ";", blank
        // values becoming "NULL". For example, "Region=North;Year=;" maps to "North;NULL;",
        // provided the tokenizer returns "Year=" as a part.
        String strCTKey = "";

        if (strKey.contains(";")) {
            String[] arrKeys = NString.tokenize(strKey, ";");
            for (String key : arrKeys) {
                // Parts without "=" are dropped entirely.
                if (key.contains("=")) {
                    String strValue = key.substring(key.indexOf("=") + 1, key.length());
                    if (NString.blank(strValue)) {
                        strValue = "NULL";
                    }
                    strCTKey += strValue;
                    strCTKey += ";";
                }
            }
        } else {
            // A key with no ";" but with "=" becomes its value plus ";", so "Region=North" gives
            // "North;"; a blank value stays empty here instead of "NULL".
            if (strKey.contains("=")) {
                strCTKey = strKey.substring(strKey.indexOf("=") + 1, strKey.length());
                strCTKey += ";";
            } else {
                // A key with neither ";" nor "=" is returned unchanged.
                strCTKey = strKey;
            }
        }

        return strCTKey;
    }
}
