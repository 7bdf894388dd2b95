package ingen.oasis.payments.gen.detail;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
import ingen.oasis.genreports2.rb.SubTotalGenerator;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.rb.gen.util.FindPayments;
import ingen.oasis.genreports2.rb.querytocube.setlevel.QueryToCube_Payment;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.payments.PaymentFindPanel;
import ingen.oasis.payments.feature.detail.ReportBuilder_loader;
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
 * Detail report over payments. Each generator method loads or receives a cube, turns each group
 * key into a DynamicTable with a group total row, and starts a new Document whenever the
 * page-break fields change.
 */
public class PaymentDetailGenerator extends ReportGenerator_Detail {
	DocumentGenerator dgP;

	// ----------------------------------------------------------------------------------
	public PaymentDetailGenerator(UserContext context) throws Exception {
		super(context);
		// The field list is read from a resource beside this class.
		URL url = getClass().getResource("PaymentDetailGenerator_FieldList.xml");
		FieldFactory fact = new FieldFactory(context, url);
		setFieldFactory(fact);
		// The factory is set before reset(), which reads it back through getFieldFactory.
		reset();
	}

	// ----------------------------------------------------------------------------------
	@Override
	public void reset() throws Exception {
		super.reset();
		getFieldFactory();
		setReportType("Payments");
		setReportTitle("Payment Detail");
		// This default is applied on every reset, so each reset returns the selection to it.
		setSelection(
				"<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Payment Received</K>    <V>5468697320596561723A546869732059656172</V>  </P></X>",
				"Payment Received = 'This Year:This Year'");
	}

	// ----------------------------------------------------------------------------------
	@Override
	public String getGeneratorDescription() {
		return "Payment Listing - one check per line.";
	}

	// ----------------------------------------------------------------------------------
	@Override
	public void setFindSettings(String strXML, String strVisual) {	}

	// ----------------------------------------------------------------------------------
	@Override
	public void editSelection(Component cmp) throws Exception {
		FindPayments.activate(cmp, this);
	}

	// ----------------------------------------------------------------------------------
	@Override
	public long getCountEstimate() throws SQLException {
		PaymentFindPanel pnl = new PaymentFindPanel();
		pnl.setXML(getSelectionXML());
		String strFilter = pnl.getFilterOnly(getContext(), "payment");
		// The filter text is placed straight after WHERE and uses the alias "payment". This count
		// ignores the transaction and field filters and the PaymentID merge applied in
		// getDocuments, so it can differ from the rows shown.
		return SQL.getInt(getContext().getAnyConnection(),
				"SELECT COUNT(*) FROM CHSC_PAYMENT payment WHERE "
						+ strFilter);
	}

	// ----------------------------------------------------------------------------------
	@Override
	public DocumentGenerator getDocumentGenerator() {
		// The generator is created once and reused by every later call, which is why each
		// document-building method calls dg.reset() before filling it.
		if (dgP == null)
			dgP = new DocumentGenerator(getContext());
		return dgP;
	}

	// ----------------------------------------------------------------------------------
	// Construct the documents from the db.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
		DocumentGenerator dg = getDocumentGenerator();

		PaymentFindPanel find = new PaymentFindPanel();
		find.setXML(getSelectionXML());
		String strBaseQuery = find.getQuery(getContext());
		// The filter is written against the alias "payment", the same alias getCountEstimate uses.
		// A blank filter leaves the base query unchanged.
		String strFilter = getTransactionFilter().getSQLFilter("payment");
		if (!StringExtras.isBlankNULL(strFilter))
			strBaseQuery += " AND " + strFilter;

		// now, load the query into the cube.
		QueryToCube_Payment q2c = new QueryToCube_Payment(this, find);
		Cube cube = new Cube(getContext(), getFieldFactory());

		// add all the fields in the report fields to the cube.
		for (SelectedField selectedField : getReportFields()) {
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}

