package ingen.oasis.quotes.gen.linelevel;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
import ingen.oasis.genreports2.rb.SubTotalGenerator;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.rb.gen.util.FindQuotes;
import ingen.oasis.genreports2.rb.querytocube.linelevel.QueryToCube_Quote;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes.feature.detail.ReportBuilder_loader;
import ingen.oasis.quotes2.QuoteFindPanel;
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

/**
 * Detail generator for Quote details.
 */
public class QuoteDetailGenerator extends ReportGenerator_Detail
{
	DocumentGenerator			dgP; // The document generator.
	FieldFactory fact;

	/**
	 * @param ctx The context.
	 */
	public QuoteDetailGenerator(UserContext ctx) throws Exception 
	{
		super(ctx); 

		URL url = getClass().getResource("QuoteLineLevelGenerator_FieldList.xml");
		fact = new FieldFactory(ctx, url);

		setFieldFactory(fact);
		setReportKeys("quote");

		// The field factory is created before reset() runs because reset() looks up QuoteID
		// through it for the default grouping.
		setLineLevelReport(); // This report considers multiple transactions when it performs evaluations.

		// reset() runs last so the type, title, selection and QuoteID grouping are set only after
		// the field factory and report keys exist.
		reset();
	}
	
	/**
	 * Restores the defaults: a selection on Bid Date and Quote Status, and grouping by QuoteID.
	 */
	@Override
	public void reset() throws Exception 
	{
		super.reset();
		
		setReportType("Quotes - Line Level");
		setReportTitle("Quote Line Level");
		setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Quote Status</K>    <V>3C4954454D3E5072656269642F44657369676E3C2F4954454D3E3C4954454D3E4275793C2F4954454D3E3C4954454D3E51756F7465643C2F4954454D3E3C4954454D3E5375626D69747465643C2F4954454D3E</V>  </P>  <P>    <K>Bid Date</K>    <V>4C617374205765656B3A54686973205765656B</V>  </P></X>", 
	            "Bid Date  = 'Last Week:This Week' AND Quote Status  IN (Prebid/Design, Buy, Quoted, Submitted)");

		setDefaultGroup("QuoteID");

