package ingen.oasis.reports2.srb.cube;

import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.ISplit;
import ingen.oasis.reports2.srb.filter.FilterRegistry;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import norian.util.Debug;
import norian.util.NString;

/**
 * Data Cube class
 */
public class Cube {

    protected UserContext context;
    protected FieldFactory fact;

    ArrayList<String> alFields = new ArrayList<String>();
    /**
     * Every group name is also in alFields, because addGroup adds it there and addFilters only
     * promotes names already listed. expandGroups relies on this through indexOf.
     */
    ArrayList<String> alGroups = new ArrayList<String>();
    ArrayList<String> alHeadingFields = new ArrayList<String>();
    ArrayList<String> alTransactionLevelFields = new ArrayList<String>();
    int nTransactionID;
    Object[] oCompareValues;
    ArrayList<IField> alGroupFields = new ArrayList<IField>();
    ArrayList<IField> alGroupsWithNoSplitToPerform = new ArrayList<IField>();
    Hashtable<String, Table> hTables = new Hashtable<String, Table>();
    FilterRegistry fr;
    HashMap<String, FilterEntry> hsFilters = new HashMap<String, FilterEntry>();
    Object[] oGrandTotals;

    /**
     * Constructor
     *
     * @param context
     * @param fact
     */
    public Cube(UserContext context, FieldFactory fact) {
        this.context = context;
        this.fact = fact;
    }
    
    /**
     * Constructor
     *
     * @param context contexto
     */
    public Cube(UserContext context) {
        this.context = context;
    }

    public UserContext getContext() {
        return context;
    }

    /**
     * Sets the field factory
     * @param factory 
     */
    public void setFieldFactory(FieldFactory factory) {
        this.fact = factory;
    }


    /**
     * Recuperación de la tabla para una clave
     *
     * @param strGroup clave
     * @return la tabla
     */
    public Table getTableForKey(String strGroup) {
        return hTables.get(strGroup);
    }

    /**
     * Devolución de todas las claves de la tabla
     *
     * @return todas las claves
     */
    public Set<String> getTableKeys() {
        return hTables.keySet();
    }

    /**
     * Añade un campo
     *
     * @param strField campo a añadir
     */
    public void addField(String strField) {
        alFields.add(strField);
    }

    /**
     * Añade varios campos
     *
     * @param flds campos
     */
    public void addFields(ArrayList<IField> flds) {
        for (IField fld : flds) {
            addField(fld.getName());
        }
    }

    public void addHeadingField(String strField) {
        alHeadingFields.add(strField);
    }

    /**
     * Devolución de todos los campos
     *
     * @return todos los campos
     */
    public ArrayList<String> getFields() {
        return alFields;
    }

    /**
     * Devolución de todos los grupos
     *
     * @return todos los grupos
     */
    public ArrayList<String> getGroups() {
        return alGroups;
    }

    /**
     * Devolución de todos los campos que van a ser agrupados para el split
     *
     * @return
     */
    public ArrayList<IField> getGroupsFields() {
        return alGroupFields;
    }

    /**
     * All the fields that goes to report on the transaction level
     */
    public void addTransactionLevelField(String strField) {
        alTransactionLevelFields.add(strField);
    }

    /**
     * Reset the trsnaction level fields
     */
    public void clearTransactionLevelFields() {
        alTransactionLevelFields.clear();
    }

    /**
     * Check if the field shgould be reported on thransaction level
     */
    public boolean isTransactionLevelField(String strField) {
        // Only the argument is trimmed. Names are stored as given, so a stored name with
        // surrounding spaces never matches.
        return alTransactionLevelFields.contains(strField.trim());
    }

    /**
     * Recovers the transaction id
     *
     * @return the transaction id
     */
    public int getTransactionID() {
        return nTransactionID;
    }

    /**
     * Set the transaction id
     *
     * @param nVal
     */
    public void setTransactionID(int nVal) {
        nTransactionID = nVal;
    }

    public FieldFactory getFieldFactory(){
        return this.fact;
    }
    
