/*
 * Builds the line-level order listing, where each order line is a row and rows are grouped by
 * default under POID. getDocuments and createRevisionDocument take the same path. The selection
 * XML feeds a POFindPanel query, QueryToCube_Order fills a Cube, and each group key's Table
 * becomes a DynamicTable. That table gets a group-total row, is passed to a SubTotalGenerator and
 * is placed into documents split at page-break keys. createRevisionDocument also builds an XML
 * comparison document keyed by POID and LineUID, while getComparisonDocuments renders a Cube the
 * caller has already filled. All three share one cached DocumentGenerator, which each resets
 * before use.
 */
package ingen.oasis.orders.gen.linelevel;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
import ingen.oasis.genreports2.rb.SubTotalGenerator;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.rb.gen.util.FindOrders;
import ingen.oasis.genreports2.rb.querytocube.linelevel.QueryToCube_Order;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.orders.feature.linelevel.ReportBuilder_loader;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.util.SortHeadings;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public class OrderDetailGenerator extends ReportGenerator_Detail
{
    /**
     * Cached document generator, created lazily by getDocumentGenerator and shared by every
     * rendering method on this instance; each rendering calls reset on it before filling it.
     */
    ingen.oasis.reports2.srb.gen.dg.DocumentGenerator dgP = null;
    /**
     * Field definitions loaded from the XML field list beside this class; used for report setup
     * and to look up each cube column's formatting and totalling rules.
     */
    FieldFactory fact;

	public OrderDetailGenerator(UserContext context) throws Exception
	{
		super(context);

		// The name is resolved relative to this class's package, so the XML field list has to sit
		// beside the class on the classpath.
		URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
		this.fact = new FieldFactory(context, url);
		this.setFieldFactory(this.fact);

		// Report keys and line-level mode are set before reset so the defaults it applies sit on a
		// configured generator.
		setReportKeys("order");
		setLineLevelReport();
		
		// reset runs last because it reads this.fact to add the POID group, so the factory has to
		// be assigned before this call.
		reset();
	}

	@Override
	public void reset() throws Exception
	{
		// The base reset runs first so the defaults set below are applied on top of it rather than
		// replaced by it.
		super.reset();
		
		setReportType("Orders - Line Level");
		setReportTitle("Order Line Level");
		// Default selection as find-panel XML, paired with the readable description shown to the
		// user; the encoded values are passed through untouched.
		setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>54686973205765656B3A54686973205765656B</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>",
			"Timeframe  = 'This Week:This Week' AND Commissioned Sell");
		
		setDefaultGroup("POID");
		
		// POID is both the named default group and the first group-by field; the rendering methods
		// treat a first group-by of POID as default grouping when sorting keys.
		addGroupByField(this.fact.getField("POID"));
	}

    @Override
    public String getGeneratorDescription()
    {
        return "Order Listing - one order line per line.";
    }

    @Override
    public void editSelection(java.awt.Component cmp) throws Exception
    {
        // Opens the order find UI against this generator so the user can change the selection.
        FindOrders.activate(cmp, this);
    }

	@Override
	public long getCountEstimate() throws java.sql.SQLException
    {
		// The find panel is used here only to turn the stored selection XML into a SQL filter on
		// the PO alias.
		ingen.oasis.orders.POFindPanel pnl = new ingen.oasis.orders.POFindPanel();
        pnl.setXML(getSelectionXML());

		String strFilter = pnl.getFilterOnly(getContext(), "po");
        // Counts CHSC_PO rows matching that filter; the table is aliased PO to match the alias
        // given to getFilterOnly.
        return istad.sql.SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }

    @Override
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
    {
        // Built once with the current context on first call and returned unchanged afterwards.
        if(dgP == null)
            dgP = new DocumentGenerator(getContext());

        return dgP;
    }

    @Override
    public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws java.lang.Exception
    {
        ingen.oasis.reports2.srb.gen.dg.DocumentGenerator dg
                        = getDocumentGenerator();

        // The same find panel serves the query and, later, the visual parameter text, so its XML
        // is set before getQuery and reused below.
        ingen.oasis.orders.POFindPanel find = new ingen.oasis.orders.POFindPanel();
        QueryToCube_Order q2c = new QueryToCube_Order(this, find);

        find.setXML(getSelectionXML());
        String strBaseQuery = find.getQuery(getContext());
        // The transaction filter, written against alias PO, is ANDed onto the base query only when
        // it is non-blank.
        String strFilter = getTransactionFilter().getSQLFilter("PO");
        if(!istad.util.StringExtras.isBlankNULL(strFilter))
            strBaseQuery += " AND " + strFilter;

        // create the cube
        ingen.oasis.reports2.srb.cube.Cube cube = new ingen.oasis.reports2.srb.cube.Cube(getContext(), getFieldFactory());

        // add the heading fields __first__
        for(ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : getReportHeadingFields())
        {
            // Heading fields go into the cube first, both as data columns and as headings.
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
            cube.addHeadingField(fld.getName());
        }
        // add the totaling fields __second__
        for(ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : getReportFields())
        {
            IField fld = selectedField.getField();
            // Totalling fields are added next as plain columns.
            cube.addField(fld.getName());
        }
		 //add the row attributes
		for(ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : getReportRowFields())
		{
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}
        // add the groupby fields __third__
        for(IField fld : getGroupByFields())
        {
            // Each group-by field is added as a column before the groups themselves are
            // registered.
            cube.addField(fld.getName());
        }
        cube.addGroups(getGroupByFields());
        // __fourth__
        for(ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
        {
            // Fields whose selection says they do not evaluate split are registered a second time
            // through addGroupsWithNoEvalSplit.
            if(!selectedField.getEvaluatesSplit())
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
        }
        // setup the report counts
        dg.setupReportCounts(getGroupBySelectedFields());

        // __fifth__
        // add the transaction ID fields
		cube.addField("POID");
		// POID and LineUID are added last here, and they are registered as transaction IDs only
		// after setupReportCounts has run.
		cube.addField("LineUID");
        dg.addReportTransactionID("POID");
        dg.addReportTransactionID("LineUID");

        // add the filters
        for(ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry filterEntry : getFieldFilters().values())
        {
            // Every field filter is attached before the cube is filled, so the filters apply to
            // the query results.
            cube.addFilter(filterEntry);
        }

        // convert the query into a cube
        q2c.queryToCube(gs, "", cube, strBaseQuery);
        
        if (gs != null)
        {
    	    // Loading is done here, so progress is set to 100 before formatting starts; gs may be
    	    // null when no status display is used.
    	    gs.setStatus("Formatting ...", 100);
        }

        // setup document
        dg.reset();
        dg.setReportTitle(getReportTitle());

        dg.setHeadingFields(getReportHeadingFields());

        //use the find panel to get parameters for now
        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();

        // The report design is loaded from this generator's content and decides below whether
        // parameters and filter are shown on one line.
        rd.setContent(parser.getReportContent(this));

        // parameters
        if(rd.isOnceInVLine("Parameters"))
        {
            // In the one-line case the text is cut to 97 characters and gets "..." when non-blank;
            // for example, a 150-character parameter list shows its first 97 characters plus three
            // dots, 100 in all.
            String strVisualParameters = norian.util.NString.left(find.getVisualParameters(getContext()), 97);
            if(!norian.util.NString.blank(strVisualParameters))
            {
                strVisualParameters += "...";
            }
            dg.setVisualParameters(strVisualParameters);
        }
        else
        {
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        }

        // filter        
        if(rd.isOnceInVLine("Filter"))
        {
            // Same rule as the parameters: at most 97 characters of filter text plus "..." when
            // the design keeps it on one line.
            String strVisualFilter = norian.util.NString.left(getFilterText(), 97);
            if(!norian.util.NString.blank(strVisualFilter))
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

        // Default grouping is cleared for each run and set again below only when the first
        // group-by field is POID.
        dg.setDefaultGrouping(false);
		dg.resetDefaultGroup();

		// get all the table keys
        HashSet<String> hs = new HashSet<String>();
        // Each cube table key names one group's table. An empty key set is replaced by a single
        // blank key, so hs is never empty and hs.iterator().next() below always has a value.
        hs.addAll(cube.getTableKeys());
        if(hs.isEmpty())
        {
            // always add a blank key (in case no groupby's are selected)
            hs.add("");
        }
        else
        {
            ArrayList<IField> alGBFields = getGroupByFields();
            if(!alGBFields.isEmpty() && norian.util.NString.equals(alGBFields.get(0).getName(), "POID"))
            {
                dg.setDefaultGrouping(true);
            }

            if(dg.isDefaultGrouping())
            {
                // With POID as the first group, keys are ordered by sortWithoutDefault; otherwise
                // by plain sort.
                hs = SortHeadings.sortWithoutDefault(hs);
            }
            else
            {
                hs = SortHeadings.sort(hs);
            }
        }

        // display all the keys
        Document doc = dg.getBlankDocument();
        Vector v = new Vector();
        SubTotalGenerator stg = new SubTotalGenerator(this);
        DynamicTable dtPrev = null;
        Table tablePrev = null;
		// The previous page-break key starts as the first key, so the first iteration never breaks
		// the page.
		String strPreviousPageBreakKey = hs.iterator().next();
        for(String strKey : hs)
        {
			//check the page break
			if(isPageBreak(strKey, strPreviousPageBreakKey))
			{
				strPreviousPageBreakKey = strKey;

				doc.setData("DetailTables", v);
				doc = dg.getBlankDocument();
	            v = new Vector();
			}

            // get the table for the key
            Table t = cube.getTableForKey(strKey);

            // A key with no table is skipped and adds nothing to the page.
            if(t != null)
            {
                // sort the table
                t.sortTable(getSortFields());

                // create the dynamic table
                DynamicTable dt = dg.getDynamicTable(t);
                // A blank row appended to the group's table becomes the group-total line, labelled
                // with the formatted group key.
                dt.addRow("");
                dt.set("__LINETYPE__", "Group Total");
                dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

                // show the report counts for the level groups
                dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
                dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);
                dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));

                // show the report counts for the grand total
                dg.setReportCountTransactions("GRANDTOTAL", t);

                // set the totals
                for(int nCol=0; nCol<t.getColumnCount(); nCol++)
                {
                    String strField = t.getColumnName(nCol);
                    IField fld = this.fact.getField(strField);

                    // Only totalable fields get a total. The formatted column total goes into the
                    // group-total row at that column and into document data named GroupTotal_ plus
                    // the field name.
                    if(fld.isTotalable())
                    {
                        String str = fld.formatValue(getContext(), t.getTotal(nCol));
                        dt.setData("GroupTotal_" + strField, str);
                        dt.set(nCol, str);
                    }
                }

                // The previous dynamic table and the new key reach the subtotal generator before
                // the current table is registered with addTable, so at this point it holds only
                // earlier tables.
                stg.addDocumentsBreak(getContext(), dtPrev, strKey);
                v.add(dt);
                stg.addTable(t, strKey);

                // After the loop dtPrev is the last table rendered, which later receives the
                // grand-total row.
                dtPrev = dt;
                tablePrev = t;
            }
        }

        // render final subtotals ...
        String strFinalKey = "";
        for(int nIndex=0; nIndex<getGroupByFields().size(); nIndex++)
        {
            // The closing key has one "__;" segment per group-by field; for example, two group-by
            // fields give "__;__;". It is passed after every real key.
            strFinalKey += "__;";
        }
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

        // The last page's vector is stored here, because the loop only stores a vector when a
        // break occurs.
        doc.setData("DetailTables", v);
        // render the final grand totals
        dg.addGrandTotals(doc, cube);

        // dtPrev is null when no key had a table, and then no grand-total row is added.
        if(dtPrev != null)
        {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }
        return dg.getDocuments();
    }

	//string keys from the cube are delimited with ';'
	public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
	{
		//if the previous page break keys do not match, then page break !
		return !norian.util.NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
	}

	//string keys from the cube are delimited with ';'
	public String getPageBreakValue(String strKey)
	{
		// Starts empty, so a key with no matching page-break segment, or a report with no
		// page-break fields, yields "". isPageBreak then never sees a change.
		String strPageBreakKey = "";

		ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
		// Walks the group-by fields from last to first and prepends each match, so matched
		// segments end up in group-by order. For example, with groups Vendor then POID, both
		// page-breaking, the key "Vendor=Acme;POID=12;" gives "POID=12" first, then "Vendor=Acme"
		// is prepended, yielding "Vendor=AcmePOID=12".
		for(int nIndex=alFields.size()-1; nIndex >=0; nIndex--)
		{
			if(alFields.get(nIndex).getPageBreak())
			{
				IField field = alFields.get(nIndex).getField();
				String strGroupByName = field.getName();

				//check current key for any group by fields
				String[] arEvalKeys = norian.util.NString.tokenize(strKey, ";");
				for(String strEvalKey : arEvalKeys)
				{
					//tokenize again, see if the groupby string matches
					String[] arEvalField = norian.util.NString.tokenize(strEvalKey, "=");
					if(arEvalField.length > 0)
					{
						// The text before the first '=' is the segment's field name. It is
						// compared trimmed, while the whole untrimmed segment is what gets kept.
						String strEvalFieldName = arEvalField[0];

						if(norian.util.NString.equals(strGroupByName, strEvalFieldName.trim()))
						{
							strPageBreakKey = strEvalKey + strPageBreakKey;
							// Only the first segment matching this field is used.
							break;
						}
					}
				}
			}
		}

		return strPageBreakKey;
	}

    @Override
    public ArrayList<Document> createRevisionDocument(IGeneratorStatus gs) throws java.lang.Exception
    {
        ingen.oasis.reports2.srb.gen.dg.DocumentGenerator dg
                        = getDocumentGenerator();

        // Same query setup as getDocuments: the find panel's XML comes from the selection, plus an
        // optional transaction filter on alias PO.
        ingen.oasis.orders.POFindPanel find = new ingen.oasis.orders.POFindPanel();
        QueryToCube_Order q2c = new QueryToCube_Order(this, find);

        find.setXML(getSelectionXML());
        String strBaseQuery = find.getQuery(getContext());
        String strFilter = getTransactionFilter().getSQLFilter("PO");
        if(!istad.util.StringExtras.isBlankNULL(strFilter))
            strBaseQuery += " AND " + strFilter;

        // create the cube
        ingen.oasis.reports2.srb.cube.Cube cube = new ingen.oasis.reports2.srb.cube.Cube(getContext(), getFieldFactory());

        //have to add the POID and LineUID fields
        cube.addField("POID");
        // Here POID and LineUID are the first cube columns, added before the heading fields, and
        // the rows below read both IDs back from the table.
        cube.addField("LineUID");

        // add the heading fields __first__
        for(ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : getReportHeadingFields())
        {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
            cube.addHeadingField(fld.getName());
        }
        // add the totaling fields __second__
        for(ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : getReportFields())
        {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }
		 //add the row attributes
		for(ingen.oasis.genreports2.rb.dc.rf.util.SelectedField selectedField : getReportRowFields())
		{
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}
        // add the groupby fields __third__
        for(IField fld : getGroupByFields())
        {
            cube.addField(fld.getName());
        }
        cube.addGroups(getGroupByFields());
        // __fourth__
        for(ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
        {
            if(!selectedField.getEvaluatesSplit())
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
        }
        // setup the report counts
        dg.setupReportCounts(getGroupBySelectedFields());

        // __fifth__
        // add the transaction ID fields
        dg.addReportTransactionID("POID");
        // Registered as transaction IDs after setupReportCounts, as in getDocuments.
        dg.addReportTransactionID("LineUID");

        // add the filters
        for(ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry filterEntry : getFieldFilters().values())
        {
            cube.addFilter(filterEntry);
        }

        // convert the query into a cube
        q2c.queryToCube(gs, "", cube, strBaseQuery);
        
        if (gs != null)
        {
    	    gs.setStatus("Formatting ...", 100);
        }

        // setup document
        dg.reset();
        dg.setReportTitle(getReportTitle());

        dg.setHeadingFields(getReportHeadingFields());

        //use the find panel to get parameters for now
        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();

        // The design decides the one-line display of parameters and filter exactly as in
        // getDocuments.
        rd.setContent(parser.getReportContent(this));

        // parameters
        if(rd.isOnceInVLine("Parameters"))
        {
            String strVisualParameters = norian.util.NString.left(find.getVisualParameters(getContext()), 97);
            if(!norian.util.NString.blank(strVisualParameters))
            {
                strVisualParameters += "...";
            }
            dg.setVisualParameters(strVisualParameters);
        }
        else
        {
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        }

        // filter        
        if(rd.isOnceInVLine("Filter"))
        {
            String strVisualFilter = norian.util.NString.left(getFilterText(), 97);
            if(!norian.util.NString.blank(strVisualFilter))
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

        dg.setDefaultGrouping(false);
		dg.resetDefaultGroup();

		// get all the table keys
        HashSet<String> hs = new HashSet<String>();
        hs.addAll(cube.getTableKeys());
        // Same key handling as getDocuments: a blank key when the cube has none, otherwise sorted
        // with or without the POID default.
        if(hs.isEmpty())
        {
            // always add a blank key (in case no groupby's are selected)
            hs.add("");
        }
        else
        {
            ArrayList<IField> alGBFields = getGroupByFields();
            if(!alGBFields.isEmpty() && norian.util.NString.equals(alGBFields.get(0).getName(), "POID"))
            {
                dg.setDefaultGrouping(true);
            }

            if(dg.isDefaultGrouping())
            {
                hs = SortHeadings.sortWithoutDefault(hs);
            }
            else
            {
                hs = SortHeadings.sort(hs);
            }
        }

        if (gs != null)
        {
    	    gs.setStatus("Formatting ...", 100);
        }

        // display all the keys
        Document doc = dg.getBlankDocument();
        // Separate XML template document with one page named Revision. Each group key adds a
        // Content and each table row adds a Line to it below, and it is handed to
        // setRevisionDocument at the end.
        norian.print.templates.xml.Document compareDoc = new norian.print.templates.xml.Document(); 
        compareDoc.setName("RBOrderRevision");
        compareDoc.setTitleText("Order Revision");
        compareDoc.setVersion("3.0");
        norian.print.templates.xml.Page comparePage = new norian.print.templates.xml.Page(compareDoc);
        comparePage.setName("Revision");
        compareDoc.addPage(comparePage);
        Vector v = new Vector();
        SubTotalGenerator stg = new SubTotalGenerator(this);
        DynamicTable dtPrev = null;
        Table tablePrev = null;
		// Page breaks follow the same rule as getDocuments, starting from the first key so the
		// first pass never breaks.
		String strPreviousPageBreakKey = hs.iterator().next();
        for(String strKey : hs)
        {
			//check the page break
			if(isPageBreak(strKey, strPreviousPageBreakKey))
			{
				strPreviousPageBreakKey = strKey;

				doc.setData("DetailTables", v);
				doc = dg.getBlankDocument();
	            v = new Vector();
			}

            // get the table for the key
            Table t = cube.getTableForKey(strKey);

            if(t != null)
            {
                // sort the table
                ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField>();
                IField fPOID = this.fact.getField("POID");
                ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fPOID, true, false);
                alSortFields.add(0, sortField);
                IField fUID = this.fact.getField("LineUID");
                sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fUID, true, false);
                alSortFields.add(1, sortField);
                t.sortTable(alSortFields);

                // create the dynamic table
                DynamicTable dt = dg.getDynamicTable(t);
                
                // build the comparison document content for this key
				norian.print.templates.xml.Content compareContent = new norian.print.templates.xml.Content(comparePage);
				// Each content is named with the raw group key, so the comparison document has one
				// content per rendered key.
				compareContent.setName(strKey);
				comparePage.addContent(compareContent);

				norian.print.templates.xml.Line compareLine = null;
				for(int nRow=0; nRow<t.getRowCount(); nRow++)
				{
					// Both IDs are gathered per row from formatted column values, matching field
					// names without regard to case.
					String strPOID = "";
					String strLineUID = "";
					for(int nCol=0; nCol<t.getColumnCount(); nCol++)
					{
						//have enough info, stop
						if(!norian.util.NString.blank(strPOID) && !norian.util.NString.blank(strLineUID))
						{
							compareLine = new norian.print.templates.xml.Line(compareContent);
							compareLine.setName("POID/LineUID=" + strPOID + "/" + strLineUID);
							compareContent.addLine(compareLine);

							break;
						}

						//collect POID and LineUID
						String strField = t.getColumnName(nCol);
						IField fld = this.fact.getField(strField);

						if(fld.getName().equalsIgnoreCase("POID"))
							strPOID = t.getValueFormatted(nRow, nCol);
						else if (fld.getName().equalsIgnoreCase("LineUID"))
							strLineUID = t.getValueFormatted(nRow, nCol);
					}

					//with collected keys, create the contents of the line
					if(compareLine != null)
					{
						//add the possible column values
						for(int nCol=0; nCol<t.getColumnCount(); nCol++)
						{
							String strField = t.getColumnName(nCol);
							IField fld = this.fact.getField(strField);

							//continue if this field is POID or LineUID
							if(fld.getName().equalsIgnoreCase("POID") ||
							   fld.getName().equalsIgnoreCase("LineUID"))
							{
								continue;
							}

							norian.print.templates.xml.Field compareField = new norian.print.templates.xml.Field(compareLine);
							compareField.setText(fld.getName());
							String strValue = t.getValueFormatted(nRow, nCol);
							strValue = norian.util.Internet.normalize(strValue);
							compareField.setData(strValue);

							compareLine.addElement(compareField);
						}
					}
				}

                // From here each table gets the same group-total row, counts, totals and subtotal
                // handling as in getDocuments.
                dt.addRow("");
                dt.set("__LINETYPE__", "Group Total");
                dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

                // show the report counts for the level groups
                dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
                dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);
                dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));

                // show the report counts for the grand total
                dg.setReportCountTransactions("GRANDTOTAL", t);

                // set the totals
                for(int nCol=0; nCol<t.getColumnCount(); nCol++)
                {
                    String strField = t.getColumnName(nCol);
                    IField fld = this.fact.getField(strField);

                    if(fld.isTotalable())
                    {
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
        }

        // render final subtotals ...
        String strFinalKey = "";
        // The closing key again has one "__;" per group-by field.
        for(int nIndex=0; nIndex<getGroupByFields().size(); nIndex++)
        {
            strFinalKey += "__;";
        }
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

        doc.setData("DetailTables", v);
        // render the final grand totals
        dg.addGrandTotals(doc, cube);

        if(dtPrev != null)
        {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }

        // The comparison document is stored on the generator; the returned list holds only the
        // printable documents from dg.
        setRevisionDocument(compareDoc);

        return dg.getDocuments();
    }

    @Override
    public ArrayList<Document> getComparisonDocuments(IGeneratorStatus gs, Cube cube) throws java.lang.Exception
    {
        ingen.oasis.reports2.srb.gen.dg.DocumentGenerator dg
                        = getDocumentGenerator();
        // setup document
        dg.reset();
        // Renders a cube the caller has already filled, so no query, field setup or filtering
        // happens here.
        dg.setReportTitle(getReportTitle());

        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();

        rd.setContent(parser.getReportContent(this));
        // A compare-status line is added to the design, and any custom form XML it carries is
        // passed to the document generator.
        rd.createCompareStatusVLine();

        if (rd.getCustomXML() != null)
            getDocumentGenerator().setCustomFormXML(rd.getCustomXML());

        // Heading fields, parameters and filter text are not set here, and no report counts are
        // computed.
        dg.setVisualGrouping(getGroupByFieldNamesForReport());

        dg.setDefaultGrouping(false);
		dg.resetDefaultGroup();

		// get all the table keys
        HashSet<String> hs = new HashSet<String>();
        hs.addAll(cube.getTableKeys());
        // Key handling matches the other two methods: a blank key for an empty cube, otherwise
        // sorting with or without the POID default.
        if(hs.isEmpty())
        {
            // always add a blank key (in case no groupby's are selected)
            hs.add("");
        }
        else
        {
            ArrayList<IField> alGBFields = getGroupByFields();
            if(!alGBFields.isEmpty() && norian.util.NString.equals(alGBFields.get(0).getName(), "POID"))
            {
                dg.setDefaultGrouping(true);
            }

            if(dg.isDefaultGrouping())
            {
                hs = SortHeadings.sortWithoutDefault(hs);
            }
            else
            {
                hs = SortHeadings.sort(hs);
            }
        }

        if (gs != null)
        {
    	    gs.setStatus("Formatting ...", 100);
        }

        // display all the keys
        Document doc = dg.getBlankDocument();
        Vector v = new Vector();
        SubTotalGenerator stg = new SubTotalGenerator(this);
        DynamicTable dtPrev = null;
        Table tablePrev = null;
		String strPreviousPageBreakKey = hs.iterator().next();
        for(String strKey : hs)
        {
			//check the page break
			if(isPageBreak(strKey, strPreviousPageBreakKey))
			{
				strPreviousPageBreakKey = strKey;

				doc.setData("DetailTables", v);
				doc = dg.getBlankDocument();
	            v = new Vector();
			}

            // get the table for the key
            Table t = cube.getTableForKey(strKey);

            if(t != null)
            {
                // sort the table
                t.sortTable(getSortFields());

                // create the dynamic table
                DynamicTable dt = dg.getDynamicTable(t);
                // The group-total row gets a label and column totals only; unlike getDocuments, no
                // SUBTOTAL_COUNT is set.
                dt.addRow("");
                dt.set("__LINETYPE__", "Group Total");
                dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

                // set the totals
                for(int nCol=0; nCol<t.getColumnCount(); nCol++)
                {
                    String strField = t.getColumnName(nCol);
                    IField fld = this.fact.getField(strField);

                    if(fld.isTotalable())
                    {
                        String str = fld.formatValue(getContext(), t.getTotal(nCol));
                        dt.setData("GroupTotal_" + strField, str);
                        dt.set(nCol, str);
                    }
                }

                // Subtotal breaks are fed the previous table before the current one is added, as
                // in getDocuments.
                stg.addDocumentsBreak(getContext(), dtPrev, strKey);
                v.add(dt);
                stg.addTable(t, strKey);

                dtPrev = dt;
                tablePrev = t;
            }
        }

        // render final subtotals ...
        String strFinalKey = "";
        for(int nIndex=0; nIndex<getGroupByFields().size(); nIndex++)
        {
            strFinalKey += "__;";
        }
        // The closing key of "__;" segments, one per group-by field, is passed after every real
        // key.
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

        doc.setData("DetailTables", v);
        // render the final grand totals
        dg.addGrandTotals(doc, cube);

        if(dtPrev != null)
        {
            dtPrev.addRow();
            // The grand-total row is labelled but carries no count, since report counts are not
            // set up in this method.
            dtPrev.set("__LINETYPE__", "Grand Total");
        }

        return dg.getDocuments();
    }

    /**
     * Both arguments are discarded; the selection used by this generator is read through
     * getSelectionXML in the methods above.
     */
    @Override
    public void setFindSettings(String strXML, String strVisual){}

    @Override
    public String getReportLoaderClass()
    {
        // Returns the fully qualified name of ReportBuilder_loader as the loader for this report.
        return ReportBuilder_loader.class.getName();
    }
}
