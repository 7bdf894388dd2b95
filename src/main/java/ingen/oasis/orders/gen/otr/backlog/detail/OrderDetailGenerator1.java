/*
 * Builds the one-order-per-line Order Backlog report from a stored find selection. getDocuments
 * turns the selection XML into a base SQL query through POFindPanel. It loads the matching orders
 * into a Cube with the report, row and group-by fields plus POID. It then walks the cube's tables
 * by group key, adding a Group Total row for each table and feeding SubTotalGenerator.
 * getPageBreakValue and isPageBreak decide when that walk starts a new blank document, and the
 * cached DocumentGenerator holds counts and totals and returns the finished documents. reset
 * installs the default type, title and selection that getDocuments and getCountEstimate later
 * read.
 */
package ingen.oasis.orders.gen.otr.backlog.detail;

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
     * Created on the first call to getDocumentGenerator and reused, so the counts and documents
     * that getDocuments builds stay on one instance.
     */
    DocumentGenerator dgP;

    public OrderDetailGenerator1(UserContext context) throws Exception {
        super(context);

        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
        setReportKeys("order");
        // reset runs after the field factory is installed, so the defaults it sets apply on top of
        // this class's field list.
        reset();
    }

    @Override
    public void reset() throws Exception {
        super.reset();
        getFieldFactory();

        setReportType("Orders");
        setReportTitle("Order Backlog");
        // default selection: this year's commissioned sell orders
        setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>",
                "Timeframe  = 'This Year:This Year' AND Commissioned Sell");
    }

    /** return "Order Backlog - one order per line." */
    @Override
    public String getGeneratorDescription() {
        return "Order Backlog - one order per line.";
    }

    @Override
    public void editSelection(Component cmp) throws Exception {
        FindOrders.activate(cmp, this);
    }

    @Override
    public long getCountEstimate() throws SQLException {
        // Uses a fresh find panel only to turn the stored selection XML into a WHERE filter for
        // the order table, aliased PO.
        POFindPanel pnl = new POFindPanel();
        pnl.setXML(getSelectionXML());
        String strFilter = pnl.getFilterOnly(getContext(), "po");
        // Counts the whole filtered order table, so the estimate ignores the transaction and field
        // filters that getDocuments adds.
        return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }

    /** return DocumentGenerator */
    @Override
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
        if (dgP == null) { dgP = new DocumentGenerator(getContext()); }
        return dgP;
    }

    @Override
    public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
        // The cast holds because getDocumentGenerator in this class returns dgP, an instance of
        // this package's DocumentGenerator.
        DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();

        // use the search panel to get the base query
        POFindPanel find = new POFindPanel();
        QueryToCube_Order q2c = new QueryToCube_Order(this, find);
        find.setXML(getSelectionXML());
        String strBaseQuery = find.getQuery(getContext());

        // add the transaction filter expression
        String strFilter = getTransactionFilter().getSQLFilter("PO");
        // The transaction filter is joined with AND only when non-blank, so an empty filter leaves
        // the base query unchanged.
        if (!StringExtras.isBlankNULL(strFilter)) { strBaseQuery += " AND " + strFilter; }

        Cube cube = new Cube(getContext(), getFieldFactory());

        /** include all the report fields */
        for (SelectedField selectedField : getReportFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        /** include all the report row fields */
        for (SelectedField selectedField : getReportRowFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        /** include the grouping fields */
        for (IField fld : getGroupByFields()) {
            cube.addField(fld.getName());
        }
        // Groups are registered after every field is added, so each grouping field is already part
        // of the cube.
        cube.addGroups(getGroupByFields());

        /** tell the cube about any exceptions regarding evaluating splits */
        for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
            if (!selectedField.getEvaluatesSplit()) {
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
            }
        }

        // set up the report counts before adding the report transaction ID
        dg.setupReportCounts(getGroupBySelectedFields());

        // tell the cube that we'll need the PO ID in the report
        cube.addField("POID");
        dg.addReportTransactionID("POID");

        /** add the field filter expressions */
        for (FilterEntry filterEntry : getFieldFilters().values()) {
            cube.addFilter(filterEntry);
        }

        /** query to cube */
        q2c.queryToCube(gs, "", cube, strBaseQuery);

        /** formatting */
        if (gs != null) {
            gs.setStatus("Formatting ...", 100);
        }

        // The title and visual texts below are set after dg.reset().
        dg.reset();
        dg.setReportTitle(getReportTitle());

        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        rd.setContent(parser.getReportContent(this));

        // When the parameters are shown once in a line, the text is cut to 97 characters and "..."
        // is appended whenever it is non-blank, giving at most 100 characters.
        if (rd.isOnceInVLine("Parameters")) {
            String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
            if (!NString.blank(strVisualParameters)) { strVisualParameters += "..."; }
            dg.setVisualParameters(strVisualParameters);
        } else {
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        }

        // The filter text is shortened the same way: at most 97 characters, plus "..." when
        // non-blank.
        if (rd.isOnceInVLine("Filter")) {
            String strVisualFilter = NString.left(getFilterText(), 97);
            if (!NString.blank(strVisualFilter)) { strVisualFilter += "..."; }
            dg.setVisualFilter(strVisualFilter);
        } else {
            dg.setVisualFilter(getFilterText());
        }

        dg.setVisualGrouping(getGroupByFieldNamesForReport());

        FieldFactory fact = cube.getFieldFactory();
        HashSet<String> hs = new HashSet<String>();
        hs.addAll(cube.getTableKeys());
        // With no table keys, a single empty key keeps hs non-empty, so hs.iterator().next() below
        // has a value. The loop then runs once, and a null table for that key is skipped.
        if (hs.isEmpty()) { hs.add(""); }
        else { hs = SortHeadings.sort(hs); }

        int nCol;
        Document doc = dg.getBlankDocument();
        Vector v = new Vector();
        Iterator iter;
        SubTotalGenerator stg = new SubTotalGenerator(this);

        DynamicTable dtPrev = null;
        DynamicTable dt;
        Table t;
        Table tablePrev = null;
        String strKey;
        String strPreviousPageBreakKey;
        // find the first page break value.  Use it to start the sequence.
        strPreviousPageBreakKey = hs.iterator().next();
        iter = hs.iterator();
        while (iter.hasNext()) {
            strKey = (String)iter.next();
            // On a page break the tables gathered so far are stored on the current document, and a
            // new blank document and vector start. The returned list comes from dg.getDocuments(),
            // not from doc.
            if (isPageBreak(strKey, strPreviousPageBreakKey)) {
                strPreviousPageBreakKey = strKey;
                doc.setData("DetailTables", v);
                doc = dg.getBlankDocument();
                v = new Vector();
            }
            t = cube.getTableForKey(strKey);
            if (t != null) {
                /** sort the table */
                t.sortTable(getSortFields());

                /** dynamic table stuff */
                dt = dg.getDynamicTable(t);
                // Each table gets an empty row marked Group Total, labelled with the formatted
                // group key and the transaction count at the innermost group-by level.
                dt.addRow("");
                dt.set("__LINETYPE__", "Group Total");
                dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
                // count the transactions of this group at the innermost grouping level
                dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
                dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);
                dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));

                // Each table's transactions are also added to the grand total count, which the
                // Grand Total row reads after the loop.
                dg.setReportCountTransactions("GRANDTOTAL", t);
                for (nCol = 0; nCol < t.getColumnCount(); nCol++) {
                    String strField = t.getColumnName(nCol);
                    IField fld = fact.getField(strField);
                    // Only totalable columns get a value in the Group Total row, formatted by the
                    // column's own field. Other columns stay blank.
                    if (fld.isTotalable()) {
                        String str = fld.formatValue(getContext(), t.getTotal(nCol));
                        dt.set(nCol, str);
                    }
                }

                /**
                 * End the Group Totals on the previous table before beginning
                 * this one.
                 */
                stg.addDocumentsBreak(getContext(), dtPrev, strKey);
                v.add(dt);

                // generate the subtotals report page
                stg.addTable(t, strKey);

                dtPrev = dt;
                tablePrev = t;
            }
        }
        // get the last subtotals page too
        strKey = "";
        // Builds a closing key with one "__;" segment per group-by field, for example "__;__;"
        // with two fields, so the last group's subtotals are closed after the loop.
        for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
            strKey += "__;";
        }
        stg.addDocumentsBreak(getContext(), dtPrev, strKey);
        doc.setData("DetailTables", v);

        /** add the comprehensive totals onto the final document */
        dg.addGrandTotals(doc, cube);
        // The Grand Total row goes on the last dynamic table built, and only if the loop built at
        // least one.
        if (dtPrev != null) {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }

        /** return the documents */
        return dg.getDocuments();
    }

    @Override
    public boolean isPageBreak(String strCurrentKey, String strPreviousKey) {
        // Two keys break the page only when their page-break values differ. With no page-break
        // group-by fields both values are "", so everything stays in one document.
        return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
    }

    /**
     * Builds, from a key made of "name=value" segments split on ';', the segments of the group-by
     * fields flagged for page break. The fields are walked from last to first and each match is
     * prepended, so the result keeps group-by order. For example, key "Region=East;Rep=Smith" with
     * only Region flagged gives "Region=East".
     */
    @Override
    public String getPageBreakValue(String strKey) {
        String strPageBreakKey = "";
        String strGroupByName;
        String[] arEvalKeys;
        String strEvalKey;
        String[] arEvalField;
        String strEvalFieldName;
        IField field;
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
        for (int nIndex = alFields.size()-1; nIndex >= 0; nIndex--) {
            if ( alFields.get(nIndex).getPageBreak() ) {
                field = alFields.get(nIndex).getField();
                strGroupByName = field.getName();
                // separate the different eval keys from each other
                arEvalKeys = NString.tokenize(strKey, ";");
                // loop over all the eval key variables looking for the page break group-by field
                for (String strEvalKey1 : arEvalKeys) {
                    strEvalKey = strEvalKey1;
                    // separate the eval key into field name and field value
                    arEvalField = NString.tokenize(strEvalKey, "=");
                    // Only the field name part is trimmed for the comparison; the matched segment
                    // is prepended as it stands.
                    if (arEvalField.length > 0) {
                        // arEvalField[0] is the name of the field
                        strEvalFieldName = arEvalField[0];
                        // if this is the group-by field, prepend its eval key and get out of this for loop
                        if (NString.equals(strGroupByName, strEvalFieldName.trim())) {
                            strPageBreakKey = strEvalKey + strPageBreakKey;
                            // Stops at the first segment that matches this field, so a repeated
                            // name adds only one segment per flagged field.
                            break;
                        }
                    }
                }
            }
        }
        return strPageBreakKey;
    }

    @Override
    public String getReportLoaderClass() {
      return ReportBuilder_loader.class.getName();
    }
}
