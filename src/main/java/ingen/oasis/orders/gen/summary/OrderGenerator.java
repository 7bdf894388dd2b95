/*
 * Builds the order summary report, a cross-tab of order values grouped by chosen fields and spread
 * across a column field. The constructor loads field definitions and then calls reset, which
 * installs the default column, shown and group-by fields and a default selection. getDocuments
 * turns the saved selection XML into an order query, fills a Cube from it, then walks each group
 * table, writing per-column cells, row totals and group labels into dynamic tables while the
 * summary DocumentGenerator accumulates grand totals. The cached DocumentGenerator is reset at the
 * start of each run before it is filled again.
 */
package ingen.oasis.orders.gen.summary;

import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.POFindPanel;
import ingen.oasis.orders.feature.summary.ReportBuilder_loader;
import ingen.oasis.reports2.srb.IGeneratorStatus;
import ingen.oasis.reports2.srb.QueryToCube_PO;
import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.SubTotalGenerator;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.dc.rp.util.ReportDesign;
import ingen.oasis.reports2.srb.dc.rp.util.XMLParser;
import ingen.oasis.reports2.srb.gen.util.FindOrders;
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

import norian.util.NString;

public class OrderGenerator extends ReportGenerator {

    /**
     * Created lazily by getDocumentGenerator and shared by every run of getDocuments.
     */
    DocumentGenerator documentGenerator;

    public OrderGenerator(UserContext context) throws Exception {
        super(context);
        URL url = getClass().
                getResource("OrderSummaryGenerator_FieldList.xml");
        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
        // reset must come after setFieldFactory, because it reads its default fields from that
        // factory.
        setReportKeys("order");
        reset();
    }

    @Override
    public void reset() throws Exception {
        super.reset();

        FieldFactory fact = getFieldFactory();
        setReportTitle("Order Summary Report");
        // Defaults: entry month across the columns, sell price as the measured value, and one row
        // group per manufacturer.
        setColumnField(fact.getField("EntryMonth"));
        addShowingField(fact.getField("SellPrice"));
        addGroupByField(fact.getField("Manufacturer"));

        // Stored design of the default selection, passed to setSelection together with its
        // readable form below.
        String strDesign = "<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  "
                + "<P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  "
                + "</P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E"
                + "3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E3"
                + "4453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C"
                + "4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>";
        String strSelection = "Timeframe  = 'This Year:This Year' AND Commissioned Sell";
        setSelection(strDesign, strSelection);
    }

    @Override
    public String getGeneratorDescription() {
        return "Report from order data.";
    }

    @Override
    public void editSelection(Component cmp) throws Exception {
        // Opens the order find dialog for this generator, then prints the resulting selection XML
        // to standard output.
        FindOrders.activate(cmp, this);
        System.out.println(getSelectionXML());
    }

