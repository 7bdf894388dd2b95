package ingen.oasis.reports2.srb.gen.dg;

import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.interapp.reports.BasicFilter;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.ITable;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.filter.FilterRegistry;

import istad.chs.UserContext;
import istad.print.Styles;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.sql.DBObject;
import istad.util.Debug;
import istad.util.StringExtras;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import norian.print.templates.xml.Field;
import norian.util.NString;

public abstract class DocumentGenerator
{
    UserContext context;
    String strReportTitle;
    String strVisualParameters;
    String strVisualFilter;
    String strVisualGrouping;
    String strVisualColumn;


    ArrayList<SelectedField> alReportHeadingFields = new ArrayList<SelectedField>();
    ArrayList<Document> alDocuments = new ArrayList<Document>();
    /**
     * Null until initGrandTotals is called.
     */
    HashMap<String, HashMap<String, Object>> hGrandTotals; // hashmap by crosstab field, containing hashmap accumulating totals by column name

    /**
     * Null until setupReportCounts is called.
     */
    HashMap<String, ReportCounts> hReportCounts; // hashmap allowing to reference the total count that need to be displayed for each group level

    ArrayList<String> alReportTransactions;
    ArrayList<String> alTransactionIDFields; // contains the list of fields used as a unique transaction identifier for the report

    ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alSelectedGroupFields;

    String strCustomFormXML;

    boolean bDefaultGrouping = false;

    /**
     * Holds the default group value of the last emitted report heading.
     */
    String strCurrentDefaultGroupValue = ""; //used to determine when then the group field value is changing so we can add the addition report headings

    boolean bPortrait;
    boolean bLandscape;
    boolean bLegal;
    boolean bShowTotalsOnly;
    boolean bElevatedTotals;

    /**
     *Constructor for the DocumentGenerator object
     *
     *@param context the user context used for formatting and document data
     */
    public DocumentGenerator(UserContext context)
    {
        this.context = context;
    }

    /**
     * Clears the generated documents.
     */
    public void reset()
    {
        alDocuments.clear();
    }


    public void setHeadingFields(ArrayList<SelectedField> alFields)
    {
        alReportHeadingFields = alFields;

    }

    public void setDefaultGrouping(boolean bDefault)
    {
        bDefaultGrouping = bDefault;
    }