    /**
     * Añade un grupo por el que hacer el rollup
     *
     * @param strField grupo a añadir
     */
    public void addGroup(String strField) {
        // A group must also be a field so that its value is read from each transaction.
        if (!alFields.contains(strField)) {
            alFields.add(strField);
        }
        alGroups.add(strField);

        // A lookup failure is ignored. alGroups still gets the name, but alGroupFields does not,
        // so the two lists can differ in length.
        try {
            IField field = this.fact.getField(strField);
            this.alGroupFields.add(field);
        } catch (Exception ignore) {
        }
    }

    /**
     * Añade varios grupos
     *
     * @param flds grupos
     */
    public void addGroups(ArrayList<IField> flds) {
        for (IField fld : flds) {
            addGroup(fld.getName());
        }
    }

    /**
     * Añade un grupo sobre el que no se evalúa el split
     *
     * @param fld grupo a añadir
     */
    public void addGroupsWithNoEvalSplit(IField fld) {
        alGroupsWithNoSplitToPerform.add(fld);
    }

    /**
     * Reserva memoria para los valores de comparación
     */
    public void initCompareValues() {
        // Sized from the field count at call time. Fields added afterwards have no slot, and
        // setCompareValue for them throws.
        oCompareValues = new Object[alFields.size()];
    }

    /**
     * Establece un valor de comparación
     *
     * @param nIndex campo
     * @param oValue el valor
     */
    public void setCompareValue(int nIndex, Object oValue) {
        oCompareValues[nIndex] = oValue;
    }

    /**
     * Adds a filter entry for its field
     */
    public void addFilter(FilterEntry filterEntry) throws Exception {
        hsFilters.put(filterEntry.getField().getName(), filterEntry);
    }