    @Override
    public long getCountEstimate() throws SQLException {
        // Rebuilds the filter from the current selection, aliased PO to match the FROM clause, and
        // counts matching CHSC_PO rows without fetching them.
        POFindPanel pnl = new POFindPanel();
        pnl.setXML(getSelectionXML());
        UserContext context = getContext();
        String strFilter = pnl.getFilterOnly(context, "PO");
        return SQL.getInt(context.getAnyConnection(),
                "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }

    @Override
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
        if (documentGenerator == null) {
            documentGenerator = new DocumentGenerator(getContext());
        }
        return documentGenerator;
    }

    @Override
    public ArrayList<Document> getDocuments(IGeneratorStatus gs)
            throws Exception {
        // The find panel is rebuilt from the saved selection XML; it supplies both the query here
        // and the parameters text later.
        POFindPanel find = new POFindPanel();
        find.setXML(getSelectionXML());
        String strQuery = find.getQuery(getContext());
        // The transaction filter is joined with AND only when it is not blank, so an empty filter
        // leaves the query unchanged.
        String strFilter = getTransactionFilter().getSQLFilter("po");
        if (!StringExtras.isBlankNULL(strFilter)) {
            strQuery += " AND " + strFilter;
        }

        QueryToCube_PO q2c = new QueryToCube_PO(this, find);

        // The cube is told every field it will hold (each group-by field, the column field, the
        // shown fields) before being told which fields form groups.
        Cube cube = new Cube(getContext(), getFieldFactory());
        for (IField fld : getGroupByFields()) {
            cube.addField(fld.getName());
        }
        cube.addField(getColumnField().getName());
        cube.addFields(getShowingFields());
        cube.addGroups(getGroupByFields());
        // Group-by fields whose selection does not evaluate split are also registered as
        // no-eval-split groups.
        for (SelectedField selectedField : getGroupBySelectedFields()) {
            if (!selectedField.getEvaluatesSplit()) {
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
            }
        }
        // gs may be null; the status update after the query is guarded for that.
        q2c.queryToCube(gs, "", cube, strQuery);
        if (gs != null) gs.setStatus("Formatting ...", 100);

        // The cast relies on getDocumentGenerator creating this package's DocumentGenerator; reset
        // clears it before this run fills it.
        DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();
        dg.reset();
        dg.setReportTitle(getReportTitle());
        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        // Custom form XML takes precedence; the base document XML is used only when no custom XML
        // is set.
        String strXML = dg.getCustomFormXML();
        if (NString.blank(strXML)) {
            strXML = dg.getBaseDocumentXML();
        }
        rd.setContent(parser.getReportContent(strXML));

        // When the design answers isOnceInVLine for Parameters, the parameters text is shortened
        // by abridgeSelectStatement with a limit of 90; otherwise the full text is used.
        if (rd.isOnceInVLine("Parameters")) {
            String strVisualParameters = find.getVisualParameters(getContext());
            strVisualParameters = ReportFormUtil.abridgeSelectStatement(
                    strVisualParameters, 90);
            dg.setVisualParameters(strVisualParameters);
        } else {
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        }
        dg.setVisualGrouping(getGroupByFieldNamesForReport());
        dg.setVisualColumn(getColumnName());
        // Table keys are deduplicated through the set; with no keys a single empty key is added so
        // the loop below still runs once.
        HashSet<String> hs = new HashSet<>();
        hs.addAll(cube.getTableKeys());
        if (hs.isEmpty()) {
            hs.add("");
        } else {
            hs = SortHeadings.sort(hs);
        }

        // Column values are computed once for the whole report, so every group table is built with
        // the same column list.
        String[] strColumnValues = dg.getSRBColumnValues(cube, getColumnField());
        Document doc = dg.getBDocument(cube, getReportLayoutOption(),
                getColumnField(), getShowingFields(), getFilterRegistry());

        Vector summaryTables = new Vector();
        SubTotalGenerator stg = new SubTotalGenerator();
        DynamicTable dtPrev = null;
        Table tablePrev = null;
        // Grand totals are initialised here and accumulate over all groups in the loop below.
        dg.initGrandTotals();
        for (String strKey : hs) {
            Table t = cube.getTableForKey(strKey);
            // Keys with no table are skipped entirely, so they neither become dtPrev nor produce a
            // document break.
            if (t == null) continue;
            CrossTable ct = t.getCrossTable(getColumnField().getName());
            DynamicTable dt = dg.getDynamicTable(t, ct, getFilterRegistry(),
                    getShowingFields(), strColumnValues);
            // Each group gets a Group Total line whose SUBTOTAL label is the formatted group key.
            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
            ArrayList<IField> alShowing = getShowingFields();
            // nRow indexes the shown field, not a table row: it tells the cross table which
            // measure to return for each cell.
            for (int nRow = 0; nRow < alShowing.size(); nRow++) {
                IField field = alShowing.get(nRow);
                dt.set("Showing_" + field.getName(), field.getColumnName());
                for (String strColumnValue : strColumnValues) {
                    String[] arrRows = ct.getRowValues();
                    for (String strRow : arrRows) {
                        String str = ct.getValueFormatted(strRow, strColumnValue, nRow);
                        // Cell names join column value and field name, so column value Jan and
                        // field SellPrice give Col_Jan_SellPrice.
                        dt.set("Col_"+strColumnValue+"_"+
                                field.getName(), str);
                        // Grand totals take the raw values, while the table receives the formatted
                        // strings.
                        dg.addToGrandTotals(field, "Col_"+strColumnValue+"_"+
                                field.getName(), ct.getValue(strRow, strColumnValue, nRow));
                    }
                }
                // The group's row total is looked up through the cross table's own row key for
                // strKey.
                String strValue = ct.getRowTotalFormatted(
                        ct.getCrossTableRowKey(strKey), nRow);
                dt.set("RowTotal_"+field.getName(), strValue);
                dg.addToGrandTotals(field, "RowTotal_"+field.getName(),
                        ct.getRowTotal(ct.getCrossTableRowKey(strKey), nRow));
            }
            // The break is added before this table, using the previous group's table; on the first
            // group dtPrev is null.
            stg.addDocumentsBreak(getContext(), dtPrev, strKey);
            summaryTables.add(dt);
            stg.addTable(t, ct, strKey, strColumnValues.length);
            dtPrev = dt;
            tablePrev = t;
        }
        // Closing break key: one empty segment per group-by field
        String strFinalKey = "";
        // With two group-by fields the closing key becomes __;__;.
        for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
            strFinalKey += "__;";
        }
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

        // If no table was produced, dtPrev stays null and neither grand totals nor SummaryTables
        // are set on the document.
        if (dtPrev != null) {
            dg.setGrandTotals(dtPrev, getShowingFields());
            doc.setData("SummaryTables", summaryTables);
        }

        // Returns every document the shared generator holds, not only doc.
        return dg.getDocuments();
    }

    @Override
    public String getReportLoaderClass() {
        return ReportBuilder_loader.class.getName();
    }
}
