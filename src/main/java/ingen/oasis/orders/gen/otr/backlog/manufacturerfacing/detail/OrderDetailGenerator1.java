/*
 * Builds a one-order-per-row backlog report. The selection XML goes through POFindPanel to become
 * a base SQL query, which QueryToCube_Order loads into a Cube. Each group's cube table is then
 * formatted into a document table with group and grand totals through the shared backlog document
 * generator. Group keys are semicolon-separated 'field=value' entries. getPageBreakValue and
 * isPageBreak read these keys to start a new document whenever the page-break fields change value.
 */
package ingen.oasis.orders.gen.otr.backlog.manufacturerfacing.detail;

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

public class OrderDetailGenerator1 extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{
	/**
	 * Created lazily in getDocumentGenerator; getDocuments casts that result back to this type, so
	 * an override must keep returning this backlog detail generator.
	 */
	ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator dgP;
	
	public OrderDetailGenerator1(UserContext context) throws Exception
	{
		super(context);

		URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(context, url);
		setFieldFactory(fact);
		setReportKeys("order");
		reset();
	}


	public void reset() throws Exception
	{
		super.reset();

		getFieldFactory();
		setReportType("Orders");
		
		setReportTitle("Order Backlog");

		String strXML = "<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>";
		String strEnglish = "Timeframe  = 'This Year:This Year' AND Commissioned Sell";
		// Preloads a default selection as encoded XML plus its readable description, so a fresh or
		// reset report starts with this selection.
		setSelection(strXML, strEnglish);
		
	}

	public String getGeneratorDescription()
	{
		return "Order Backlog - one order per line.";
	}

	public void editSelection(Component cmp) throws Exception
	{
		FindOrders.activate(cmp, this);
	}

