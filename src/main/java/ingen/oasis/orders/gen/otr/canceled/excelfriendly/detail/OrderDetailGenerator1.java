/*
 * Builds the canceled-orders detail report from a stored default selection. The order find panel
 * turns the selection into a base SQL query, the transaction filter is appended, and a Cube is
 * filled with report, row and group-by fields plus POID and the field filters. Each cube table,
 * one per group key, becomes a dynamic table with a group total row. A new document starts
 * whenever the page-break group values change, and the last one gets grand totals.
 * getDocumentGenerator builds the document generator once, and getDocuments casts it back to its
 * concrete type.
 */
package ingen.oasis.orders.gen.otr.canceled.excelfriendly.detail;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.SubTotalGenerator;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.rb.gen.util.FindOrders;
import ingen.oasis.genreports2.rb.querytocube.setlevel.QueryToCube_Order;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.POFindPanel;
import ingen.oasis.orders.feature.otr.ReportBuilder_loader;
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
import java.util.Iterator;
import java.util.Vector;

import norian.util.NString;

public class OrderDetailGenerator1 extends ingen.oasis.orders.gen.detail.OrderDetailGenerator {
    /**
     * Built once by getDocumentGenerator; getDocuments depends on it being this concrete type.
     */
    ingen.oasis.orders.gen.otr.canceled.detail.DocumentGenerator dgP;

    public OrderDetailGenerator1(UserContext context) throws Exception {
        super(context);
        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
        setReportKeys("order");
        reset();
    }

