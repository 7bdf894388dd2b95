/*
 * Produces the written-off orders detail report. reset installs a default selection. getDocuments
 * turns that selection into a SQL query and loads the chosen fields into a cube. It then formats
 * each group table into DetailTables lists, starting a fresh document whenever the page-break part
 * of the group key changes. Each table ends with a Group Total row of column totals and counts,
 * and the last table also gets a Grand Total count row. getCountEstimate runs a COUNT query on the
 * same selection filter.
 */
package ingen.oasis.orders.gen.otr.writtenoff.detail;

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
import java.util.Vector;

import norian.util.NString;

public class OrderDetailGenerator1 extends ingen.oasis.orders.gen.detail.OrderDetailGenerator{

    DocumentGenerator dgP;

    public OrderDetailGenerator1(UserContext ucContext) throws Exception{
        super(ucContext);

      	URL uFields = getClass().getResource("OrderDetailGenerator_FieldList.xml");
    	FieldFactory fact = new FieldFactory(ucContext, uFields);

    	setFieldFactory(fact);
    	setReportKeys("order");
    	reset();
    }

    public void reset() throws Exception{
      super.reset();

      getFieldFactory();

      setReportType("Orders");
      setReportTitle("Orders Written Off");
      // Installs a default selection as XML, with its readable filter summary as the second
      // argument.
      setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>","Timeframe  = 'This Year:This Year' AND Commissioned Sell");
    }

    public String getGeneratorDescription(){
      return "Closed orders with balance due.";
    }

	public void editSelection(Component cmpParent) throws Exception{
		FindOrders.activate(cmpParent, this);
	}

	public long getCountEstimate() throws SQLException{
        POFindPanel pnlFind = new POFindPanel();
        pnlFind.setXML(getSelectionXML());
        // Only the filter part of the selection is taken, aliased to po to match the PO alias in
        // the count query.
        String strFilter = pnlFind.getFilterOnly(getContext(), "po");
        // The transaction and field filters that getDocuments adds are not applied here, so the
        // estimate may differ from the rows reported.
        return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
	}

    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator(){
		if(dgP == null) dgP = new DocumentGenerator(getContext());
        return dgP;
    }

    public ArrayList<Document> getDocuments(IGeneratorStatus fr) throws Exception{
    	DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();

        POFindPanel ipFindPanel = new POFindPanel();
        QueryToCube_Order q2c = new QueryToCube_Order(this, ipFindPanel);

        ipFindPanel.setXML(getSelectionXML());
        String strBaseQuery = ipFindPanel.getQuery(getContext());

        // ADD ANY FILTER ON TABLES
        String strFilter = getTransactionFilter().getSQLFilter("PO");
        // The filter is joined with AND, so the base query must already hold a condition; a blank
        // or null filter leaves it unchanged.
        if(!StringExtras.isBlankNULL(strFilter)) strBaseQuery += " AND " + strFilter;

        Cube cube = new Cube(getContext(), getFieldFactory());

        // Report, row and group-by fields are all loaded so that every column the tables are later
        // sorted and totalled on is present.
        for(SelectedField sf : getReportFields()){
          IField f = sf.getField();
          cube.addField(f.getName());
        }

        for(SelectedField sf : getReportRowFields()){
          IField f = sf.getField();
          cube.addField(f.getName());
        }

        for(IField fld : getGroupByFields()) cube.addField(fld.getName());

        cube.addGroups(getGroupByFields());

        for(ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField sf : getGroupBySelectedFields()){
            if(!sf.getEvaluatesSplit()) cube.addGroupsWithNoEvalSplit(sf.getField());
        }
        // Now setup for counts on the report-level for the groups
        dg.setupReportCounts(getGroupBySelectedFields());

        // POID is always loaded and named as the report transaction ID that the group and
        // grand-total counts are taken over.
        cube.addField("POID");
        dg.addReportTransactionID("POID");

        for(FilterEntry fe : getFieldFilters().values()) cube.addFilter(fe);

        //----- DO THE WORK HERE ------------------------------------------
        q2c.queryToCube(fr, "", cube, strBaseQuery);

      	if(fr != null) fr.setStatus("Formatting ...", 100);

        // dg is cached across calls, so it is reset before this run's title and visual text are
        // set.
        dg.reset();
        dg.setReportTitle(getReportTitle());

        XMLParser xmlp = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        rd.setContent(xmlp.getReportContent(this));

        // When isOnceInVLine holds for Parameters, the text is cut to 97 characters and '...' is
        // appended to any non-blank result, even a short one; for example, 40 characters become
        // 43. The filter text below follows the same rule.
        if(rd.isOnceInVLine("Parameters")) {
			String strParameters = ipFindPanel.getVisualParameters(getContext());
			strParameters = NString.left(strParameters, 97);
			if(!NString.blank(strParameters)) strParameters += "...";
			dg.setVisualParameters(strParameters);
        } else { // just put the parameters in
          dg.setVisualParameters(ipFindPanel.getVisualParameters(getContext()));
        }

        if(rd.isOnceInVLine("Filter")) {
			String strSelection = getFilterText();
			strSelection = NString.left(strSelection, 97);
        	if(!NString.blank(strSelection)) strSelection += "...";
        	dg.setVisualFilter(strSelection);
        } else { // just put the selection in
          dg.setVisualFilter(getFilterText());
        }

        dg.setVisualGrouping(getGroupByFieldNamesForReport());

        FieldFactory fact = cube.getFieldFactory();

      	// sort the tables here
      	HashSet<String> hsKeys = new HashSet<String>();
        hsKeys.addAll(cube.getTableKeys());

        // there should ALWAYS be at least one key :)
        if(hsKeys.isEmpty()) {
          // A blank key keeps iterator().next() below from throwing on an empty set.
          hsKeys.add("");
        } else {
          hsKeys = SortHeadings.sort(hsKeys);
        }

        Document doc = dg.getBlankDocument();
        Vector vTables = new Vector();

// dtPrev tracks the last formatted table, so subtotal breaks and the final Grand Total row attach
// to it.
SubTotalGenerator stg = new SubTotalGenerator(this);
DynamicTable dtPrev = null;
Table tablePrev = null;

        String strPreviousPageBreakKey = hsKeys.iterator().next();
        for (String strKey : hsKeys){ // iterate through the keys
            // A break stores the finished tables in the current document before a fresh blank one
            // is taken; the first key never breaks because it is also the seed value.
            if(isPageBreak(strKey, strPreviousPageBreakKey)){
            	strPreviousPageBreakKey = strKey;
            	// clear out any left over totals before processing/formatting next group
            	doc.setData("DetailTables", vTables);
            	doc = dg.getBlankDocument();
            	vTables = new Vector();
            }

            Table t = cube.getTableForKey(strKey);
            // Keys with no table are skipped, leaving dtPrev and the subtotals unchanged.
            if(t == null) continue;
            t.sortTable(getSortFields());

            DynamicTable dt = dg.getDynamicTable(t);

            // Each table gets a Group Total line whose SUBTOTAL cell shows the formatted group
            // key.
            dt.addRow("");
            dt.set("__LINETYPE__",   "Group Total");

            dt.set("SUBTOTAL",       dg.formatGroupValue(strKey));
            // Counts are reset and retaken from this table at the deepest group level, size minus
            // one; with three group-by fields that is level 2.
            dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
            dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);
           
            dt.set("SUBTOTAL_COUNT",       dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));
            // DO THE GRAND TOTAL COUNTS HERE TOO
            dg.setReportCountTransactions("GRANDTOTAL", t);
            