		addGroupByField(fact.getField("QuoteID"));
	}

	@Override
	public String getGeneratorDescription() 
	{
		return "Quote Listing - one quote line per line.";
	}

	@Override
	public void editSelection(Component cmp) throws Exception 
	{
		FindQuotes.activate(cmp, this);
	}

	/**
	 * Counts quote headers over CHSC_QUOTE with only the find-panel filter. The transaction and
	 * field filters are not applied, so this is an estimate rather than the number of lines
	 * produced.
	 */
	@Override
	public long getCountEstimate() throws SQLException
	{
		QuoteFindPanel pnl = new QuoteFindPanel();
		pnl.setXML(getSelectionXML());

		String strFilter = pnl.getFilterOnly(getContext(), "quote");
		return (long)SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_QUOTE quote WHERE "+strFilter);
		
	}

	/**
	 * Answer the document generator.
	 */
	@Override
	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		// Created on first use and then kept, so every run shares one generator; each run calls
		// dg.reset() before using it.
		if (dgP == null)
		{
			dgP = new DocumentGenerator(getContext());
		}
		return dgP;
	}

	/**
	 * Answer the documents that represent the report.
	 */
	@Override
	public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
	{
		// Builds the line-level report: query the quotes into a cube, then emit one DynamicTable
		// per group key, closed by a group-total row, with page breaks between keys.
		DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();

		QuoteFindPanel find = new QuoteFindPanel();

		QueryToCube_Quote q2c = new QueryToCube_Quote(this, find);

		find.setXML(getSelectionXML());
		String strBaseQuery = find.getQuery(getContext()); // a full query
		String strFilter = getTransactionFilter().getSQLFilter("quote");
	
		// The transaction filter is appended only when it is non-blank; otherwise the base query
		// is used unchanged.
		if (!StringExtras.isBlankNULL(strFilter))
		{
			strBaseQuery += " AND "+strFilter;
		}

		// Add the fields to the cube.
		Cube cube = new Cube(getContext(), getFieldFactory()); // A place to hold the data.

		for (SelectedField selectedField: getReportHeadingFields())
		{
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
			cube.addHeadingField(fld.getName());
		}

		for (SelectedField selectedField: getReportFields())
		{
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}

		for (SelectedField selectedField: getReportRowFields())
		{
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}

		for (IField fld: getGroupByFields())
		{
			cube.addField(fld.getName());
		}

		cube.addGroups(getGroupByFields());

		for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField: getGroupBySelectedFields()) {
			if(!selectedField.getEvaluatesSplit()){
				cube.addGroupsWithNoEvalSplit(selectedField.getField());
			}
		}

		// Create any special report count fields
		dg.setupReportCounts(getGroupBySelectedFields());

		// QuoteID plus LineUID identifies one quote line, so the report counts are taken over
		// unique pairs rather than raw rows.
		cube.addField("QuoteID"); // So that we can track unique hits (QuoteID+LineUID).
		cube.addField("LineUID"); // So that we can track unique hits (QuoteID+LineUID).

		dg.addReportTransactionID("QuoteID");
		dg.addReportTransactionID("LineUID");

    	for (FilterEntry filterEntry: getFieldFilters().values())
		{
			cube.addFilter(filterEntry);
		}

		// Now populate the data cube and apply evaluations.
		q2c.queryToCube(gs, "", cube, strBaseQuery);

		if (gs != null)
		{
			gs.setStatus("Formatting ...", 100);
		}

 		dg.reset();
 		dg.setReportTitle(getReportTitle());

 		dg.setHeadingFields(getReportHeadingFields());
 		
 		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();

		rd.setContent(parser.getReportContent(this));

        
 		// When the parameters sit once in a line, they are cut to 97 characters and "..." is added
 		// to any non-blank text, even text that was not cut. The result is at most 100 characters.
 		if (rd.isOnceInVLine("Parameters"))
 		{
 			String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
 			if (!NString.blank(strVisualParameters))
 				strVisualParameters += "...";
 			dg.setVisualParameters(strVisualParameters);
 		}
 		else
 		{
 			dg.setVisualParameters(find.getVisualParameters(getContext()));
 		}
 		
		if (rd.isOnceInVLine("Filter"))
 		{
 			String strVisualFilter = NString.left(getFilterText(), 97);
 			if (!NString.blank(strVisualFilter))
 				strVisualFilter += "...";
 			dg.setVisualFilter(strVisualFilter);
 		}
 		else
 		{
 			dg.setVisualFilter(getFilterText());
 		}
 		
		dg.setVisualGrouping(getGroupByFieldNamesForReport());
        
        dg.setDefaultGrouping(false);
        dg.resetDefaultGroup();
        
		// Sort based on the group by keys.
		HashSet<String> hs = new HashSet<String>();
		hs.addAll(cube.getTableKeys());

		// Just in case there are no groupings, insert a generic entry for processing. ** This handles reports with no groupings.
		if (hs.isEmpty())
		{
			// An empty key lets a report with no groupings pass through the loop once. If the cube
			// has no table for "", the loop adds nothing and the document keeps an empty
			// DetailTables.
			hs.add("");
		}
		else {
			//if gb field list is not empty, check for first
			ArrayList<IField> alGBFields = getGroupByFields();
			if(!alGBFields.isEmpty()){
				// Default grouping applies only when the first group-by field is QuoteID. In that
				// case the keys are sorted with sortWithoutDefault instead of sort.
				if(NString.equals(alGBFields.get(0).getName(), "QuoteID"))
					dg.setDefaultGrouping(true);
			}
		        
	        // Check to see if this is default grouping and special sorting is needed.
			if(dg.isDefaultGrouping()){
				hs = SortHeadings.sortWithoutDefault(hs);
			}
			else{
				// Sort the headings as needed.
				hs = SortHeadings.sort(hs);
			}
		}

		// Grab the first document needed.
		Document doc = dg.getBlankDocument();
		Vector v = new Vector();

		// Create a tool to help manage where pagebreaks are created.
		SubTotalGenerator stg = new SubTotalGenerator(this);

		// These are needed for comparing table values for breaks.
		DynamicTable dtPrev = null;
		Table tablePrev = null;
		
		// Seeded with the first key so the first table never opens a new document. hs is never
		// empty at this point because of the "" entry above.
		String strPreviousPageBreakKey = hs.iterator().next();

		// Loop through each table.
		for (String strKey : hs)
		{
    		// Create a page break if one is required based on page break settings.
			if(isPageBreak(strKey, strPreviousPageBreakKey)){
				strPreviousPageBreakKey = strKey;
				
				// The tables gathered so far belong to the document being closed. The last
				// document gets its tables after the loop.
				doc.setData("DetailTables",v);
				// Get a blank document.
				doc = dg.getBlankDocument();
				v = new Vector();
				
			}
			
			Table t = cube.getTableForKey(strKey);

			if (t != null)
			{
				t.sortTable(getSortFields());
				DynamicTable dt = dg.getDynamicTable(t);

				// The group-total row goes after the data rows of this table. SUBTOTAL shows the
				// formatted group key.
				dt.addRow("");
				dt.set("__LINETYPE__", "Group Total");
				dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
				// Counts for the deepest group level are reset for each table, so SUBTOTAL_COUNT
				// covers only this table. The grand total keeps accumulating across all tables.
				dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
				dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);
				dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));
				dg.setReportCountTransactions("GRANDTOTAL", t);
				

				// Only totalable fields get a value in the group-total row. The value is stored
				// both as GroupTotal_<field> data and in that field's column.
				for (int nCol=0;nCol<t.getColumnCount();nCol++)
				{
					String strField = t.getColumnName(nCol);
					IField fld = (IField) fact.getField(strField);
					if (fld.isTotalable())
					{
						String str = fld.formatValue(getContext(), t.getTotal(nCol));
						dt.setData("GroupTotal_"+strField, str);
						dt.set(nCol, str);
					}
				}

				// Let the subtotal generator add a page break if one is needed.
				stg.addDocumentsBreak(getContext(), dtPrev, strKey);

				v.add(dt);

				stg.addTable(t, strKey);

				dtPrev = dt;
				tablePrev = t;
			}
		}

		// Add the final page break.
		String strFinalKey = "";
		// The key holds one "__;" per group-by field, e.g. "__;__;" for two fields. It is passed
		// once after the loop so the subtotal generator can emit the break that follows the last
		// table.
		for (int nIndex=0;nIndex<getGroupByFields().size();nIndex++)
			strFinalKey += "__;";
		stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

		doc.setData("DetailTables",v);

		dg.addGrandTotals(doc, cube);

		// The grand-total row is appended to the last table that was emitted. Nothing is added
		// when no table was found.
		if (dtPrev != null)
		{
			dtPrev.addRow();
			dtPrev.set("__LINETYPE__", "Grand Total");
			dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
		}

		return dg.getDocuments();
	}

	/**
	 * Check whether to create a page break by comparing current key with previous key for the field that has Page Break set.
	 * Return true if values are different.
	 */
	public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
	{
		// Two keys differ only when their page-break field values differ. When no group-by field
		// has a page break, both sides are "" and no break occurs.
		return !NString.equals(getPageBreakValue(strCurrentKey),getPageBreakValue(strPreviousKey));
	}
	
	/**
	 * Get associated page break field.
	 * Enumerate all group by fields and extract the one with a page break and return that value.
	 * 'strKey' example:'QuoteID=Q100-00-000;LineUID=1;
	 */
	public String getPageBreakValue(String strKey) {
		// Walks the group-by fields from last to first and prepends each match, so the parts come
		// out in group-by order. With breaks on QuoteID and LineUID, "QuoteID=Q1;LineUID=1;"
		// yields "QuoteID=Q1LineUID=1". A key with no matching field yields "".
		String strPageBreakKey = "";
		
		ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
		
		for (int nIndex=alFields.size()-1;nIndex>=0;nIndex--){
			if (alFields.get(nIndex).getPageBreak()){
				IField field = alFields.get(nIndex).getField();
				String strGroupByName = field.getName();
				
				String[] arEvalKeys = NString.tokenize(strKey, ";");
				for(String strEvalKey: arEvalKeys){
					
					String[] arEvalField = NString.tokenize(strEvalKey,"=");
					if(arEvalField.length > 0){
						String strEvalFieldName = arEvalField[0];
						// The name before "=" is trimmed before comparison. Only the first token
						// with that name is used.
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

	@Override
	public ArrayList<Document> createRevisionDocument(IGeneratorStatus gs) throws Exception {
		DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();

		QuoteFindPanel find = new QuoteFindPanel();

		QueryToCube_Quote q2c = new QueryToCube_Quote(this, find);

		find.setXML(getSelectionXML());
		String strBaseQuery = find.getQuery(getContext()); // a full query
		String strFilter = getTransactionFilter().getSQLFilter("quote");
	
		if (!StringExtras.isBlankNULL(strFilter))
		{
			strBaseQuery += " AND "+strFilter;
		}

		// Add the fields to the cube.
		Cube cube = new Cube(getContext(), getFieldFactory()); // A place to hold the data.
		
		// Here lines are identified by PhaseID plus LineUID, not QuoteID plus LineUID, and the
		// counts are taken over those pairs.
		cube.addField("PhaseID");
		cube.addField("LineUID");

		for (SelectedField selectedField: getReportHeadingFields())
		{
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
			cube.addHeadingField(fld.getName());
		}

		for (SelectedField selectedField: getReportFields())
		{
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}

		for (SelectedField selectedField: getReportRowFields())
		{
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}

		for (IField fld: getGroupByFields())
		{
			cube.addField(fld.getName());
		}

		cube.addGroups(getGroupByFields());

		for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField: getGroupBySelectedFields()) {
			if(!selectedField.getEvaluatesSplit()){
				cube.addGroupsWithNoEvalSplit(selectedField.getField());
			}
		}

		// Create any special report count fields
		dg.setupReportCounts(getGroupBySelectedFields());

		dg.addReportTransactionID("PhaseID");
		dg.addReportTransactionID("LineUID");

		for (FilterEntry filterEntry: getFieldFilters().values())
		{
			cube.addFilter(filterEntry);
		}

		// Now populate the data cube and apply evaluations.
		q2c.queryToCube(gs, "", cube, strBaseQuery);

		if (gs != null)
		{
			gs.setStatus("Formatting ...", 100);
		}

 		dg.reset();
 		dg.setReportTitle(getReportTitle());

 		dg.setHeadingFields(getReportHeadingFields());
 		
 		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();

		rd.setContent(parser.getReportContent(this));

        
 		if (rd.isOnceInVLine("Parameters"))
 		{
 			String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
 			if (!NString.blank(strVisualParameters))
 				strVisualParameters += "...";
 			dg.setVisualParameters(strVisualParameters);
 		}
 		else
 		{
 			dg.setVisualParameters(find.getVisualParameters(getContext()));
 		}
 		
		if (rd.isOnceInVLine("Filter"))
 		{
 			String strVisualFilter = NString.left(getFilterText(), 97);
 			if (!NString.blank(strVisualFilter))
 				strVisualFilter += "...";
 			dg.setVisualFilter(strVisualFilter);
 		}
 		else
 		{
 			dg.setVisualFilter(getFilterText());
 		}
 		
		dg.setVisualGrouping(getGroupByFieldNamesForReport());
        
        dg.setDefaultGrouping(false);
        dg.resetDefaultGroup();
        
		// Sort based on the group by keys.
		HashSet<String> hs = new HashSet<String>();
		hs.addAll(cube.getTableKeys());

		// Just in case there are no groupings, insert a generic entry for processing. ** This handles reports with no groupings.
		if (hs.isEmpty())
		{
			hs.add("");
		}
		else {
			//if gb field list is not empty, check for first
			ArrayList<IField> alGBFields = getGroupByFields();
			if(!alGBFields.isEmpty()){
				if(NString.equals(alGBFields.get(0).getName(), "QuoteID"))
					dg.setDefaultGrouping(true);
			}
		        
	        // Check to see if this is default grouping and special sorting is needed.
			if(dg.isDefaultGrouping()){
				hs = SortHeadings.sortWithoutDefault(hs);
			}
			else{
				// Sort the headings as needed.
				hs = SortHeadings.sort(hs);
			}
		}
		
		if (gs != null)
		{
			gs.setStatus("Formatting ...", 100);
		}

		// Grab the first document needed.
		Document doc = dg.getBlankDocument();
		
		norian.print.templates.xml.Document compareDoc = new norian.print.templates.xml.Document();
		compareDoc.setName("RBOrderRevision");
		compareDoc.setTitleText("Order Revision");
		compareDoc.setVersion("3.0");
		Page comparePage = new norian.print.templates.xml.Page(compareDoc);
		comparePage.setName("Revision");
		compareDoc.addPage(comparePage); 
		
		Vector v = new Vector();

		// Create a tool to help manage where pagebreaks are created.
		SubTotalGenerator stg = new SubTotalGenerator(this);

		// These are needed for comparing table values for breaks.
		DynamicTable dtPrev = null;
		Table tablePrev = null;
		
		String strPreviousPageBreakKey = hs.iterator().next();

		// Loop through each table.
		for (String strKey : hs)
		{
    		// Create a page break if one is required based on page break settings.
			if(isPageBreak(strKey, strPreviousPageBreakKey)){
				strPreviousPageBreakKey = strKey;
				
				doc.setData("DetailTables",v);
				// Get a blank document.
				doc = dg.getBlankDocument();
				v = new Vector();
				
			}
			
			Table t = cube.getTableForKey(strKey);

			if (t != null)
			{
				// Sort the rows by POID, then LineUID.
   	  			ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField>();
      			
   	  			// Rows are sorted by POID and then LineUID, ignoring the report's sort fields, so
   	  			// the revision lines follow a fixed order.
   	  			IField fPOID = fact.getField("POID");
   	  			ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fPOID, true, false);
   	  			alSortFields.add(0,sortField);
   	  			
   	  			IField fUID = fact.getField("LineUID");
	      		sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fUID, true, false);
	      		alSortFields.add(1,sortField);
	      		
				t.sortTable(alSortFields);			
				DynamicTable dt = dg.getDynamicTable(t);				
				
				// Add the new list of sorted content items to the content for this page.
      			Content compareContent = new Content(comparePage);
      			// Each group key gets its own content, named by the key.
      			compareContent.setName(strKey);
      			comparePage.addContent(compareContent);
 
				Line compareLine = null;
    			// The check for POID and LineUID runs at the start of each column pass. A line is
    			// created only when some column remains after both have been read; if they are the
    			// last columns, no new line is made for that row.
    			for(int nRow=0;nRow<t.getRowCount();nRow++){
    				String strPOID = "";
    				String strLineUID = "";
    				compareLine = null;
						
    				for (int nCol=0;nCol<t.getColumnCount();nCol++)
					{
						// Once POID & LineUID are known, create a new line of content.
						if(!NString.blank(strPOID) && !NString.blank(strLineUID))
						{
							compareLine = new Line(compareContent);
							// For example, POID "A7" and LineUID "3" give the name
							// "POID/LineUID=A7/3".
							compareLine.setName("POID/LineUID="+strPOID+"/"+strLineUID);
							compareContent.addLine(compareLine);
							break;
						}

						String strField = t.getColumnName(nCol);
						IField fld = (IField) fact.getField(strField);

						if(fld.getName().equalsIgnoreCase("POID"))
							strPOID = t.getValueFormatted(nRow, nCol);
						else if(fld.getName().equalsIgnoreCase("LineUID"))
							strLineUID = t.getValueFormatted(nRow, nCol);
					}

					// Add the remaining fields of this row to the line.
					if(compareLine != null)
					{
						Field compareField;

						for(int nCol=0;nCol< t.getColumnCount();nCol++){
							String strField = t.getColumnName(nCol);
							IField fld = (IField) fact.getField(strField);

							// POID and LineUID are already in the line name, so they are not
							// repeated as fields.
							if(fld.getName().equalsIgnoreCase("POID") || fld.getName().equalsIgnoreCase("LineUID"))
								continue;
							else{
								compareField = new Field(compareLine);
								compareField.setText(fld.getName());
								// Value
								String strValue = t.getValueFormatted(nRow, nCol);
								// Normalize the value before it goes into the revision document.
								strValue = Internet.normalize(strValue);
								compareField.setData(strValue);
								compareLine.addElement(compareField);
							}
						}
					} // Do we have a compareLine?
				} // For each table row
    				
				dt.addRow("");
				dt.set("__LINETYPE__", "Group Total");
				dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
				dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
				dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);
				dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));
				dg.setReportCountTransactions("GRANDTOTAL", t);
				

				for (int nCol=0;nCol<t.getColumnCount();nCol++)
				{
					String strField = t.getColumnName(nCol);
					IField fld = (IField) fact.getField(strField);
					if (fld.isTotalable())
					{
						String str = fld.formatValue(getContext(), t.getTotal(nCol));
						dt.setData("GroupTotal_"+strField, str);
						dt.set(nCol, str);
					}
				}

				// Let the subtotal generator add a page break if one is needed.
				stg.addDocumentsBreak(getContext(), dtPrev, strKey);

				v.add(dt);

				stg.addTable(t, strKey);

				dtPrev = dt;
				tablePrev = t;
			}
		}

		// Add the final page break.
		String strFinalKey = "";
		for (int nIndex=0;nIndex<getGroupByFields().size();nIndex++)
			strFinalKey += "__;";
		stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

		doc.setData("DetailTables",v);

		dg.addGrandTotals(doc, cube);

		if (dtPrev != null)
		{
			dtPrev.addRow();
			dtPrev.set("__LINETYPE__", "Grand Total");
			dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
		}
		
		// Set the revision document on the parent report generator.
		setRevisionDocument(compareDoc);
		
		return dg.getDocuments();
	}
	
	/**
	 * Create the comparison document data tables inside the document regions.
	 */
	@Override
	public ArrayList<Document> getComparisonDocuments(IGeneratorStatus gs, Cube cube) throws Exception
	{
		// Formats a cube supplied by the caller; no query is run. There are no report counts, so
		// neither the group-total nor the grand-total rows get a SUBTOTAL_COUNT.
		DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();

		dg.reset();
 		dg.setReportTitle(getReportTitle());

 		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();
		
		rd.setContent(parser.getReportContent(this));
		// Adds the comparison-status line to the design before it is used.
		rd.createCompareStatusVLine();

        if (rd.getCustomXML() != null)
            getDocumentGenerator().setCustomFormXML(rd.getCustomXML());

		dg.setVisualGrouping(getGroupByFieldNamesForReport());

		// Field lookups in this method use the cube's factory, which hides the generator's own
		// fact field.
		FieldFactory fact = cube.getFieldFactory();

		// Sort based on the group by keys.
		HashSet<String> hs = new HashSet<String>();
		hs.addAll(cube.getTableKeys());
		
		// Just in case there are no groupings, insert a generic entry for processing. ** This handles reports with no groupings.
		if (hs.isEmpty())
		{
			hs.add("");
		}
		else {
			//if gb field list is not empty, check for first
			ArrayList<IField> alGBFields = getGroupByFields();
			if(!alGBFields.isEmpty()){
				if(NString.equals(alGBFields.get(0).getName(), "QuoteID"))
					dg.setDefaultGrouping(true);
			}
		        
	        // Check to see if this is default grouping and special sorting is needed.
			if(dg.isDefaultGrouping()){
				hs = SortHeadings.sortWithoutDefault(hs);
			}
			else{
				// Sort the headings as needed.
				hs = SortHeadings.sort(hs);
			}
		}

		if (gs != null)
		{
			gs.setStatus("Formatting ...", 100);
		}

		// Grab the first document needed.
		Document doc = dg.getBlankDocument();
		Vector v = new Vector();

		// Create a tool to help manage where pagebreaks are created.
		SubTotalGenerator stg = new SubTotalGenerator(this);

		// These are needed for comparing table values for breaks.
		DynamicTable dtPrev = null;
		Table tablePrev = null;

		String strPreviousPageBreakKey = hs.iterator().next();
		
		// Loop through each table.
		for (String strKey : hs)
		{
			// Create a page break if one is required based on page break settings.
			if(isPageBreak(strKey, strPreviousPageBreakKey)){
				strPreviousPageBreakKey = strKey;
				
				doc.setData("DetailTables",v);
				// Get a blank document.
				doc = dg.getBlankDocument();
				v = new Vector();
				
			}
			
			Table t = cube.getTableForKey(strKey);

			if (t != null)
			{
				t.sortTable(getSortFields());
				DynamicTable dt = dg.getDynamicTable(t);

				dt.addRow("");
				dt.set("__LINETYPE__", "Group Total");
				dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

				for (int nCol=0;nCol<t.getColumnCount();nCol++)
				{
					String strField = t.getColumnName(nCol);
					IField fld = (IField) fact.getField(strField);
					if (fld.isTotalable())
					{
						String str = fld.formatValue(getContext(), t.getTotal(nCol));
						dt.setData("GroupTotal_"+strField, str);
						dt.set(nCol, str);
					}
				}

				// Let the subtotal generator add a page break if one is needed.
				stg.addDocumentsBreak(getContext(), dtPrev, strKey);

				v.add(dt);

				stg.addTable(t, strKey);

				dtPrev = dt;
				tablePrev = t;
			}
		}

		// Add the final page break.
		String strFinalKey = "";
		for (int nIndex=0;nIndex<getGroupByFields().size();nIndex++)
			strFinalKey += "__;";
		stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

		doc.setData("DetailTables",v);

		dg.addGrandTotals(doc, cube);

		if (dtPrev != null)
		{
			dtPrev.addRow();
			dtPrev.set("__LINETYPE__", "Grand Total");
		}

		return dg.getDocuments();
	}

	@Override
	public void setFindSettings(String strXML, String strVisual)
	{}

    @Override
    public String getReportLoaderClass()
    {
        return ReportBuilder_loader.class.getName();
    }
}
