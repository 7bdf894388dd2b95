/*
 * Builds the line-level payment report. The saved selection XML becomes a payment query, and the
 * matching rows are loaded into a Cube that splits them into one table per group key. Each table
 * is then formatted with its group totals into documents from a shared DocumentGenerator. Group
 * keys are walked in sorted order, and a change in the page-break part of a key closes the current
 * document and starts a blank one. createRevisionDocument follows the same path but also records
 * every row, keyed by PaymentID and PMTLinkID, in a separate comparison document.
 * getComparisonDocuments only formats a cube that the caller supplies.
 */
package ingen.oasis.payments.gen.linelevel;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
import ingen.oasis.genreports2.rb.SubTotalGenerator;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.rb.gen.util.FindPayments;
import ingen.oasis.genreports2.rb.querytocube.linelevel.QueryToCube_Payment;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.payments.PaymentFindPanel;
import ingen.oasis.payments.feature.linelevel.ReportBuilder_loader;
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

public class PaymentDetailGenerator extends ReportGenerator_Detail {
	/**
	 * Created on the first call to getDocumentGenerator and reused after that, so every build
	 * method resets it before filling it.
	 */
	DocumentGenerator dgP;
	/**
	 * Field definitions read from the XML resource next to this class. Columns are looked up here
	 * by name when totalling, sorting and grouping.
	 */
	FieldFactory fact;

	public PaymentDetailGenerator(UserContext context) throws Exception {
		super(context);
		URL url = this.getClass().getResource("PaymentDetailGenerator_FieldList.xml");
		fact = new FieldFactory(context, url);
		setFieldFactory(fact);
		setLineLevelReport();
		// reset reads fact to add the PaymentID group, so the factory must be assigned and
		// registered before this call.
		reset();
	}

	@Override
    public void reset() throws Exception {
        super.reset();
        setReportType("Payments - Line Level");
        setReportTitle("Payment Line Level");
        setSelection(
        	"<X>" +
            "  <P>" +
        	"    <K>2.7</K>" +
        	"    <V>59</V>" +
        	"  </P>" +
        	"  <P>" +
        	"    <K>Payment Received</K>" +
        	"    <V>54686973205765656B3A54686973205765656B</V>" +
        	"  </P>" +
        	"</X>",
        	"Payment Received = 'This Week:This Week'"
        );

        setDefaultGroup("PaymentID");
    	addGroupByField(fact.getField("PaymentID")); 
    }


	@Override
	public String getGeneratorDescription() {
		return "Payment Listing - one check line per line.";
	}

	@Override
	public void setFindSettings(String strXML, String strVisual) {
	}

	@Override
	public void editSelection(Component cmp) throws Exception {
	    // Pop up the Find window for the current selection.
 		FindPayments.activate(cmp,this);
	}	 
	
	@Override
	public long getCountEstimate() throws SQLException {
		// Counts payments matching the selection by turning the selection XML into a WHERE clause
		// over CHSC_PAYMENT aliased as payment. The transaction and field filters that
		// getDocuments applies are not used here, so this estimate can exceed the rows reported.
		PaymentFindPanel pnl = new PaymentFindPanel();
		pnl.setXML(getSelectionXML());
		String strFilter = pnl.getFilterOnly(getContext(),"payment");
		return SQL.getInt(getContext().getAnyConnection(),"SELECT COUNT(*) FROM CHSC_PAYMENT payment WHERE " + strFilter);
	}
	

	@Override
	public DocumentGenerator getDocumentGenerator() {
		// Lazily created; later calls return the same instance.
		if (dgP == null)
			dgP = new DocumentGenerator(getContext());
		return dgP;
	}

