/*
 * Builds the invoice detail report. The selection XML goes into an InvoiceFindPanel, which
 * produces a SQL query. QueryToCube_Invoice loads the matching invoices into a Cube whose tables
 * are keyed by group values. Each group's Table becomes a DynamicTable ending in a group total
 * row, and the tables are gathered per page-break section into Documents taken from one lazily
 * created DocumentGenerator, which also carries counts, grand totals and header text.
 * createRevisionDocument also builds an XML revision document with one line per invoice, and
 * getComparisonDocuments formats a cube that was filled elsewhere; all three building methods
 * share that DocumentGenerator and call its reset before formatting.
 */
package ingen.oasis.invoices.gen.detail;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
import ingen.oasis.genreports2.rb.SubTotalGenerator;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.rb.gen.util.FindInvoices;
import ingen.oasis.genreports2.rb.querytocube.setlevel.QueryToCube_Invoice;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.invoices.InvoiceFindPanel;
import ingen.oasis.invoices.feature.detail.ReportBuilder_loader;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.util.SortHeadings;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;
import istad.sql.SQL;
import istad.util.StringExtras;

import java.awt.Component;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.util.Internet;
import norian.util.NString;

@SuppressWarnings("all")
public class InvoiceDetailGenerator extends ReportGenerator_Detail {

    /**
     * Created on the first getDocumentGenerator call and reused for every later build on this
     * generator; it is only read through that method.
     */
    DocumentGenerator dgP;

    // ---------------------------------------------------------
    public InvoiceDetailGenerator(UserContext context) throws Exception {
        super(context);
        // The resource name is relative, so the field list is looked up in this class's package;
        // the factory is installed before reset(), which reads it back.
        URL url1 = getClass().getResource("InvoiceDetailGenerator_FieldList.xml");
        FieldFactory fact;
        fact = new FieldFactory(context, url1);
        setFieldFactory(fact);
        // 'invoice' is also the table alias used for CHSC_INVOICE in getCountEstimate and passed
        // to getSQLFilter in the building methods.
        setReportKeys("invoice");
        reset();
    }

    // ---------------------------------------------------------
    @Override
    public void reset() throws Exception {
        // Parent defaults are restored first, then the report type, title and default selection
        // are applied on top of them.
        super.reset();
        FieldFactory ff = getFieldFactory();
        setReportType("Invoices");
        setReportTitle("Invoice Detail");
        // Default selection in its stored encoded form, paired with the visual text shown to the
        // user, here an Invoice Date range of last year to this year.
        setSelection("<X><P><K>Invoice Entry</K><V>3A</V></P><P><K>Payment Received</K><V>3A</V></P><P><K>No Payments</K><V>4E</V></P><P><K>Deposit Used</K><V>4E</V></P><P><K>Update Date</K><V>3A</V></P><P><K>Search Keys</K><V>43757272656E637920504F20090A4469642043616C637320090A477265656E204A6F6220090A496E76656E746F7279206D616E616765642070726F6A65637420090A4A6F62205479706520090A4C616E677561676520504F20090A507265666572656E63657320090A53616C657320506F6F6C20504F20090A5465727269746F727920504F20090A</V></P><P><K>2.7</K><V>59</V></P><P><K>Not Deposit Invoice</K><V>4E</V></P><P><K>Deposit Invoice</K><V>4E</V></P><P><K>HasPayable</K><V>4E</V></P><P><K>Disputed</K><V>4E</V></P><P><K>Close Sales</K><V>4E</V></P><P><K>CommissionedBuySell</K><V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E34453C2F563E3C2F503E3C2F583E</V></P><P><K>Has Payment</K><V>4E</V></P><P><K>PO Entry</K><V>3A</V></P><P><K>HasReceivable</K><V>4E</V></P><P><K>Invoice Date</K><V>4C61737420596561723A546869732059656172</V></P></X>",
                "Invoice Date  = 'Last Year:This Year'");
    }

    // ---------------------------------------------------------
    @Override
    public String getGeneratorDescription() {
        return "Invoice Listing - one invoice per line.";
    }

