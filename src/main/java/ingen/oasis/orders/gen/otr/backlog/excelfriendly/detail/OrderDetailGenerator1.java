/*
 * Builds the order backlog report as documents holding one detail table per group key. The
 * constructor loads the field list and calls reset, which sets a default selection and its English
 * wording. getDocuments turns the selection into a base SQL query and loads a cube with the
 * report, row and group-by fields, POID and the field filters. It then walks the cube's tables by
 * key, adding group and grand total rows, and starts a new document whenever getPageBreakValue
 * differs between consecutive keys.
 */
package ingen.oasis.orders.gen.otr.backlog.excelfriendly.detail;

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

	ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator dgP;

	public OrderDetailGenerator1(UserContext c) throws Exception
	{
		super(c);

		URL url = this.getClass().getResource("OrderDetailGenerator_FieldList.xml");
		FieldFactory ff = new FieldFactory(c, url);
		setFieldFactory(ff);

		setReportKeys("order");

		reset();
	}

	@Override
	public void reset() throws Exception
	{
		super.reset();
		FieldFactory ff = getFieldFactory();

		setReportType("Orders");
		setReportTitle("Order Backlog");

		String strXML = "";

		// Default selection as key/value pairs; the values go to setSelection unchanged, with the
		// English description below.
		strXML = "<X>  <P>    <K>2.7</K>    <V>59</V>  </P>"
				+ "  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>"
				+ "  <P>    <K>Find_CommissionedBuySell</K>"
				+ "    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E636243"
				+ "6F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362427579"
				+ "3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E"
				+ "3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>";

		String strEnglish = "Timeframe  = 'This Year:This Year' AND Commissioned Sell";

		setSelection(strXML, strEnglish);

	}

	@Override
	public String getGeneratorDescription()
	{
		return "Order Backlog - one order per line.";
	}

	@Override
	public void editSelection(Component parent) throws Exception
	{
		FindOrders.activate(parent, this);
	}

	@Override
	public long getCountEstimate() throws SQLException
	{
		// Counts CHSC_PO rows using only the selection filter, so the transaction and field
		// filters applied in getDocuments are not part of the estimate.
		POFindPanel pnl = new POFindPanel();
		pnl.setXML(getSelectionXML());
		String strFilter = pnl.getFilterOnly(getContext(), "po");
		return SQL.getInt(getContext().getAnyConnection(),"SELECT COUNT(*) FROM CHSC_PO PO WHERE "+strFilter);
	}

	@Override
	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
	{
		if (dgP == null)
		{
			dgP = new ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator(getContext());
		}
		return dgP;
	}

	@Override
	public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
	{

		// The cast holds because getDocumentGenerator only ever creates this type.
		ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator dg = (ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator) getDocumentGenerator();

		POFindPanel find = new POFindPanel();

		QueryToCube_Order q2c = new QueryToCube_Order(this, find);

		find.setXML(getSelectionXML());

		// Read after setXML, so the query reflects the current selection.
		String strBaseQuery = find.getQuery(getContext());

		String strFilter = getTransactionFilter().getSQLFilter("PO");

		// The transaction filter is joined with AND only when it is non-blank; a blank filter
		// leaves the base query as it is.
		if (!StringExtras.isBlankNULL(strFilter))
		{
			strBaseQuery += " AND " + strFilter;
		}

		Cube cube = new Cube(getContext(), getFieldFactory());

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

		// Group-by fields become cube fields as well as groups; a field found in several lists is
		// passed to addField each time.
		for (IField fld : getGroupByFields())
		{
			cube.addField(fld.getName());
		}

		cube.addGroups(getGroupByFields());

		for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
		{
			if (!selectedField.getEvaluatesSplit())
			{
				cube.addGroupsWithNoEvalSplit(selectedField.getField());
			}
		}

		dg.setupReportCounts(getGroupBySelectedFields());

		// POID is always added and registered as the transaction ID that the document generator's
		// counts use.
		cube.addField("POID");

		dg.addReportTransactionID("POID");

		for (FilterEntry filterEntry : getFieldFilters().values())
		{
			cube.addFilter(filterEntry);
		}

		q2c.queryToCube(gs, "", cube, strBaseQuery);

		// A null status skips progress reporting; queryToCube gets gs as it is.
		if (gs != null)
		{
			gs.setStatus("Formatting ...", 100);
		}

		dg.reset();

		dg.setReportTitle(getReportTitle());

		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();
		rd.setContent(parser.getReportContent(this));

		// Shown once in a line: trim to 97 characters and mark the cut
		if (rd.isOnceInVLine("Parameters"))
		{
			String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);

			// The "..." is appended whenever the trimmed text is non-blank, even when it was
			// shorter than 97 characters.
			if (!NString.blank(strVisualParameters))
			{
				strVisualParameters += "...";
			}

			dg.setVisualParameters(strVisualParameters);
		}
		else
		{
			dg.setVisualParameters(find.getVisualParameters(getContext()));
		}

		if (rd.isOnceInVLine("Filter"))
		{
			// Same trim-and-mark rule as the parameters, applied to the filter text.
			String strVisualFilter = NString.left(getFilterText(), 97);

			if (!NString.blank(strVisualFilter))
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

		HashSet<String> hs = new HashSet<>();
		hs.addAll(cube.getTableKeys());

		// With no tables the set holds one empty key, so hs.iterator().next() below still has an
		// element; getTableForKey then decides whether anything is added.
		if (hs.isEmpty())
		{
			hs.add("");
		}
		else
		{
			hs = SortHeadings.sort(hs);
		}

		Document doc = dg.getBlankDocument();
		Vector v = new Vector<>();

		SubTotalGenerator stg = new SubTotalGenerator(this);

		DynamicTable dtPrev = null;
		Table tablePrev = null;

		// Seeding with the first key means the first iteration never starts a new document.
		String strPreviousPageBreakKey = hs.iterator().next();

		for (String strKey : hs)
		{

			if (isPageBreak(strKey, strPreviousPageBreakKey))
			{
				strPreviousPageBreakKey = strKey;

				// On a page break the tables gathered so far go to the current document, then a
				// fresh blank document and vector take over.
				doc.setData("DetailTables", v);
				doc = dg.getBlankDocument();
				v = new Vector<>();
			}

			Table t = cube.getTableForKey(strKey);

			if (t != null)
			{
				t.sortTable(getSortFields());
				DynamicTable dt = dg.getDynamicTable(t);

				// Each group's table ends with a "Group Total" row that carries the formatted
				// group key.
				dt.addRow("");
				dt.set("__LINETYPE__", "Group Total");
				dt.set("SUBTOTAL", ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator.formatGroupValue(strKey));

				// Counts for the deepest group level (index size - 1) are reset and taken from
				// this table alone, while GRANDTOTAL is set from every table without a reset.
				dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);

				dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);

				dt.set("SUBTOTAL_COUNT",
						dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));

				dg.setReportCountTransactions("GRANDTOTAL", t);

				for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
				{
					String strField = t.getColumnName(nCol);
					IField fld = fact.getField(strField);

					// Only totalable columns get a formatted total in the group total row.
					if (fld.isTotalable())
					{
						String str = fld.formatValue(getContext(), t.getTotal(nCol));
						dt.set(nCol, str);
					}
				}

				// The break for this key is added with the previous table before this table goes
				// into the subtotal generator.
				stg.addDocumentsBreak(getContext(), dtPrev, strKey);

				v.add(dt);

				stg.addTable(t, strKey);

				dtPrev = dt;
				tablePrev = t;
			}

		}

		// One empty group value per grouping level closes the last break
		String strFinalKey = "";

		// For example, with two group-by fields the final key is "__;__;".
		for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
		{
			strFinalKey += "__;";
		}

		stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

		doc.setData("DetailTables", v);
		dg.addGrandTotals(doc, cube);

		// The grand total row goes on the last table only; if no table was produced, none is
		// added.
		if (dtPrev != null)
		{
			dtPrev.addRow();
			dtPrev.set("__LINETYPE__", "Grand Total");
			dtPrev.set("SUBTOTAL_COUNT", dg
					.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
		}

		return dg.getDocuments();

	}

	@Override
	public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
	{
		// Keys that differ only in groups without page breaks give equal values, so they stay on
		// the same page.
		return !NString.equals(getPageBreakValue(strCurrentKey),getPageBreakValue(strPreviousKey));
	}

	@Override
	public String getPageBreakValue(String strKey)
	{
		String strPageBreakKey = "";

		ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();

		// Walks the group fields from last to first and prepends each match, so the result keeps
		// group order. For the key "Region=East;Rep=Ann" with both fields flagged, the result is
		// "Region=EastRep=Ann"; with only Region flagged, it is "Region=East".
		for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--)
		{
			if (alFields.get(nIndex).getPageBreak())
			{
				IField field = alFields.get(nIndex).getField();
				String strGroupByName = field.getName();
				String[] arEvalKeys = NString.tokenize(strKey,";");
				for(String strEvalKey : arEvalKeys)
				{
					String[] arEvalField = NString.tokenize(strEvalKey,"=");
					if(arEvalField.length > 0)
					{
						String strEvalFieldName = arEvalField[0];
						// The name part is trimmed before comparing, and the loop stops at the
						// first matching part for this field.
						if(NString.equals(strGroupByName,strEvalFieldName.trim()))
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

	@Override
	public String getReportLoaderClass()
	{
		return ReportBuilder_loader.class.getName();
	}

}