		// add all the fields in the report row fields to the cube.
		for (SelectedField selectedField : getReportRowFields()) {
			IField fld = selectedField.getField();
			cube.addField(fld.getName());
		}

		// add all the fields in the groups to the cube.
		for (IField fld : getGroupByFields()) {
			cube.addField(fld.getName());
		}

		// now, declare the groups.
		cube.addGroups(getGroupByFields());
		// Group fields that do not evaluate the split are also registered separately with the
		// cube.
		for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
			if (!selectedField.getEvaluatesSplit()) {
				cube.addGroupsWithNoEvalSplit(selectedField.getField());
			}
		}

		// add some additional fields that should be summed at the group level.
		cube.addTransactionLevelField("CheckAmount");
		cube.addTransactionLevelField("Difference");
		cube.addTransactionLevelField("AdjustmentAmount");

		// register report count transactions.
		dg.setupReportCounts(getGroupBySelectedFields());

		// always add a payment field to ensure we don't have duplicates.
		cube.addField("PaymentID");
		// Report counts here are keyed on PMTLinkID while rows are merged on PaymentID below.
		// createRevisionDocument keys its counts on PaymentID instead.
		cube.addField("PMTLinkID");

		// notify the document generator which field(s)
		// uniquely identify a payment.
		dg.addReportTransactionID("PMTLinkID");

		// add field filters
		for (FilterEntry filterEntry : getFieldFilters().values()) {
			cube.addFilter(filterEntry);
		}

		// perform query. This call puts everything into the cube.
		q2c.queryToCube(gs, "", cube, strBaseQuery);
		
		// Status is set to 100 once before formatting; the loops below report no further progress.
		if (gs != null)
			gs.setStatus("Formatting ...", 100);
		
		dg.reset();
		dg.setReportTitle(getReportTitle());

		XMLParser parser = XMLParser.getInstance();
		ReportDesign rd = ReportDesign.getInstance();

		rd.setContent(parser.getReportContent(this));

		// when parameters or filter appear once in a vline,
		// limit each of them independently to 100 characters.

		if (rd.isOnceInVLine("Parameters")) {
			String strVisualParameters = find.getVisualParameters(getContext());
			// Keeps 97 characters plus "..." for at most 100, e.g. a 150-character text becomes 97
			// + 3 = 100. The ellipsis is added to any non-blank value, even one shorter than 97
			// characters.
			strVisualParameters = NString.left(strVisualParameters, 97);
			if (!NString.blank(strVisualParameters))
				strVisualParameters += "...";
			dg.setVisualParameters(strVisualParameters);
		}

		else {
			dg.setVisualParameters(find.getVisualParameters(getContext()));
		}

		if (rd.isOnceInVLine("Filter")) {
			String strVisualFilter = getFilterText();
			// Same 97 + "..." limit as the parameters above, applied on its own.
			strVisualFilter = NString.left(strVisualFilter, 97);
			if (!NString.blank(strVisualFilter))
				strVisualFilter += "...";
			dg.setVisualFilter(strVisualFilter);
		}

		else {
			dg.setVisualFilter(getFilterText());
		}

		dg.setVisualGrouping(getGroupByFieldNamesForReport());

		// ---------------------

		FieldFactory fact = cube.getFieldFactory();

		// iterate through all the entries by creating a Document for each.
		// if we have groupings, we'll use the grouping variable.
		// First, count the tables to get a sorted page break array of strings
		HashSet<String> hs = new HashSet<String>();
		hs.addAll(cube.getTableKeys());
		
		// With an empty cube a single "" key is added so the loop still runs once and
		// hs.iterator().next() below does not throw on an empty set. If the cube has no table for
		// "", dtPrev stays null and no grand total row is added.
		if (hs.isEmpty())
			hs.add("");
		else hs=SortHeadings.sort(hs);
		
		Document doc = dg.getBlankDocument();
		Vector v = new Vector();

		SubTotalGenerator stg = new SubTotalGenerator(this);
		DynamicTable dtPrev = null;
		Table tablePrev = null;
		
		// Seeding the previous page-break key with the first key means the first iteration never
		// counts as a page break, so no empty document is emitted before the first group.
		String strPreviousPageBreakKey = hs.iterator().next();
		
		for (String strKey : hs) {

			// Only the page-break part of each key is compared (see getPageBreakValue). On a
			// change, the tables gathered so far go into the current document and a fresh document
			// and vector are started. The last document is filled after the loop.
			if (isPageBreak(strKey, strPreviousPageBreakKey)) {
				strPreviousPageBreakKey = strKey;
				// finish
				doc.setData("DetailTables", v);
				doc = dg.getBlankDocument();
				v = new Vector();
			}

			// get table by key.
			Table t = cube.getTableForKey(strKey);

			// Keys with no table are skipped entirely: no group total, no subtotal break and no
			// content. A page break on that key has already taken effect above.
			if (t != null) {
				// sort the table by PaymentID within each group
				// ---------------------
				IField fldPaymentID = fact.getField("PaymentID");
				ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField selectedfldPmtID = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fldPaymentID,
									true, false);

				ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortPaymentID = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField>();
				alSortPaymentID.add(selectedfldPmtID);
				// Keep this PaymentID sort before mergeTable. The user's sort runs only after the
				// merge, so it alone decides the final row order.
				t.sortTable(alSortPaymentID);
				
				// merge by PaymentID within each group
				t.mergeTable("PaymentID");
				// end of sorting and merging by PaymentID
				// ---------------------

				// sort the table as selected by the user.
				t.sortTable(getSortFields());

				// create dynamic table from our table and remember
				// it for later when creating summaries.
				DynamicTable dt = dg.getDynamicTable(t);

				// add a group total row here for the group which is just finished
				// --------------------- "Group Total"
				dt.addRow("");
				// The group total row goes after the detail rows and is told apart by
				// __LINETYPE__.
				dt.set("__LINETYPE__", "Group Total");

				// set subtotal.
				dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

				// only count the last item.
				dg.resetReportCountTransactions(getGroupBySelectedFields()
						.size() - 1);

				// The count level is the innermost group-by level, size() - 1; with no group-by
				// fields that is -1.
				dg.setReportCountTransactions(getGroupBySelectedFields().size()
						- 1, t);

				// set the count.
				dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(
						getGroupBySelectedFields().size() - 1, "Totals"));

				// used to prevent overcounting grand totals
				// see the DocumentGenerator.setReportCountTransactions method.
				dg.setReportCountTransactions("GRANDTOTAL", t);

				// add all the group total fields.
				for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
					String strField = t.getColumnName(nCol);
					IField fld = fact.getField(strField);
					// Only totalable columns get a value on the group total row; the rest stay
					// empty.
					if (fld.isTotalable()) {
						String str = fld.formatValue(getContext(), t
								.getTotal(nCol));
						dt.set(nCol, str);
					}
				}

				// update sub-total generator
				// -------------------------------------------
				stg.addDocumentsBreak(getContext(), dtPrev, strKey);
				// -------------------------------------------

				// add dynamic table to the vector of dynamic tables.
				v.add(dt);

				// send main table to sub-total generator.
				stg.addTable(t, strKey);

				// remember previous table.
				dtPrev = dt;
				tablePrev = t;
			}
		}

		// final finish.
		String strFinalKey = "";
		// The closing key holds one "__;" per group-by field, e.g. "__;__;" for two fields and ""
		// with none. Passing it to addDocumentsBreak after the loop closes the last group the same
		// way each new key closes the previous one inside the loop, where the break is always sent
		// before addTable for the new key.
		for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
			strFinalKey += "__;";
		}

		// cap off the subtotal generator.
		stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

		// -------------------------------------------

		doc.setData("DetailTables", v);

		// add grand totals. This is done here since we have processed all detail
		// blocks. Even though the summary comes first, we can put this in now
		// and it will appear in the 'right' place in the report.
		// this will scan the table levels and find any supporting totals.
		dg.addGrandTotals(doc, cube);

		// set the grand total count. the dynamic table is set sneakily
		// so that you don't see it (but you can put it in if you want).
		// not clean coding, but it works.
		// set the count.
		if (dtPrev != null) {
			// make a dynamic table sink.
			dtPrev.addRow();
			// The grand total line and its count ride on the last group's table and are added only
			// when at least one table was produced.
			dtPrev.set("__LINETYPE__", "Grand Total");
			dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(
					"GRANDTOTAL", "Grand Totals"));
		}

		// complete.
		return dg.getDocuments();
	}

	// ----------------------------------------------------------------------------------
	public boolean isPageBreak(String strCurrentKey, String strPreviousKey) {
		// Keys that differ only in fields without a page break give equal values here. With no
		// page-break fields both sides are "", so every group lands in one document.
		return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
	}

	// ----------------------------------------------------------------------------------
	// get page break grouping key
	// ----------------------------------------------------------------------------------
	public String getPageBreakValue(String strKey) {
		// iterate through the group by fields with page breaks
		// and build the key value.
		String strPageBreakKey = "";
		String[] arEvalKeys;
		String[] arEvalField;
		String strGroupByName, strEvalFieldName;

		ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
		// Walking the group-by fields from last to first and prepending each match leaves the
		// segments in group-by order. Keys are split into "name=value" segments on ";" and "=".
		// Only the segment name is trimmed, and the first segment whose name matches the field
		// wins. Example: with group-by A, B, C and page breaks on A and C, the result holds A's
		// segment followed by C's, so a change in B alone does not break the page.
		for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--) {

			if (alFields.get(nIndex).getPageBreak()) {
				IField field = alFields.get(nIndex).getField();
				strGroupByName = field.getName();

				arEvalKeys = NString.tokenize(strKey, ";");
				for (String strEvalKey : arEvalKeys) {
					arEvalField = NString.tokenize(strEvalKey, "=");
					if (arEvalField.length > 0) {
						strEvalFieldName = arEvalField[0];
						if (NString.equals(strGroupByName,
								strEvalFieldName.trim())) {
							strPageBreakKey = strEvalKey + strPageBreakKey;
							break;
						}
					}
				}
			}
		}

		return strPageBreakKey;
	}

	// ----------------------------------------------------------------------------------
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public ArrayList<Document> createRevisionDocument(IGeneratorStatus gs) throws Exception {
			// Builds the same detail documents as getDocuments and also a revision document stored
			// with setRevisionDocument. Unlike getDocuments, counts key on PaymentID, rows are not
			// merged, the user's sort is not applied and no transaction-level fields are added.
			DocumentGenerator dg = getDocumentGenerator();
	
			PaymentFindPanel find = new PaymentFindPanel();
	
			QueryToCube_Payment q2c = new QueryToCube_Payment(this, find);
	
			// set the find.
			find.setXML(getSelectionXML());
	
			// build the base query.
			String strBaseQuery = find.getQuery(getContext());
	
			String strFilter = getTransactionFilter().getSQLFilter(
					"payment");
			if (!StringExtras.isBlankNULL(strFilter))
				strBaseQuery += " AND " + strFilter;
	
			// now, load the query into the cube.
			Cube cube = new Cube(getContext(), getFieldFactory());
	
			// always add a payment field to ensure we don't have duplicates.
			cube.addField("PaymentID");
	
			// add all the fields in the report fields to the cube.
			for (SelectedField selectedField : getReportFields()) {
				IField fld = selectedField.getField();
				cube.addField(fld.getName());
			}
	
			// add all the fields in the report row fields to the cube.
			for (SelectedField selectedField : getReportRowFields()) {
				IField fld = selectedField.getField();
				cube.addField(fld.getName());
			}
	
			// add all the fields in the groups to the cube.
			for (IField fld : getGroupByFields()) {
				cube.addField(fld.getName());
			}
	
			// now, declare the groups.
			cube.addGroups(getGroupByFields());
			for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
				if (!selectedField.getEvaluatesSplit()) {
					cube.addGroupsWithNoEvalSplit(selectedField.getField());
				}
			}
	
			// register report count transactions.
			dg.setupReportCounts(getGroupBySelectedFields());
	
			// notify the document generator which field(s)
			// uniquely identify a payment.
			dg.addReportTransactionID("PaymentID");
	
			// add field filters
			for (FilterEntry filterEntry : getFieldFilters().values()) {
				cube.addFilter(filterEntry);
			}
	
			// perform query. This call puts everything into the cube.
			q2c.queryToCube(gs, "", cube, strBaseQuery);
	
			if (gs != null)
				gs.setStatus("Formatting ...", 100);
			
			dg.reset();
			dg.setReportTitle(getReportTitle());
	
			XMLParser parser = XMLParser.getInstance();
			ReportDesign rd = ReportDesign.getInstance();
	
			rd.setContent(parser.getReportContent(this));
	
			// when parameters or filter appear once in a vline,
			// limit each of them independently to 100 characters.
	
			if (rd.isOnceInVLine("Parameters")) {
				String strVisualParameters = find.getVisualParameters(getContext());
				strVisualParameters = NString.left(strVisualParameters, 97);
				if (!NString.blank(strVisualParameters))
					strVisualParameters += "...";
				dg.setVisualParameters(strVisualParameters);
			} else {
				dg.setVisualParameters(find.getVisualParameters(getContext()));
			}
	
			if (rd.isOnceInVLine("Filter")) {
				String strVisualFilter = getFilterText();
				strVisualFilter = NString.left(strVisualFilter, 97);
				if (!NString.blank(strVisualFilter))
					strVisualFilter += "...";
				dg.setVisualFilter(strVisualFilter);
			} else {
				dg.setVisualFilter(getFilterText());
			}
			dg.setVisualGrouping(getGroupByFieldNamesForReport());
	
			// ---------------------
	
			// iterate through all the entries by creating a Document for each.
			// if we have groupings, we'll use the grouping variable.
			FieldFactory fact = cube.getFieldFactory();
	
			// First, count the tables to get a sorted page break array of strings
			HashSet<String> hs = new HashSet<String>();
			hs.addAll(cube.getTableKeys());
			
			if (hs.isEmpty())
				hs.add("");
			else
				hs=SortHeadings.sort(hs);
	
			if (gs != null)
				gs.setStatus("Formatting ...", 100);
			
			Document doc = dg.getBlankDocument();
	
			// revision document with one content per group and one line per payment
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
			
			String strPreviousPageBreakKey = hs.iterator().next(); 
			
			for (String strKey : hs) {
				
				if (isPageBreak(strKey, strPreviousPageBreakKey)) {
					strPreviousPageBreakKey = strKey;
					// finish
					doc.setData("DetailTables", v);
					doc = dg.getBlankDocument();
					v = new Vector();
				}
				
				// get table by key.
				Table t = cube.getTableForKey(strKey);
	
				if (t != null) {
					// sort the table by PaymentID within each group
					// ---------------------

					IField fID = fact.getField("PaymentID");
					ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(
							fID, true, false);

					ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField>();
					alSortFields.add(0, sortField);

					t.sortTable(alSortFields);
					// end of sorting by PaymentID
					// ---------------------

					// create dynamic table from our table and remember
					// it for later when creating summaries.
					DynamicTable dt = dg.getDynamicTable(t);
	
					// One Content per group key, named by the key. Inside it there is one Line per
					// row named "PaymentID=<formatted value>", with a Field for every other
					// column.
					Content compareContent = new Content(comparePage);
					compareContent.setName(strKey);
					comparePage.addContent(compareContent);
	
					// compareLine lives outside the row loop, so a row's fields are added to the
					// most recently started line. Until a PaymentID column is found it is null and
					// nothing is added.
					Line compareLine = null;
	
					for (int nRow = 0; nRow < t.getRowCount(); nRow++) {
						String strID="";
						
						// start a new line named after the row's PaymentID
						for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
							String strField = t.getColumnName(nCol);
							IField fld = fact.getField(strField);
							if (fld.getName().equalsIgnoreCase("PaymentID")) {
								compareLine = new Line(compareContent);								
								
								strID = t.getValueFormatted(nRow, nCol);
								compareLine.setName("PaymentID=" + strID);
								compareContent.addLine(compareLine);
								break;
							}
						}

						// add all other fields of the row to the line
						if (compareLine != null) {
							for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
								String strField = t.getColumnName(nCol);
								IField fld = fact.getField(strField);
		
								if (!fld.getName().equalsIgnoreCase("PaymentID")) {
		
	
									Field compareField = new Field(compareLine);
									compareField.setText(fld.getName())	;
		
									String strValue = t.getValueFormatted(nRow, nCol);
									// Only field data passes through Internet.normalize; the line
									// name uses the formatted PaymentID as is.
									strValue = Internet.normalize(strValue);
									compareField.setData(strValue);
	
									compareLine.addElement(compareField);
	
								}
							}
						}					
					}
						
					
					// add a group total row here for the group which is just finished
					// --------------------- "Group Total"
					dt.addRow("");
					dt.set("__LINETYPE__", "Group Total");
	
					// set subtotal.
					dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
	
					// only count the last item.
					dg.resetReportCountTransactions(getGroupBySelectedFields()
							.size() - 1);
	
					dg.setReportCountTransactions(getGroupBySelectedFields().size()
							- 1, t);
	
					// set the count.
					dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(
							getGroupBySelectedFields().size() - 1, "Totals"));
	
					// used to prevent overcounting grand totals
					// see the DocumentGenerator.setReportCountTransactions method.
					dg.setReportCountTransactions("GRANDTOTAL", t);
	
					for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
						String strField = t.getColumnName(nCol);
						IField fld = fact.getField(strField);
						if (fld.isTotalable()) {
							String str = fld.formatValue(getContext(), t
									.getTotal(nCol));
							// GroupTotal_<field> data is set here and in getComparisonDocuments
							// but not in getDocuments.
							dt.setData("GroupTotal_" + strField, str);
							dt.set(nCol, str);
						}
					}
	
					// update sub-total generator
					// -------------------------------------------
					stg.addDocumentsBreak(getContext(), dtPrev, strKey);
					// -------------------------------------------
	
					v.add(dt);
	
					// send main table to sub-total generator.
					stg.addTable(t, strKey);
	
					// remember previous table.
					dtPrev = dt;
					tablePrev = t;
						
				}
			}
	
			// final finish.
			String strFinalKey = "";
			for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
				strFinalKey += "__;";
			}
	
			// cap off the subtotal generator.
			stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
			// -------------------------------------------
	
			doc.setData("DetailTables", v);
	
			// add grand totals. This is done here since we have processed all detail
			// blocks. Even though the summary comes first, we can put this in now
			// and it will appear in the 'right' place in the report.
			// this will scan the table levels and find any supporting totals.
			dg.addGrandTotals(doc, cube);
	
			// set the grand total count. the dynamic table is set sneakily
			// so that you don't see it (but you can put it in if you want).
			// not clean coding, but it works.
			// set the count.
			if (dtPrev != null) {
				dtPrev.addRow();
				dtPrev.set("__LINETYPE__", "Grand Total");
				dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(
						"GRANDTOTAL", "Grand Totals"));
			}
	
			// The revision document is stored only after every group has been processed; the
			// returned list holds the regular documents.
			setRevisionDocument(compareDoc);
	
			return dg.getDocuments();

		}

		// ----------------------------------------------------------------------------------
		// Perform a comparison operation on existing documents.
		// ----------------------------------------------------------------------------------
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public ArrayList<Document> getComparisonDocuments(IGeneratorStatus gs,
				Cube cube) throws Exception {
			// Formats a cube filled by the caller, so no query runs here. Rows are sorted only by
			// the user's sort, with no PaymentID merge and no report counts, so the grand total
			// row gets no count.
			DocumentGenerator dg = getDocumentGenerator();

			dg.reset();

			dg.setReportTitle(getReportTitle());

			XMLParser parser = XMLParser.getInstance();
			ReportDesign rd = ReportDesign.getInstance();

			rd.setContent(parser.getReportContent(this));

			// create the compare status vline.
			rd.createCompareStatusVLine();
			// Custom form XML is passed on only when the design has one.
			if (rd.getCustomXML() != null) {
				// set custom xml to generator.
				getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
			}

			dg.setVisualGrouping(getGroupByFieldNamesForReport());

			FieldFactory fact = cube.getFieldFactory();

			// First, count the tables.
			HashSet<String> hs = new HashSet<String>();
			hs.addAll(cube.getTableKeys());
			
			if (hs.isEmpty())
				hs.add("");
			else hs=SortHeadings.sort(hs);
			
			if (gs != null)
				gs.setStatus("Formatting ...", 100);
			
			Document doc = dg.getBlankDocument();
			Vector v = new Vector();
			SubTotalGenerator stg = new SubTotalGenerator(this);

			DynamicTable dtPrev = null;
			Table tablePrev = null;

			String strPreviousPageBreakKey = hs.iterator().next();

			// iterate through all the entries by creating a Document for each.
			// if we have groupings, we'll use the grouping variable.
			for (String strKey : hs) {

				if (isPageBreak(strKey, strPreviousPageBreakKey)) {
					strPreviousPageBreakKey = strKey;
					// finish
					doc.setData("DetailTables", v);
					doc = dg.getBlankDocument();
					v = new Vector();
				}

				// get table by key.
				Table t = cube.getTableForKey(strKey);

				if (t != null) {

					// sort the table
					t.sortTable(getSortFields());

					// create dynamic table from our table and remember
					// it for later when creating summaries.
					DynamicTable dt = dg.getDynamicTable(t);

					// add a group total row here for the group which is just finished
					// --------------------- "Group Total"
					dt.addRow("");
					dt.set("__LINETYPE__", "Group Total");

					// set subtotal.
					dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

					for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
						String strField = t.getColumnName(nCol);
						IField fld = fact.getField(strField);
						if (fld.isTotalable()) {
							String str = fld.formatValue(getContext(), t
									.getTotal(nCol));
							dt.setData("GroupTotal_" + strField, str);
							dt.set(nCol, str);
						}
					}

					// update sub-total generator
					// -------------------------------------------
					stg.addDocumentsBreak(getContext(), dtPrev, strKey);
					// -------------------------------------------

					v.add(dt);

					// send main table to sub-total generator.
					stg.addTable(t, strKey);

					// remember previous table.
					dtPrev = dt;
					tablePrev = t;

				}
			}

			// final finish.
			String strFinalKey = "";
			for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++) {
				strFinalKey += "__;";
			}

			// cap off the subtotal generator.
			stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
			// -------------------------------------------

			doc.setData("DetailTables", v);

			// add grand totals. This is done here since we have processed all detail
			// blocks. Even though the summary comes first, we can put this in now
			// and it will appear in the 'right' place in the report.
			dg.addGrandTotals(doc, cube);
			// add the grand total row. the dynamic table is set sneakily
			// so that you don't see it (but you can put it in if you want).
			// not clean coding, but it works.
			if (dtPrev != null) {
				dtPrev.addRow();
				dtPrev.set("__LINETYPE__", "Grand Total");

			}

			// complete.
			return dg.getDocuments();
		}

	@Override
	public String getReportLoaderClass() {
		return ReportBuilder_loader.class.getName(); 
	}


}