    /**
     * Runs the query, fills the cube, then formats one dynamic table per group key with a group
     * total line. Tables are gathered per page into DetailTables, and a grand total line is added
     * at the end.
     */
    @Override
    public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
    	DocumentGenerator dg = getDocumentGenerator();
        PaymentFindPanel find = new PaymentFindPanel();
        find.setXML(getSelectionXML());
        // The base query comes from the selection. A non-blank transaction filter for the payment
        // alias is ANDed on, giving base + " AND " + filter.
        String strBaseQuery = find.getQuery(getContext());
        String strFilter = getTransactionFilter().getSQLFilter("payment");
        if ( !StringExtras.isBlankNULL(strFilter) ) {
        	strBaseQuery += " AND " + strFilter;
        }
        QueryToCube_Payment q2c = new QueryToCube_Payment(this,find);
        Cube cube = new Cube(getContext(),getFieldFactory());       
        // Add all appropriate fields (report fields, heading fields, row fields, group by fields)
        for (SelectedField selectedField : getReportHeadingFields()) {
        	IField fld = selectedField.getField();
            cube.addField(fld.getName());
            cube.addHeadingField(fld.getName());
        }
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
        // We know we will be using these groupByFields
        cube.addGroups(getGroupByFields());
        // Add GroupBy Fields that do NOT evaluate split
        for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
        	// Group fields that don't evaluate split are also registered on their own with the
        	// cube.
        	if ( !selectedField.getEvaluatesSplit() )
        		cube.addGroupsWithNoEvalSplit(selectedField.getField());
        }
        // Counts are prepared per group level here. The loop below resets and fills the innermost
        // level for each table and adds to GRANDTOTAL.
        dg.setupReportCounts(getGroupBySelectedFields());
        // PMTLinkID is always loaded and registered as the transaction ID, so counts are taken
        // over PMTLinkID values.
        cube.addField("PMTLinkID");
        dg.addReportTransactionID("PMTLinkID");

        for (FilterEntry filterEntry : getFieldFilters().values()) {
        	cube.addFilter(filterEntry);
        }

        // Fills the cube from the query; after this, cube.getTableKeys gives the group keys walked
        // below.
        q2c.queryToCube(gs,"",cube,strBaseQuery);
        if ( gs != null ) gs.setStatus("Formatting ...",100);
        
		// The generator instance is reused across runs, so it is reset before the title, headings
		// and visual texts are set.
		dg.reset();
        dg.setReportTitle(getReportTitle());
        dg.setHeadingFields(getReportHeadingFields());
                
        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        rd.setContent(parser.getReportContent(this));

        // When the design shows Parameters once in a VLine, the text is cut to 97 characters and
        // "..." is appended whenever it is non-blank. For example, 150 characters become 97 + 3 =
        // 100. Otherwise the full text is used.
        if ( rd.isOnceInVLine("Parameters") ) {
            String strVisualParameters = NString.left(find.getVisualParameters(getContext()),97);
            if ( !NString.blank(strVisualParameters)) strVisualParameters += "...";
            dg.setVisualParameters(strVisualParameters);
        } else dg.setVisualParameters(find.getVisualParameters(getContext()));

        // Same 97-character rule as the parameters text.
        if ( rd.isOnceInVLine("Filter") ) {
            String strVisualFilter = NString.left(getFilterText(),97);
            if ( !NString.blank(strVisualFilter)) strVisualFilter += "...";
            dg.setVisualFilter(strVisualFilter);
        } else dg.setVisualFilter(getFilterText());

        
        dg.setVisualGrouping(getGroupByFieldNamesForReport());

        dg.setDefaultGrouping(false);
        dg.resetDefaultGroup();
        // An empty cube gets the single key "", so hs.iterator().next() below has an element and
        // the loop still runs once.
        HashSet<String>	hs = new HashSet<String>(); hs.addAll(cube.getTableKeys());
        if ( hs.isEmpty() ) {
            hs.add("");
        } else {
	        ArrayList<IField> alGBFields = getGroupByFields();
            // Grouping counts as default only when the first group-by field is PaymentID. In that
            // case keys are ordered by sortWithoutDefault instead of sort.
            if ( !alGBFields.isEmpty() && NString.equals( alGBFields.get(0).getName(),"PaymentID")) {
	            dg.setDefaultGrouping(true);
            }
	        if ( dg.isDefaultGrouping() ) {
	            hs = SortHeadings.sortWithoutDefault(hs);
	        } else {
				hs = SortHeadings.sort(hs);
			} 
        }
			
		// v collects the tables for the current page. Each page break stores v into doc and starts
		// a new document and a new list.
		Document doc = dg.getBlankDocument();
		Vector v = new Vector();
		
		SubTotalGenerator stg = new SubTotalGenerator(this);
		DynamicTable dtPrev = null;
		Table tablePrev = null;
		// Starting from the first key means the first iteration never breaks a page.
		String strPreviousPageBreakKey = hs.iterator().next().toString();
		for ( String strKey  : hs ) {
			// A break happens when the page-break parts of the two keys differ. For example, with
			// Payer marked for page break, going from "Payer=A;PaymentID=1" to
			// "Payer=B;PaymentID=2" breaks, while a change only in PaymentID does not.
			if ( isPageBreak(strKey,strPreviousPageBreakKey) ) {
				strPreviousPageBreakKey = strKey;
				doc.setData("DetailTables",v);
				doc = dg.getBlankDocument();
				v = new Vector();
			}
			Table t = cube.getTableForKey(strKey);
			if ( t != null ) {
				// Rows are sorted by the user's sort fields before the table becomes a dynamic
				// table.
				t.sortTable(getSortFields());
				DynamicTable dt = dg.getDynamicTable(t);					
				// A blank row becomes the group total line. Its label is formatted from the key,
				// its count comes from the innermost group level (size - 1), and the same table
				// also feeds the GRANDTOTAL count.
				dt.addRow("");
			    dt.set("__LINETYPE__", "Group Total");
			    dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
			    dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
			    dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);
			    dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1,"Totals"));
			    dg.setReportCountTransactions("GRANDTOTAL", t);
			    // Only totalable columns get a total. The formatted value goes both into the row
			    // cell and into data named GroupTotal_<field>.
			    for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
			    	String strField = t.getColumnName(nCol);
			    	IField fld = fact.getField(strField);
			    	if ( fld.isTotalable() ) {
			    		String str = fld.formatValue(getContext(),t.getTotal(nCol));
			                dt.setData("GroupTotal_"+strField,str);
			                dt.set(nCol,str);
			    	}
			    }

			    // The previous group's table (null for the first group) is passed with the new key
			    // before this table is added, so subtotal handling happens between groups.
			    stg.addDocumentsBreak(getContext(),dtPrev,strKey);
				v.add(dt);
				stg.addTable(t,strKey);
				dtPrev = dt;
				tablePrev = t;

			}
		}
		// After the last group, a key with one "__;" per group-by level is passed so the subtotal
		// generator gets a final break. For two levels that key is "__;__;".
		String strFinalKey = "";
		for ( int nIndex = 0; nIndex < getGroupByFields().size() ; nIndex++ ) {
			strFinalKey += "__;";
		}
		stg.addDocumentsBreak(getContext(),dtPrev,strFinalKey);

		// The last page's tables go into the current document, and grand totals are added to it
		// from the whole cube.
		doc.setData("DetailTables",v);
		dg.addGrandTotals(doc, cube);

		// The grand total line is appended to the last group's table; with no tables there is
		// nowhere to add it.
		if ( dtPrev != null ) {
			dtPrev.addRow();
			dtPrev.set("__LINETYPE__", "Grand Total");
			dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL","Grand Totals"));
		}

		return dg.getDocuments();
	}

    /**
     * With no page-break fields, both values are "", so this is always false and the report stays
     * in one document.
     */
    public boolean isPageBreak(String strCurrentKey, String strPreviousKey) {
        return !NString.equals(getPageBreakValue(strCurrentKey),getPageBreakValue(strPreviousKey));
    }

	
    /**
     * Builds the part of a group key that page breaks depend on. It walks the group-by fields
     * marked for page break from last to first, finds the ";"-separated "Name=value" token whose
     * trimmed name matches, and prepends it, so tokens end up in group-by order. For example,
     * fields Region (break), PaymentID and Payer (break) with key "Region=E;PaymentID=5;Payer=X"
     * give the Region token followed by the Payer token.
     */
    public String getPageBreakValue(String strKey) {
        String strPageBreakKey = "";
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
        for ( int nIndex = alFields.size() - 1; nIndex >= 0; nIndex-- ) {
            if ( alFields.get(nIndex).getPageBreak() ) {
            	IField field = alFields.get(nIndex).getField();
	            String strGroupByName = field.getName();
	            String arEvalKeys[] = NString.tokenize(strKey,";");
	            for ( String strEvalKey : arEvalKeys ) {
	                String[] arEvalField = NString.tokenize(strEvalKey,"=");
	                if ( arEvalField.length > 0 ) {
	            		String strEvalFieldName = arEvalField[0];
	            		if ( NString.equals(strGroupByName,strEvalFieldName.trim())) {
	            			strPageBreakKey = strEvalKey + strPageBreakKey;
	            			// Only the first matching token counts for each field; a field missing
	            			// from the key adds nothing.
	            			break;
	            		}
	            	}	
	            }
            }
        }
        return strPageBreakKey;
    }
	
	
	/**
	 * Builds the same report as getDocuments, but sorts each table by PaymentID then PMTLinkID and
	 * counts by both IDs. It also fills a comparison document with one Content per group key and
	 * one Line per row. That document is stored with setRevisionDocument before the report
	 * documents are returned.
	 */
	@Override
	public ArrayList<Document> createRevisionDocument(IGeneratorStatus gs) throws Exception {
		DocumentGenerator dg = getDocumentGenerator();
        PaymentFindPanel find = new PaymentFindPanel();
        QueryToCube_Payment q2c = new QueryToCube_Payment(this,find);

		find.setXML(getSelectionXML());
		String strBaseQuery = find.getQuery(getContext());
        String strFilter = getTransactionFilter().getSQLFilter("payment");
        if ( !StringExtras.isBlankNULL(strFilter) ) {
        	strBaseQuery += " AND " + strFilter;
        }

		Cube cube = new Cube(getContext(),getFieldFactory());

        // Add all appropriate fields (IDs, report fields, heading fields, row fields, group by fields)
        cube.addField("PaymentID");
        // PaymentID, just above, and PMTLinkID are added before the other fields, because each
        // comparison Line is named from both values.
        cube.addField("PMTLinkID");
        for (SelectedField selectedField : getReportHeadingFields()) {
        	IField fld = selectedField.getField();
            cube.addField(fld.getName());
            cube.addHeadingField(fld.getName());
        }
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
        // We know we will be using these groupByFields
        cube.addGroups(getGroupByFields());
        // Add GroupBy Fields that do NOT evaluate split
        for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
        	if ( !selectedField.getEvaluatesSplit() )
        		cube.addGroupsWithNoEvalSplit(selectedField.getField());
        }
        dg.setupReportCounts(getGroupBySelectedFields());
        // Counts use both IDs here, while getDocuments uses PMTLinkID only.
        dg.addReportTransactionID("PaymentID");
        dg.addReportTransactionID("PMTLinkID");
        for (FilterEntry filterEntry : getFieldFilters().values()) {
        	cube.addFilter(filterEntry);
        }
        q2c.queryToCube(gs,"",cube,strBaseQuery);
        if ( gs != null ) gs.setStatus("Formatting ...",100);
	    dg.reset();
	    dg.setReportTitle(getReportTitle());
	    dg.setHeadingFields(getReportHeadingFields());
	            
	    XMLParser parser = XMLParser.getInstance();
	    ReportDesign rd = ReportDesign.getInstance();
	    rd.setContent(parser.getReportContent(this));
	    
	    if ( rd.isOnceInVLine("Parameters") ) {
	        String strVisualParameters = NString.left(find.getVisualParameters(getContext()),97);
	        if ( !NString.blank(strVisualParameters)) strVisualParameters += "...";
	        dg.setVisualParameters(strVisualParameters);
	    } else dg.setVisualParameters(find.getVisualParameters(getContext()));
	    
	    if ( rd.isOnceInVLine("Filter") ) {
	        String strVisualFilter = NString.left(getFilterText(),97);
	        if ( !NString.blank(strVisualFilter)) strVisualFilter += "...";
	        dg.setVisualFilter(strVisualFilter);
	    } else dg.setVisualFilter(getFilterText());
	    
	    
	    dg.setVisualGrouping(getGroupByFieldNamesForReport());
	    
	    dg.setDefaultGrouping(false);
	    dg.resetDefaultGroup();
	    HashSet<String>	hs = new HashSet<String>(); hs.addAll(cube.getTableKeys());
	    
	    if ( hs.isEmpty() ) {
	        hs.add("");
	    } else {
	    	ArrayList<IField> alGBFields = getGroupByFields();
	        if ( !alGBFields.isEmpty() && NString.equals(alGBFields.get(0).getName(),"PaymentID")) {
	        	dg.setDefaultGrouping(true);
	        }
	        if ( dg.isDefaultGrouping() ) {
	            hs = SortHeadings.sortWithoutDefault(hs);
	        } else {
				hs = SortHeadings.sort(hs);
			} 
	    }
	    		
		if ( gs != null ) gs.setStatus("Formatting ...",100);
		Document doc = dg.getBlankDocument();
			
		// The comparison document has a single page named Revision; each group key adds a Content
		// to that page.
		norian.print.templates.xml.Document compareDoc = new norian.print.templates.xml.Document();
		compareDoc.setName("RBPaymentRevision");
		compareDoc.setTitleText("Payment Revision");
		compareDoc.setVersion("3.0");
		Page comparePage = new Page(compareDoc);
		comparePage.setName("Revision");
		compareDoc.addPage(comparePage);

		Vector v = new Vector();
			
		SubTotalGenerator stg = new SubTotalGenerator(this);
		DynamicTable dtPrev = null;
		Table tablePrev = null;

		String strPreviousPageBreakKey = hs.iterator().next().toString();
		for ( String strKey : hs ) {
			if ( isPageBreak(strKey,strPreviousPageBreakKey) ) {
				strPreviousPageBreakKey = strKey;
				doc.setData("DetailTables",v);
				doc = dg.getBlankDocument();
				v = new Vector();
			}
			Table t = cube.getTableForKey(strKey);
			if ( t != null ) {
				// We have to sort the table by PaymentID, PMTLinkID
                IField fID = fact.getField("PaymentID");
                // This fixed PaymentID, PMTLinkID order replaces the getSortFields order used by
                // the other build methods. Both sort fields are built with the same two flags.
                ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fID,true,false);
                ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields = new ArrayList<>();
                alSortFields.add(0,sortField);
                IField fPmtLinkID = fact.getField("PMTLinkID");
                sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fPmtLinkID,true,false);
                alSortFields.add(1,sortField);
                t.sortTable(alSortFields);


				
				DynamicTable dt = dg.getDynamicTable(t);					
				
				// Each group key gets its own Content named after the key.
				Content compareContent = new Content(comparePage);
			    compareContent.setName(strKey); 
			    comparePage.addContent(compareContent);
			    // Iterate through the table.  Each row is keyed by its PaymentID and PMTLinkID.
			    Line compareLine = null;
			    for ( int nRow = 0; nRow < t.getRowCount(); nRow++) {
			    	// A Line is named "PaymentID/PMTLinkID=[PaymentID]/[PMTLinkID]"
			    	String strPMTID = "";String strPMTLinkID = "";
			    	// A Line is created at the start of the column pass that follows reading both
			    	// IDs, and then the pass stops. For example, with PaymentID at column 0 and
			    	// PMTLinkID at column 1, the Line is made when column 2 is reached.
			    	for (int nCol = 0; nCol < t.getColumnCount();nCol++) {
			    		if ( !NString.blank(strPMTID) && !NString.blank(strPMTLinkID)) {
			    			// We've set all of the ID's for this row.  
			    		    compareLine = new Line(compareContent);
			    			// For example, PaymentID 12 and PMTLinkID 3 give the name
			    			// "PaymentID/PMTLinkID=12/3".
			    			compareLine.setName("PaymentID/PMTLinkID=" + strPMTID + "/" + strPMTLinkID);
			    			compareContent.addLine(compareLine);
			    			break;
			    		}
						String strField = t.getColumnName(nCol);
						IField fld = fact.getField(strField);
						if ( fld.getName().equalsIgnoreCase("PaymentID") ) {
							strPMTID = t.getValueFormatted(nRow,nCol);
						}
						else if ( fld.getName().equalsIgnoreCase("PMTLinkID") ) {
							strPMTLinkID = t.getValueFormatted(nRow,nCol);
						}
			    	}
			    	if ( compareLine != null ) {
				    	// Every non-ID column becomes a Field whose text is the field name and
				    	// whose data is the formatted value passed through Internet.normalize.
				    	for (int nCol = 0; nCol < t.getColumnCount();nCol++) {
							String strField = t.getColumnName(nCol);
							IField fld = fact.getField(strField);
							if ( !fld.getName().equalsIgnoreCase("PaymentID") &&
								 !fld.getName().equalsIgnoreCase("PMTLinkID")) {
								    Field compareField = new Field(compareLine);
								    compareField.setText(fld.getName());
								    String strValue = t.getValueFormatted(nRow,nCol);
								    strValue = Internet.normalize(strValue);
								    compareField.setData(strValue);
								    compareLine.addElement(compareField);
							}										
				    	}
			    	}
			    }
			    // From here, the group total, count, subtotal and grand total steps match
			    // getDocuments.
			    dt.addRow("");
			    dt.set("__LINETYPE__", "Group Total");
			    dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
			    dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
			    dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);
			    dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1,"Totals"));
			    dg.setReportCountTransactions("GRANDTOTAL", t);
			    for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
			    	String strField = t.getColumnName(nCol);
			    	IField fld = fact.getField(strField);
			    	if ( fld.isTotalable() ) {
			    		String str = fld.formatValue(getContext(),t.getTotal(nCol));
			                dt.setData("GroupTotal_"+strField,str);
			                dt.set(nCol,str);
			    	}
			    }
			    stg.addDocumentsBreak(getContext(),dtPrev,strKey);
				v.add(dt);
				stg.addTable(t,strKey);
				dtPrev = dt;
				tablePrev = t;
			}
		}
		String strFinalKey = "";
		for ( int nIndex = 0; nIndex < getGroupByFields().size() ; nIndex++ ) {
			strFinalKey += "__;";
		}
		stg.addDocumentsBreak(getContext(),dtPrev,strFinalKey);

		doc.setData("DetailTables",v);
		dg.addGrandTotals(doc, cube);
		if ( dtPrev != null ) {
			dtPrev.addRow();
			dtPrev.set("__LINETYPE__", "Grand Total");
			dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL","Grand Totals"));
		}

		// The comparison document is handed over only after every group has been processed.
		setRevisionDocument(compareDoc);
		return dg.getDocuments();

	}
	
	
	
	
	/**
	 * Formats a cube built elsewhere, so no query runs here. The design's compare status VLine is
	 * created, any custom form XML is applied, and group totals are written as in getDocuments but
	 * without counts or heading fields.
	 */
	@Override
	public ArrayList<Document> getComparisonDocuments(IGeneratorStatus gs, Cube cube) throws Exception {
		DocumentGenerator dg = getDocumentGenerator();
		dg.reset();
        dg.setReportTitle(getReportTitle());
                
        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        rd.setContent(parser.getReportContent(this));

        rd.createCompareStatusVLine();
        
        if ( rd.getCustomXML() != null )
        	getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
        
        dg.setVisualGrouping(getGroupByFieldNamesForReport());
        
        // This local factory shadows the fact field, so field lookups and totalable checks follow
        // the supplied cube's own fields.
        FieldFactory fact = cube.getFieldFactory();

        HashSet<String>	hs = new HashSet<String>(); hs.addAll(cube.getTableKeys());
        if ( hs.isEmpty() ) {
            hs.add("");
        } else {
	        ArrayList<IField> alGBFields = getGroupByFields();
            if ( !alGBFields.isEmpty() && NString.equals( alGBFields.get(0).getName(),"PaymentID")) {
	            dg.setDefaultGrouping(true);
            }
	        if ( dg.isDefaultGrouping() ) {
	            hs = SortHeadings.sortWithoutDefault(hs);
	        } else {
				hs = SortHeadings.sort(hs);
			} 
        }
			
		if ( gs != null ) gs.setStatus("Formatting ...",100);
		Document doc = dg.getBlankDocument();
		Vector v = new Vector();
		
		SubTotalGenerator stg = new SubTotalGenerator(this);
		DynamicTable dtPrev = null;
		Table tablePrev = null;
		String strPreviousPageBreakKey = hs.iterator().next().toString();
		for ( String strKey  : hs ) {
			if ( isPageBreak(strKey,strPreviousPageBreakKey) ) {
				strPreviousPageBreakKey = strKey;
				doc.setData("DetailTables",v);
				doc = dg.getBlankDocument();
				v = new Vector();
			}
			Table t = cube.getTableForKey(strKey);
			if ( t != null ) {
				t.sortTable(getSortFields());
				DynamicTable dt = dg.getDynamicTable(t);					
				dt.addRow("");
			    dt.set("__LINETYPE__", "Group Total");
				// The group label goes into the column two past the last data column rather than
				// into SUBTOTAL; for example, 5 data columns put it at index 6.
				dt.set(t.getColumnCount()+1, DocumentGenerator.formatGroupValue(strKey));
			    for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
			    	String strField = t.getColumnName(nCol);
			    	IField fld = fact.getField(strField);
			    	if ( fld.isTotalable() ) {
			    		String str = fld.formatValue(getContext(),t.getTotal(nCol));
			                dt.setData("GroupTotal_"+strField,str);
			                dt.set(nCol,str);
			    	}
			    }

			    stg.addDocumentsBreak(getContext(),dtPrev,strKey);
				v.add(dt);
				stg.addTable(t,strKey);
				dtPrev = dt;
				tablePrev = t;

			}
		}
		String strFinalKey = "";
		for ( int nIndex = 0; nIndex < getGroupByFields().size() ; nIndex++ ) {
			strFinalKey += "__;";
		}
		stg.addDocumentsBreak(getContext(),dtPrev,strFinalKey);

		doc.setData("DetailTables",v);
		dg.addGrandTotals(doc, cube);
		// The grand total line gets only its line type here; no count is set.
		if ( dtPrev != null ) {
			dtPrev.addRow();
			dtPrev.set("__LINETYPE__", "Grand Total");
		}

		return dg.getDocuments();
	}
	
	@Override
	public String getReportLoaderClass() {
		// Returns the loader class for this report by its fully qualified name.
		return ReportBuilder_loader.class.getName();
	}
}
