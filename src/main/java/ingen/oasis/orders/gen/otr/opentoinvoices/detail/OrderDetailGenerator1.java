/*
 * Builds the open-to-invoice order report documents from a preset or user-edited selection of
 * purchase orders. getDocuments turns the selection XML into a base SQL query, loads the report,
 * row and group-by fields plus POID into a Cube, and fills it through QueryToCube_Order. Each
 * grouping key then yields one formatted DynamicTable with a group total row. These tables are
 * collected into documents, which are split wherever the page-break part of the key changes. The
 * lazily built DocumentGenerator carries counts, visual parameters and grand totals across the
 * run.
 */
package ingen.oasis.orders.gen.otr.opentoinvoices.detail;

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

public class OrderDetailGenerator1 extends ingen.oasis.orders.gen.detail.OrderDetailGenerator {
	DocumentGenerator documentGenerator;

	public OrderDetailGenerator1(UserContext context) throws Exception {
		super(context);

		URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(context, url);

		setFieldFactory(fact);
		setReportKeys("order");

		reset();
	}

	public void reset() throws Exception {
		super.reset();
		getFieldFactory();
		setReportType("Orders");
		setReportTitle("Order - Open To Invoice");
		// Installs a default selection as XML, together with a readable description of it, so the
		// report can run before the user edits the selection.
		setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>"
,"Timeframe  = 'This Year:This Year' AND Commissioned Sell");
	}

	/**
	 *  @return String description
	 */
	public String getGeneratorDescription() {
		return "Orders open to invoice.";
	}

	public void editSelection(Component cmp) throws Exception {
		FindOrders.activate(cmp, this);
	}

	/**
	 * Counts matching purchase orders by feeding the current selection XML into a POFindPanel and
	 * using only its filter clause in a COUNT(*) over CHSC_PO aliased PO.
	 */
	public long getCountEstimate() throws SQLException {

		POFindPanel pnl = new POFindPanel();
		pnl.setXML(getSelectionXML());

		String strFilter = pnl.getFilterOnly(getContext(), "po");
		return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
	}

	/**
	 *  the document generator is created on first use and reused afterwards
	 * 
	 *  @return DocumentGenerator
	 */
	public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
		if (documentGenerator == null) {
			documentGenerator = new DocumentGenerator(getContext());
		}
		return documentGenerator;
	}

	/**
	 *	assembles the report documents from the selected orders
	 * 
	 *  @return ArrayList containing Document
	 */
	public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
		DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();
		POFindPanel find = new POFindPanel();

		QueryToCube_Order q2c = new QueryToCube_Order(this, find);
		find.setXML(getSelectionXML());

		// The transaction filter is ANDed onto the base query only when it is non-blank, so an
		// empty filter leaves the query unchanged.
		String strBaseQuery = find.getQuery(getContext());
		String strFilter = getTransactionFilter().getSQLFilter("PO");
		if (!StringExtras.isBlankNULL(strFilter)) {
			strBaseQuery += " AND " + strFilter;
		}

		Cube cube = new Cube(getContext(), getFieldFactory());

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

		// Every group-by field becomes a cube group; fields whose split is not evaluated are also
		// registered separately.
		cube.addGroups(getGroupByFields());
		for(ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
			if(selectedField.getEvaluatesSplit() == false)
				cube.addGroupsWithNoEvalSplit(selectedField.getField());
		}

		dg.setupReportCounts(getGroupBySelectedFields());
		// POID is always added, so each cube row can be traced to its purchase order for the
		// transaction counts.
		cube.addField("POID");
		dg.addReportTransactionID("POID");

		for (FilterEntry filterEntry : getFieldFilters().values()) {
			cube.addFilter(filterEntry);
		}

		// Fills the cube from the database; the status update only happens when a status sink was
		// passed in.
		q2c.queryToCube(gs, "", cube, strBaseQuery);
		if (gs != null)
			gs.setStatus("Formatting ...", 100);

		// The shared DocumentGenerator is reset before formatting because it is cached across
		// calls.
		dg.reset();
		dg.setReportTitle(getReportTitle());

		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();
		rd.setContent(parser.getReportContent(this));

		// When the layout shows parameters once per line, the text is cut to 97 characters and any
		// non-blank result gets "..." appended, so at most 100 characters reach the document.
		if (rd.isOnceInVLine("Parameters")) {
			String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
			if (NString.blank(strVisualParameters) == false) {
				strVisualParameters += "...";
			}
			dg.setVisualParameters(strVisualParameters);
		} else {
			dg.setVisualParameters(find.getVisualParameters(getContext()));
		}

		if (rd.isOnceInVLine("Filter")) {
			String strVisualFilter = NString.left(getFilterText(), 97);
			if (NString.blank(strVisualFilter) == false) {
				strVisualFilter += "...";
			}
			dg.setVisualFilter(strVisualFilter);
		} else {
			dg.setVisualFilter(getFilterText());
		}

		dg.setVisualGrouping(getGroupByFieldNamesForReport());

		FieldFactory fact = cube.getFieldFactory();
		HashSet<String> hs = new HashSet<String>();

		hs.addAll(cube.getTableKeys());
		// With no table keys, a single empty key still lets the loop run once, so the final
		// document always gets a DetailTables vector.
		if (hs.isEmpty()) {
			hs.add("");
		} else {
			hs = SortHeadings.sort(hs);
		}

		Document doc = dg.getBlankDocument();
		Vector v = new Vector();
		SubTotalGenerator stg = new SubTotalGenerator(this);

		DynamicTable dtPrev = null;
		Table tablePrev = null;
		// Starting from the first key means the first iteration never triggers a page break.
		String strPreviousPageBreakKey = hs.iterator().next();
		for (String strKey : hs) {

			// On a page-break change, the tables gathered so far are stored on the current
			// document and a fresh blank document and vector are started.
			if (isPageBreak(strKey, strPreviousPageBreakKey)) {
				strPreviousPageBreakKey = strKey;
				doc.setData("DetailTables", v);
				doc = dg.getBlankDocument();
				v = new Vector();
			}

			Table t = cube.getTableForKey(strKey);

			// A key with no table, such as the placeholder empty key, adds nothing.
			if (t != null) {
				t.sortTable(getSortFields());

				DynamicTable dt = dg.getDynamicTable(t);
				// Appends a group total row whose label is the formatted key and whose count
				// covers the deepest group level, and adds the table to the grand-total count.
				dt.addRow("");
				dt.set("__LINETYPE__", "Group Total");
				dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
				dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
				dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);
				dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));
				dg.setReportCountTransactions("GRANDTOTAL", t);

				// Only columns whose field is totalable get a formatted column total in the group
				// total row.
				for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
					String strField = t.getColumnName(nCol);
					IField fld = fact.getField(strField);
					if (fld.isTotalable()) {
						String str = fld.formatValue(getContext(), t.getTotal(nCol));
						dt.set(nCol, str);
					}
				}
				// The subtotal generator sees the previous table and the new key before this table
				// is registered, so it can close groups that just ended.
				stg.addDocumentsBreak(getContext(), dtPrev, strKey);

				v.add(dt);
				stg.addTable(t, strKey);
				dtPrev = dt;
				tablePrev = t;
			}
		}

		// Builds one "__;" per group-by field, for example "__;__;" for two, as a final key that
		// closes every open subtotal level.
		String strFinalKey = "";
		for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
			strFinalKey += "__;";
		}

		stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

		doc.setData("DetailTables", v);
		dg.addGrandTotals(doc, cube);

		// The grand total row goes on the last table only if at least one table was produced.
		if (dtPrev != null) {
			dtPrev.addRow();
			dtPrev.set("__LINETYPE__", "Grand Total");
			dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
		}
		return dg.getDocuments();
	}


	/**
	 * Two keys break the page only when their page-break portions, as built by getPageBreakValue,
	 * differ.
	 */
	public boolean isPageBreak(String strCurrentKey, String strPreviousKey) {
		return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
	}

	/**
	 * Treats the key as ";"-separated "name=value" parts and, walking group-by fields from last to
	 * first, prepends the part whose trimmed name matches each page-break field. For example, with
	 * key "Region=East;Buyer=B1" and only Region flagged, the result is "Region=East"; non-flagged
	 * fields contribute nothing, and a key with no flagged fields gives "".
	 */
	public String getPageBreakValue(String strKey) {
		String strPageBreakKey = "";
		ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
		for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--)
		{
			if (alFields.get(nIndex).getPageBreak()) {
				IField field = alFields.get(nIndex).getField();
				String strGroupByName = field.getName();
				String[] arEvalKeys = NString.tokenize(strKey, ";");
				for (String strEvalKey : arEvalKeys) {
					String[] arEvalField = NString.tokenize(strEvalKey, "=");
					if (arEvalField.length > 0) {
						String strEvalFieldName = arEvalField[0];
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

	/**
	 *  @return String 
	 */
	public String getReportLoaderClass() {
		return ReportBuilder_loader.class.getName();
	}
}