	/**
	 * Counts matching orders by turning the stored selection XML into a SQL filter on PO and
	 * running COUNT(*) on CHSC_PO; the transaction and field filters used in getDocuments are not
	 * applied here.
	 */
	public long getCountEstimate() throws SQLException
	{
		POFindPanel pnl = new POFindPanel();
		pnl.setXML(getSelectionXML());
		String strFilter = pnl.getFilterOnly(getContext(), "po");
		
		return(SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter));
	}

	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		if(dgP == null)
		{
			dgP = new ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator(getContext());
		}

		return dgP;
	}

	public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
	{
		ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator dg = (ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator)getDocumentGenerator();
		
		POFindPanel find = new POFindPanel();
		QueryToCube_Order q2c = new QueryToCube_Order(this, find);
		
		// The selection XML must be set before getQuery and getVisualParameters read it.
		find.setXML(getSelectionXML());

		String strBaseQuery = find.getQuery(getContext());
		String strFilter = getTransactionFilter().getSQLFilter("PO");
	    // The transaction filter is appended with AND only when non-blank, so an empty filter
	    // leaves the base query as built from the selection.
	    if(!StringExtras.isBlankNULL(strFilter))
	    {
			strBaseQuery += " AND " + strFilter;
	    }

		Cube cube = new Cube(getContext(), getFieldFactory());
		// Every report column, row field and group-by field is registered with the cube so the
		// query fetches it.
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

		// Group-by fields that do not evaluate split are also registered with the cube in this
		// separate group list.
		for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
			if(!selectedField.getEvaluatesSplit())
			{
				cube.addGroupsWithNoEvalSplit(selectedField.getField());
			}
		}
		
		dg.setupReportCounts(getGroupBySelectedFields());
		
		// POID is always fetched and named as the transaction ID, giving the document generator's
		// report counts a key to use.
		cube.addField("POID");
		dg.addReportTransactionID("POID");
		
		for (FilterEntry filterEntry : getFieldFilters().values()) {
			cube.addFilter(filterEntry);
		}
		
		// Runs the base query and loads its results into the cube, reporting progress through gs.
		q2c.queryToCube(gs, "", cube, strBaseQuery);
		
		if(gs != null)
		{
			gs.setStatus("Formatting ...", 100);
		}
		
		dg.reset();
				
		dg.setReportTitle(getReportTitle());
		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();
		rd.setContent(parser.getReportContent(this));
		// When rd.isOnceInVLine holds for Parameters, the parameter text is cut to its first 97
		// characters and '...' is added to any non-blank result; otherwise the full text is used.
		if(rd.isOnceInVLine("Parameters"))
		{
			int nCol = 97;
			String strVisualParameters = find.getVisualParameters(getContext());
			strVisualParameters = NString.left(strVisualParameters, nCol);
			if(!NString.blank(strVisualParameters)) 
			{
				strVisualParameters += "...";
			}
			dg.setVisualParameters(strVisualParameters);
		}
		else
		{
			dg.setVisualParameters(find.getVisualParameters(getContext()));
		}
	
		// Same truncation rule as the parameters text, applied to the filter description.
		if(rd.isOnceInVLine("Filter"))
		{
			String strVisualFilter = getFilterText();
			int nCol = 97;
			strVisualFilter = NString.left(strVisualFilter, nCol);
			if(!NString.blank(strVisualFilter)) 
	 		{
				strVisualFilter += "...";
			}
			dg.setVisualFilter(strVisualFilter);
		}
		else
		{
			dg.setVisualFilter(getFilterText());
		}
		
		dg.setVisualGrouping(getGroupByFieldNamesForReport());

		FieldFactory fact = cube.getFieldFactory();
		
		// With no tables a single empty key is added, so the loop runs once and
		// hs.iterator().next() below has an element instead of throwing NoSuchElementException.
		HashSet<String> hs = new HashSet<String>();
		hs.addAll(cube.getTableKeys());
		
		if(hs.isEmpty())
		{
			hs.add("");
		}
		else
		{
			hs = SortHeadings.sort(hs);
		}
		
		Document doc = dg.getBlankDocument();
		Vector<DynamicTable> v = new Vector<DynamicTable>();
		SubTotalGenerator stg = new SubTotalGenerator(this);

		DynamicTable dtPrev = null;
		Table tablePrev = null;
		// Starting from the first key means the first iteration never breaks, since that key's
		// page-break value equals itself.
		String strPreviousPageBreakKey = hs.iterator().next();
		
		for (String strKey : hs)
		{
			// When the page-break values differ, the tables gathered so far are stored on the
			// current document, and a new blank document and vector start collecting.
			if(isPageBreak(strKey, strPreviousPageBreakKey))
			{
				strPreviousPageBreakKey = strKey;
				doc.setData("DetailTables", v);
				doc = dg.getBlankDocument();
				v = new Vector<DynamicTable>();
			}

			Table t = cube.getTableForKey(strKey);
			
			// Keys with no table are skipped.
			if(t != null)
			{
				t.sortTable(getSortFields());
				
				DynamicTable dt = dg.getDynamicTable(t);
				// Each group table gets a trailing 'Group Total' row. It holds the formatted group
				// key, the count at the deepest group level (index size-1, so 2 with three group
				// fields) and each totalable column's total.
				dt.addRow("");
				dt.set("__LINETYPE__", "Group Total");
				dt.set("SUBTOTAL", ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator.formatGroupValue(strKey));
				dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
				dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);
				dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));

				// The same table is also added to the GRANDTOTAL count.
				dg.setReportCountTransactions("GRANDTOTAL", t);
				for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
					String strField = t.getColumnName(nCol);
					IField fld = fact.getField(strField);
					// Only columns whose field is totalable get a formatted total in the
					// group-total row.
					if(fld.isTotalable())
					{
						String str = fld.formatValue(getContext(), t.getTotal(nCol));
						dt.set(nCol, str);
					}
				}

				// Subtotal breaks are emitted before this table is added, using the previous table
				// (null for the first group) and the new key.
				stg.addDocumentsBreak(getContext(), dtPrev, strKey);

				v.add(dt);

				stg.addTable(t, strKey);

				dtPrev = dt;
				tablePrev = t;
			}
		}

		// Builds a closing key with one '__;' per group-by field, for example '__;__;' for two
		// fields, used as the break after the last group.
		String strFinalKey = "";
		for(int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
			strFinalKey += "__;";
		}
		
		stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

		// The last batch of tables goes onto the current document, which the page-break branch
		// never stores.
		doc.setData("DetailTables", v);

		dg.addGrandTotals(doc, cube);

        // With at least one table, a 'Grand Total' row carrying the grand-total count is added to
        // the last group's table; with none, no row is added.
        if(dtPrev != null)
        {
        	dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }
		
		return dg.getDocuments();
	}

	/**
	 * Compares only the page-break parts of the two keys, so keys that differ only in other fields
	 * stay on the same document.
	 */
	public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
	{
		return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
	}
	
	/**
	 * Walks group-by fields from last to first. For each page-break field it finds the first key
	 * entry whose trimmed name matches and prepends it, which puts the entries in field order with
	 * no separator. For page-break fields A and B with key 'A=1;B=2', B gives 'B=2', then A makes
	 * 'A=1B=2'. With no page-break fields the result is empty for every key.
	 */
	public String getPageBreakValue(String strKey)
	{
		String strPageBreakKey = "";
		
		ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
		for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--) {
			if(alFields.get(nIndex).getPageBreak())
			{

				IField field = alFields.get(nIndex).getField();
				String strGroupByName = field.getName();

				String[] arEvalKeys = NString.tokenize(strKey, ";");
				
				for (String strEvalKey : arEvalKeys)
				{
					String[] arEvalField = NString.tokenize(strEvalKey, "=");
					// Skips entries that tokenize to nothing before reading the field name.
					if(arEvalField.length > 0)
					{
						String strEvalFieldName = arEvalField[0];
						if(NString.equals(strGroupByName, strEvalFieldName.trim()))
						{
							strPageBreakKey = strEvalKey + strPageBreakKey;
							break;
						}
					}
					
				}
			}
		}
		
		
		return strPageBreakKey;
	}

	
	public String getReportLoaderClass()
	{
		return ReportBuilder_loader.class.getName();
	}


}
