/*
 * Builds the order backlog report, one order per line, from a saved order selection. The
 * constructor loads the field list and calls reset, which stores a default selection.
 * editSelection lets the user change that selection, and getCountEstimate counts the matching
 * orders. getDocuments runs the query into a Cube and turns each grouped table into a DynamicTable
 * with group, count and grand total rows, starting a new page where page-break group values
 * change. getPageBreakValue and isPageBreak make those page decisions from the cube's table keys,
 * and the cached document generator is shared by all these steps.
 */
package ingen.oasis.orders.gen.otr.backlog.manufacturerfacing.excelfriendly.detail;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.SubTotalGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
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

public class OrderDetailGenerator1 extends ingen.oasis.orders.gen.detail.OrderDetailGenerator  {

    @Override
    public String getGeneratorDescription() {
        return "Order Backlog - one order per line.";
    }

    /**
     * Lazily built by getDocumentGenerator; getDocuments casts the result back to this type, which
     * holds because that method creates only this type.
     */
    ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator  dgP;

    @Override
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
        if (dgP == null)
            dgP = new ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator(getContext());
        return dgP;
    }

    public OrderDetailGenerator1(UserContext context) throws Exception {
        super(context);

        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
        ingen.oasis.interapp.reports.FieldFactory fact = new ingen.oasis.interapp.reports.FieldFactory(context, url);
        setFieldFactory(fact);
        setReportKeys("order");

        reset();
    }

    @Override
    public void reset() throws Exception {
        super.reset();

        ingen.oasis.interapp.reports.FieldFactory fact = getFieldFactory();

        setReportType("Orders");
        setReportTitle("Order Backlog");

        // Default selection stored as P entries, each with a K key and a V value. The second
        // argument is its readable description, and later steps read the current selection through
        // getSelectionXML.
        setSelection("<X>" +
                "  <P>" +
                "    <K>2.7</K>" +
                "    <V>59</V>" +
                "  </P>" +
                "  <P>" +
                "    <K>Timeframe</K>" +
                "    <V>5468697320596561723A546869732059656172</V>" +
                "  </P>" +
                "  <P>" +
                "    <K>Find_CommissionedBuySell</K>" +
                "    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E63624" +
                        "36F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362427579" +
                        "3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E" +
                        "3C563E35393C2F563E3C2F503E3C2F583E</V>" +
                "  </P>" +
                "</X>", "Timeframe  = 'This Year:This Year' AND Commissioned Sell");

    }

    /**
     *  Select field for orders
     */
    @Override
    public void editSelection(Component cmp) throws Exception {
        // Hands this generator to FindOrders.activate so the selection can be edited from the
        // given component.
        FindOrders.activate(cmp, this);
    }

    @Override
    public long getCountEstimate() throws SQLException {
        POFindPanel pnl = new POFindPanel();
        pnl.setXML(getSelectionXML());
        // Only the selection filter is applied here, not the transaction filter that getDocuments
        // appends, so this count can differ from the rows the report later reads.
        String strFilter = pnl.getFilterOnly(getContext(), "po");

        // The filter is joined straight after WHERE, so it has to be a nonempty condition on the
        // PO alias.
        return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }

    @Override
    public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
        ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator  dg = (ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator)getDocumentGenerator();
        POFindPanel find = new POFindPanel();
        QueryToCube_Order q2c  = new QueryToCube_Order(this,find);

        find.setXML(getSelectionXML());
        String strBaseQuery = find.getQuery(getContext());

        // The transaction filter on the PO alias is added with AND only when it is not blank.
        String strFilter = getTransactionFilter().getSQLFilter("PO");
        if (!StringExtras.isBlankNULL(strFilter))
            strBaseQuery += " AND " + strFilter;



        // Every report field, row field and group-by field is added to the cube so the query
        // fetches it.
        Cube cube = new Cube(getContext(),getFieldFactory());
        Iterator itsf = getReportFields().iterator();

        while(itsf.hasNext()){
            SelectedField selectedField = (SelectedField) itsf.next();
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        itsf = getReportRowFields().iterator();

        while(itsf.hasNext()){
            SelectedField selectedField = (SelectedField) itsf.next();
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        itsf = getGroupByFields().iterator();

        while(itsf.hasNext()){
            IField fld = (IField) itsf.next();
            cube.addField(fld.getName());
        }

        // Group-by fields become the cube's grouping, and those whose split is not evaluated are
        // also registered through addGroupsWithNoEvalSplit.
        cube.addGroups(getGroupByFields());

        itsf = getGroupBySelectedFields().iterator();

        while(itsf.hasNext()){
            ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField = (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField) itsf.next();
            if(!selectedField.getEvaluatesSplit())
                cube.addGroupsWithNoEvalSplit(selectedField.getField());

        }

        dg.setupReportCounts(getGroupBySelectedFields());

        // Used for transaction counting
        cube.addField("POID");
        dg.addReportTransactionID("POID");

        Iterator itFilters = getFieldFilters().values().iterator();

        while(itFilters.hasNext()) {
            ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry filterEntry = (ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry) itFilters.next();
            cube.addFilter(filterEntry);
        }

        // Fills the cube from the base query; gs may be null, as the status check below allows.
        q2c.queryToCube(gs,"",cube,strBaseQuery);


        if(gs != null)
            gs.setStatus("Formatting ...",100);

        // The document generator is cached across calls, so it is reset before each run.
        dg.reset();
        dg.setReportTitle(getReportTitle());


        // Get report content from the design module
        ingen.oasis.genreports2.rb.dc.rf.util.XMLParser parser = ingen.oasis.genreports2.rb.dc.rf.util.XMLParser.getInstance();
        ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign rd = ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign.getInstance();
        // The report design content decides below whether the Parameters and Filter texts appear
        // once in a line.
        rd.setContent(parser.getReportContent(this));

        // When shown once in a line, the text is cut with NString.left to 97 and any nonblank
        // result gets "..." added, even if it was shorter; otherwise the full text is used.
        if (rd.isOnceInVLine("Parameters")) {
            String strVisualParameters =  NString.left(find.getVisualParameters(getContext()), 97);
            if (!NString.blank(strVisualParameters))
                strVisualParameters += "...";
            dg.setVisualParameters(strVisualParameters);
        } else {
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        }
        String strVisualFilter;
        if (rd.isOnceInVLine("Filter")) {
            strVisualFilter =  NString.left(getFilterText(), 97);
            if (!NString.blank(strVisualFilter))
                strVisualFilter += "...";
            dg.setVisualFilter(strVisualFilter);
        } else {
            dg.setVisualFilter(getFilterText());
        }

        dg.setVisualGrouping(getGroupByFieldNamesForReport());

        FieldFactory fact = cube.getFieldFactory();


        HashSet<String> hs = new HashSet<>();

        Iterator itsg = cube.getTableKeys().iterator();
        while(itsg.hasNext()){
            hs.add((String)itsg.next());
        }


        // With no table keys, a single empty key keeps the loop below running once; otherwise the
        // keys are ordered by SortHeadings.sort.
        if(hs.isEmpty()) {
            hs.add("");
        }else {
            hs = SortHeadings.sort(hs);
        }

        Document doc = dg.getBlankDocument();
        Vector v = new Vector();
        SubTotalGenerator stg = new SubTotalGenerator(this);
        DynamicTable dtPrev = null;
        Table tablePrev = null;
        // Starting from the first key means the first pass never counts as a page break.
        String strPreviousPageBreakKey = hs.iterator().next();
        String strKey = "";
        for(Iterator itg = hs.iterator();itg.hasNext();){
            strKey = (String)itg.next();

            // New page
            if (isPageBreak(strKey, strPreviousPageBreakKey)) {
                strPreviousPageBreakKey = strKey;
                doc.setData("DetailTables",v);
                doc = dg.getBlankDocument();
                v = new Vector();
            }
           Table t = cube.getTableForKey(strKey);


           // Keys without a table are skipped.
           if(t != null ){
                // Rows are sorted by the report's sort fields, then an extra row is added to carry
                // this group's label, count and column totals.
                t.sortTable(getSortFields());

                DynamicTable dt = dg.getDynamicTable(t);
                    dt.addRow(""); // New last row to place the total amounts
                    dt.set("__LINETYPE__", "Group Total");
                    dt.set("SUBTOTAL", ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator.formatGroupValue(strKey));

                    // Setup count and report totals for this table
                    dg.resetReportCountTransactions(getGroupBySelectedFields().size() -1);
                    dg.setReportCountTransactions(getGroupBySelectedFields().size() -1,t);
                    dt.set("SUBTOTAL_COUNT",dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() -1,"Totals"));

                    // Used to capture the Grand Total for each report level
                    dg.setReportCountTransactions("GRANDTOTAL",t);


                    for (int nCol =0; nCol < t.getColumnCount(); nCol++) {

                        String strField = t.getColumnName(nCol);
                        String str;
                        IField fld = fact.getField(strField);
                        // Only totalable columns get a formatted total; the others are left unset
                        // in the total row.
                        if (fld.isTotalable()) {
                            str = fld.formatValue(getContext(),t.getTotal(nCol));
                            dt.set(nCol,str);
                        }
                    }


                    // Called with the previous table and the new key before this table is added;
                    // on the first table, dtPrev is null.
                    stg.addDocumentsBreak(getContext(),dtPrev,strKey);

                    v.add(dt);

                    //Add the subtotals if needed
                    stg.addTable(t,strKey);

                    // Kept so that the next break and the grand total row attach to the last table
                    // seen.
                    dtPrev = dt;
                    tablePrev = t;
            }

        }

        // Add the last page break footer and subtotal
        String strFinalKey = "";
        // One "__;" per group-by field, for example "__;__;" for two, gives a final key that
        // closes the last group through addDocumentsBreak.
        for (int nIndex1 = 0; nIndex1 < getGroupByFields().size(); nIndex1++) {
            strFinalKey += "__;";
        }
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);



        // The last page's tables are stored here, since the loop stores them only on a break.
        doc.setData("DetailTables",v);

        dg.addGrandTotals(doc,cube);
        // The grand total row goes on the last table, and only if some key had a table.
        if (dtPrev!=null) {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }

        return dg.getDocuments( );
    }

    @Override
    public boolean isPageBreak(String strCurrentKey, String strPreviousKey) {
        // Two keys break the page when their page-break parts differ; with no page-break group
        // field both sides are empty and no break happens.
        return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
    }

    // this function returns the fields on which page breaks are evaluable and their values
    @Override
    public String getPageBreakValue(String strKey) {
        // Collect the "field=value" parts of the key that belong to page-break group fields
        String strPageBreakKey = "";
        // Walks the group fields from last to first and prepends each match, so the parts come out
        // in group order. For the key "Region=East;Rep=R1" with both fields page-breaking, Rep
        // gives "Rep=R1" and then Region gives "Region=EastRep=R1", joined with no separator.
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
        for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--) {
            if (alFields.get(nIndex).getPageBreak()) {
                ingen.oasis.interapp.reports.IField field = alFields.get(nIndex).getField();
                String strGroupByName = field.getName();

                String[] arEvalKeys = NString.tokenize(strKey,";");
                for (int nIndex2 = 0; nIndex2 < arEvalKeys .length; nIndex2++) {
                    String strEvalKey = arEvalKeys[nIndex2];
                    String[] arEvalField = NString.tokenize(strEvalKey,"=");
                    if (arEvalField.length > 0) {
                        String strEvalFieldName = arEvalField[0];
                        // The part's field name is trimmed before comparing, and only the first
                        // matching part for each field is taken.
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



    @Override
    public String getReportLoaderClass() {
        // Names the loader class used for this report.
        return ReportBuilder_loader.class.getName();
    }



}
