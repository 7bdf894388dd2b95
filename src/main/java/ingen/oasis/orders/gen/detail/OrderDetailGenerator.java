/*
 * Builds the order detail report: the saved selection becomes an SQL query, the query fills a Cube
 * of grouped order tables, and each group table is turned into a DynamicTable with a group-total
 * row and collected into paged Documents. getDocuments is the normal path. createRevisionDocument
 * follows the same path and also builds a revision XML document with one line per POID.
 * getComparisonDocuments formats a Cube that the caller has already filled. All three share one
 * cached document generator and reset it before formatting, and all use getPageBreakValue to
 * decide where a new page starts.
 */
package ingen.oasis.orders.gen.detail;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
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
import ingen.oasis.orders.feature.detail.ReportBuilder_loader;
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

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.util.Internet;
import norian.util.NString;

/**
 * Report generator for the order detail listing.
 */
public class OrderDetailGenerator extends ReportGenerator_Detail {
  /**
   * Created on first use by getDocumentGenerator and reused by every document-building method, so
   * each of them calls reset on it before formatting.
   */
  ingen.oasis.reports2.srb.gen.dg.DocumentGenerator dgP; /** holds the documentGenerator */

  /**
   * Constructor
   * @param context UserContext holds system information
   * @throws Exception
   */
  public OrderDetailGenerator(UserContext context) throws Exception {
    // The field list XML is loaded from the resource named after this class, found next to it on
    // the classpath, and becomes the field factory that every later field lookup uses.
    super(context);
    URL url = this.getClass().getResource("OrderDetailGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(context, url);
    setFieldFactory(fact);
    setReportKeys("order");
    // reset runs last, after the factory and report keys are set, so the report type and title are
    // applied on top of the defaults from super.reset.
    reset();
  }
  public void reset() throws Exception {
    super.reset();
    FieldFactory fact = getFieldFactory();
    setReportType("Orders");
    setReportTitle("Order Detail");
  }

  public String getGeneratorDescription() {
    return "Order Listing - one order per line.";
  }

  public void editSelection(Component cmp) throws Exception {
    FindOrders.activate(cmp, this);
  }

  /**
   * Turns the current selection XML into a WHERE filter with the "po" alias and counts the
   * matching CHSC_PO rows. Only the selection is applied here; the transaction and field filters
   * used by getDocuments are not.
   */
  public long getCountEstimate() throws SQLException {
    POFindPanel pnl = new POFindPanel();
    pnl.setXML(getSelectionXML());
    String strFilter = pnl.getFilterOnly(getContext(), "po");
    return istad.sql.SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
  }

  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
    if(dgP == null) {
      // The unqualified DocumentGenerator resolves to the class in this package, which must
      // therefore be assignable to the srb DocumentGenerator type of the field.
      dgP = new DocumentGenerator(getContext());
    }
    return dgP;
  }


  public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
    ingen.oasis.reports2.srb.gen.dg.DocumentGenerator dg = getDocumentGenerator();
    POFindPanel find = new POFindPanel();
    QueryToCube_Order q2c = new QueryToCube_Order(this, find);
    find.setXML(getSelectionXML());
    String strBaseQuery = find.getQuery(getContext());
    // The transaction filter is joined with AND onto the selection query only when it is
    // non-blank, so an empty filter leaves the base query unchanged.
    String strFilter = getTransactionFilter().getSQLFilter("PO");
    if (!StringExtras.isBlankNULL(strFilter)) {
      strBaseQuery += " AND " + strFilter;
    }

    Cube cube = new Cube(getContext(), getFieldFactory());
    // Report fields, row fields and group-by fields are all added as cube columns, so every value
    // that is shown, placed on a row or grouped on is fetched.
    Iterator<SelectedField> iter = getReportFields().iterator();
    while (iter.hasNext()) {
      SelectedField selectedField = iter.next();
      IField fld = selectedField.getField();
      cube.addField(fld.getName());
    }
    iter = getReportRowFields().iterator();
    while (iter.hasNext()) {
      SelectedField selectedField = iter.next();
      IField fld = selectedField.getField();
      cube.addField(fld.getName());
    }
    Iterator<IField> iterF = getGroupByFields().iterator();
    while (iterF.hasNext()) {
      IField fld = iterF.next();
      cube.addField(fld.getName());
    }
    cube.addGroups(getGroupByFields());
    Iterator<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> iterG = getGroupBySelectedFields().iterator();
    while (iterG.hasNext()) {
      ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField = iterG.next();
      // Group-by fields whose evaluates-split flag is off are also registered with the cube
      // through addGroupsWithNoEvalSplit.
      if(!selectedField.getEvaluatesSplit()) {
        cube.addGroupsWithNoEvalSplit(selectedField.getField());
      }
    }
    dg.setupReportCounts(getGroupBySelectedFields());
    // POID is added as a column and registered as the transaction ID, which the report counts set
    // up just above then use to count orders.
    cube.addField("POID");
    dg.addReportTransactionID("POID");