    // ---------------------------------------------------------
    @Override
    public void setFindSettings(String strXML, String strVisual) {
        int i = 0;
    }

    // ---------------------------------------------------------
    @Override
    public void editSelection(Component cmp) throws Exception {
        // Opens the invoice find UI over the given component, passing this generator as the one
        // whose selection is edited.
        FindInvoices.activate(cmp, this);
    }

    // ---------------------------------------------------------
    @Override
    public long getCountEstimate() throws java.sql.SQLException {
        // The count uses the same selection as the report, but only the filter part with the
        // 'invoice' alias fits the WHERE below; the transaction filter and field filters applied
        // in getDocuments are not included.
        InvoiceFindPanel pnl;
        pnl = new InvoiceFindPanel();
        pnl.setXML(getSelectionXML());
        String strFilter = pnl.getFilterOnly(getContext(), "invoice");
        return SQL.getInt(getContext().getAnyConnection(),
                "SELECT COUNT(*) FROM CHSC_INVOICE invoice WHERE " + strFilter);
    }

    // ---------------------------------------------------------
    @Override
    public DocumentGenerator getDocumentGenerator() {
        // Lazy creation gives one DocumentGenerator per report generator, so setup done on it in
        // one method stays visible until its reset runs.
        if (dgP == null) {
            dgP = new DocumentGenerator(getContext());
        }
        
        return dgP;
    }

