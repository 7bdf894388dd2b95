/*
 * Builds a quote bid-board report, one line per quote, drawn from CHSC_QUOTE through a quote find
 * selection. The constructor loads the field list resource, sets a default selection and calls
 * reset, which reapplies whatever selection setFindSettings last stored. getDocuments turns the
 * selection into a SQL query and fills a Cube with the report, row and group fields and the
 * filters. The cached bid-board DocumentGenerator then lays out one detail table per cube key,
 * plus grand totals.
 */
package ingen.oasis.quotes.gen.bidboard;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.rb.gen.util.FindQuotes;
import ingen.oasis.genreports2.rb.querytocube.setlevel.QueryToCube_Quote;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes.feature.bidboard.ReportBuilder_loader;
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
import java.util.Iterator;
import java.util.Vector;

import norian.util.NString;

public class QuoteBidBoardGenerator extends ReportGenerator_Detail
{


	/**
	 * Created lazily by getDocumentGenerator and then reused; getDocuments casts it to the
	 * bid-board DocumentGenerator.
	 */
	DocumentGenerator dgP;
	
	/**
	 * Selection passed to setSelection on every reset; it starts as the bid-board default and is
	 * replaced by setFindSettings.
	 */
	String strSelectionXML;
	String strSelectionVisual;

	public QuoteBidBoardGenerator(UserContext context) throws Exception
	{
		super(context);
		// The field list XML is looked up on the classpath relative to this class's package.
		URL url = getClass().getResource("QuoteBidBoardGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(context, url);
		setFieldFactory(fact);
		setReportKeys("quote");

		strSelectionXML = 
"<X>" +
"  <P>" +
"    <K>2.7</K>" +
"    <V>59</V>" +
"  </P>" +
"  <P>" +
"    <K>Bid Board</K>" +
"    <V>59</V>" +
"  </P>" +
"</X>";
		strSelectionVisual = "Bid Board = 'Y'";

		reset();
	}

	public void reset() throws Exception
	{
		super.reset();
		getFieldFactory();


		setReportType("Quotes");
		setReportTitle("Quote BidBoard");

		setSelection(strSelectionXML, strSelectionVisual);
	}
	
	public String getGeneratorDescription()
	{
		return "Quote Listing - one quote per line.";
	}

	public void setFindSettings(String strXML, String strVisual)
	{
		strSelectionXML = strXML;
		strSelectionVisual = strVisual;
	}
	
	public void editSelection(Component cmp) throws Exception 
	{
		FindQuotes.activate(cmp, this);
	}

	public long getCountEstimate() throws SQLException 
	{
		QuoteFindPanel pnl = new QuoteFindPanel();
		pnl.setXML(this.getSelectionXML());
		// The filter is built for the alias quote, which is why the count query names CHSC_QUOTE
		// as quote.
		final String strFilter = pnl.getFilterOnly(getContext(), "quote");
		return SQL.getInt(getContext().getAnyConnection(),
				"SELECT COUNT(*) FROM CHSC_QUOTE"
						+ " quote WHERE " + strFilter);
	}




	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() 
	{
		if (dgP == null)
			dgP = new DocumentGenerator(getContext());
		return dgP;
	}
	
	public ArrayList<istad.print.templates.Document> getDocuments(IGeneratorStatus gs) throws Exception 
	{
		QuoteFindPanel find = new QuoteFindPanel();
		
		QueryToCube_Quote q2c = new QueryToCube_Quote(this, find);
		
		find.setXML(this.getSelectionXML());
		
		String strBaseQuery = find.getQuery(getContext());
		
		String strFilter = getTransactionFilter().getSQLFilter("quote");
		// The transaction filter is joined onto the find query with AND only when it is non-blank.
		if (StringExtras.isBlankNULL(strFilter) == false)
			strBaseQuery += " AND " + strFilter;

		Cube cube = new Cube(this.getContext(), this.getFieldFactory());
		Iterator i = this.getReportFields().iterator();
		while (i.hasNext())
		{
			SelectedField selectedField = (SelectedField)i.next();
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}
		i = this.getReportRowFields().iterator();
		while (i.hasNext())
		{
			SelectedField selectedField = (SelectedField)i.next();
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}
		ArrayList<IField> groups = this.getGroupByFields();
		for (IField fld : groups) 
			cube.addField(fld.getName());
		cube.addGroups(groups);
		/*
		 * Groups with an expression that produces a row set do not
		 * have a sum-totals row, just data split
		 */
		i = this.getGroupBySelectedFields().iterator();
		while (i.hasNext())
		{
			ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField = 
				(ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField)i.next();
			if (!selectedField.getEvaluatesSplit())
				cube.addGroupsWithNoEvalSplit(selectedField.getField());
		}
		/*
		 * Add conditional fields (Filters)
		 */
		for (FilterEntry filterEntry : this.getFieldFilters().values()) 
			cube.addFilter(filterEntry);


		// No content filter is passed here, because the selection and transaction filters already
		// sit in strBaseQuery.
		q2c.queryToCube(gs, "" /* no content filter currently*/, cube, strBaseQuery);


		if (gs != null)
			gs.setStatus("Formatting ...", 100);
		DocumentGenerator dg = (DocumentGenerator)this.getDocumentGenerator();
		dg.reset();
		dg.setReportTitle(this.getReportTitle());
		
		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();
		// load XML document containing report design
		rd.setContent(parser.getReportContent(this));
		// When rd.isOnceInVLine("Parameters") holds, the text is cut to 97 characters and any
		// non-blank result gets "..." appended, so a 150-character text becomes 100 characters.
		// Otherwise the full text is used.
		if (rd.isOnceInVLine("Parameters"))
		{
			String strVisualParameters = find.getVisualParameters(getContext());
			strVisualParameters = NString.left(strVisualParameters, 97);
			if (NString.blank(strVisualParameters) == false)
				strVisualParameters += "...";
			dg.setVisualParameters(strVisualParameters);
		}
		else
			dg.setVisualParameters(find.getVisualParameters(this.getContext()));

		// The filter text follows the same 97-character rule under the Filter check.
		if (rd.isOnceInVLine("Filter"))
		{
			String strVisualFilter = this.getFilterText();
			strVisualFilter = NString.left(strVisualFilter, 97);
			if (NString.blank(strVisualFilter) == false)
				strVisualFilter += "...";
			dg.setVisualFilter(strVisualFilter);
		}
		else
			dg.setVisualFilter(this.getFilterText());

		Document doc = dg.getBlankDocument();
		Vector v = new Vector();
		HashSet<String> hs = new HashSet<String>();
		hs.addAll(cube.getTableKeys());
		// With no table keys, the empty key is tried once, and a missing table is skipped, so the
		// document can end up with no detail tables.
		if (hs.isEmpty())
			hs.add("");
		else
		{
			hs = SortHeadings.sort(hs);
		}
		for (String strKey : hs) 
		{
			Table t = cube.getTableForKey(strKey);
			if (t == null)
				continue;
			// Each table is sorted by the report's sort fields before it becomes a DynamicTable in
			// the DetailTables list.
			t.sortTable(this.getSortFields());
			DynamicTable dt = dg.getDynamicTable(t);
			v.add(dt);
		}
		doc.setData("DetailTables", v);

		// Grand totals come from the whole cube, after the detail tables are set on the blank
		// document.
		dg.addGrandTotals(doc, cube);
		return dg.getDocuments();
	}


	/**
	 * Points saved bid-board reports at the bid-board package's loader, not the summary one.
	 */
	@Override
	public String getReportLoaderClass() 
	{
		return ReportBuilder_loader.class.getName();
	}
}