            for (int nCol = 0; nCol < t.getColumnCount(); nCol++){
                String strField = t.getColumnName(nCol);
                IField fld = fact.getField(strField);
                // Only totalable columns are filled on the Group Total line; the others stay
                // empty.
                if(fld.isTotalable()){
                  String str = fld.formatValue(getContext(), t.getTotal(nCol));
                  dt.set(nCol, str);
                }
            }

            // The break is added with the previous table and the new key before this table joins
            // the list and the subtotal generator.
            stg.addDocumentsBreak(getContext(), dtPrev, strKey);
			vTables.add(dt);
			stg.addTable(t, strKey);
			dtPrev = dt;
			tablePrev = t;
        }

		// clear out any left over totals
		// figure out the "bottom" key
		String strFinalKey = "";
		// One '__;' per group-by field builds the bottom key, for example '__;__;' for two fields;
		// it is used to flush the subtotals after the last table.
		for(int nIndex=0; nIndex<getGroupByFields().size(); nIndex++) strFinalKey += "__;";
		stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
		// The last page group is stored here, since the loop stores groups only when it sees a
		// break.
		doc.setData("DetailTables", vTables);

		dg.addGrandTotals(doc, cube);

        //for Grand totals count
		// figure out how the count should be displayed
        if(dtPrev != null){
        	dtPrev.addRow();
	        dtPrev.set("__LINETYPE__",   "Grand Total");
	        dtPrev.set("SUBTOTAL_COUNT",       dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }
        return dg.getDocuments();
    }

    public boolean isPageBreak(String strCurrentKey, String strPreviousKey){
	    // If no group level sets a page break, both values are empty and no break ever occurs.
	    return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
    }

    /**
     * Builds the page-break part of a group key. Group levels with page break set are walked from
     * last to first. For each, the first 'name=value' token of the ';'-separated key whose trimmed
     * name matches is prepended, so parts keep group order with no separator. For
     * 'Rep=A;Region=East' with only Region page-breaking, it returns 'Region=East'.
     */
    public String getPageBreakValue(String strKey){
    	String strPageBreakKey = "";
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
		for(int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--){
			if(alFields.get(nIndex).getPageBreak()){
				IField field = alFields.get(nIndex).getField();
		        String strGroupByName = field.getName();

		        String[] arEvalKeys  = NString.tokenize(strKey, ";");
		        for(String strEvalKey : arEvalKeys){
					String[] arEvalField = NString.tokenize(strEvalKey, "=");
		            if(arEvalField.length > 0){
		                String strEvalFieldName = arEvalField[0];
		                if(NString.equals(strGroupByName, strEvalFieldName.trim())){
		                    strPageBreakKey = strEvalKey + strPageBreakKey;
		                    break;
		                }
		            }
				}
			}
		}

    	return strPageBreakKey;
    }

	public String getReportLoaderClass(){
	    return ReportBuilder_loader.class.getName();
	}
}