    // ---------------------------------------------------------
    @Override
    public ArrayList<Document> getDocuments(IGeneratorStatus gs)
            throws Exception {

        DocumentGenerator dg = getDocumentGenerator();
        InvoiceFindPanel find = new InvoiceFindPanel();
        find.setXML(getSelectionXML());

        // A non-blank transaction filter is joined with AND; for example, base 'X' and filter 'Y'
        // give 'X AND Y', while a blank or null filter leaves the base query unchanged.
        String strBaseQuery = find.getQuery(getContext());
        String strFilter = getTransactionFilter().getSQLFilter("invoice");

        if (!(StringExtras.isBlankNULL(strFilter))) {
            strBaseQuery = strBaseQuery + " AND " + strFilter;
        }

        // The loader gets this generator and the find panel, and is used at queryToCube below,
        // after the cube's fields, groups and filters are all set.
        QueryToCube_Invoice q2c = new QueryToCube_Invoice(this, find);

        Cube cube = new Cube(getContext(), getFieldFactory());

        // Report fields, row fields and group-by fields all become cube columns, so values for
        // display, grouping and totals are all loaded.
        for (SelectedField selectedField : getReportFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        for (SelectedField selectedField : getReportRowFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        for (IField fld : getGroupByFields()) {
            cube.addField(fld.getName());
        }

        // Groups define the table keys later read through getTableKeys; group fields that do not
        // evaluate a split are also registered through addGroupsWithNoEvalSplit.
        cube.addGroups(getGroupByFields());

        for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {

            if (!selectedField.getEvaluatesSplit()) {
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
            }
        }

        // Setup and add the Report counts
        dg.setupReportCounts(getGroupBySelectedFields());

        // Add the InvoiceID as the report transaction ID
        cube.addField("InvoiceID");
        // This name must match the cube column added just above; it is a plain string in both
        // places.
        dg.addReportTransactionID("InvoiceID");

        // Field filters go to the cube, not into strBaseQuery.
        for (FilterEntry filterEntry : getFieldFilters().values()) {
            cube.addFilter(filterEntry);
        }

        // Fills the cube from strBaseQuery; everything after this point only formats what the cube
        // holds.
        q2c.queryToCube(gs, "", cube, strBaseQuery);

        String strStatusText = "Formatting ...";

        // gs is optional; when it is null, no status is reported.
        if (gs != null) {
            gs.setStatus(strStatusText, 100);
        }

        // dg is cleared here, after the query has run, and the title is set before any blank
        // document is requested.
        dg.reset();
        dg.setReportTitle(getReportTitle());

        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        // Loads this generator's report content into the design object, so the isOnceInVLine
        // checks below reflect the current layout.
        rd.setContent(parser.getReportContent(this));

        // When parameters print once in a line, the text is cut to 97 characters and '...' is
        // appended, giving at most 100 characters; for example, a 150-character text becomes its
        // first 97 characters plus '...'.
        if (rd.isOnceInVLine("Parameters")) {
            String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);

            if (!(NString.blank(strVisualParameters))) {
                strVisualParameters = strVisualParameters + "...";
            }

            dg.setVisualParameters(strVisualParameters);
        } else {
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        }

        // The same 97-character cut with '...' applies to the filter text.
        if (rd.isOnceInVLine("Filter")) {
            String strVisualFilter = NString.left(getFilterText(), 97);

            if (!(NString.blank(strVisualFilter))) {
                strVisualFilter = strVisualFilter + "...";
            }

            dg.setVisualFilter(strVisualFilter);
        } else {
            dg.setVisualFilter(getFilterText());
        }

        dg.setVisualGrouping(getGroupByFieldNamesForReport());

        FieldFactory fact = cube.getFieldFactory();

        // Table keys are copied into a set; when there are none, a single empty key is added, so
        // iterator().next() below has an element and the loop runs once.
        HashSet<String> hs = new HashSet<>();
        hs.addAll(cube.getTableKeys());

        if (hs.isEmpty()) {
            hs.add("");
        } else {
            // A non-empty key set is replaced by the set that SortHeadings.sort returns, and the
            // loop walks that set.
            hs = SortHeadings.sort(hs);
        }

        // Holds the current document and its list of DynamicTables; the list is attached as
        // 'DetailTables' at each page break and once more after the loop.
        Document doc = dg.getBlankDocument();
        Vector v = new Vector();

        // Receives each group's table and the break between consecutive keys, in loop order.
        SubTotalGenerator stg = new SubTotalGenerator(this);

        DynamicTable dtPrev = null;
        Table tablePrev = null;

        // Page breaking
        String strPreviousPageBreakKey = hs.iterator().next();

        for (String strKey : hs) {
            // A break closes the current document with its tables and starts a new blank one;
            // getPageBreakValue decides which parts of the key count.
            boolean isPageBreak = isPageBreak(strKey, strPreviousPageBreakKey);

            if (isPageBreak) {
                strPreviousPageBreakKey = strKey;
                doc.setData("DetailTables", v);
                doc = dg.getBlankDocument();
                v = new Vector();
            }

            // A key with no table is skipped without changing dtPrev, so breaks are reported only
            // between tables that exist.
            Table t = cube.getTableForKey(strKey);

            if (t == null) {
                continue;
            }

            // The user's sort fields order the detail rows before the table is turned into a
            // DynamicTable.
            t.sortTable(getSortFields());

            DynamicTable dt = dg.getDynamicTable(t);
            // Appends the group total row with its line type, the formatted group key and the
            // count for the deepest group level, size() - 1; with three group-by fields that is
            // level 2, and with none it is -1.
            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
            dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
            dg.setReportCountTransactions((getGroupBySelectedFields().size() - 1), t);
            dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));

            // Each group's table is also added to the grand total count, which is read once after
            // the loop.
            dg.setReportCountTransactions("GRANDTOTAL", t);

            // Only totalable fields get a formatted total, written to the same column index in the
            // group total row.
            for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
                String strField = t.getColumnName(nCol);
                IField fld = fact.getField(strField);

                if (fld.isTotalable()) {

                    String str = fld.formatValue(getContext(), t.getTotal(nCol));
                    dt.set(nCol, str);
                }
            }

            // Called with the previous group's DynamicTable (null for the first group) and the new
            // key, before the current table is registered.
            stg.addDocumentsBreak(getContext(), dtPrev, strKey);
            stg.addTable(t, strKey);

            v.add(dt);