    public boolean isDefaultGrouping()
    {
        return bDefaultGrouping;
    }
    public void setupReportCounts(ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alSelectedFields)
    {
        // This must run before the ReportCounts are built, because setGroupTree reads
        // alSelectedGroupFields.
        setGroupingFields(alSelectedFields);

        // Keys are each group field name, or "" when there are no group fields, plus "GRANDTOTAL".
        // If two entries share a name, the later one replaces the earlier.
        hReportCounts = new HashMap<String, ReportCounts>();
        // The transaction ID list is replaced here, so addReportTransactionID calls must come
        // after setupReportCounts.
        alTransactionIDFields = new ArrayList<String>();
        if (!alSelectedFields.isEmpty())
        {
            for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField field : alSelectedFields)
            {
                ReportCounts reportCounts = new ReportCounts();
                reportCounts.setup(field.getField().getName());
                hReportCounts.put(field.getField().getName(), reportCounts);
            }
        } else
        {

            ReportCounts reportCounts = new ReportCounts();
            // register the entire report (no group fields were defined)
            reportCounts.setup("");
            hReportCounts.put("", reportCounts);
        }
        ReportCounts reportCounts = new ReportCounts();
        reportCounts.setup("GRANDTOTAL");
        hReportCounts.put("GRANDTOTAL", reportCounts);
    }

    public void setGroupingFields(ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields)
    {
        alSelectedGroupFields = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField>();
        for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField field : alFields)
        {
            alSelectedGroupFields.add(field);
        }
    }

    public void addReportTransactionID(String strTransactionIDField)
    {
        //add to the list of fields
        alTransactionIDFields.add(strTransactionIDField);
    }
    public void resetReportCountTransactions(String strLevelFieldName) throws Exception
    {
        //locate the report count information for the level group referenced
        ReportCounts reportCounts = hReportCounts.get(strLevelFieldName);
        if (reportCounts != null)
        {
            reportCounts.resetReportTransactionCount();
        }

    }

    public void resetReportCountTransactions(int nLevel) throws Exception
    {
        resetReportCountTransactions(getFieldLevelName(nLevel));
    }

    public String getFieldLevelName( int nLevel)
    {

        String strReturnValue = "";
        // A level beyond the group list returns "". That key only exists when no group fields were
        // selected, so otherwise lookups for it find no counts.
        if (!alSelectedGroupFields.isEmpty())
        {
            if (nLevel < alSelectedGroupFields.size())
            {
                strReturnValue = alSelectedGroupFields.get(nLevel).getField().getName();
            }

        }

        return strReturnValue;
    }
    public void setReportCountTransactions(String strLevelFieldName, Table table) throws Exception
    {
        //locate the report count information for the level group referenced
        ReportCounts reportCounts = hReportCounts.get(strLevelFieldName);
        if (reportCounts != null)
        {
            reportCounts.setReportTransactions(table);
        }

    }

    public void setReportCountTransactions(int nLevel, Table table) throws Exception
    {
        setReportCountTransactions(getFieldLevelName(nLevel), table);
    }

    /**
     * An unknown level name gives a count of 0 rather than an error.
     */
    public int getCountForReportLevel(String strLevelFieldName) throws Exception
    {
        int nCount = 0;
        ReportCounts reportCounts = hReportCounts.get(strLevelFieldName);
        if (reportCounts != null)
        {
            nCount = reportCounts.getReportTransactionCount();
        }

        return nCount;
    }

    /**
     * getFormattedCountForReportLevel
     *
     * @param nLevel int - represents a group level in the group heading row of the report
     * @param strLabel String - label that be added before the count value for the group
     * @return String - string that can be added to the group header row of the report
     * @throws Exception
     */
    public String getFormattedCountForReportLevel(int nLevel, String strLabel) throws Exception
    {
        return getFormattedCountForReportLevel(getFieldLevelName(nLevel), strLabel);
    }

    /**
     * getFormattedCountForReportLevel
     *
     * @param strLevelFieldName String - name of the group field for a level in the group heading row of the report
     * @param strLabel String - label that be added before the count value for the group
     * @return String - string that can be added to the group header row of the report
     * @throws Exception
     */
    public String getFormattedCountForReportLevel(String strLevelFieldName, String strLabel) throws Exception
    {
        String strRet;

        int nCount = getCountForReportLevel(strLevelFieldName);

        // For example, label "Accounts" with 7 transactions gives "Accounts: (7) ", with a
        // trailing space.
        strRet = strLabel + ": (" + nCount +") ";

        return strRet;
    }


    /* >>>>>>>>>>>>>>> INNER CLASS: ReportCounts <<<<<<<<<<<<<<<< */
    private class ReportCounts //Class which contains a set of fields that identify the transaction in the report
    {

        /**
         * This is a non-static inner class: it reads the outer alSelectedGroupFields and
         * alTransactionIDFields at call time. Its bElevatedTotals is its own field, separate from
         * the outer one.
         */
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alGroupTree; //list of group by fields
        ArrayList<String> alGroupTransactions; // this list contains one value per transaction for the report level
        boolean bElevatedTotals;

        public ReportCounts()
        {

        }
        public void setup(String strLevelFieldName)
        {
            alGroupTransactions = new ArrayList<String>();
            alGroupTree = setGroupTree(strLevelFieldName);
            bElevatedTotals = setElevatedTotals(alGroupTree);

        }

        /**
         * Returns the group field matching the level name plus every field after it in selection
         * order. For example, groups [Region, Branch, Account] and level "Branch" give [Branch,
         * Account]. A name that matches nothing, such as "" or "GRANDTOTAL", gives the full list.
         */
        public ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> setGroupTree(String strLevelFieldName)
        {
            boolean bMatch = false;
            ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alTree = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField>();
            for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : alSelectedGroupFields)
            {
                if (!bMatch)
                {
                    if (NString.equals(selectedField.getField().getName(), strLevelFieldName))
                    {
                        // set the match
                        bMatch = true;
                        alTree.add(selectedField);
                    }
                }else
                {
                   alTree.add(selectedField);

                }
            }
            if(alTree.isEmpty())
            {
                //no group field matched the level name, so just return all the group fields
                 for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : alSelectedGroupFields)
                 {
                    alTree.add(selectedField);
                 }
            }
            return alTree;
        }

        /**
         * Elevated totals apply when any field in the tree evaluates a split at the field level
         * but the selection does not. When set, duplicate transaction IDs are kept, so a count
         * adds up across subtotals instead of counting each transaction once.
         */
        public boolean setElevatedTotals(ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alGroupBy)
        {
            bElevatedTotals=false;
            for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : alGroupBy)
            {
                if (selectedField.getField().evaluatesSplit())
                {
                    if(!selectedField.getEvaluatesSplit())
                    {
                        bElevatedTotals=true; //you need to subtotal elevated totals

                    }
                }
            }

            return bElevatedTotals;
        }

        /********************************************************************************
         * --------------------- setReportTransactions  ---------------------------
         *
         * Collects one transaction identifier per table row, built from the values of
         * the transaction ID fields joined by "/".
         *
         */
        public void setReportTransactions(Table table)
        {
            String strTransactionID;


            // one row per transaction
            for (int nRow = 0; nRow < table.getRowCount(); nRow++)
            {
                //gather all the values in the table for the transaction
                strTransactionID = "";
                for (String strTransactionIDField : alTransactionIDFields)
                {

                    String strID="";
                    Object oTransID = table.getValue(nRow, table.getColumnIndex(strTransactionIDField));
                    if (oTransID instanceof java.math.BigDecimal)
                    {
                         BigDecimal bdID = (BigDecimal) table.getValue(nRow, table.getColumnIndex(strTransactionIDField));
                         strID = bdID.toString();

                    }else if (oTransID instanceof String)
                    {
                         strID = (String) oTransID;
                    }


                    // The separator goes in only once the ID so far is non-blank. Values "A" and
                    // 12 give "A/12", but "" and "B" give just "B". A value that is neither
                    // BigDecimal nor String adds nothing.
                    if (!NString.blank(strTransactionID))
                    {
                        strTransactionID+= "/";
                    }
                    strTransactionID+=strID;
                }

                if (bElevatedTotals)
                {
                    //add all values so subtotals will have the correct count.  Ie, elevated totals need to be subtotaled.
                      alGroupTransactions.add(strTransactionID);

                }else
                {
                    //make sure there are no duplicate transactions in the group
                    if (!alGroupTransactions.contains(strTransactionID))
                    {
                        //add the unique values
                        alGroupTransactions.add(strTransactionID);

                    }

                }

            }

        }

        public int getReportTransactionCount()
        {
            return alGroupTransactions.size();
        }

        private void resetReportTransactionCount()
        {
           alGroupTransactions.clear();
        }

    }

    public void setReportTitle(String strTitle)
    {
        strReportTitle = strTitle;
    }

    public String getReportTitle()
    {
        return strReportTitle;
    }

    public void setVisualParameters(String strParameters)
    {
        strVisualParameters = strParameters;
    }

    public String getVisualParameters()
    {
        return strVisualParameters;
    }

    public void setVisualFilter(String strFilter)
    {
        strVisualFilter = strFilter;
    }

    public String getVisualFilter()
    {
        return strVisualFilter;
    }

    public void setVisualGrouping(String strGrouping)
    {
        strVisualGrouping = strGrouping;
    }

    public String getVisualGrouping()
    {
        return strVisualGrouping;
    }

    public void setVisualColumn(String strColumn)
    {
        strVisualColumn = strColumn;
    }

    public String getVisualColumn()
    {
        return strVisualColumn;
    }

    public void resetDefaultGroup()
    {
        strCurrentDefaultGroupValue = "";
    }

    public abstract String getDocumentFormName();

    /**
     * Return the name of the form that will be used to handle revisions.
     * By default, this returns nothing so revisions are not supported, but
     * a subclass could override this and make them supported.
     *
     * @return
     */
    public String getRevisionFormName()
    {
        return "";
    }

    /**
     * Clean a string so it can be used as a column name, by removing whitespace
     * and punctuation characters.
     *
     * @param strName
     * @return
     */
    public static String cleanColumnName(String strName)
    {
        // Example: "A/B Total." becomes "ABTotal". Characters such as '-' and '_' are kept.
        if (strName == null)
            return "";
        return StringExtras.removeChars(strName,
            " .,;'\"&!@#$%^()\t\n\r<>/\\");
    }

    /**
     * Creates a copy of a field on the same line, hinted with the spreadsheet column.
     *
     * @param fSource the field to copy
     * @param nSSCol the spreadsheet column
     * @return the new field
     */
    Field newField(Field fSource, int nSSCol)
    {
        // The copy is attached to the source field's line, so it prints alongside the original.
        // Its hint records the spreadsheet column, for example "ss=3".
        Field fNew = new Field(fSource.getLine());
        fNew.setColor(fSource.getColor());
        fNew.setDownSizeFont(fSource.getDownSizeFont());
        fNew.setFont(fSource.getFont());
        fNew.setFontSize(fSource.getFontSize());
        fNew.setFontStyle(fSource.getFontStyle());
        fNew.setHAlign(fSource.getHAlign());
        fNew.setHeight(fSource.getHAlign());
        fNew.setHint("ss=" + nSSCol);
        fNew.setLineWrap(fSource.getLineWrap());
        fNew.setLink(fSource.getLink());
        fNew.setNLChar(fSource.getNLChar());
        fNew.setX(fSource.getX());
        fNew.setY(fSource.getY());
        fNew.setWidth(fSource.getWidth());
        fNew.setHeight(fSource.getHeight());
        fSource.getLine().addElement(fNew);
        return fNew;
    }

    /**
     *  Gets a page template, setting various print parameters.
     *
     *@return                            The blankDocument value
     *@exception  Exception              Description of the Exception
     */
    public Document getBlankDocument() throws Exception
    {
        return getBlankDocumentWithTemplate(getDocumentFormName());
    }

    public String getCustomFormXML()
    {
        return strCustomFormXML;
    }

    public void setCustomFormXML(String strFormXML)
    {
        strCustomFormXML = strFormXML;
    }


    /**
     * Get the base document XML for this generator's form.
     * @return
     * @throws Exception
     */
    public String getBaseDocumentXML() throws Exception
    {
        return ingen.oasis.documents.Document.getDocumentString(context, this, getDocumentFormName());
    }

    /**
     * Get a blank document, given the template name.
     * @param strTemplateFileName
     * @return
     * @throws Exception
     */
    public Document getBlankDocumentWithTemplate(String strTemplateFileName)
        throws Exception
    {
        Document docP = ingen.oasis.documents.Document.getDocument(context, this, strTemplateFileName, strCustomFormXML);

        // These data keys are what document templates reference.
        docP.setData("today", Styles.getInstance().DFormat(DBObject.getDBTime(
            null)));
        docP.setData("user", context.getUser());
        docP.setData("territory", context.getAssignedTerritory());
        docP.setData("Parameters", getVisualParameters());
        docP.setData("Filter", getVisualFilter());
        docP.setData("Grouping", getVisualGrouping());
        docP.setData("Column", getVisualColumn());
        docP.setData("Title", getReportTitle());
        docP.setData("Author", context.getFullName());
        docP.setData("OutputFooter", context.getAssignedTerritory().getOutputFooter());
        docP.setData("OutputHeader", context.getAssignedTerritory().getOutputHeader());
        // Every blank document is kept in alDocuments until reset is called.
        alDocuments.add(docP);

        return docP;
    }

    /**
     * getDocuments
     *
     * @return ArrayList
     */
    public ArrayList<Document> getDocuments()
    {
        return alDocuments;
    }

    /**
     *  Sets the formatted grand total of each totalable cube field on the document.
     *
     *@exception  Exception              Description of the Exception
     */
    public void addGrandTotals(Document doc, Cube cube) throws Exception
    {
        // Cube field index nCol is also the grand total column index.
        for (int nCol = 0; nCol < cube.getFields().size(); nCol++)
        {
            String strField = cube.getFields().get(nCol);
            IField fld = cube.getFieldFactory().getField(strField);
            if (fld.isTotalable())
            {
                String strFormatted = fld.formatValue(context,
                    cube.getGrandTotal(nCol));
                doc.setData("GrandTotal_" + strField, strFormatted);
            }
        }
    }

    public void addSRBGrandTotals(Document doc, Cube cube) throws Exception
    {
        for (int nCol = 0; nCol < cube.getFields().size(); nCol++)
        {
            String strField = cube.getFields().get(nCol);
            IField fld = cube.getFieldFactory().getField(strField);
            if (fld.isTotalable())
            {
                String strFormatted = fld.formatValue(context,
                    cube.getGrandTotal(nCol));
                doc.setData("GrandTotal_" + strField, strFormatted);
            }
        }
    }

    /**
     *  Sets the group values and group label, and adds a group heading row.
     *
     *@param  table                      The table whose group values are used
     *@param  dt                         The dynamic table to which values will be added
     *@exception  Exception              Description of the Exception
     */
    void setGroupHeaderForSRB(ITable table, DynamicTable dt) throws Exception
    {
        Cube cube = table.getCube();
        FieldFactory fact = cube.getFieldFactory();
        ArrayList<String> alGroups = cube.getGroups();
        String strGroupLabel = null;

        for (String strGroup : alGroups)
        {
            Object oGroupValue = table.getGroupValue(strGroup);
            IField fld = fact.getField(strGroup);
            String strGroupValue = fld.formatValue(context, oGroupValue);
            dt.setData("Group_" + strGroup, strGroupValue);
            if (strGroupLabel == null)
            {
                strGroupLabel = "";
            }
            else
            {
                strGroupLabel += ", ";
            }
            // The label joins groups with ", ", for example "Region=East, Branch=12". Each value
            // is also stored under "Group_<name>".
            strGroupLabel += strGroup + "=" + strGroupValue;
        }
        if (!alGroups.isEmpty())
        {
            dt.setData("Group", strGroupLabel);
            dt.addRow();
            dt.set(table.getColumnCount(), "Group Heading");
        }
    }

    /**
     *  Sets the group label, skipping the default group, and adds a group heading row.
     *
     *@param  table                      The table whose group values are used
     *@param  dt                         The dynamic table to which values will be added
     *@exception  Exception              Description of the Exception
     */
    void setGroupHeader(ITable table, DynamicTable dt) throws Exception
    {
        // With default grouping the first cube group is left out of the label, since it is shown
        // through the report heading row instead.
        int nStartingGroupIndex=0;
        if (bDefaultGrouping)
        {
            nStartingGroupIndex++;
        }
        Cube cube = table.getCube();
        FieldFactory fact = cube.getFieldFactory();
        ArrayList<String> alGroups = cube.getGroups();
        String strGroupLabel = null;

           for(int nGroupIndex = nStartingGroupIndex;  nGroupIndex < alGroups.size(); nGroupIndex++)
           {
                String strGroup = alGroups.get(nGroupIndex);
                   Object oGroupValue = table.getGroupValue(strGroup);
               IField fld = fact.getField(strGroup);
               String strGroupValue = fld.formatValue(context, oGroupValue);
               if (strGroupLabel == null)
               {
                   strGroupLabel = "";
               }
               else
               {
                   // Groups are joined with "; " so formatGroupValue and getFieldLevelName can
                   // split them again. For example, "Region=East; Branch=12" is displayed as "East
                   // by 12".
                   strGroupLabel += "; ";
               }
               strGroupLabel += strGroup + "=" + strGroupValue;

           }
        // The heading row is added whenever the cube has groups, even when default grouping leaves
        // no label entries.
        if (!alGroups.isEmpty())
        {
            dt.setData("Group", formatGroupValue(strGroupLabel));
            dt.addRow();
            dt.set(table.getColumnCount(), "Group Heading");
        }
    }

    /**
     *  Adds a report heading row with the header field values whenever the default group value changes.
     *
     *@param  table                      The table whose values are used
     *@param  dt                         The dynamic table to which values will be added
     *@param  alHeaderFields             The report heading fields
     *@exception  Exception              Description of the Exception
     */
    public void setHeaderValues(Table table, DynamicTable dt,ArrayList<SelectedField> alHeaderFields ) throws Exception
    {
        // This only runs with default grouping, and assumes the first cube group is the default
        // group.
        if (!alHeaderFields.isEmpty() && bDefaultGrouping)
        {
            //only insert a row if the default grouping has changed
            Cube cube = table.getCube();
            FieldFactory fact = cube.getFieldFactory();
            ArrayList<String> alGroups = cube.getGroups();
            String strGroup = alGroups.get(0);
            Object oGroupValue = table.getGroupValue(strGroup);
            IField fld = fact.getField(strGroup);
            String strGroupValue = fld.formatValue(context, oGroupValue);
            // A heading row is emitted only when the formatted default group value changes.
            // resetDefaultGroup forces the next call to emit one.
            if (!NString.equals(strCurrentDefaultGroupValue, strGroupValue))
            {
                //the default value has changed so process
                strCurrentDefaultGroupValue = strGroupValue;
                dt.addRow("");
                for (SelectedField selectedField : alHeaderFields )
                {
                    fld = selectedField.getField();
                    int nField = cube.getFields().indexOf(fld.getName());
                    // Heading values are taken from row 0 of the table.
                    String strValue = table.getValueFormatted(0,nField);
                    dt.set(nField, strValue);
                }
                dt.set(table.getColumnCount(), "Report Heading");
            }
        }

    }

    /**
     *  Sets the compare status
     *
     *@param  table                      The table associated with the DocumentGenerator
     *@param  dt                         The dynamic table to which values will be added
     *@param  nRow                       The table row
     *@exception  Exception              Description of the Exception
     */
    void setCompareStatus(Table table, DynamicTable dt, int nRow)
        throws Exception
    {
        // add compare status info
        int nCol = table.getColumnIndex("CompareStatus");
        if (nCol >= 0)
        {
            String strStatus = table.getValueFormatted(nRow, nCol);
            if (!NString.blank(strStatus))
            {
                dt.addRow("");
                dt.set(nCol, strStatus);
                dt.set(table.getColumnCount(), "CompareStatus");
            }
        }
    }

    /**
     *  Dump our table into a dynamic table.
     *
     *@return                            The dynamicTable value
     *@exception  Exception              Description of the Exception
     */
    public DynamicTable getDynamicTable(Table table)
        throws Exception
    {
        Cube cube = table.getCube();
        cube.getFieldFactory();
        final int COL_HEADING = table.getColumnCount();
        final int COL_LINETYPE = COL_HEADING;
        final int COL_SUBTOTAL = COL_HEADING + 1;
        final int COL_SUBTOTAL_COUNT = COL_HEADING + 2;


        // Layout: source columns 0..n-1, then __LINETYPE__ at n, SUBTOTAL at n+1 and
        // SUBTOTAL_COUNT at n+2, for n+3 columns in all.
        DynamicTable dt = new DynamicTable(table.getColumnCount() + 3);
        for (int nIndex = 0; nIndex < table.getColumnCount(); nIndex++)
        {
            dt.setHeader(nIndex, table.getReportColumnName(nIndex));
        }
        dt.setHeader(COL_LINETYPE, "__LINETYPE__");
        dt.setHeader(COL_SUBTOTAL, "SUBTOTAL");
        dt.setHeader(COL_SUBTOTAL_COUNT, "SUBTOTAL_COUNT");
        // Row order is: optional report heading, group heading, column heading row, then the data
        // rows. With bShowTotalsOnly only the heading rows are emitted.
        setHeaderValues(table, dt, alReportHeadingFields);
        setGroupHeader(table, dt);
        dt.addRow("");
        dt.set(COL_HEADING, "Report Column Heading");   //specifically this is the report column headings
        if (!bShowTotalsOnly)
        {
            for (int nRow = 0; nRow < table.getRowCount(); nRow++)
            {
                // add compare status info first
                setCompareStatus(table, dt, nRow);

                // Each source row is written twice with the same cells. The first copy is tagged
                // "Report Content" and the second "Report Row" in the line-type column.
                dt.addRow("");
                for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
                {
                    String strCell = table.getValueFormatted(nRow, nCol);
                    dt.set(nCol, strCell);
                }
                dt.set(table.getColumnCount(), "Report Content");  //heading for the data in the report

                dt.addRow("");
                for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
                {
                    String strCell = table.getValueFormatted(nRow, nCol);
                    dt.set(nCol, strCell);
                }
                dt.set(table.getColumnCount(), "Report Row");   //specifically this is the report row for grouping
            }
        }
        return dt;
    }

    /**
     *  Builds an empty dynamic table with the column headers for a crosstab.
     *
     * @param table
     * @param crossTable
     * @param fr
     * @param alShowing
     * @param strColumnNames
     * @return
     * @throws Exception
     */
    public DynamicTable getDynamicTable(Table table, CrossTable crossTable,
                                        FilterRegistry fr,
                                        ArrayList<IField> alShowing,
                                        String[] strColumnNames)
        throws Exception
    {
        Cube cube = table.getCube();
        cube.getFieldFactory();

        /* Get the number of columns in the dynamic table:
           1) The line type
           2) The subtotal label
           3) One element for each Showing field
           4) One element for each column name per Showing field
           5) One element for the rowtotal of each Showing field. */
        int nDTNumColumns = 1; // __LINETYPE__
        nDTNumColumns += 1; // SUBTOTAL
        nDTNumColumns += alShowing.size(); // for Showing_{{fieldname}}
        nDTNumColumns += alShowing.size() *
            strColumnNames.length; // For Col_{{column}}_{{fieldname}}
        nDTNumColumns += alShowing.size(); // RowTotal_{{fieldname}}

        DynamicTable dt = new DynamicTable(nDTNumColumns);
        int nCurrentIndex = 0;
         dt.setHeader(nCurrentIndex, "__LINETYPE__");
         nCurrentIndex++;
        dt.setHeader(nCurrentIndex, "SUBTOTAL");
        // For each field, the order is its Showing_ header, then one Col_ header per column name,
        // then its RowTotal_ header.
        for (IField field : alShowing)
        {
            nCurrentIndex++;
            dt.setHeader(nCurrentIndex, "Showing_" + field.getName());
            for (int nIndex = 0; nIndex < strColumnNames.length; nIndex++)
            {
                nCurrentIndex++;
                dt.setHeader(nCurrentIndex,
                             "Col_" + strColumnNames[nIndex] + "_" +
                             field.getName());
            }
            nCurrentIndex++;
            dt.setHeader(nCurrentIndex, "RowTotal_" + field.getName());
        }
        return dt;
    }

    /**
     *
     * @param table
     * @param fr
     * @return
     * @throws Exception
     */
    public DynamicTable getDynamicTable(CrossTable table, FilterRegistry fr)
        throws Exception
    {
        final int COL_ROW_HEADER = 0;
        final int COL_ROW_LINK = 1;
        final int COLS = 2;
        Cube cube = table.getCube();
        FieldFactory fact = cube.getFieldFactory();
        // Width is columns times cell fields, plus the 2 leading columns, plus one row-total
        // column per cell field. Example: 3 columns and 2 cell fields give 3*2+2+2 = 10 columns.
        DynamicTable dt = new DynamicTable(table.getColumnCount() *
                                           table.getCellFieldCount() + COLS +
                                           table.getCellFieldCount());
        // First (COLS) columns are the row headings (and the row link)
        dt.setHeader(COL_ROW_HEADER, "RowHeader");
        dt.setHeader(COL_ROW_LINK, "RowLink");
        dt.setData("RowHeadings", table.getRowField().getName());
        dt.setData("ColumnHeadings", table.getColumnField().getName());

        /* After that, we have table.getColumnCount() columns for the data,
           and table.getCellFieldCount() fields for the row total.
           Column names should be via cleanColumnName() so they work in a template. */
        for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
        {
            String strCol = cleanColumnName(table.getColumnValues()[nCol]);

            dt.setHeader(COL_ROW_HEADER, "RowHeader");
            dt.setHeader(COL_ROW_LINK, "RowLink");

            for (int nField = 0; nField < table.getCellFieldCount(); nField++)
            {
                // Column 1, field 0 in that example lands at 1*2+0+2 = 4.
                int nDT = nCol * table.getCellFieldCount() + nField + COLS;
                dt.setHeader(nDT,
                             "Col_" + strCol + "_" +
                             table.getCellFieldName(nField));
            }
            dt.setData("ColHeader_" + strCol, table.getColumnValues()[nCol]);
        }

        // add row total columns
        for (int nField = 0; nField < table.getCellFieldCount(); nField++)
        {
            // Row totals start right after the data block, at 3*2+2 = 8 in that example.
            int nDT = table.getColumnCount() * table.getCellFieldCount() +
                nField + COLS;
            dt.setHeader(nDT, "RowTotal_" + table.getCellFieldName(nField));
        }

        setGroupHeaderForSRB(table, dt);

        for (String strRow : table.getRowValues())
        {
            dt.addRow("");
            dt.set(COL_ROW_HEADER, strRow);
            ArrayList alV = new ArrayList();
            alV.add(strRow);
            BasicFilter filter = new BasicFilter(context, table.getRowField(),
                alV,
                null);
            // The row link is a registered filter restricting the row field to this row's value.
            dt.set(COL_ROW_LINK, fr.register(filter));

            for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
            {
                for (int nField = 0; nField < table.getCellFieldCount(); nField++)
                {
                    String strField = table.getCellFieldName(nField);
                    fact.getField(strField);
                    String strCell = table.getValueFormatted(strRow,
                        table.getColumnValues()[nCol], nField);
                    int nDT = nCol * table.getCellFieldCount() + nField + COLS;
                    dt.set(nDT, strCell);
                }
            }
            for (int nField = 0; nField < table.getCellFieldCount(); nField++)
            {
                String strField = table.getCellFieldName(nField);
                IField fld = fact.getField(strField);
                // Only totalable fields get a row total; other row-total cells stay unset.
                if (fld.isTotalable())
                {
                    int nDT = table.getColumnCount() *
                        table.getCellFieldCount() + nField + COLS;
                    String strTotal = fld.formatValue(context,
                        table.getRowTotal(strRow, nField));
                    dt.set(nDT, strTotal);
                }
            }
        }
        for (int nCol = 0; nCol < table.getColumnCount(); nCol++)
        {
            for (int nField = 0; nField < table.getCellFieldCount(); nField++)
            {
                String strField = table.getCellFieldName(nField);
                IField fld = fact.getField(strField);
                if (fld.isTotalable())
                {
                    String strCol = table.getColumnValues()[nCol];
                    // Column names should be via cleanColumnName() so they work in a template.
                    String strTotal = fld.formatValue(context,
                        table.getColTotal(strCol, nField));
                    // Column totals are document data rather than table rows, keyed by the cleaned
                    // column value and field name.
                    dt.setData("GroupTotal_" + cleanColumnName(strCol) + "_" +
                               strField, strTotal);
                }
            }
        }
        // add grand total row
        for (int nField = 0; nField < table.getCellFieldCount(); nField++)
        {
            String strField = table.getCellFieldName(nField);
            IField fld = fact.getField(strField);
            if (fld.isTotalable())
            {
                String strTotal = fld.formatValue(context,
                                                  table.getFieldTotal(nField));
                // The grand total per field uses the key without a column part,
                // "GroupTotal_<field>".
                dt.setData("GroupTotal_" + strField,
                           strTotal);
            }

        }
        return dt;
    }

    /**
     * Returns true if the document format is a Portrait format
     *
     * @return boolean
     */
    public boolean isPortrait()
    {
        return bPortrait;
    }

    /**
     * Set the document format to be portrait
     */
    public void setToPortrait()
    {
        try
        {
            // After each of these setters exactly one of the three format flags is true. All three
            // are false until one is called.
            bLandscape = false;
            bLegal = false;
            bPortrait = true;
        }
        catch (Exception ex)
        {
            Debug.log("Error choosing landscape option: " + ex);
        }
    }

    /**
     * Returns true if the document format is a Landscape format
     *
     * @return
     */
    public boolean isLandscape()
    {
        return bLandscape;
    }

    /**
     * Returns true if the document format is a legal format
     *  @return
     */
    public boolean isLegal()
    {
        return bLegal;
    }

    /**
     * Set the document format to be landscape
     */
    public void setToLandscape()
    {
        try
        {
            bLandscape = true;
            bPortrait = false;
            bLegal = false;
        }
        catch (Exception ex)
        {
            Debug.log("Error choosing landscape option: " + ex);
        }
    }

    /**
     * Set the document format to be legal
     */
    public void setToLegal()
    {
        try
        {
            bLegal = true;
            bPortrait = false;
            bLandscape = false;
        }
        catch (Exception ex)
        {
            Debug.log("Error choosing legal option: " + ex);
        }
    }

    /**
     * Initialize grand total data structure.
     */
    public void initGrandTotals()
    {
        // hGrandTotals is null until this runs, so it must be called before addToGrandTotals or
        // setGrandTotals.
        hGrandTotals = new HashMap<String, HashMap<String, Object>>();
    }

    /**
     * Add a single value to the grand total data structure. If the resulting
     * total is null, then no value is stored.
     * @param field
     * @param strKey
     * @param oValue
     */
    public void addToGrandTotals(IField field, String strKey, Object oValue)
    {
        String strFieldName = field.getName();
        HashMap<String,Object> hFieldGrandTotals;
        if (hGrandTotals.get(strFieldName) != null)
            hFieldGrandTotals = hGrandTotals.get(strFieldName);
        else
        {
            hFieldGrandTotals = new HashMap<String,Object>();
        }
        // On the first value for a key, the previous total passed is null.
        Object oTotal = field.add(oValue, hFieldGrandTotals.get(strKey));

        // A field's inner map is stored only once it holds a non-null total, so fields with no
        // totals never appear.
        if (oTotal != null)
        {
            hFieldGrandTotals.put(strKey, oTotal);
            hGrandTotals.put(strFieldName, hFieldGrandTotals);
        }
    }

    /**
     * Add the values that have been accumulated in hGrandTotals to a
     * dynamic table.
     * @param dt
     * @param alShowing
     * @throws Exception
     */
    public void setGrandTotals(DynamicTable dt, ArrayList<IField> alShowing)
        throws Exception
    {
        // The keys accumulated by addToGrandTotals are used directly as column headers of dt here.
        dt.addRow("");
        dt.set("__LINETYPE__", "Grand Total");
        dt.set("SUBTOTAL", "Grand Totals");
        for (int nRow = 0; nRow < alShowing.size(); nRow++)
        {
            IField field = alShowing.get(nRow);
            dt.set("Showing_" + field.getName(), field.getColumnName());
            HashMap<String,Object> hFieldGrandTotals =
                hGrandTotals.get(field.getName());
            // A field with no accumulated totals gets only its Showing_ label in the grand total
            // row.
            if (hFieldGrandTotals != null)
            {
                for (String strKey : hFieldGrandTotals.keySet())
                {
                    String strValue = field.formatValue(context,
                        hFieldGrandTotals.get(strKey));
                    dt.set(strKey, strValue);
                }
            }
        }
    }

    /**
     * Returns the name part of the last group in a heading. "Region=East; Branch=12" gives
     * "Branch", "Region" gives "Region", and null gives "". If the last token has no "=", the
     * result is "".
     */
    public static String getFieldLevelName(String strGroupHeading)
    {
        String strReturnValue = "";
        if ((strGroupHeading != null) && (strGroupHeading.contains(";")))
        {
            String [] arrGroups = NString.tokenize(strGroupHeading,";");
            if ((arrGroups != null) && (arrGroups.length > 0))
            {
                String strGroup = arrGroups[arrGroups.length - 1];
                if (strGroup.contains("="))
                {
                    strReturnValue = strGroup.substring(0,strGroup.indexOf("="));
                }
            }
        }else
        {
            String strGroup = strGroupHeading;
            if (strGroup != null)
            {
                if (strGroup.contains("="))
                {
                    strReturnValue = strGroup.substring(0,strGroup.indexOf("="));
                }else
                {
                    strReturnValue = strGroupHeading;
                }
            }
        }
        return strReturnValue.trim();
    }



    /**
     * Turns a heading into its values joined by " by ". Only the first "=" splits a token, so
     * "a=b=c" gives "b=c". A value that itself contains ";" is split into separate tokens.
     */
    public static String formatGroupValue(String strGroupHeading)
    {
        String strReturnValue = "";
         if ((strGroupHeading != null) && (strGroupHeading.contains(";")))
         {
             String [] arrGroups = NString.tokenize(strGroupHeading,";");

             for(String strGroup : arrGroups)
             {
                 if (strGroup.contains("="))
                 {
                     String strValue = strGroup.substring(strGroup.indexOf("=") + 1, strGroup.length());
                     // In a multi-group heading, a blank value is replaced by three spaces.
                     if (NString.blank(strValue))
                         strValue = "   ";
                     if (!NString.blank(strReturnValue))
                     {
                         strReturnValue +=" by ";
                     }
                     strReturnValue+= strValue;
                 }
             }
         }else
         {
            String strGroup = strGroupHeading;
             if ((strGroup != null) && (strGroup.contains("=")))
             {
                 String strValue = strGroup.substring(strGroup.indexOf("=") + 1, strGroup.length());
                 // For a single group, a blank value gives "". Input with no "=", including null,
                 // is returned unchanged.
                 if (!NString.blank(strValue))
                 {
                     strReturnValue += strValue;
                 }
             }else
             {
                 strReturnValue = strGroupHeading;
             }
         }
        return strReturnValue;
    }

    public void setShowTotalsOnly(boolean bVal)
    {
        bShowTotalsOnly = bVal;
    }
    public boolean isShowTotalsOnly()
    {
        return bShowTotalsOnly;
    }
}
