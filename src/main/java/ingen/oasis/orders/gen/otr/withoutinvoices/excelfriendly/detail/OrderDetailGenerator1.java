/*
 * Builds the order detail report for orders without invoices as grouped, subtotalled documents.
 * Construction loads the field list, and reset then sets the type, the title and a default
 * selection. getDocuments turns the selection XML and the transaction filter into an order query
 * and loads the matching rows into a cube keyed by group values. It then emits one dynamic table
 * per group key, each with a group total row, and starts a new document whenever a page-break
 * group's value changes. The cached document generator must stay the concrete type that
 * getDocuments casts it to.
 */
package ingen.oasis.orders.gen.otr.withoutinvoices.excelfriendly.detail;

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

  ingen.oasis.orders.gen.otr.withoutinvoices.detail.DocumentGenerator dgP;


  public OrderDetailGenerator1(UserContext ucc)
  throws Exception
  {
    super(ucc);
    URL url =  getClass().getResource("OrderDetailGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(ucc,url);
    this.setFieldFactory(fact);
    setReportKeys("order");
    this.reset();
  }

  public void reset()
  throws Exception
  {
  	super.reset();
    getFieldFactory();
  	
    setReportType("Orders");
    setReportTitle("Orders w/o Invoices");
    
    // The first argument holds the selection as keys with encoded values. The second is the
    // readable description passed together with it.
    setSelection("<X>"+
                 "  <P>"+
                 "    <K>2.7</K>"+
                 "    <V>59</V>"+
                 "  </P>"+
                 "  <P>"+
                 "    <K>Timeframe</K>"+
                 "    <V>5468697320596561723A546869732059656172</V>"+
                 "  </P>"+
                 "  <P>"+
                 "    <K>Find_CommissionedBuySell</K>"+
                 "    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>"+
                 "  </P>"+
                 "</X>",
                 "Timeframe  = 'This Year:This Year' AND Commissioned Sell");
                 
  }

  public String getGeneratorDescription()
  {
    return("Orders without invoices.");
  }
  
  public void editSelection(Component cmp)
  throws Exception
  {
    FindOrders.activate(cmp,this);
  }

  public long getCountEstimate()
  throws SQLException
  {
    // Rebuilds the SQL filter from the saved selection XML and counts the matching rows in the
    // order table. The transaction filter and field filters that getDocuments applies are not
    // included here.
    POFindPanel pnl = new POFindPanel();
    pnl.setXML(getSelectionXML());
    String strFilter = pnl.getFilterOnly(getContext(),"po");
    return SQL.getInt(getContext().getAnyConnection(),
                     "SELECT COUNT(*) FROM CHSC_PO PO WHERE "+
                     strFilter);
  }


  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
  {
    if(dgP == null)
    {
      dgP = new ingen.oasis.orders.gen.otr.withoutinvoices.detail.DocumentGenerator(getContext());
    }
    return(dgP);
  }

  public ArrayList<Document> getDocuments(IGeneratorStatus gs)
  throws Exception
  {
    ingen.oasis.orders.gen.otr.withoutinvoices.detail.DocumentGenerator dg =
    (ingen.oasis.orders.gen.otr.withoutinvoices.detail.DocumentGenerator)
    this.getDocumentGenerator();

    POFindPanel find = new POFindPanel();
    QueryToCube_Order q2c = new QueryToCube_Order(this,find);
    find.setXML(getSelectionXML());
    String strBaseQuery = find.getQuery(this.getContext());
    // The transaction filter is ANDed on only when it is not blank, so an empty filter leaves the
    // base query unchanged.
    String strFilter = getTransactionFilter().getSQLFilter("PO");
    if(!StringExtras.isBlankNULL(strFilter))
    {
      strBaseQuery += " AND " + strFilter;
    }

    // create a cube
    Cube cube = new Cube(getContext(),getFieldFactory());

    // Every report column, row field and group-by field is added to the cube so that queryToCube
    // loads it. Grouping then uses the group-by fields.
    for(SelectedField selectedField: getReportFields())
    {
      IField fld = selectedField.getField();
      cube.addField(fld.getName());
    }
    for(SelectedField selectedField:getReportRowFields())
    {
      IField fld = selectedField.getField();
      cube.addField(fld.getName());
    }

    for(IField fld: getGroupByFields())
    {
      cube.addField(fld.getName());
    }
    cube.addGroups(getGroupByFields());

    // Group-by fields whose split evaluation is off are also registered separately with the cube.
    for(ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField:getGroupBySelectedFields())
    {
      if(!selectedField.getEvaluatesSplit())
      {
        cube.addGroupsWithNoEvalSplit(selectedField.getField());
      }
    }
    dg.setupReportCounts(getGroupBySelectedFields());

    // POID is always loaded and is registered as the report's transaction id.
    cube.addField("POID");
    dg.addReportTransactionID("POID");

    for(FilterEntry filterEntry:getFieldFilters().values())
    {
      cube.addFilter(filterEntry);
    }

    // convert the query to a cube
    q2c.queryToCube(gs,"",cube,strBaseQuery);

    if(gs != null) gs.setStatus("Formatting ...",100);
    dg.reset();

    // make a document
    dg.setReportTitle(getReportTitle());

    XMLParser parser = XMLParser.getInstance();
    ReportDesign rd = ReportDesign.getInstance();
    rd.setContent(parser.getReportContent(this));
    // When the layout shows Parameters once in a line, the text is cut to 97 characters and "..."
    // is added if anything remains, so it is at most 100 characters. Otherwise the full text is
    // used. Filter text below follows the same rule.
    if(rd.isOnceInVLine("Parameters"))
    {
      String strVisualParameters = NString.left(find.getVisualParameters(this.getContext()),97);
      if(!NString.blank(strVisualParameters))
      {
        strVisualParameters += "...";
      }
      dg.setVisualParameters(strVisualParameters);
    }
    else
    {
      dg.setVisualParameters(find.getVisualParameters(this.getContext()));
    }

    if(rd.isOnceInVLine("Filter"))
    {
      String strVisualFilter = NString.left(getFilterText(),97);
      if(!NString.blank(strVisualFilter))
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
    // The table keys are copied into a set and sorted. When the cube has no keys, an empty key is
    // added so that iterator().next() and the loop have an element.
    HashSet<String> hs = new HashSet<String>();
    hs.addAll(cube.getTableKeys());
    if(hs.isEmpty())
    {
      hs.add("");
    }
    else
    {
      hs = SortHeadings.sort(hs);
    }

    Document doc = dg.getBlankDocument();
    Vector v = new Vector();
    SubTotalGenerator stg = new SubTotalGenerator(this);
    DynamicTable dt;
    DynamicTable dtPrev = null;
    Table t, tablePrev = null;

    // Seeding with the first key means the first pass through the loop never breaks the page.
    String strPreviousPageBreakKey = hs.iterator().next();
        
    for(String strKey:hs)
    {
      // On a page-break change, the tables gathered so far are stored in the current document, and
      // collection restarts with a fresh blank document.
      if(isPageBreak(strKey, strPreviousPageBreakKey))
      {
      	strPreviousPageBreakKey = strKey;
      	
        doc.setData("DetailTables",v);
        doc = dg.getBlankDocument();
        v = new Vector();
      }

      t = cube.getTableForKey(strKey);
      if(t != null)
      {
        t.sortTable(getSortFields());
        dt = dg.getDynamicTable(t);

        // Each group table ends with a Group Total row. SUBTOTAL shows the formatted key, and
        // SUBTOTAL_COUNT shows the count at the deepest group level. The same table is also added
        // to the grand total count.
        dt.addRow("");
        dt.set("__LINETYPE__","Group Total");
        dt.set("SUBTOTAL",ingen.oasis.orders.gen.otr.withoutinvoices.detail.DocumentGenerator.formatGroupValue(strKey));

        dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
        dg.setReportCountTransactions(getGroupBySelectedFields().size()-1,t);
        dt.set("SUBTOTAL_COUNT",dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1,"Totals"));
        dg.setReportCountTransactions("GRANDTOTAL",t);
        
        // Only totalable columns are set in the total row, each formatted by its own field.
        for(int nCol=0;nCol<t.getColumnCount();nCol++)
        {
          String strField = t.getColumnName(nCol);
          IField fld = fact.getField(strField);
          if(fld.isTotalable())
          {
            String str = fld.formatValue(getContext(),t.getTotal(nCol));
            dt.set(nCol,str);
          }
        }
        // Called with the previous table before the current one is recorded; dtPrev is null for
        // the first group.
        stg.addDocumentsBreak(getContext(),dtPrev,strKey);
        v.add(dt);
        stg.addTable(t,strKey);

        dtPrev = dt;
        tablePrev = t;
      }
    }

    // add the final fields to get the final page break.
    String strFinalKey = "";
    // Builds one "__;" per group field, so two groups give "__;__;". This is passed as a final
    // break after the last group.
    for(int nIndex=0;nIndex<getGroupByFields().size();nIndex++)
    {
      strFinalKey += "__;";
    }
    stg.addDocumentsBreak(getContext(),dtPrev,strFinalKey);

    doc.setData("DetailTables",v);
    dg.addGrandTotals(doc,cube);
    
    // The Grand Total row goes on the last group table. When no table was produced, the row is
    // skipped.
    if(dtPrev != null)
    {
      dtPrev.addRow();
      dtPrev.set("__LINETYPE__","Grand Total");
      dtPrev.set("SUBTOTAL_COUNT",
      dg.getFormattedCountForReportLevel("GRANDTOTAL","Grand Totals"));
    }
    return(dg.getDocuments());
  }

  /**
   * Two keys break the page when their page-break values differ. With no page-break group, both
   * values are "" and no break occurs.
   */
  public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
  {
  	if(NString.equals(getPageBreakValue(strCurrentKey),getPageBreakValue(strPreviousKey)))
  		return false;
  	else
      return true;
  }

  /**
   * Keeps only the key segments of group fields marked for page break. Fields are scanned last to
   * first and each match is prepended, so the result follows group order. For example, the key
   * "Region=East;Rep=Smith" with only Region breaking gives "Region=East". Segment names are
   * trimmed before matching, and a key with no matching segment yields "".
   */
  public String getPageBreakValue(String strKey)
  {
  	String strPageBreakKey = "";
    ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
    for(int nIndex=alFields.size()-1;nIndex >=0;nIndex--)
    {
      if(alFields.get(nIndex).getPageBreak())
      {
        IField field = alFields.get(nIndex).getField();
        String strGroupByName = field.getName();
        String arEvalKeys[] = NString.tokenize(strKey,";");
        for(String strEvalKey: arEvalKeys)
        {
          String arEvalField[] = NString.tokenize(strEvalKey,"=");
          if(arEvalField.length>0)
          {
            String strEvalFieldName = arEvalField[0];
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


  public String getReportLoaderClass()
  {
    return ReportBuilder_loader.class.getName();
  }

}
