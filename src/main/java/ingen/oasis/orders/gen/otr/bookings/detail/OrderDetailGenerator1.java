/*
 * Builds the Order Bookings documents from a saved order selection. reset sets the title, the
 * report type and a default selection. getDocuments turns that selection into SQL, loads a Cube
 * with the report, row and group-by fields, then walks the cube's group keys. For each key it
 * emits one DynamicTable ending in a group total row, and it starts a new Document whenever the
 * page-break part of the key changes. The cached DocumentGenerator holds the counts, grand totals
 * and finished documents.
 */
package ingen.oasis.orders.gen.otr.bookings.detail;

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

/**
 * Report Order Detail Generator
 *
 */
public class OrderDetailGenerator1 extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{
    DocumentGenerator dgP;
    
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

		setReportTitle("Order Bookings");

        // Set the Generator defaults manually:
		String strXML = "<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>";
		// strXML holds the default selection as K/V pairs, kept as stored. strVisual is the plain
		// text shown for that selection.
		String strVisual = "Timeframe  = 'This Year:This Year' AND Commissioned Sell";
        setSelection(strXML, strVisual);
    }

    public String getGeneratorDescription() {
        return "All orders.";
    }

	// Used to tailor the Find Screen prompts
	public void editSelection(Component cmp) throws Exception
	{
		FindOrders.activate(cmp, this);
	}

    public long getCountEstimate() throws SQLException
    {
        // The count comes from turning the selection XML into a WHERE clause on the PO alias and
        // counting rows in CHSC_PO. The transaction filter and field filters that getDocuments
        // applies are not included.
        POFindPanel pnl = new POFindPanel();
        pnl.setXML(getSelectionXML());

        String strFilter = pnl.getFilterOnly(getContext(), "po");

        return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE "+strFilter);

    }

    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		if (dgP == null)
        {
			dgP = new DocumentGenerator(getContext());
        }
		return dgP;
	}

	public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
    {
        // The cast works because getDocumentGenerator creates this package's DocumentGenerator and
        // caches it.
        DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();

		POFindPanel find = new POFindPanel();
        QueryToCube_Order q2c = new QueryToCube_Order(this, find); 
        find.setXML(getSelectionXML());
        // The base query comes only from the stored selection. The transaction filter is written
        // against the PO alias and is appended with AND only when it is not blank.
        String strBaseQuery = find.getQuery(getContext());

        // Add the filter
        String strFilter = getTransactionFilter().getSQLFilter("PO");
        if (!StringExtras.isBlankNULL(strFilter))
        {
            strBaseQuery += " AND "+strFilter;
        }

		Cube cube = new Cube(getContext(), getFieldFactory());
        // All displayed, row and group-by fields are added before queryToCube fills the cube. POID
        // is added as well, as a hidden key.
        for (SelectedField selectedField : getReportFields())
        {
			IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }
        for (SelectedField selectedField : getReportRowFields())
		{
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        // The group by fields are needed in the cube as well
        for (IField fld : getGroupByFields())
        {
            cube.addField(fld.getName());
        }
        // Add the groups
        cube.addGroups(getGroupByFields());

		for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
		{
            if (!selectedField.getEvaluatesSplit())
            {
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
            }
        }

        // Count levels are set up from the group-by selection. The per-group counts below use the
        // level at index size minus one.
        dg.setupReportCounts(getGroupBySelectedFields());
        // These are invisible keys to catch duplicate rows
        cube.addField("POID");
        dg.addReportTransactionID("POID");

        // Field filters are passed to the cube rather than added to the SQL text.
        for (FilterEntry filterEntry : getFieldFilters().values())
        {
            cube.addFilter(filterEntry);
        }

        q2c.queryToCube(gs, "", cube, strBaseQuery);

        if (gs != null)
        {
            gs.setStatus("Formatting ...", 100);
        }

        // Set a descriptor for this report on the first page
        dg.reset();
        dg.setReportTitle(getReportTitle());

		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();

        // Set the visual descriptions for Parameters and Filter, shortened when shown once in a line
        rd.setContent(parser.getReportContent(this));
        // When the design shows Parameters once in a line, the text is cut to 97 characters and
        // "..." is added whenever the result is not blank. A 150-character text therefore shows as
        // 100 characters.
        if (!rd.isOnceInVLine("Parameters"))
        {
           dg.setVisualParameters(find.getVisualParameters(getContext()));
        }
		else
		{
            String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
			if (!NString.blank(strVisualParameters))
			{
				strVisualParameters += "...";
			}
            dg.setVisualParameters(strVisualParameters);
		}
		
        // The filter text gets the same 97-character cut and dots as Parameters.
        if (!rd.isOnceInVLine("Filter"))
        {
            dg.setVisualFilter(getFilterText());
        }
		else
		{
            String strVisualFilter = NString.left(getFilterText(), 97);
			if (!NString.blank(strVisualFilter))
			{
				strVisualFilter += "...";
			}
            dg.setVisualFilter(strVisualFilter);
		}

        // Set a descriptor for the groupings on the first page of the first group
        dg.setVisualGrouping(getGroupByFieldNamesForReport());                                   

		FieldFactory fact = cube.getFieldFactory();

		// Collect the table keys and sort them
		HashSet<String> hs = new HashSet<>();
        // Each cube key names one group table. The set drops duplicate keys before the
        // SortHeadings.sort result replaces it.
        hs.addAll(cube.getTableKeys());

		if (hs.isEmpty())
        {
			hs.add(""); // This is used for grand totals if no groups are defined
        }
		else
        {
			hs = SortHeadings.sort(hs);
        }

		Document doc = dg.getBlankDocument();
        Vector v = new Vector();

		SubTotalGenerator stg = new SubTotalGenerator(this);
		DynamicTable dtPrev = null;
		Table tablePrev = null;
		
		// hs cannot be empty here because of the blank-key fallback. Starting from the first key
		// makes the first comparison equal, so no empty document is stored before the first table.
		String strPreviousPageBreakKey = hs.iterator().next();	// initialize with the first group
		for (String strKey : hs)
		{
			// When the page-break value changes, the tables gathered so far go into the current
			// document, and a new blank document and vector are started.
			if(isPageBreak(strKey, strPreviousPageBreakKey)) 
			{
				strPreviousPageBreakKey = strKey;
	            doc.setData("DetailTables", v);

	            doc = dg.getBlankDocument();
	            v = new Vector();
	            
			}
            Table t = cube.getTableForKey(strKey);
			
			// A key with no table is skipped, and dtPrev stays on the last table that was emitted.
			if (t != null)
			{
				// Set the Sort fields
                t.sortTable(getSortFields());

				DynamicTable dt = dg.getDynamicTable(t);

			    // Finally add any Totals for this group of rows
			    dt.addRow("");
		        dt.set("__LINETYPE__", "Group Total");
	            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

                // Local level transactions
        dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
        dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);
                dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));

                // Every group table is also fed to the GRANDTOTAL level, which is read once after
                // the loop.
                dg.setReportCountTransactions("GRANDTOTAL", t);

				for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
				{        	    
					String strField = t.getColumnName(nCol);
					IField fld = fact.getField(strField);

					// Only totalable fields get a group total
					if (fld.isTotalable())
					{
						// The value comes from the field named by the column header and lands in
						// the group total row at the same column index.
						String str = fld.formatValue(getContext(), t.getTotal(nCol));
						dt.set(nCol, str);
					}
				}

                // The previous group's table and the new key are passed before this group is
                // added, so dtPrev is null on the first group.
                stg.addDocumentsBreak(getContext(), dtPrev, strKey);
				v.add(dt);
                stg.addTable(t, strKey);
				dtPrev = dt;
				tablePrev = t;
			}
		}

        // The closing key has one "__;" per group field, for example "__;__;" with two fields. It
        // is passed once after the loop together with the final table.
        String strFinalKey = "";
        for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
        {
            strFinalKey += "__;";
        }
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
        
		doc.setData("DetailTables", v);

		dg.addGrandTotals(doc, cube);    

        // Now add grand total individual counts
        if (dtPrev != null)
        {
		    dtPrev.addRow();
		    dtPrev.set("__LINETYPE__", "Grand Total");
		    dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }

		// Here we have to setup the data for each document
		return dg.getDocuments();
    }
	
	public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
	{
        // The two keys are on different pages when their page-break values differ. If no group
        // field is marked as a page break, both values are empty strings.
        return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
	}

	/**
	 * Get a String just for comparison purposes, built from the parts of the key
	 * that belong to the group fields marked as page breaks.
	 * @param strKey
	 * @return
	 */

	public String getPageBreakValue(String strKey)
	{
		// Group fields are scanned from last to first and each matching token is prepended, so the
		// tokens keep group order with no separator between them. For example, with the key
		// "Region=East;Rep=Smith" and both fields marked, the result is "Region=EastRep=Smith".
		// With only Region marked, the result is "Region=East".
		String strPageBreakKey = "";
		ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();

		for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--)
		{
			if (alFields.get(nIndex).getPageBreak())
			{
				IField field = alFields.get(nIndex).getField();
				String strGroupByName = field.getName();
			
		        String[] arEvalKeys = NString.tokenize(strKey, ";");
		        for (String strEvalKey : arEvalKeys)
		        {
		            String[] arEvalField = NString.tokenize(strEvalKey, "=");
		            if (arEvalField.length > 0)
		            {
		                String strEvalFieldName = arEvalField[0];
		                if (NString.equals(strGroupByName, strEvalFieldName.trim()))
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

    /**
     * The Loader class to use for running this generator
     * @return
     */
	public String getReportLoaderClass()
	{
		return ReportBuilder_loader.class.getName();
	}

}