    /**
     * Determines whether the given value must be selected by the report
     */
    public boolean isInFilter(Object oTransaction, Object[] oValues) throws Exception {
        // Only groups that have a filter can reject a row. A null group value is rejected whenever
        // that group has a filter, whatever its values are.
        for (String strGroup : alGroups) {
            Object oValue = getAttributeValue(oValues, strGroup);
            if (oValue != null) {
                FilterEntry filterEntry = hsFilters.get(strGroup);
                if (filterEntry != null) {
                    boolean bFilterValueFound = filterEntry.isInFilter(context, oValue);
                    if (!bFilterValueFound) {
                        return false;
                    }
                }
            } else {
                FilterEntry filterEntry = hsFilters.get(strGroup);
                if (filterEntry != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Añade una fila de la tabla a la fila
     *
     * @param oTransaction fila
     * @throws java.lang.Exception
     */
    public void addRow(Object oTransaction) throws Exception {
        // Each value is read once, in alFields order. Splits and filters then work on this array
        // instead of re-reading the transaction.
        IField[] fields = new IField[alFields.size()];
        Object[] oValues = new Object[alFields.size()];

        for (int nIndex = 0; nIndex < fields.length; nIndex++) {
            String strField = alFields.get(nIndex);
            fields[nIndex] = fact.getField(strField);
            if (fields[nIndex] == null) {
                throw new Exception("IField not defined: " + strField);
            }
            oValues[nIndex] = fields[nIndex].getValue(context, oTransaction);
        }

        // Without groups, every row lands in the single table keyed "".
        if (alGroups.isEmpty()) {
            addRowToTable(oTransaction, oValues);
        } else {
            this.expandGroups(oTransaction, fields, oValues, null, 0);
        }
    }

    /**
     * Línea base del dc de agrupación de split, la idea del objeto oSetTransaction es poder trabajar sobre el padre o las lineas a la vez
     * Añade una fila de la tabla a la fila
     *
     * @param oRowTransaction fila
     * @param oSetTransaction transacción de la que se toman los campos de cabecera
     * @throws java.lang.Exception
     */
    public void addRowLineLevel(Object oRowTransaction, Object oSetTransaction) throws Exception {
        IField[] fields = new IField[alFields.size()];
        Object[] oValues = new Object[alFields.size()];
        Object oTransaction = oRowTransaction;
        for (int nIndex = 0; nIndex < fields.length; nIndex++) {
            oTransaction = oRowTransaction;
            String strField = alFields.get(nIndex);
            // Heading fields are read from the set transaction and all others from the line.
            // Splitting and filtering then use the line transaction.
            for (String strHeadingField : alHeadingFields) {
                if (NString.equals(strField, strHeadingField)) {
                    oTransaction = oSetTransaction;
                    break;
                }
            }

            fields[nIndex] = fact.getField(strField);
            if (fields[nIndex] == null) {
                throw new Exception("IField not defined: " + strField);
            }
            oValues[nIndex] = fields[nIndex].getValue(context, oTransaction);
        }

        oTransaction = oRowTransaction;
        if (alGroups.isEmpty()) {
            addRowToTable(oTransaction, oValues);
        } else {
            this.expandGroups(oTransaction, fields, oValues, null, 0);
        }
    }

    /**
     * Este dc realiza la parte del split sobre los grupos que ya existen y que
     * se necesitan en ese momento
     *
     * @param oTransaction
     * @param fields
     * @param oValues
     * @param parentSplit
     * @param nGroup
     * @throws Exception
     */
    void expandGroups(Object oTransaction, IField[] fields, Object[] oValues, ISplit parentSplit, int nGroup) throws Exception {
        String strGroup = alGroups.get(nGroup);
        int nField = alFields.indexOf(strGroup);
        IField fldGroup = fields[nField];
        if (fldGroup.canSplit()) {
            ISplit[] splits = fldGroup.getSplitList(context, oTransaction, parentSplit);
            if ((splits == null) || (splits.length == 0)) {
                // if there aren't split definitions, we go on with the next group or add the row anyway
                if (nGroup < alGroups.size() - 1) {
                    expandGroups(oTransaction, fields, oValues, parentSplit, nGroup + 1);
                } else {
                    this.addRowToTable(oTransaction, oValues);
                }
            } else {
                // For groups registered through addGroupsWithNoEvalSplit, only the group's own
                // field takes the split value. The other values are copied unchanged.
                boolean bCallGetSplitValue = true;
                for (IField splitField : this.alGroupsWithNoSplitToPerform) {
                    if (NString.equals(strGroup, splitField.getName())) {
                        bCallGetSplitValue = false;
                    }
                }
                for (ISplit split : splits) {
                    Object[] oThisValues = new Object[oValues.length];
                    for (int nIndex = 0; nIndex < oThisValues.length; nIndex++) {
                        if (bCallGetSplitValue) {
                            oThisValues[nIndex] = fields[nIndex].getSplitValue(context, oTransaction, oValues[nIndex], split);
                        } else if (NString.equals(strGroup, fields[nIndex].getName())) {
                            oThisValues[nIndex] = fields[nIndex].getSplitValue(context, oTransaction, oValues[nIndex], split);
                        } else {
                            oThisValues[nIndex] = oValues[nIndex];
                        }
                    }

                    // Iterate/recursion
                    if (nGroup < alGroups.size() - 1) {
                        // recurse
                        expandGroups(oTransaction, fields, oThisValues, split, nGroup + 1);
                    } else {
                        // Add row to table
                        this.addRowToTable(oTransaction, oThisValues);
                    }
                }
            }
        } else if (nGroup < alGroups.size() - 1) {
            expandGroups(oTransaction, fields, oValues, parentSplit, nGroup + 1);
        } else {
            this.addRowToTable(oTransaction, oValues);
        }
    }

    /**
     * Añadir una fila a través del filtro
     *
     * @param oTransaction
     * @param oValues
     * @throws Exception
     */
    void addRowToTable(Object oTransaction, Object[] oValues) throws Exception {
        // The filter runs on the final split values, so each split row is accepted or rejected on
        // its own.
        if (isInFilter(oTransaction, oValues)) {
            String strTableKey = getTableKey(oValues);
            Table table = hTables.get(strTableKey);
            if (table == null) {
                // A new table is created from the values of the first row that maps to its key.
                table = new Table(context, this, oValues);
                hTables.put(strTableKey, table);
            }
            table.addRow(oValues);
        }
    }

    /**
     * Añadir fila con el método original, sin filtros
     *
     * @param strTableKey la clave de la tabla
     * @throws java.lang.Exception
     */
    public void addRowToTable(String strTableKey) throws Exception {
        // This path does no filtering. initCompareValues must have been called first, otherwise
        // table creation and addRow receive null.
        Table table = hTables.get(strTableKey);
        if (table == null) {
            table = new Table(context, this, oCompareValues);
            hTables.put(strTableKey, table);
        }
        table.addRow(oCompareValues);
    }

    /**
     * Recupera el valor de un atributo
     *
     * @param oTuples el registro
     * @param strField nombre del campo
     * @return el valor
     */
    Object getAttributeValue(Object[] oTuples, String strField) {
        Object oValue = null;
        int nField = alFields.indexOf(strField);
        if (nField >= 0) {
            oValue = oTuples[nField];
        }
        return oValue;
    }

    /**
     * Obtiene la clave de una tabla
     *
     * @param oValues array con los valores del registro
     * @return la clave
     * @throws java.lang.Exception
     */
    String getTableKey(Object[] oValues) throws Exception {
        String strKey = "";
        for (String strGroup : alGroups) {
            Object oValue = getAttributeValue(oValues, strGroup);
            if (oValue == null) {
                strKey += strGroup + "=NULL;";
            } else {
                IField fld = fact.getField(strGroup);
                String strT = fld.formatSortValue(context, oValue);
                strKey += strGroup + "=" + strT + ";";
            }
        }
        return strKey;
    }

    /**
     * Obtiene todas las tablas
     *
     * @return
     */
    public ArrayList<Table> getAllTables() {
        ArrayList<Table> tables = new ArrayList<Table>();
        // Tables come back ordered by their sorted key strings, not in insertion order.
        for (String strKey : istad.util.Hashtable.getAndSortKeys(hTables)) {
            tables.add(hTables.get(strKey));
        }
        return tables;
    }

    /**
     * Obtiene un total general
     *
     * @return
     */
    public Object getGrandTotal(int nIndex) {
        // Returns null for any index until grand totals have been set.
        if (oGrandTotals == null) {
            return null;
        } else {
            return oGrandTotals[nIndex];
        }
    }

    public void addFilters(Map<String, ArrayList<String>> filters) {
        // Names not already among the fields are ignored. A filtered field becomes a group so that
        // it takes part in isInFilter and in the table key. No entry is added to alGroupFields.
        for (String fieldName : filters.keySet()) {
            if (this.getFields().contains(fieldName)) {
                if (!this.getGroups().contains(fieldName)) {
                    this.getGroups().add(fieldName);
                }

                ArrayList<String> filterValues = filters.get(fieldName);
                this.addFilterEntry(this.getNewFilterEntry(filterValues, fieldName));
            }
        }
    }

    /**
     * Failures are logged and the filter is dropped, so the report continues unfiltered on that
     * field.
     */
    protected void addFilterEntry(FilterEntry filterEntry) {
        if (filterEntry != null) {
            try {
                this.addFilter(filterEntry);
            } catch (Exception ex) {
                Debug.getInstance().log(ex);
            }
        }
    }

    private FilterEntry getNewFilterEntry(ArrayList<String> filterValues, String fieldName) {
        IField field = this.getField(fieldName);

        if (field != null) {
            FilterEntry filterEntry = new FilterEntry(field, null);
            filterEntry.setFilterValues(filterValues);

            return filterEntry;
        } else {
            return null;
        }
    }

    /**
     * A lookup failure is logged and gives null, which makes getNewFilterEntry skip the filter.
     */
    private IField getField(String fieldName) {
        try {
            return this.getFieldFactory().getField(fieldName);
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
            return null;
        }
    }
}