            dtPrev = dt;
            tablePrev = t;
        }

        // The closing key holds one '__;' per group-by field; for example, two fields give
        // '__;__;'. It is passed with the last table as the key after the final group.
        String strFinalKey = "";

        for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
            strFinalKey += "__;";
        }

        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
        // The last document keeps the remaining tables and receives the grand totals.
        doc.setData("DetailTables", v);
        dg.addGrandTotals(doc, cube);

        // The grand total row goes on the last table that existed; when there were no tables,
        // nothing is added.
        if (dtPrev != null) {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }

        return dg.getDocuments();
    }

    // ---------------------------------------------------------
    public boolean isPageBreak(String strCurrentKey, String strPreviousKey) {
        // Two keys break when their page-break parts differ; if no group-by field has page break
        // set, both parts are empty strings and no break occurs.
        return !(NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey)));
    }

    // ---------------------------------------------------------
    public String getPageBreakValue(String strKey) {
        // Builds the part of a group key that belongs to page-break group fields: the key is split
        // on ';' into 'name=value' parts, and for each flagged field the first part whose trimmed
        // name matches is kept.
        String strPageBreakKey = "";

        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();

        // Fields are walked from last to first and each match is prepended, so the result follows
        // group order; for example, key 'Region=West;Rep=Ann' with both fields flagged gives
        // 'Region=WestRep=Ann', and with only Region flagged gives 'Region=West'.
        for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--) {
            boolean blnPageBreak = alFields.get(nIndex).getPageBreak();

            if (blnPageBreak) {
                IField field = alFields.get(nIndex).getField();

                String strGroupByName = field.getName();

                String[] arEvalKeys = NString.tokenize(strKey, ";");

                for (String strEvalKey : arEvalKeys) {
                    String[] arEvalField = NString.tokenize(strEvalKey, "=");

                    if (arEvalField.length > 0) {
                        String strEvalFieldName = arEvalField[0];

                        if (NString.equals(strGroupByName, strEvalFieldName.trim())) {
                            strPageBreakKey = strEvalKey + strPageBreakKey;
                            // Only the first matching part for each field is used.
                            break;
                        }
                    }
                }
            }
        }

        return strPageBreakKey;
    }

    // ---------------------------------------------------------
    @Override
    public ArrayList<Document> createRevisionDocument(IGeneratorStatus gs)
            throws Exception {

        // Query and cube setup match getDocuments, except that InvoiceID is the first cube field
        // and each table is sorted by InvoiceID; an XML revision document is built alongside the
        // printed tables.
        DocumentGenerator dg = getDocumentGenerator();
        InvoiceFindPanel find = new InvoiceFindPanel();
        QueryToCube_Invoice q2c = new QueryToCube_Invoice(this, find);

        find.setXML(getSelectionXML());

        String strBaseQuery = find.getQuery(getContext());

        String strFilter = getTransactionFilter().getSQLFilter("invoice");

        if (!(StringExtras.isBlankNULL(strFilter))) {
            strBaseQuery = strBaseQuery + " AND " + strFilter;
        }

        Cube cube = new Cube(getContext(), getFieldFactory());
        cube.addField("InvoiceID");

        for (SelectedField selectedField : getReportFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        for (SelectedField selectedField : getReportRowFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        for (IField fld : getGroupByFields()) {
            cube.addField(fld.getName());
        }

        cube.addGroups(getGroupByFields());

        for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {

            if (!selectedField.getEvaluatesSplit()) {
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
            }
        }

        //Setup and add the Report counts
        dg.setupReportCounts(getGroupBySelectedFields());
        dg.addReportTransactionID("InvoiceID");

        for (FilterEntry filterEntry : getFieldFilters().values()) {
            cube.addFilter(filterEntry);
        }

        q2c.queryToCube(gs, "", cube, strBaseQuery);

        String strStatusText = "Formatting ...";

        if (gs != null) {
            gs.setStatus(strStatusText, 100);
        }

        dg.reset();
        dg.setReportTitle(getReportTitle());

        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        rd.setContent(parser.getReportContent(this));

        if (rd.isOnceInVLine("Parameters")) {
            String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);

            if (!(NString.blank(strVisualParameters))) {
                strVisualParameters = strVisualParameters + "...";
            }

            dg.setVisualParameters(strVisualParameters);
        } else {
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        }

        if (rd.isOnceInVLine("Filter")) {
            String strVisualFilter = NString.left(getFilterText(), 97);

            if (!(NString.blank(strVisualFilter))) {
                strVisualFilter = strVisualFilter + "...";
            }

            dg.setVisualFilter(strVisualFilter);
        } else {
            dg.setVisualFilter(getFilterText());
        }

        dg.setVisualGrouping(getGroupByFieldNamesForReport());

        FieldFactory fact = cube.getFieldFactory();

        HashSet<String> hs = new HashSet<>();
        hs.addAll(cube.getTableKeys());

        if (hs.isEmpty()) {
            hs.add("");
        } else {
            hs = SortHeadings.sort(hs);
        }

        if (gs != null) {
            gs.setStatus("Formatting ...", 100);
        }

        Document doc = dg.getBlankDocument();

        // Add Document for Revision report
        norian.print.templates.xml.Document compareDoc = new norian.print.templates.xml.Document();
        // One page named 'Revision' holds a Content for each group key; the finished document is
        // handed over through setRevisionDocument at the end.
        compareDoc.setName("RBInvoiceRevision");
        compareDoc.setTitleText("Invoice Revision");
        compareDoc.setVersion("3.0");
        Page comparePage = new Page(compareDoc);
        comparePage.setName("Revision");
        compareDoc.addPage(comparePage);

        Vector v = new Vector();

        SubTotalGenerator stg = new SubTotalGenerator(this);

        DynamicTable dtPrev = null;
        Table tablePrev = null;

        // Page breaking
        String strPreviousPageBreakKey = hs.iterator().next();

        for (String strKey : hs) {
            boolean isPageBreak = isPageBreak(strKey, strPreviousPageBreakKey);

            if (isPageBreak) {
                strPreviousPageBreakKey = strKey;
                doc.setData("DetailTables", v);
                doc = dg.getBlankDocument();
                v = new Vector();
            }

            Table t = cube.getTableForKey(strKey);

            if (t == null) {
                continue;
            }

            // Sorting by InvoiceID alone, instead of the user's sort fields, puts revision lines
            // in invoice ID order within each group.
            IField fID = fact.getField("InvoiceID");
            ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fID, true, false);
            ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields = new ArrayList<>();
            alSortFields.add(0, sortField);
            t.sortTable(alSortFields);
            DynamicTable dt = dg.getDynamicTable(t);

            // Revision content for this group: one line per invoice
            Content compareContent = new Content(comparePage);
            compareContent.setName(strKey);
            comparePage.addContent(compareContent);

            // Declared per group, so a table without an InvoiceID column adds no lines for its
            // rows.
            Line compareLine = null;

            // For each row, the first InvoiceID column (matched case-insensitively) starts a Line
            // named 'InvoiceID=' plus the formatted ID, for example 'InvoiceID=1042'.
            for (int nRow = 0; nRow < t.getRowCount(); nRow++) {
                for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
                    String strField = t.getColumnName(nCol);
                    IField fld = fact.getField(strField);
                    if (fld.getName().equalsIgnoreCase("InvoiceID")) {
                        compareLine = new Line(compareContent);
                        String strID = t.getValueFormatted(nRow, nCol);
                        compareLine.setName("InvoiceID=" + strID);
                        compareContent.addLine(compareLine);
                        break;
                    }
                }

                if (compareLine != null) {
                    // Every other column becomes a Field whose text is the field name and whose
                    // data is the formatted value after Internet.normalize.
                    for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
                        String strField = t.getColumnName(nCol);
                        IField fld = fact.getField(strField);
                        if (!fld.getName().equalsIgnoreCase("InvoiceID")) {
                            Field compareField = new Field(compareLine);
                            compareField.setText(fld.getName());
                            String strValue = t.getValueFormatted(nRow, nCol);
                            strValue = Internet.normalize(strValue);
                            compareField.setData(strValue);
                            compareLine.addElement(compareField);
                        }
                    }
                }
            }

            // The printed group total row is built as in getDocuments.
            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

            dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
            dg.setReportCountTransactions((getGroupBySelectedFields().size() - 1), t);
            dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));

            dg.setReportCountTransactions("GRANDTOTAL", t);

            for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
                String strField = t.getColumnName(nCol);
                IField fld = fact.getField(strField);

                if (fld.isTotalable()) {

                    String str = fld.formatValue(getContext(), t.getTotal(nCol));
                    // Totals are also stored as table data under 'GroupTotal_' plus the column
                    // name, in addition to the cell at the same column.
                    dt.setData("GroupTotal_" + strField, str);
                    dt.set(nCol, str);
                }
            }

            stg.addDocumentsBreak(getContext(), dtPrev, strKey);

            v.add(dt);

            stg.addTable(t, strKey);

            dtPrev = dt;
            tablePrev = t;
        }

        String strFinalKey = "";

        for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
            strFinalKey += "__;";
        }

        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
        doc.setData("DetailTables", v);
        dg.addGrandTotals(doc, cube);

        if (dtPrev != null) {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }

        // The revision document is stored on the generator; only the printed documents are
        // returned.
        setRevisionDocument(compareDoc);
        return dg.getDocuments();
    }

    // ---------------------------------------------------------
    @Override
    public ArrayList<Document> getComparisonDocuments(IGeneratorStatus gs,
                                                      Cube cube) throws Exception {

        // Formats a cube filled elsewhere, so there is no query, no field or filter setup and no
        // report counts; group and grand total rows carry no SUBTOTAL_COUNT.
        DocumentGenerator dg = getDocumentGenerator();
        dg.reset();
        dg.setReportTitle(getReportTitle());

        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        rd.setContent(parser.getReportContent(this));

        // Add the compare status line and apply the custom form, if any.
        rd.createCompareStatusVLine();

        // A custom form is applied only when the design has one, and it goes on the same generator
        // instance that dg refers to.
        if (rd.getCustomXML() != null) {
            getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
        }

        // Only the grouping text is set; parameter and filter text are not set here after the
        // reset.
        dg.setVisualGrouping(getGroupByFieldNamesForReport());

        FieldFactory fact = cube.getFieldFactory();

        HashSet<String> hs = new HashSet<>();
        hs.addAll(cube.getTableKeys());

        if (hs.isEmpty()) {
            hs.add("");
        } else {
            hs = SortHeadings.sort(hs);
        }

        if (gs != null) {
            gs.setStatus("Formatting ...", 100);
        }

        Document doc = dg.getBlankDocument();
        Vector v = new Vector();

        SubTotalGenerator stg = new SubTotalGenerator(this);

        DynamicTable dtPrev = null;
        Table tablePrev = null;

        // Page breaking
        String strPreviousPageBreakKey = hs.iterator().next();

        for (String strKey : hs) {
            boolean isPageBreak = isPageBreak(strKey, strPreviousPageBreakKey);

            if (isPageBreak) {
                strPreviousPageBreakKey = strKey;
                doc.setData("DetailTables", v);
                doc = dg.getBlankDocument();
                v = new Vector();
            }

            Table t = cube.getTableForKey(strKey);

            if (t == null) {
                continue;
            }

            // Unlike in the revision report, the user's sort fields apply here.
            t.sortTable(getSortFields());

            DynamicTable dt = dg.getDynamicTable(t);

            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

            for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
                String strField = t.getColumnName(nCol);
                IField fld = fact.getField(strField);

                if (fld.isTotalable()) {

                    String str = fld.formatValue(getContext(), t.getTotal(nCol));
                    dt.setData("GroupTotal_" + strField, str);
                    dt.set(nCol, str);
                }
            }

            stg.addDocumentsBreak(getContext(), dtPrev, strKey);

            v.add(dt);

            stg.addTable(t, strKey);

            dtPrev = dt;
            tablePrev = t;
        }

        String strFinalKey = "";

        for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
            strFinalKey += "__;";
        }

        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
        doc.setData("DetailTables", v);
        dg.addGrandTotals(doc, cube);

        // The grand total row gets only its line type, because this path keeps no counts.
        if (dtPrev != null) {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
        }

        return dg.getDocuments();
    }

    // ---------------------------------------------------------
    @Override
    public String getReportLoaderClass() {
        // Returns the fully qualified class name of the loader, not an instance.
        return ReportBuilder_loader.class.getName();
    }
}