    Iterator iter2 = getFieldFilters().values().iterator();
    while(iter2.hasNext()) {
      FilterEntry filterEntry = (FilterEntry) iter2.next();
      cube.addFilter(filterEntry);
    }
    // queryToCube runs the combined query, applies the field filters added above, and fills the
    // cube's tables, reporting progress through gs when it is given.
    q2c.queryToCube(gs, "", cube, strBaseQuery);

    if (gs != null) {
      gs.setStatus("Formatting ...", 100);
    }
    Document doc;
    dg.reset();

    dg.setReportTitle(getReportTitle());

    XMLParser parser = XMLParser.getInstance();
    ReportDesign rd = ReportDesign.getInstance();
    rd.setContent(parser.getReportContent(this));
    // When the design places the parameters once in a line, the text is cut to 97 characters and
    // "..." is added whenever the result is non-blank. A 250-character text therefore becomes 100
    // characters, and a 10-character text becomes 13.
    if(rd.isOnceInVLine("Parameters")) {
      String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
      if(!NString.blank(strVisualParameters)) {
        strVisualParameters += "...";
      }
      dg.setVisualParameters(strVisualParameters);
    } else {
      dg.setVisualParameters(find.getVisualParameters(getContext()));
    }
    if(rd.isOnceInVLine("Filter")) {
      String strVisualFilter = NString.left(getFilterText(), 97);
      if(!NString.blank(strVisualFilter)) {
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
    // With no table keys, a single empty key is used so the loop below still runs once and the
    // result still holds one blank document.
    if(hs.isEmpty()) {
      hs.add("");
    } else {
      hs = SortHeadings.sort(hs);
    }
    doc = dg.getBlankDocument();
    Vector v = new Vector();
    SubTotalGenerator stg = new SubTotalGenerator(this);
    DynamicTable dtPrev = null;
    Table tablePrev = null;
    Iterator iterKeys = hs.iterator();
    // The first key seeds the previous page-break key, so the first pass through the loop never
    // starts a new page. The iterator is then recreated so that key is processed too.
    String strPreviousPageBreakKey = (String)iterKeys.next();
    iterKeys = hs.iterator();
    while(iterKeys.hasNext()) {
      String strKey = (String)iterKeys.next();
      // When the page-break value changes, the tables collected so far are attached to the current
      // document and a fresh blank document and vector are started for the new page.
      if(isPageBreak(strKey, strPreviousPageBreakKey)) {
        strPreviousPageBreakKey=strKey;
        doc.setData("DetailTables", v);
        doc = dg.getBlankDocument();
        v = new Vector();
      }
      Table t = cube.getTableForKey(strKey);
      if (t != null) {
        t.sortTable(getSortFields());
        DynamicTable dt = dg.getDynamicTable(t);
        // The empty row added after the detail rows is the group-total line; its SUBTOTAL cell
        // shows the group key formatted for display.
        dt.addRow("");
        dt.set("__LINETYPE__", "Group Total");
        dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

        // The count for the deepest group level (size minus one) is reset and then filled from
        // this table alone, while the GRANDTOTAL count keeps accumulating across all tables.
        dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
        dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);
        dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));

        dg.setReportCountTransactions("GRANDTOTAL", t);

        for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
          String strField = t.getColumnName(nCol);
          IField fld = fact.getField(strField);
          // Only totalable columns get a value in the total row; each column's total is formatted
          // by its own field.
          if (fld.isTotalable()) {
            String str = fld.formatValue(getContext(), t.getTotal(nCol));
            dt.set(nCol, str);
          }
        }
        // The break is passed the previous table before the current one is added, so subtotals for
        // the levels that just closed are emitted under the preceding table.
        stg.addDocumentsBreak(getContext(), dtPrev, strKey);
        v.add(dt);
        stg.addTable(t, strKey);
        dtPrev = dt;
        tablePrev = t;
      }
    }
    String strFinalKey = "";
    // The final key repeats "__;" once per group-by field; with two group-by fields it is
    // "__;__;". This closes every group level after the last table.
    for(int nIndex=0; nIndex<getGroupByFields().size(); nIndex++) {
      strFinalKey += "__;";
    }
    stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
    doc.setData("DetailTables", v);
    dg.addGrandTotals(doc, cube);
    // The grand-total row goes on the last table added. It is skipped when no key produced a
    // table.
    if(dtPrev != null) {
      dtPrev.addRow();
      dtPrev.set("__LINETYPE__", "Grand Total");
      dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
    }
    return dg.getDocuments();
  }

  public boolean isPageBreak(String strCurrentKey, String strPreviousKey) {
    // Two keys share a page only when their page-break values are equal. If no group-by field has
    // page break set, both values are empty and no break ever occurs.
    return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
  }

  public String getPageBreakValue(String strKey) {
    String strPageBreakKey = "";
    ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
    // The walk runs from the last group-by field to the first, and each match is prepended, so the
    // result keeps the group-by order. For a key "Vendor=A;Buyer=B" with page break on both fields
    // the value is "Vendor=ABuyer=B". With page break only on Vendor it is "Vendor=A", so a change
    // of buyer alone does not start a page.
    for(int nIndex=alFields.size()-1; nIndex>=0; nIndex--) {
      if(alFields.get(nIndex).getPageBreak()) {
        IField field = alFields.get(nIndex).getField();
        String strGroupByName = field.getName();
        String[] arEvalKeys = NString.tokenize(strKey, ";");
        for(String strEvalKey : arEvalKeys) {
          String[] arEvalField = NString.tokenize(strEvalKey, "=");
          if(arEvalField.length>0) {
            String strEvalFieldName = arEvalField[0];
            // The segment's text before "=" is trimmed before it is compared with the field name.
            // Only the first matching segment is used.
            if(NString.equals(strGroupByName, strEvalFieldName.trim())) {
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
   * Follows the same path as getDocuments, then also builds a revision XML document from each
   * table's rows and stores it with setRevisionDocument before returning the formatted documents.
   */
  public ArrayList<Document> createRevisionDocument(IGeneratorStatus gs) throws Exception {
    ingen.oasis.reports2.srb.gen.dg.DocumentGenerator dg = getDocumentGenerator();
    POFindPanel find = new POFindPanel();
    QueryToCube_Order q2c = new QueryToCube_Order(this, find);
    find.setXML(getSelectionXML());
    String strBaseQuery = find.getQuery(getContext());
    String strFilter = getTransactionFilter().getSQLFilter("PO");
    if (!StringExtras.isBlankNULL(strFilter)) {
      strBaseQuery += " AND " + strFilter;
    }

    Cube cube = new Cube(getContext(), getFieldFactory());
    
    // POID is added before the other fields here and not after the report counts are set up; every
    // table therefore carries a POID column for the revision lines and the sort below.
    cube.addField("POID");
    
    Iterator<SelectedField> iter = getReportFields().iterator();
    while (iter.hasNext()) {
      SelectedField selectedField = iter.next();
      IField fld = selectedField.getField();
      cube.addField(fld.getName());
    }
    iter = getReportRowFields().iterator();
    while (iter.hasNext()) {
      SelectedField selectedField = iter.next();
      IField fld = selectedField.getField();
      cube.addField(fld.getName());
    }
    Iterator<IField> iterF = getGroupByFields().iterator();
    while (iterF.hasNext()) {
      IField fld = iterF.next();
      cube.addField(fld.getName());
    }
    cube.addGroups(getGroupByFields());
    Iterator<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> iterG = getGroupBySelectedFields().iterator();
    while (iterG.hasNext()) {
      ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField = iterG.next();
      if(!selectedField.getEvaluatesSplit()) {
        cube.addGroupsWithNoEvalSplit(selectedField.getField());
      }
    }
    dg.setupReportCounts(getGroupBySelectedFields());
    dg.addReportTransactionID("POID");

    Iterator iter2 = getFieldFilters().values().iterator();
    while(iter2.hasNext()) {
      FilterEntry filterEntry = (FilterEntry) iter2.next();
      cube.addFilter(filterEntry);
    }
    q2c.queryToCube(gs, "", cube, strBaseQuery);

    if (gs != null) {
      gs.setStatus("Formatting ...", 100);
    }
    Document doc;
    dg.reset();

    dg.setReportTitle(getReportTitle());

    XMLParser parser = XMLParser.getInstance();
    ReportDesign rd = ReportDesign.getInstance();
    rd.setContent(parser.getReportContent(this));
    if(rd.isOnceInVLine("Parameters")) {
      String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
      if(!NString.blank(strVisualParameters)) {
        strVisualParameters += "...";
      }
      dg.setVisualParameters(strVisualParameters);
    } else {
      dg.setVisualParameters(find.getVisualParameters(getContext()));
    }
    if(rd.isOnceInVLine("Filter")) {
      String strVisualFilter = NString.left(getFilterText(), 97);
      if(!NString.blank(strVisualFilter)) {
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
    if(hs.isEmpty()) {
      hs.add("");
    } else {
      hs = SortHeadings.sort(hs);
    }
    if (gs != null) {
      gs.setStatus("Formatting ...", 100);
    }
    doc = dg.getBlankDocument();
    norian.print.templates.xml.Document compareDoc = new norian.print.templates.xml.Document();
    compareDoc.setName("RBOrderRevision");
    compareDoc.setTitleText("Order Revision");
    compareDoc.setVersion("3.0");
    Page comparePage = new Page(compareDoc);
    comparePage.setName("Revision");
    compareDoc.addPage(comparePage);
    Vector v = new Vector();
    SubTotalGenerator stg = new SubTotalGenerator(this);
    DynamicTable dtPrev = null;
    Table tablePrev = null;
    Iterator iterKeys = hs.iterator();
    String strPreviousPageBreakKey = (String)iterKeys.next();
    iterKeys = hs.iterator();
    while(iterKeys.hasNext()) {
      String strKey = (String)iterKeys.next();
      if(isPageBreak(strKey, strPreviousPageBreakKey)) {
        strPreviousPageBreakKey=strKey;
        doc.setData("DetailTables", v);
        doc = dg.getBlankDocument();
        v = new Vector();
      }
      Table t = cube.getTableForKey(strKey);
      if (t != null) {

        IField fPOID = fact.getField("POID");
        // Each group table is sorted by POID alone, in place of the report sort fields, so the
        // revision lines follow POID order.
        ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fPOID, true, false);
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField>();
        alSortFields.add(0, sortField);
        t.sortTable(alSortFields);

        DynamicTable dt = dg.getDynamicTable(t);

        //load each row of the table into the revision page, one line per POID
        Content compareContent = new Content(comparePage);
        compareContent.setName(strKey);
        comparePage.addContent(compareContent);

        Line compareLine=null;
        
        for(int nRow=0; nRow<t.getRowCount(); nRow++) {
          
          for(int nCol=0; nCol<t.getColumnCount(); nCol++) {
            String strField = t.getColumnName(nCol);
            IField fld = fact.getField(strField);
            // The row's POID column starts a new Line named "POID=" plus the formatted POID. The
            // scan stops at the first POID column found.
            if(fld.getName().equalsIgnoreCase("POID")) {
              compareLine = new Line(compareContent);
              String strPOID = t.getValueFormatted(nRow, nCol);
              compareLine.setName("POID=" + strPOID);
              compareContent.addLine(compareLine);
              break;
            }
          }
          // Every column except POID becomes a Field whose text is the field name and whose data
          // is the formatted value, normalized by Internet.normalize.
          if(compareLine != null) {
            for(int nCol=0; nCol<t.getColumnCount(); nCol++) {
              String strField = t.getColumnName(nCol);
              IField fld = fact.getField(strField);
              if(!fld.getName().equalsIgnoreCase("POID")) {
                Field compareField = new Field(compareLine);
                compareField.setText(fld.getName());

                String strValue = t.getValueFormatted(nRow, nCol);
                strValue = Internet.normalize(strValue);
                compareField.setData(strValue);

                compareLine.addElement(compareField);
              }
            }
          }
        }
        
        dt.addRow("");
        dt.set("__LINETYPE__", "Group Total");
        dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

        dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
        dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);
        dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));

        dg.setReportCountTransactions("GRANDTOTAL", t);

        for (int nCol = 0; nCol < t.getColumnCount(); nCol++) {
          String strField = t.getColumnName(nCol);
          IField fld = fact.getField(strField);
          if (fld.isTotalable()) {
            String str = fld.formatValue(getContext(), t.getTotal(nCol));
            // Besides the visible total cell, each formatted total is also stored under
            // "GroupTotal_" plus the field name, so it can be read back by name.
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
    String strFinalKey = "";
    for(int nIndex=0; nIndex<getGroupByFields().size(); nIndex++) {
      strFinalKey += "__;";
    }
    stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
    doc.setData("DetailTables", v);
    dg.addGrandTotals(doc, cube);
    if(dtPrev != null) {
      dtPrev.addRow();
      dtPrev.set("__LINETYPE__", "Grand Total");
      dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
    }
    
    // The revision document is stored before returning. Callers receive only the formatted report
    // documents from this method.
    setRevisionDocument(compareDoc);
    
    return dg.getDocuments();
  }

  /**
   * Formats a cube the caller has already filled, so no query runs here and the cube's own field
   * factory resolves the columns.
   */
  public ArrayList<Document> getComparisonDocuments(IGeneratorStatus gs, Cube cube) throws Exception {
    ingen.oasis.reports2.srb.gen.dg.DocumentGenerator dg = getDocumentGenerator();
    dg.reset();
    dg.setReportTitle(getReportTitle());

    XMLParser parser = XMLParser.getInstance();
    ReportDesign rd = ReportDesign.getInstance();
    rd.setContent(parser.getReportContent(this));
    // createCompareStatusVLine is called on the design before any custom form XML is read, and any
    // custom XML is passed to the shared generator.
    rd.createCompareStatusVLine();
    if(rd.getCustomXML()!=null) {
      getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
    }

    // Only the grouping is shown. The visual parameters and filter are not set here, and no report
    // counts are set up, so the group and grand-total rows get no count text.
    dg.setVisualGrouping(getGroupByFieldNamesForReport());

    FieldFactory fact = cube.getFieldFactory();
    HashSet<String> hs = new HashSet<String>();
    hs.addAll(cube.getTableKeys());
    if(hs.isEmpty()) {
      hs.add("");
    } else {
      hs = SortHeadings.sort(hs);
    }
    if (gs != null) {
      gs.setStatus("Formatting ...", 100);
    }
    Document doc;
    doc = dg.getBlankDocument();
    Vector v = new Vector();
    SubTotalGenerator stg = new SubTotalGenerator(this);
    DynamicTable dtPrev = null;
    Table tablePrev = null;
    Iterator iterKeys = hs.iterator();
    String strPreviousPageBreakKey = (String)iterKeys.next();
    iterKeys = hs.iterator();
    while(iterKeys.hasNext()) {
      String strKey = (String)iterKeys.next();
      if(isPageBreak(strKey, strPreviousPageBreakKey)) {
        strPreviousPageBreakKey=strKey;
        doc.setData("DetailTables", v);
        doc = dg.getBlankDocument();
        v = new Vector();
      }
      Table t = cube.getTableForKey(strKey);
      if(t != null) {
        // Tables keep the report sort fields here, unlike the POID-only sort used for revision
        // lines.
        t.sortTable(getSortFields());
        DynamicTable dt = dg.getDynamicTable(t);
        dt.addRow("");
        dt.set("__LINETYPE__", "Group Total");
        dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

        for(int nCol=0; nCol<t.getColumnCount(); nCol++) {
          String strField = t.getColumnName(nCol);
          IField fld = fact.getField(strField);
          if(fld.isTotalable()) {
            String str = fld.formatValue(getContext(), t.getTotal(nCol));
            dt.setData("GroupTotal_"+strField, str);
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
    String strFinalKey = "";
    for(int nIndex=0; nIndex<getGroupByFields().size(); nIndex++) {
      strFinalKey += "__;";
    }
    stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
    doc.setData("DetailTables", v);
    dg.addGrandTotals(doc, cube);
    // The grand-total row is added to the last table only as a line marker; no count is set on it.
    if(dtPrev != null) {
      dtPrev.addRow();
      dtPrev.set("__LINETYPE__", "Grand Total");
    }
    return dg.getDocuments();
  }

  public void setFindSettings(String strXML, String strVisual) {
  }

  public String getReportLoaderClass() {
    // Returns the loader's class name as a string, so callers can find the loader by name.
    return ReportBuilder_loader.class.getName();
  }
}
