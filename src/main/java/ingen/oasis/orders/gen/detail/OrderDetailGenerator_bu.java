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
import java.util.Vector;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.util.NString;

/**
 * Detail generator for orders, one order per line. Rows are grouped by the cube's table keys, and
 * each group gets its own table with a group-total row. Subtotals go through SubTotalGenerator,
 * and a new document starts whenever the page-break group-by values change.
 */
public class OrderDetailGenerator_bu
  extends ReportGenerator_Detail
{
  DocumentGenerator dgP;
  
  public OrderDetailGenerator_bu(UserContext context)
    throws Exception
  {
    super(context);
    
    //
    // Setup the FieldFactory
    //
    URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(context,url);
    setFieldFactory(fact);
    
    //
    // Setup which lookup keys we expect this generator to utilize
    //
    setReportKeys("order");
    // Calls reset() after the field factory and report keys are set, so the overridden defaults
    // apply on construction.
    reset();
  }
  
  @Override
  public void reset()
    throws Exception
  {
    super.reset();
    
    //
    // Set up the field factory
    FieldFactory fact = getFieldFactory();
    //
    // Set up defaults
    //
    setReportType("Orders");
    setReportTitle("Order Detail");
    // Default selection XML with its matching visual description.
    setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>",
                 "Timeframe  = 'This Year:This Year' AND Commissioned Sell");
  }
      
  @Override
  public String getGeneratorDescription()
    {
      return "Order Listing - one order per line.";
    }

    @Override
    public void editSelection(Component cmp)
      throws Exception
    {
      FindOrders.activate(cmp,this);
    }
        
    @Override
    public long getCountEstimate()
      throws SQLException
    {
      POFindPanel pnl = new POFindPanel();
      pnl.setXML(getSelectionXML());
        
      String strFilter = pnl.getFilterOnly(getContext(), "po");
        
      // Counts only against the find-panel filter. The transaction filter and field filters are
      // not applied, so the estimate can exceed the rows the report produces.
      return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }
    
    @Override
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
    {
      // Created once and reused across runs, so every run calls dg.reset() before filling it.
      if (dgP == null)
      {
        dgP = new DocumentGenerator(getContext());
      }
      return dgP;
    }
    
    @Override
    public ArrayList<Document> getDocuments(final IGeneratorStatus gs)
      throws Exception
    {
      POFindPanel find = new POFindPanel();
      
      QueryToCube_Order q2c = new QueryToCube_Order(this,find);
      find.setXML(getSelectionXML());
      
      String strBaseQuery = find.getQuery(getContext());
      
      String strFilter = getTransactionFilter().getSQLFilter("PO");
      // A blank or null transaction filter leaves the find query unchanged; otherwise it is ANDed
      // on.
      if (!StringExtras.isBlankNULL(strFilter))
      {
        // We have a transaction filter - mix it in
        strBaseQuery += " AND " + strFilter;
      }      
      
      // Now setup the cube
      Cube cube = new Cube(getContext(),getFieldFactory());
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

      for (IField fld : getGroupByFields())
      {
        cube.addField(fld.getName());
      }

      // Groups are added after all fields, so every group-by field is already a cube column.
      cube.addGroups(getGroupByFields());

      // Add the groupby fields that don't have Evaluate Split flag set to True as Group arrays to cube
      for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
      {
        // Only group-by fields without Evaluate Split are added as no-eval-split groups.
        if (!selectedField.getEvaluatesSplit())
        {
          cube.addGroupsWithNoEvalSplit(selectedField.getField());
        }
      }
      
      for (FilterEntry filterEntry : getFieldFilters().values())
      {
        cube.addFilter(filterEntry);
      }

      // Run the query into the cube
      q2c.queryToCube(gs,"",cube,strBaseQuery);
      
      //
      // Populate documents from DocumentGenerator class
      //
      gs.setStatus("Formatting ...",100);
      DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();
      dg.reset();
      dg.setReportTitle(getReportTitle());
      
      XMLParser parser = XMLParser.getInstance();
      ReportDesign rd = ReportDesign.getInstance();
      rd.setContent(parser.getReportContent(this));

      if (rd.isOnceInVLine("Parameters"))
      {
        // 97 characters plus "..." gives at most 100. The ellipsis is added to any non-blank text,
        // even text shorter than 97.
        String strVisualParameters = NString.left(find.getVisualParameters(getContext()),97);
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
        String strVisualFilter = NString.left(getFilterText(),97);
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

      FieldFactory fact = cube.getFieldFactory();

      HashSet<String> hs = new HashSet<String>();
      hs.addAll( cube.getTableKeys() );
      // With no table keys, one pass still runs with key "" so a document with grand totals is
      // produced. getTableForKey may return null, which is why the table is checked.
      if (hs.isEmpty())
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
      
      //
      // Add a table for each key
      //
      DynamicTable dtPrev = null;
      Table tablePrev = null;
        
      // Seeding with the first key means the first pass never breaks, so no empty document is
      // flushed before the first table. The set is never empty here because "" is added below.
      String strPreviousPageBreakKey = hs.iterator().next(); 
      for (String strKey : hs)
      {
        // The tables gathered so far are stored on the current document before a new blank one is
        // taken. Moving these lines would put tables on the wrong page.
        if (isPageBreak (strKey, strPreviousPageBreakKey))
        {
          strPreviousPageBreakKey = strKey;
          doc.setData("DetailTables",v);
          doc  = dg.getBlankDocument();
          v = new Vector();
        }
        
        Table t = cube.getTableForKey(strKey);
        if (t != null)
        {
          // Sort the table on the selected sort fields
          t.sortTable(getSortFields());
          
          // Create a dynamic table for this cube table
          DynamicTable dt = dg.getDynamicTable(t);
          
          // Add a row for the group totals
          dt.addRow("");
  
          // Set the group total label
          dt.set(t.getColumnCount(), "Group Total");
          // The label and group key sit just past the last data column. For a 5-column table they
          // go in cells 5 and 6.
          dt.set(t.getColumnCount() + 1, strKey);
  
          for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
          {
            String strField = t.getColumnName(nCol);
            IField fld = fact.getField(strField);
            // Only totalable columns get a total, and the others stay blank on the total row.
            if (fld.isTotalable())
            {
              String str = fld.formatValue(getContext(), t.getTotal(nCol));
              dt.set(nCol,str);
            }
          }

          // Integrate page break functionality into the subtotal generator.
          // Done just before adding this total's table so that no document is created for an empty document list
          stg.addDocumentsBreak(getContext(),dtPrev,strKey);
          
          // Add the table to the list of tables
          v.add(dt);
          
          // Add this dynamic table to the SubTotalGenerator
          stg.addTable(t,strKey);
          
          // Update "previous" references
          dtPrev = dt;
          tablePrev = t;
        }
      }
        
      // Send the SubTotalGenerator a "final key" to complete all running totals
      String strFinalKey = "";
      // One "__;" per group-by field, so two fields give "__;__;". This key differs from every
      // real key at each level, so every open running total is closed.
      for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
      {
        strFinalKey += "__;";
      }
      stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

      doc.setData("DetailTables",v);

      dg.addGrandTotals(doc,cube);

      // Add an empty row and add grand total to last total document
      if (dtPrev != null)
      {
        dtPrev.addRow();
        dtPrev.set(tablePrev.getColumnCount(), "Grand Total");
      }
      return dg.getDocuments();
    
    }
    
  /**
   * True only when the two keys differ on the page-break group-by values. Other group levels
   * changing does not break the page.
   */
  public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
  {
    return ! ( NString.equals(getPageBreakValue(strCurrentKey),getPageBreakValue(strPreviousKey)) );
  }
      
  /**
   * Builds the page-break value from the key's ";"-separated "name=value" segments. Only group-by
   * fields flagged for page break count. With key "Region=East;Rep=12;" and only Region flagged,
   * the result is "Region=East". With no flagged field it is always "", so isPageBreak is never
   * true.
   */
  public String getPageBreakValue(String strKey)
  {
    // Sees if this is a break and returns the correct value of the break field

    // Required pseudo code is :
    //1.  Loop backwards through the group by selected fields
    //2.  Check for pageBreak==true
    //3.  Compare selected field name with key elements and get correct value to break on
    //4.  return string of all break values in order

    String strPageBreakKey = "";
    ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
    // Walks the group-by fields last to first and prepends each match, so the result still reads
    // in group-by order.
    for (int nIndex = alFields.size()-1; nIndex >= 0; nIndex--)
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
          { // This is a field name = value pairing
            String strEvalFieldName = arEvalField[0];
            // Names are compared after trimming, but the segment is kept as it stands, spaces
            // included.
            if (NString.equals(strGroupByName, strEvalFieldName.trim()))
            {
              strPageBreakKey =  strEvalKey + strPageBreakKey;
              // Only the first segment matching this field is used.
              break;
            }
          }
        }
      }
    }
    return strPageBreakKey;
  }
  

    /**
     * Same output as getDocuments, but also builds a separate revision XML document. It has page
     * "Revision", one Content per group key, one Line per order named "POID=<value>", and one
     * Field per other column holding the field name and its formatted value. Tables are sorted by
     * POID instead of the user's sort fields.
     */
    @Override
  public ArrayList<Document> createRevisionDocument(final IGeneratorStatus gs)
          throws Exception
  {
    // Creates the revision document and saves it separately
    // from the documents that are ultimately returned.

      POFindPanel find = new POFindPanel();

      QueryToCube_Order q2c = new QueryToCube_Order(this, find);
      find.setXML(getSelectionXML());

      String strBaseQuery = find.getQuery(getContext());

      String strFilter = getTransactionFilter().getSQLFilter("PO");
      if (!StringExtras.isBlankNULL(strFilter))
      {
        // We have a transaction filter - mix it in
        strBaseQuery += " AND " + strFilter;
      }

      // Now setup the cube
      Cube cube = new Cube(getContext(), getFieldFactory());
      // add the POID field to the cube for use in building the revision document
      cube.addField("POID");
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

      for (IField fld : getGroupByFields())
      {
        cube.addField(fld.getName());
      }

      cube.addGroups(getGroupByFields());

      // Add the groupby fields that don't have Evaluate Split flag set to True as Group arrays to cube
      for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
      {
        if (!selectedField.getEvaluatesSplit())
        {
          cube.addGroupsWithNoEvalSplit(selectedField.getField());
        }
      }

      for (FilterEntry filterEntry : getFieldFilters().values())
      {
        cube.addFilter(filterEntry);
      }

      // Run the query into the cube
      q2c.queryToCube(gs, "", cube, strBaseQuery);

      //
      // Populate documents from DocumentGenerator class
      //
      gs.setStatus("Formatting ...", 100);
      DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();
      dg.reset();
      dg.setReportTitle(getReportTitle());

      XMLParser parser = XMLParser.getInstance();
      ReportDesign rd = ReportDesign.getInstance();
      rd.setContent(parser.getReportContent(this));

      if (rd.isOnceInVLine("Parameters"))
      {
        String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
        if (!NString.blank(strVisualParameters))
        {
          strVisualParameters += "...";
        }
        dg.setVisualParameters(strVisualParameters);
      } else
      {
        dg.setVisualParameters(find.getVisualParameters(getContext()));
      }

      if (rd.isOnceInVLine("Filter"))
      {
        String strVisualFilter = NString.left(getFilterText(), 97);
        if (!NString.blank(strVisualFilter))
        {
          strVisualFilter += "...";
        }
        dg.setVisualFilter(strVisualFilter);
      } else
      {
        dg.setVisualFilter(getFilterText());
      }

      FieldFactory fact = cube.getFieldFactory();

      HashSet<String> hs = new HashSet<String>();
      hs.addAll(cube.getTableKeys());
      if (hs.isEmpty())
      {
        hs.add("");
      } else
      {
        hs = SortHeadings.sort(hs);
      }


      gs.setStatus("Formatting ...", 100);
      Document doc = dg.getBlankDocument();

      // Handle the document for build revision comparisons
      norian.print.templates.xml.Document compareDoc = new norian.print.templates.xml.Document();
      compareDoc.setName("RBOrderRevision");
      compareDoc.setTitleText("Order Revision");
      compareDoc.setVersion("3.0");

      Page comparePage = new Page(compareDoc);
      comparePage.setName("Revision");
      compareDoc.addPage(comparePage);

      Vector v = new Vector();
      SubTotalGenerator stg = new SubTotalGenerator(this);

      //
      // Add a table for each key
      //
      DynamicTable dtPrev = null;
      Table tablePrev = null;

      String strPreviousPageBreakKey = hs.iterator().next(); 
      for (String strKey : hs)
      {
        if (isPageBreak (strKey, strPreviousPageBreakKey))
        {
          strPreviousPageBreakKey = strKey;
          doc.setData("DetailTables",v);
          doc  = dg.getBlankDocument();
          v = new Vector();
        }
        
        Table t = cube.getTableForKey(strKey);
        if (t != null)
        {
          IField fPOID = fact.getField("POID");
          // This sort list holds POID alone and replaces getSortFields() for these tables.
          ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fPOID, true, false);
          ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField>();
          alSortFields.add(0, sortField);
          // Sort on the POID to clean up the data presentation
          t.sortTable(alSortFields);

          // Create a dynamic table for this cube table
          DynamicTable dt = dg.getDynamicTable(t);


          // Add an XML Group to the document
          Content compareContent = new Content(comparePage);
          compareContent.setName(strKey);
          comparePage.addContent(compareContent);

          // for each row (order) add the changed data to the compare file
          Line compareLine = null;
          // compareLine starts null for each table, so nothing is written for a row until its POID
          // column has been found.
          for (int nRow = 0; nRow < t.getRowCount(); nRow++)
          {
            for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
            {
              String strField = t.getColumnName(nCol);
              IField fld = fact.getField(strField);
              if (fld.getName().equalsIgnoreCase("POID"))
              {
                // Build a new line with the POID as the field data
                compareLine = new Line(compareContent);
                String strPOID = t.getValueFormatted(nRow, nCol);
                compareLine.setName("POID=" + strPOID);
                compareContent.addLine(compareLine);
                // Stops at the first POID column so each row makes exactly one Line.
                break;
              }
            }

            // add the compare data to the new line
            if (compareLine != null)
            {
              for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
              {
                String strField = t.getColumnName(nCol);
                IField fld = fact.getField(strField);
                // POID is left out of the fields because it is already in the line name.
                if (!fld.getName().equalsIgnoreCase("POID"))
                {
                  // skip writing the POID into the table data (part of the line name)
                  Field compareField = new Field(compareLine);
                  compareField.setText(fld.getName());
                  String strValue = t.getValueFormatted(nRow, nCol);
                  compareField.setData(strValue);
                  compareLine.addElement(compareField);
                }
              }
            }
          }
          
          // Add a row for the group totals
          dt.addRow("");
  
          // Set the group total label
          dt.set(t.getColumnCount(), "Group Total");
          dt.set(t.getColumnCount() + 1, strKey);
  
          for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
          {
            String strField = t.getColumnName(nCol);
            IField fld = fact.getField(strField);
            if (fld.isTotalable())
            {
              String str = fld.formatValue(getContext(), t.getTotal(nCol));
              // Group totals are also stored by name as "GroupTotal_<field>", but only in the
              // revision and comparison paths.
              dt.setData("GroupTotal_" + strField, str);
              dt.set(nCol,str);
            }
          }

          // Integrate page break functionality into the subtotal generator.
          // Done just before adding this total's table so that no document is created for an empty document list
          stg.addDocumentsBreak(getContext(),dtPrev,strKey);
          
          // Add the table to the list of tables
          v.add(dt);
          
          // Add this dynamic table to the SubTotalGenerator
          stg.addTable(t,strKey);
          
          // Update "previous" references
          dtPrev = dt;
          tablePrev = t;
        }
      }
        
      // Send the SubTotalGenerator a "final key" to complete all running totals
      String strFinalKey = "";
      for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
      {
        strFinalKey += "__;";
      }
      stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

      doc.setData("DetailTables",v);

      dg.addGrandTotals(doc,cube);

      // Add an empty row and add grand total to last total document
      if (dtPrev != null)
      {
        dtPrev.addRow();
        dtPrev.set(tablePrev.getColumnCount(), "Grand Total");
      }

      // The revision document is handed over separately and is not part of the returned list.
      setRevisionDocument(compareDoc);
      return dg.getDocuments();
  }

  /**
   * Find settings come from getSelectionXML(), so this override ignores its arguments.
   */
  @Override
  public void setFindSettings(String strXML, String strVisual)
  {
    // Nothing to do here...
  }

  /**
   * Formats a cube that is passed in and already filled, so no query is run. Grouping, page breaks
   * and totals work as in getDocuments.
   */
  @Override
  public ArrayList<Document> getComparisonDocuments(IGeneratorStatus gs, Cube cube) throws Exception
  {
    //
    // Populate documents from DocumentGenerator class
    // to document the differences
    //
    DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();
    dg.reset();
    dg.setReportTitle(getReportTitle());

    XMLParser parser = XMLParser.getInstance();
    ReportDesign rd = ReportDesign.getInstance();
    rd.setContent(parser.getReportContent(this));

    // Adds the compare-status line to the design before any documents are built from it.
    rd.createCompareStatusVLine();

    // Set the custom compare form to use, if any
    if (rd.getCustomXML() != null)
    {
      // getDocumentGenerator() returns the same cached instance as dg, so the custom form applies
      // to these documents.
      getDocumentGenerator().setCustomFormXML(rd.getCustomXML());
    }
    
    FieldFactory fact = cube.getFieldFactory();

    HashSet<String> hs = new HashSet<String>();
    hs.addAll(cube.getTableKeys());
    if (hs.isEmpty())
    {
      hs.add("");
    } else
    {
      hs = SortHeadings.sort(hs);
    }

    gs.setStatus("Formatting ...", 100);
    Document doc = dg.getBlankDocument();

    Vector v = new Vector();
    SubTotalGenerator stg = new SubTotalGenerator(this);

    //
    // Add a table for each key
    //
    DynamicTable dtPrev = null;
    Table tablePrev = null;
    
    String strPreviousPageBreakKey = hs.iterator().next(); 
    for (String strKey : hs)
    {
      if (isPageBreak (strKey, strPreviousPageBreakKey))
      {
        strPreviousPageBreakKey = strKey;
        doc.setData("DetailTables",v);
        doc  = dg.getBlankDocument();
        v = new Vector();
      }
      
      Table t = cube.getTableForKey(strKey);
      if (t != null)
      {
        // Sort the table on the selected sort fields
        t.sortTable(getSortFields());

        // Create a dynamic table for this cube table
        DynamicTable dt = dg.getDynamicTable(t);

        // Add a row for the group totals
        dt.addRow("");

        // Set the group total label
        dt.set(t.getColumnCount(), "Group Total");
        dt.set(t.getColumnCount() + 1, strKey);

        for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
        {
          String strField = t.getColumnName(nCol);
          IField fld = fact.getField(strField);
          if (fld.isTotalable())
          {
            String str = fld.formatValue(getContext(), t.getTotal(nCol));
            dt.setData("GroupTotal_" + strField, str);
            dt.set(nCol, str);
          }
        }

        // Integrate page break functionality into the subtotal generator.
        // Done just before adding this total's table so that no document is created for an empty document list
        stg.addDocumentsBreak(getContext(),dtPrev,strKey);
        
        // Add the table to the list of tables
        v.add(dt);

        // Add this dynamic table to the SubTotalGenerator
        stg.addTable(t, strKey);

        // Update "previous" references
        dtPrev = dt;
        tablePrev = t;
      }
    }

    // Send the SubTotalGenerator a "final key" to complete all running totals
    String strFinalKey = "";
    for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
    {
      strFinalKey += "__;";
    }
    stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

    doc.setData("DetailTables", v);

    dg.addGrandTotals(doc, cube);

    // Add an empty row and add grand total to last total document
    if (dtPrev != null)
    {
      dtPrev.addRow();
      dtPrev.set(tablePrev.getColumnCount(), "Grand Total");
    }
    return dg.getDocuments();
  }
  
  @Override
  public String getReportLoaderClass()
  {
    return ReportBuilder_loader.class.getName();
  }
  
}
