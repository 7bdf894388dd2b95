/*
 * Produces the order backlog report, starting from a canned default selection. reset installs that
 * preset. getDocuments builds a query from the selection XML and feeds its rows into a cube. It
 * then emits one dynamic table per group key, each with a group total row, subtotal breaks and a
 * final grand total row. A new document starts whenever the page-break fields' values change
 * between consecutive group keys. getCountEstimate counts matching CHSC_PO rows using the same
 * selection filter.
 */
package ingen.oasis.orders.gen.otr.backlog.customerfacing.excelfriendly.detail;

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
   * Lazily created, and cast back to this concrete type in getDocuments, which uses its count,
   * total and formatting helpers.
   */
  ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator dgP;
  
  public OrderDetailGenerator1(UserContext context) throws Exception
  {
    super(context);

    URL url = this.getClass().getResource("OrderDetailGenerator_FieldList.xml");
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
    setReportTitle("Order Backlog");    
    
    //
    // Canned default selection
    //
    String strPreviousSelection = 
      "<X>" +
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
      "</X>";
    
    String strPreviousSelectionDescription =
      "Timeframe  = 'This Year:This Year'" +
      " AND Commissioned Sell";
    
    // Installs the canned selection XML paired with its readable description.
    setSelection(strPreviousSelection, strPreviousSelectionDescription);
  }
  
  
  public String getGeneratorDescription()
  {
    return "Order Backlog - one order per line.";
  }
 
  public void editSelection(Component cmp) throws Exception
  {
    FindOrders.activate(cmp, this);
  }

  public long getCountEstimate() throws SQLException
  {
    // The panel parses the current selection XML and returns only the filter condition for alias
    // po. The count therefore uses the same criteria as the report query.
    POFindPanel pnl = new POFindPanel();
    pnl.setXML(getSelectionXML());
    String strFilter = pnl.getFilterOnly(getContext(), "po");
    // The filter text is appended after WHERE, and the int count is widened to the long return
    // type.
    return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
  }
  
  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
  {
    if (dgP == null)  
      dgP = new ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator(getContext());
    return dgP;
  }
  
  public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
  {
    ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator dg = 
      (ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator)getDocumentGenerator();
    
    POFindPanel find = new POFindPanel();
    // The converter is bound to this find panel, which receives the selection XML on the next line
    // before the query is built.
    QueryToCube_Order q2c = new QueryToCube_Order(this, find);
    find.setXML(getSelectionXML());
        
    String strBaseQuery = find.getQuery(getContext());
    
    // A non-blank transaction filter is ANDed onto the base query, narrowing it. A blank or null
    // filter leaves the query as it is.
    String strFilter = this.getTransactionFilter().getSQLFilter("PO");
    
    if (!StringExtras.isBlankNULL(strFilter))
    {
      strBaseQuery += " AND " + strFilter;
    }
    
    // Construct a cube to receive the data of the report to be generated
    Cube cube = new Cube(getContext(), getFieldFactory());
    // Add the name of each field expressed in the report
    
    for (SelectedField selectedField : getReportFields())
    {
      IField fld = selectedField.getField();
      cube.addField(fld.getName());
    }
    for (SelectedField selectedField : this.getReportRowFields())
    {
      IField fld = selectedField.getField();
      cube.addField(fld.getName());
    }
    
    // Add the name of each field that is included in the grouping definition
    for (IField fld : getGroupByFields())
    {
      cube.addField(fld.getName());
    }
    
    // Add the group by fields to the cube
    cube.addGroups(getGroupByFields());
    
    //We have to null out those fields that may have a static value per
    //group by definition and is set to not evaluate to a split for the value.
    for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
    {
      if (!selectedField.getEvaluatesSplit())
        cube.addGroupsWithNoEvalSplit(selectedField.getField());
    }
    
    // Count levels are sized from the group-by list. The loop below addresses the deepest level as
    // size()-1.
    dg.setupReportCounts(getGroupBySelectedFields());
    
    // POID identifies each transaction so the report counts can be computed
    cube.addField("POID");  
    dg.addReportTransactionID("POID");
    
    // Transfer all the filters that were defined earlier to the cube
    for (FilterEntry filterEntry : this.getFieldFilters().values())
    {
      cube.addFilter(filterEntry);
    }
    
    // Transfer the query and its details to the cube  
    q2c.queryToCube(gs, "", cube, strBaseQuery);
    
    // gs may be null; progress is reported only when a status object was passed.
    if (gs != null)
      gs.setStatus("Formatting ...", 100);
    
    dg.reset();
    dg.setReportTitle(getReportTitle());
    
    XMLParser parser = XMLParser.getInstance();
    ReportDesign rd = ReportDesign.getInstance();
    rd.setContent(parser.getReportContent(this));
    
    // When Parameters appear once in a line, the text is cut to 97 characters and '...' is
    // appended. A 200-character text becomes 100 characters. A 10-character text also gains '...',
    // because only blank text skips the suffix.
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
    
    // Same truncation rule as for the parameters, applied to the filter text.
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
    
    // Get the field factory from the cube, this field factory contains all the pseudo fields
    // that were registered with the cube. These fields would not have been part of the list of
    // fields that was registered with this FieldGenerator
    FieldFactory fact = cube.getFieldFactory();
    
    // The cube's table keys are the group keys. With no keys, a single empty key is added, so the
    // iterator().next() call below cannot fail and the loop still runs once.
    HashSet<String> hs = new HashSet<String>();
    hs.addAll(cube.getTableKeys());
    if (hs.isEmpty())
      hs.add("");
    else
      hs = SortHeadings.sort(hs);
    
    Document doc = dg.getBlankDocument();
    Vector v = new Vector();
    SubTotalGenerator stg = new SubTotalGenerator(this); 
    
    DynamicTable dtPrev = null;
    Table tablePrev = null;
    
    // Seeding with the first key means the first iteration compares a key with itself and never
    // starts a new page.
    String strPreviousPageBreakKey = hs.iterator().next();
    
    // Iterate over each group in the report
    for (String strKey : hs)
    {
      // On a break, the tables gathered so far are stored on the current document, and a fresh
      // blank document and vector collect the next page.
      if (isPageBreak(strKey, strPreviousPageBreakKey))
      {
        strPreviousPageBreakKey = strKey;
        doc.setData("DetailTables", v);
        doc = dg.getBlankDocument();
        v = new Vector();     
      }
      
      Table t = cube.getTableForKey(strKey);
      // Keys with no table add nothing to the document.
      if (t != null)
      {
        t.sortTable(getSortFields());
        
        DynamicTable dt = dg.getDynamicTable(t);
        
        // An empty row is appended and marked as the group total line. It carries the formatted
        // group key and the subtotal count.
        dt.addRow("");
        dt.set("__LINETYPE__", "Group Total");
        dt.set("SUBTOTAL", ingen.oasis.orders.gen.otr.backlog.detail.DocumentGenerator.formatGroupValue(strKey));
        
        // The deepest group-by level is cleared and refilled from this table only, so its count
        // covers just this group; with three group-by fields the level is 2. GRANDTOTAL is never
        // reset inside this loop.
        dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
        dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);
        dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));
        
        dg.setReportCountTransactions("GRANDTOTAL", t);
        
        // Only totalable columns get their formatted column total written into the group total
        // row.
        for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
        {
          String strField = t.getColumnName(nCol);
          IField fld = fact.getField(strField);
          if (fld.isTotalable())
          {
            String str = fld.formatValue(this.getContext(), t.getTotal(nCol));
            dt.set(nCol, str);
          }
        }
  
        // The subtotal generator receives the previous table and the new key before this table is
        // recorded. dtPrev is null for the first group.
        stg.addDocumentsBreak(this.getContext(),dtPrev,strKey);
        v.add(dt);
        
        stg.addTable(t,strKey);
        
        dtPrev = dt;
        tablePrev = t;
      }
    }
    
    // The key gets one '__;' per group-by field, for example '__;__;' with two fields. It is
    // passed after the loop as the key following the last group.
    String strFinalKey = "";
    for (int nIndex = 0; nIndex < this.getGroupByFields().size(); nIndex++)
    {
      strFinalKey += "__;";
    }
    
    stg.addDocumentsBreak(this.getContext(),dtPrev,strFinalKey);
    // The last page's tables are stored here, because inside the loop they are stored only when a
    // page break occurs.
    doc.setData("DetailTables", v);
    dg.addGrandTotals(doc, cube);

    
    // The grand total line goes on the last table emitted. When no table was emitted, it is
    // skipped.
    if (dtPrev != null)
    {
      dtPrev.addRow();
      dtPrev.set("__LINETYPE__", "Grand Total");
      dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
    }
  
    return dg.getDocuments();
  }
 
  public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
  {
    // With no page-break fields, both values are empty and no break is reported.
    return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
  }
  
  public String getPageBreakValue(String strKey)
  {
    String strPageBreakKey = "";
    
    ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
    
    // Walks the group-by fields from last to first and prepends each match. With page breaks on
    // Region then Rep, the key 'Region=East;Rep=Ann' yields 'Region=EastRep=Ann', with no
    // separator between the parts.
    for (int nIndex = alFields.size()-1; nIndex >= 0; nIndex--)
    {
      if (alFields.get(nIndex).getPageBreak())
      {
        IField field = alFields.get(nIndex).getField();
        String strGroupByName = field.getName();
        
        //find the last value in the groupkey that is for the page break
        String[] arEvalKeys = NString.tokenize(strKey, ";");
        for (String strEvalKey :arEvalKeys)
        {
          // Each key segment has the form name=value. The name is trimmed before it is compared
          // with the group-by field name.
          String[] arEvalField = NString.tokenize(strEvalKey, "=");
          if (arEvalField.length > 0)
          {
            String strEvalFieldName = arEvalField[0];
            if (NString.equals(strGroupByName, strEvalFieldName.trim()))
            {
              strPageBreakKey = strEvalKey + strPageBreakKey;
              // Only the first segment naming this field is used.
              break;
            }
          }
        }
      }        
    }
    
    return strPageBreakKey;
  }  

  public String getReportLoaderClass()
  {
    return ReportBuilder_loader.class.getName();
  }

}