    public void reset() throws Exception {
        super.reset();
        getFieldFactory();
        setReportType("Orders");
        setReportTitle("Canceled Orders");
        // Installs a default selection XML together with a readable description of the same
        // criteria.
        setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>",
                "Timeframe  = 'This Year:This Year' AND Commissioned Sell");
    }

    public String getGeneratorDescription() {
        return "Orders that are canceled";
    }

    public void editSelection(Component cmp) throws Exception {
        FindOrders.activate(cmp, this);
    }

    /**
     * Counts CHSC_PO rows using only the find panel's filter from the selection. The transaction
     * filter and field filters that getDocuments applies are left out, so this count can exceed
     * the rows in the report.
     */
    public long getCountEstimate() throws SQLException {
        POFindPanel pnl = new POFindPanel();
        pnl.setXML(getSelectionXML());
        String strFilter = pnl.getFilterOnly(getContext(), "po");
        return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }

    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
        if (this.dgP == null)
            this.dgP = new ingen.oasis.orders.gen.otr.canceled.detail.DocumentGenerator(getContext());
        return this.dgP;
    }

    public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
        // This cast succeeds because getDocumentGenerator always builds the canceled detail
        // DocumentGenerator; an override returning another type would fail here.
        ingen.oasis.orders.gen.otr.canceled.detail.DocumentGenerator dg = (ingen.oasis.orders.gen.otr.canceled.detail.DocumentGenerator) getDocumentGenerator();
        POFindPanel find = new POFindPanel();
        QueryToCube_Order q2c = new QueryToCube_Order(this, find);
        find.setXML(getSelectionXML());
        String strBaseQuery = find.getQuery(getContext());
        String strFilter = getTransactionFilter().getSQLFilter("PO");
        // The transaction filter is optional, and a blank or null filter leaves the base query
        // unchanged.
        if (!StringExtras.isBlankNULL(strFilter))
            strBaseQuery = strBaseQuery + " AND " + strFilter;
        Cube cube = new Cube(getContext(), getFieldFactory());
        for (SelectedField selectedField : getReportFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }
        for (SelectedField selectedField : getReportRowFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }
        for (IField fld : getGroupByFields())
            cube.addField(fld.getName());
        // Group-by fields were added as columns above and are now added as grouping levels; fields
        // whose split is not evaluated are registered a second time.
        cube.addGroups(getGroupByFields());
        for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
            if (!selectedField.getEvaluatesSplit())
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
        }
        dg.setupReportCounts(getGroupBySelectedFields());
        // POID is always loaded and registered as the transaction id, so the report counts set
        // later from each table can use it.
        cube.addField("POID");
        dg.addReportTransactionID("POID");
        for (FilterEntry filterEntry : getFieldFilters().values())
            cube.addFilter(filterEntry);
        // Fills the cube from the base query, after which the status stays at 100 while
        // formatting.
        q2c.queryToCube(gs, "", cube, strBaseQuery);
        if (gs != null)
            gs.setStatus("Formatting ...", 100);
        dg.reset();
        dg.setReportTitle(getReportTitle());
        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        rd.setContent(parser.getReportContent(this));
        // When the parameters must fit on one line of the design, the text is cut with
        // NString.left to 97 characters, and an ellipsis is added to any non-blank result.
        // Otherwise the full text is used.
        if (rd.isOnceInVLine("Parameters")) {
            String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
            if (!NString.blank(strVisualParameters))
                strVisualParameters = strVisualParameters + "...";
            dg.setVisualParameters(strVisualParameters);
        } else {
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        }
        // Same one-line handling as the parameters, applied to the filter text.
        if (rd.isOnceInVLine("Filter")) {
            String strVisualFilter = NString.left(getFilterText(), 97);
            if (!NString.blank(strVisualFilter))
                strVisualFilter = strVisualFilter + "...";
            dg.setVisualFilter(strVisualFilter);
        } else {
            dg.setVisualFilter(getFilterText());
        }
        dg.setVisualGrouping(getGroupByFieldNamesForReport());
        FieldFactory fact = cube.getFieldFactory();
        HashSet<String> hs = new HashSet<String>();
        hs.addAll(cube.getTableKeys());
        // An empty cube still gets one blank key, so the loop runs once and the first-key lookup
        // below does not fail on an empty set.
        if (hs.isEmpty()) {
            hs.add("");
        } else {
            hs = SortHeadings.sort(hs);
        }
        Document doc = dg.getBlankDocument();
        Vector v = new Vector();
        SubTotalGenerator stg = new SubTotalGenerator(this);
        DynamicTable dtPrev = null;
        Table tablePrev = null;
        // Because the previous key starts as the first key, the first pass never triggers a page
        // break.
        String strPreviousPageBreakKey = hs.iterator().next();
        Iterator<String> iterator = hs.iterator();
        while (iterator.hasNext()) {
            String strKey = iterator.next();
            // When the page-break values change, the tables gathered so far are stored on the
            // current document, and a fresh document and table list begin. Example: with a page
            // break on Region, the keys "Region=East;Buyer=A" and then "Region=West;Buyer=B" start
            // a new document at the second key.
            if (isPageBreak(strKey, strPreviousPageBreakKey)) {
                strPreviousPageBreakKey = strKey;
                doc.setData("DetailTables", v);
                doc = dg.getBlankDocument();
                v = new Vector();
            }
            Table t = cube.getTableForKey(strKey);
            // Keys without a table are skipped and leave dtPrev and the subtotal state unchanged.
            if (t != null) {
                t.sortTable(getSortFields());
                DynamicTable dt = dg.getDynamicTable(t);
                // Appends a group total row labelled with the formatted key. Its count comes from
                // the deepest group level (size minus one), which is reset and then set from this
                // table alone. The grand total count keeps adding every table.
                dt.addRow("");
                dt.set("__LINETYPE__", "Group Total");
                dt.set("SUBTOTAL",
                        ingen.oasis.orders.gen.otr.canceled.detail.DocumentGenerator.formatGroupValue(strKey));
                dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
                dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);
                dt.set("SUBTOTAL_COUNT",
                        dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));
                dg.setReportCountTransactions("GRANDTOTAL", t);
                int nCol;
                // Only totalable columns get a formatted column total in the group total row,
                // written at the same column index as in the cube table.
                for (nCol = 0; nCol < t.getColumnCount(); nCol++) {
                    String strField = t.getColumnName(nCol);
                    IField fld = fact.getField(strField);
                    if (fld.isTotalable()) {
                        String str = fld.formatValue(getContext(), t.getTotal(nCol));
                        dt.set(nCol, str);
                    }
                }
                // The previous dynamic table and the new key go to the subtotal generator before
                // the current table is recorded; dtPrev is null for the first table.
                stg.addDocumentsBreak(getContext(), dtPrev, strKey);
                v.add(dt);
                stg.addTable(t, strKey);
                dtPrev = dt;
                tablePrev = t;
            }
        }
        // The closing key is one "__;" per group-by field, for example "__;__;" with two fields.
        // It is passed as the final break key after the last table.
        String strFinalKey = "";
        for (int nCol = 0; nCol < getGroupByFields().size(); nCol++)
            strFinalKey = strFinalKey + "__;";
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
        // The last batch of tables belongs to the current document, and grand totals are added to
        // it next.
        doc.setData("DetailTables", v);
        dg.addGrandTotals(doc, cube);
        // The grand total row goes on the last rendered table, and only when at least one table
        // was produced.
        if (dtPrev != null) {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }
        // The result comes from the document generator, not from the local doc built above.
        return dg.getDocuments();
    }

    /**
     * Two keys cause a page break when their page-break values differ. With no page-break fields,
     * both values are empty and no break occurs.
     */
    public boolean isPageBreak(String strCurrentKey, String strPreviousKey) {
        return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
    }

    /**
     * Walks the group-by fields from last to first and, for each page-break field, prepends the
     * key segment whose trimmed name matches. This keeps group-by order, and only the first match
     * per field is used. Example: the key "Region=East;Buyer=Ann" with page breaks on both fields
     * gives "Region=EastBuyer=Ann".
     */
    public String getPageBreakValue(String strKey) {
        String strPageBreakKey = "";
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
        for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--) {
            if (alFields.get(nIndex).getPageBreak()) {
                IField field = alFields.get(nIndex).getField();
                String strGroupByName = field.getName();
                String[] arEvalKeys = NString.tokenize(strKey, ";");
                for (String strEvalKey : arEvalKeys) {
                    String[] arEvalField = NString.tokenize(strEvalKey, "=");
                    if (arEvalField.length > 0) {
                        String strEvalFieldName = arEvalField[0];
                        if (NString.equals(strGroupByName, strEvalFieldName.trim())) {
                            strPageBreakKey = strEvalKey + strPageBreakKey;
                            break;
                        }
                    }
                }
            }
        }
        return strPageBreakKey;
    }

    public String getReportLoaderClass() {
        return ReportBuilder_loader.class.getName();
    }
}
