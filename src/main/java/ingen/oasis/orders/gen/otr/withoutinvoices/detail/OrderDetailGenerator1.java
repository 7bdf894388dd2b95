/*
 * Builds the orders-without-invoices detail report. reset() installs a default selection, and
 * getCountEstimate() counts the matching PO rows. getDocuments() turns the selection into SQL,
 * loads the results into a Cube grouped by the chosen fields, then walks the cube's tables to emit
 * dynamic tables with group and grand total rows. Output moves to a new document whenever the
 * page-break value of consecutive table keys differs; getPageBreakValue() builds that value from
 * group-by fields flagged for page breaks. The DocumentGenerator from getDocumentGenerator() is
 * created once and carries counts, titles and documents through these steps.
 */
package ingen.oasis.orders.gen.otr.withoutinvoices.detail;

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
   * Filled lazily by getDocumentGenerator(); getDocuments() casts that result back to this
   * package's class, which works because only that type is ever stored here.
   */
  DocumentGenerator dgP = null;

  public OrderDetailGenerator1(UserContext context) throws Exception
  {
    super(context);
    
    URL url = this.getClass().getResource("OrderDetailGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(context, url);
    setFieldFactory(fact);
    
    setReportKeys("order");
    
    // reset() runs last, once the field factory and report keys are in place.
    reset();
  }
  
  @Override
  public void reset() throws Exception
  {
    super.reset();
    getFieldFactory();
    setReportType("Orders");
    setReportTitle("Orders w/o Invoices");
    // The default selection is an XML block of K/V entries, passed together with a text summary of
    // the same filter.
    setSelection(
      "<X>" + 
      "" +
      "  <P>" +
      "    <K>2.7</K>" +
      "    <V>59</V>" +
      "  </P>" +
      "  <P>" +
      "    <K>Timeframe</K>" +
      "    <V>5468697320596561723A546869732059656172</V>" +
      "  </P>" +
      "  <P>" +
      "    <K>Find_CommissionedBuySell</K>" +
      "    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>" +
      "  </P>" +
      "</X>",
      "Timeframe  = 'This Year:This Year' AND Commissioned Sell");
  }
 
  @Override
  public String getGeneratorDescription()
  {
    return "Orders without invoices.";
  }
  
  @Override
  public void editSelection(Component cmp) throws Exception
  {
    FindOrders.activate(cmp, this);
  }
  
  @Override
  public long getCountEstimate() throws SQLException
  {
    // Reuses the find panel's filter for the saved selection to count PO rows without running the
    // full report query.
    POFindPanel pnl = new POFindPanel();
    pnl.setXML(getSelectionXML());
    String strFilter = pnl.getFilterOnly(getContext(), "po");
    
    return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
  }  
  
  @Override
  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
  {
    if (dgP == null)
      dgP = new DocumentGenerator(getContext());
    return dgP;
  }
  
  @Override
  public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
  {
    // The cast holds because getDocumentGenerator() only ever creates this package's
    // DocumentGenerator.
    DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();
  
    POFindPanel find = new POFindPanel();
    // q2c shares the find panel whose XML is set on the next line, so the base query and the
    // visual parameters later on both come from the same selection.
    QueryToCube_Order q2c = new QueryToCube_Order(this, find);
    find.setXML(getSelectionXML());    
    String strBaseQuery = find.getQuery(getContext());

    // The transaction filter on alias PO is ANDed onto the base query only when it is non-blank.
    String strFilter = getTransactionFilter().getSQLFilter("PO");
    if (!StringExtras.isBlankNULL(strFilter))
      strBaseQuery += " AND " + strFilter;
  
    Cube cube = new Cube(getContext(), getFieldFactory());
    // The cube must know every displayed field, row field and group-by field before it is filled.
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
    
    //add the group by fields
    for (IField fld : getGroupByFields())
    {
      cube.addField(fld.getName());
    }

    cube.addGroups(getGroupByFields());

    for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
    {
      // Group-by fields that do not evaluate splits are also registered separately with the cube.
      if (!selectedField.getEvaluatesSplit())
        cube.addGroupsWithNoEvalSplit(selectedField.getField());
    }
    
    //find how many levels we have for the group by
    dg.setupReportCounts(getGroupBySelectedFields());
    
    //make sure the POID is added into the cube so we can get the count of transactions
    cube.addField("POID");
    // POID is always added so each table can report its transaction count for the subtotal and
    // grand total rows.
    dg.addReportTransactionID("POID");
    
    //add filter fields into the cube
    for (FilterEntry filterEntry : getFieldFilters().values())
    {
      cube.addFilter(filterEntry);
    }
    
    // Runs the base query and fills the cube; everything after this only formats cube contents.
    q2c.queryToCube(gs, "", cube, strBaseQuery);
    
    if (gs != null)
      gs.setStatus("Formatting ...", 100);
    // dg is reset here because the same instance is reused across calls.
    dg.reset();
    dg.setReportTitle(getReportTitle());
    XMLParser parser = XMLParser.getInstance();
    ReportDesign rd = ReportDesign.getInstance();
    rd.setContent(parser.getReportContent(this));
    
    //check to see if we have the visual parameters and filter only once and then just get that hline or limit characters
    
    if (rd.isOnceInVLine("Parameters"))
    {
      // The text is cut to its first 97 characters, and "..." is appended whenever the result is
      // non-blank. For example, 120 characters become 97 plus "...", which is 100 in all.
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
      // Same 97-character cut and ellipsis as the parameters line, applied to the filter text.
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
    
    //add the detail tables
    FieldFactory fact = cube.getFieldFactory();
    HashSet<String> hs = new HashSet<String>();
    hs.addAll(cube.getTableKeys());
    // With no table keys, an empty key is seeded so that hs.iterator().next() below has an element
    // and the loop runs once.
    if (hs.isEmpty())
      hs.add("");
    else
      hs = SortHeadings.sort(hs);

    Document doc = dg.getBlankDocument();  
    Vector v = new Vector();

    SubTotalGenerator stg = new SubTotalGenerator(this);
    DynamicTable dtPrev = null;
    Table tablePrev = null;

    // Starting from the first key means the first iteration never counts as a page break.
    String strPreviousPageBreakKey = hs.iterator().next();
    
    for (String strKey : hs)
    { 
      // On a change of page-break value, the tables gathered so far are stored in the current
      // document, and a fresh blank document and vector take over.
      if (isPageBreak(strKey, strPreviousPageBreakKey))
      {
        strPreviousPageBreakKey = strKey;
        doc.setData("DetailTables", v);
        doc = dg.getBlankDocument();
        v = new Vector();
      }
      
      Table t = cube.getTableForKey(strKey);
      // Keys without a table produce no output and leave dtPrev unchanged.
      if (t != null)
      {
        t.sortTable(getSortFields());

        //make sure the subtotal and subtotal count is formatted properly
        DynamicTable dt = dg.getDynamicTable(t);
        // Appends a Group Total row carrying the formatted key and the transaction count for the
        // deepest group-by level.
        dt.addRow("");
        dt.set("__LINETYPE__", "Group Total");
        dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
        dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
        dg.setReportCountTransactions(getGroupBySelectedFields().size()-1, t);

        dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1, "Totals"));

        //now store the count of transactions for the grand total count 
        dg.setReportCountTransactions("GRANDTOTAL", t);

        // Only columns whose field is totalable get a formatted total in the group total row; the
        // others stay blank.
        for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
        {
          String strField = t.getColumnName(nCol);
          IField fld = fact.getField(strField);
          if (fld.isTotalable())
          {
            String str = fld.formatValue(getContext(), t.getTotal(nCol));
            dt.set(nCol, str);
          }
        }

        // The break is recorded against the previous table (null for the first) before the current
        // table is added to the subtotal generator.
        stg.addDocumentsBreak(getContext(), dtPrev, strKey);

        //store the table on the vector
        v.add(dt);

        stg.addTable(t, strKey);

        dtPrev = dt;
        tablePrev = t;
      }
    }

    //end this thing with all pagebreak fields
    String strFinalKey = "";
    // The closing key has one "__;" segment per group-by field, so two group-by fields give
    // "__;__;". It is passed as the final break after the last table.
    for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
    {
      strFinalKey += "__;";
    }
    stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

    doc.setData("DetailTables", v);

    //add the grand total
    dg.addGrandTotals(doc, cube);
    
    // A Grand Total row is added only if some table was produced; it goes on the last table and
    // uses the GRANDTOTAL count gathered in the loop.
    if (dtPrev != null)
    {
      dtPrev.addRow();
      dtPrev.set("__LINETYPE__", "Grand Total");
      dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
    }
    
    // Returns dg's documents rather than a local list; the blank documents filled above come from
    // dg.
    return dg.getDocuments();
  }
  
  /**
   * Two keys break the page only when their page-break values differ; with no page-break fields
   * both values are "", so everything stays in one document.
   */
  @Override
  public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
  {
    //compare one against the other to see if they are different
    return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
  }
  
  @Override
  public String getPageBreakValue(String strKey)
  {
    // Walks the group-by fields from last to first. For each page-break field, it finds the
    // ';'-separated segment of the key whose part before '=' matches the field name, and prepends
    // that segment. Prepending keeps the segments in group-by order: for key
    // "Region=East;Rep=Smith" with both fields flagged, the result is "Region=EastRep=Smith".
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
              // Only the first matching segment per field is used.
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
