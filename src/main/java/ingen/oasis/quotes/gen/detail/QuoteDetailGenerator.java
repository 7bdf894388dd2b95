/*
 * Builds the quote detail report. Quotes matching the find-panel selection and the transaction
 * filter are loaded into a Cube with the chosen report, row and group-by columns. Each group table
 * of the cube becomes a DynamicTable ending in a group total line, and these tables are collected
 * into documents that split wherever the page-break part of the group key changes. getDocuments
 * builds the normal report. createRevisionDocument builds the same report in QuoteID order and
 * also builds an XML document with one line per quote. getComparisonDocuments formats a cube the
 * caller has already filled. All three share one lazily created DocumentGenerator and reset it
 * before formatting, so their runs must not overlap.
 */
package ingen.oasis.quotes.gen.detail;

import ingen.oasis.genreports2.rb.IGeneratorStatus;
import ingen.oasis.genreports2.rb.ReportGenerator_Detail;
import ingen.oasis.genreports2.rb.SubTotalGenerator;
import ingen.oasis.genreports2.rb.dc.rf.filter.FilterEntry;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportDesign;
import ingen.oasis.genreports2.rb.dc.rf.util.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.XMLParser;
import ingen.oasis.genreports2.rb.gen.util.FindQuotes;
import ingen.oasis.genreports2.rb.querytocube.setlevel.QueryToCube_Quote;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes.feature.detail.ReportBuilder_loader;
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
import java.util.Vector;

import norian.print.templates.xml.Content;
import norian.print.templates.xml.Field;
import norian.print.templates.xml.Line;
import norian.print.templates.xml.Page;
import norian.util.Internet;
import norian.util.NString;

public class QuoteDetailGenerator extends ReportGenerator_Detail
   {
   /**
    * Cached generator, created on first use by getDocumentGenerator and shared by every report
    * method; its state reflects only the most recent run because each run calls reset on it.
    */
   DocumentGenerator dgP;

   /**
    * Loads the field definitions from an XML resource beside this class and registers them before
    * reset runs, because reset reads the field factory; report key "quote" matches the table alias
    * used in the SQL filters below.
    */
   public QuoteDetailGenerator(UserContext context) throws Exception
      {
      super(context);
      URL url = getClass().getResource("QuoteDetailGenerator_FieldList.xml");
      FieldFactory fact = new FieldFactory(context, url);
      setFieldFactory(fact);
      setReportKeys("quote");
      reset();
      }

   public void reset() throws Exception
      {
      super.reset();
      getFieldFactory();
      setReportType("Quotes");

      setReportTitle("Quote Detail");
      // Default selection used until the user edits it: the first argument is the XML form that
      // QuoteFindPanel reads back through getSelectionXML, the second is the readable form shown
      // to the user.
      setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Quote Status</K>    <V>3C4954454D3E5072656269642F44657369676E3C2F4954454D3E3C4954454D3E4275793C2F4954454D3E3C4954454D3E51756F7465643C2F4954454D3E3C4954454D3E5375626D69747465643C2F4954454D3E</V>  </P>  <P>    <K>Bid Date</K>    <V>54686973204D6F6E74683A54686973204D6F6E7468</V>  </P></X>" ,
                   "Bid Date  = 'This Month:This Month' AND Quote Status in (Prebid/Design, Quoted, Submitted)");

      }

   public String getGeneratorDescription()
      {
      return "Quote Listing - one quote per line.";
      }

   public void setFindSettings(String strXML, String strVisual)
      {
      }

   /**
    * Opens the quote find dialog over the given component, with this generator as the object whose
    * selection it edits.
    */
   public void editSelection(Component cmp) throws Exception
      {
      FindQuotes.activate(cmp,this);
      }

   /**
    * Builds only the WHERE part from the current selection, with alias "quote", and counts
    * matching CHSC_QUOTE rows; the transaction filter and field filters are not applied here, so
    * the estimate can be higher than the number of quotes the report lists.
    */
   public long getCountEstimate() throws SQLException
      {
      QuoteFindPanel pnl=new QuoteFindPanel();
      pnl.setXML(getSelectionXML());
      String strFilter=pnl.getFilterOnly(getContext(),"quote");
      return SQL.getInt(getContext().getAnyConnection(),"SELECT COUNT(*) FROM CHSC_QUOTE quote WHERE "+strFilter);
      }

   /**
    * Callers cast the result to this package's DocumentGenerator, which holds because only that
    * type is ever stored in dgP.
    */
   public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
      {
      if (dgP==null)
         dgP=new DocumentGenerator(getContext());

      return dgP;
      }

   public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
      {
      DocumentGenerator dg=(DocumentGenerator)getDocumentGenerator();

      //prepare base query
      QuoteFindPanel find = new QuoteFindPanel();
      // The query-to-cube helper keeps a reference to the same find panel, so it sees the
      // selection loaded on the next line even though it is created first.
      QueryToCube_Quote q2c = new QueryToCube_Quote(this, find);
      find.setXML(getSelectionXML());
      // The transaction filter is appended with AND only when it is non-blank; for example, a base
      // query followed by " AND <filter>", or the base query unchanged.
      String strBaseQuery=find.getQuery(getContext());

      //add filter
      String strFilter=getTransactionFilter().getSQLFilter("quote");
      if (!StringExtras.isBlankNULL(strFilter))
         strBaseQuery+=" AND "+strFilter;

      //move base query to cube
      Cube cube = new Cube(getContext(), getFieldFactory());

      // Cube columns are added in this order: report fields, row fields, then group-by fields, so
      // every group-by value is available when the cube forms its tables.
      for (SelectedField selectedField : getReportFields())
      {
      IField fld=selectedField.getField();
      cube.addField(fld.getName());
      }
      for (SelectedField selectedField : getReportRowFields())
      {
      IField fld=selectedField.getField();
      cube.addField(fld.getName());
      }
      for (IField fld : getGroupByFields())
         cube.addField(fld.getName());

      // Group-by fields define the table keys of the cube; fields whose split is not evaluated are
      // registered a second time through addGroupsWithNoEvalSplit.
      cube.addGroups(getGroupByFields());
      for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
      {
      if (!selectedField.getEvaluatesSplit())
         cube.addGroupsWithNoEvalSplit(selectedField.getField());
      }

      // Count levels are set up per group-by field before the cube is filled, and QuoteID is both
      // added as a column and named as the transaction ID so that counts are taken per quote.
      dg.setupReportCounts(getGroupBySelectedFields());
      cube.addField("QuoteID");
      dg.addReportTransactionID("QuoteID");

      // Per-field filters are applied inside the cube, on top of the SQL filtering done by the
      // base query.
      for (FilterEntry filterEntry : getFieldFilters().values())
         cube.addFilter(filterEntry);

      //generate the cube
      q2c.queryToCube(gs, "", cube, strBaseQuery);

      //document generation
      if (gs != null)
         gs.setStatus("Formatting ...", 100);

      //setup document generator
      dg.reset();
      // The generator is reset only after the cube is filled and before any title or header text
      // is set, so nothing from an earlier run leaks into this one.
      dg.setReportTitle(getReportTitle());

      XMLParser parser = XMLParser.getInstance();
      ReportDesign rd = ReportDesign.getInstance();
      // The report design parsed from this generator decides whether the parameter and filter
      // texts are shortened for a single header line.
      rd.setContent(parser.getReportContent(this));

      // When Parameters is placed once in a header line, the text is cut to 97 characters and
      // "..." is appended whenever the result is non-blank; a 150-character text becomes 97
      // characters plus "...", 100 in all.
      if (rd.isOnceInVLine("Parameters"))
         {
         String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
         if (!NString.blank(strVisualParameters))
            strVisualParameters += "...";
         dg.setVisualParameters(strVisualParameters);
         }

      else
         dg.setVisualParameters(find.getVisualParameters(getContext()));

      // The filter text follows the same 97-character rule as the parameters.
      if (rd.isOnceInVLine("Filter"))
         {
         String strVisualFilter = NString.left(getFilterText(), 97);
         if (!NString.blank(strVisualFilter))
            strVisualFilter += "...";
         dg.setVisualFilter(strVisualFilter);
         }
      else
         dg.setVisualFilter(getFilterText());

      dg.setVisualGrouping(getGroupByFieldNamesForReport());

      //get all document groups
      FieldFactory fact = cube.getFieldFactory();

      // Table keys are gathered into a set; with no groups, a single empty key lets one pass of
      // the loop still run against the cube's only table, otherwise the keys are reordered by
      // SortHeadings.
      HashSet<String> hs = new HashSet<String>();
      hs.addAll(cube.getTableKeys());

      if (hs.isEmpty())
         hs.add(""); //only one group, so report from that
      else
         hs = SortHeadings.sort(hs);

      Document doc = dg.getBlankDocument();
      Vector v=new Vector();

      SubTotalGenerator stg=new SubTotalGenerator(this);
      DynamicTable dtPrev=null;
      Table tablePrev=null;
      // Starting with the first key as the previous one means the first iteration never triggers a
      // page break, because a key's page-break value always equals itself.
      String strPreviousPageBreakKey=hs.iterator().next();
      // On a page break, the tables collected so far are stored as DetailTables in the current
      // document and a fresh blank document and vector are started; the final result comes from
      // dg.getDocuments, not from doc.
      for (String strKey :hs)
         {
         //add document if new page
         if (isPageBreak(strKey,strPreviousPageBreakKey))
            {
            strPreviousPageBreakKey=strKey;
            //adds previous table to current document and start new one
            doc.setData("DetailTables",v);
            doc = dg.getBlankDocument();
            v=new Vector();
            }

         // Keys with no table are skipped entirely, so they add no rows, subtotals or counts.
         Table t = cube.getTableForKey(strKey);
         if (t != null)
            {
            //sort rows in sort order
            t.sortTable(getSortFields());

            //create total line and set name to key
            DynamicTable dt = dg.getDynamicTable(t);         // no total line

            // An empty row is appended as the group total line; its count uses the deepest group
            // level, which is one less than the number of group-by fields, for example level 2
            // with three fields, reset and then filled from this table only.
            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey)); //make it readable
            dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
            dg.setReportCountTransactions(getGroupBySelectedFields().size()-1,t);
            dt.set("SUBTOTAL_COUNT",dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1,"Totals"));
            // Each table is also added to the GRANDTOTAL count, which the grand total row reads
            // after the loop.
            dg.setReportCountTransactions("GRANDTOTAL",t); //set GrandTotal's baseline. Grand Total is a special term.

            //include subtotals in the total line
            for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
               {
               // For each totalable column, the formatted column total goes into the total row's
               // cell and also into named data GroupTotal_<column>, so templates can refer to it
               // by column ID.
               String strField = t.getColumnName(nCol);
               IField fld = fact.getField(strField);
               if (fld.isTotalable())
                  {
                  String str = fld.formatValue(getContext(), t.getTotal(nCol));
                  dt.setData("GroupTotal_" + strField, str); //support GroupTotal_ colID tag
                  dt.set(nCol, str);
                  }
               }

            // The subtotal break for the new key is emitted against the previous table before the
            // current table is added, so subtotals of earlier groups end up on the table that
            // closed them.
            stg.addDocumentsBreak(getContext(), dtPrev, strKey);
            v.add(dt);
            stg.addTable(t, strKey);

            dtPrev=dt;
            tablePrev=t;
            }
         }

      // After the last table, a closing key made of one "__;" per group-by field is passed, for
      // example "__;__;" with two fields, so the subtotal generator processes a final break
      // against the last table.
      String strFinalKey="";
      for (int nIndex=0;nIndex<getGroupByFields().size();nIndex++)
         strFinalKey+="__;";
      stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

      //adds final table to current document
      doc.setData("DetailTables",v);

      //add grand totals to report
      dg.addGrandTotals(doc,cube);
      // The grand total row goes on the last table only, with the GRANDTOTAL count; when no table
      // was produced, no grand total row is added.
      if (dtPrev !=null)
         {
         dtPrev.addRow();
         dtPrev.set("__LINETYPE__", "Grand Total");
         dtPrev.set("SUBTOTAL_COUNT",dg.getFormattedCountForReportLevel("GRANDTOTAL","Grand Totals")); //set countID for GrandTotals.
         }


      return dg.getDocuments();
      }

   /**
    * Keys belong on the same page when their page-break parts are equal; when no group-by field
    * breaks pages, both parts are empty and no break ever occurs.
    */
   public boolean isPageBreak(String strCurrentKey,String strPreviousKey)
      {
      return (!NString.equals(getPageBreakValue(strCurrentKey),getPageBreakValue(strPreviousKey)));
      }

   /**
    * Splits the key on ";" into "name=value" parts and walks the group-by fields from last to
    * first; for each page-breaking field, the first part whose trimmed name matches is prepended,
    * so the result keeps group-by order. For example, with Region and Status breaking and Rep not,
    * "Region=East;Rep=R1;Status=Open" gives "Region=EastStatus=Open", joined with no separator.
    */
   public String getPageBreakValue(String strKey)
      {
      String strPageBreakKey="";
      ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields=getGroupBySelectedFields();
      for (int nIndex=alFields.size()-1;nIndex>=0;nIndex--)
         if (alFields.get(nIndex).getPageBreak())
            {
            IField field=alFields.get(nIndex).getField();
            String strGroupByName=field.getName();
            String[] arEvalKeys=NString.tokenize(strKey,";");
            for (String strEvalKey :arEvalKeys)
               {
               String[] arEvalField=NString.tokenize(strEvalKey,"=");
               if (arEvalField.length>0)
                  {
                  String strEvalFieldName=arEvalField[0];
                  if (NString.equals(strGroupByName,strEvalFieldName.trim()))
                     {
                     strPageBreakKey=strEvalKey+strPageBreakKey;
                     break;
                     }
                  }
               }
            }

      return strPageBreakKey;
      }

   /**
    * Produces the same report as getDocuments, but each table is ordered by QuoteID instead of the
    * user's sort, and a separate XML document is built and passed to setRevisionDocument; the
    * returned list holds only the normal report documents.
    */
   public ArrayList<Document> createRevisionDocument(IGeneratorStatus gs) throws Exception
      {
      DocumentGenerator dg=(DocumentGenerator)getDocumentGenerator();
      //prepare base query
      QuoteFindPanel find = new QuoteFindPanel();
      QueryToCube_Quote q2c = new QueryToCube_Quote(this, find);
      find.setXML(getSelectionXML());

      String strBaseQuery=find.getQuery(getContext());
      //add filter
      String strFilter=getTransactionFilter().getSQLFilter("quote");
      if (!StringExtras.isBlankNULL(strFilter))
         strBaseQuery+=" AND "+strFilter;

      //move base query to cube
      Cube cube = new Cube(getContext(), getFieldFactory());

      // QuoteID is added first here and not again after the group-by fields, because the
      // comparison lines below are keyed on it.
      cube.addField("QuoteID");
      for (SelectedField selectedField : getReportFields())
      {
      IField fld=selectedField.getField();
      cube.addField(fld.getName());
      }
      for (SelectedField selectedField : getReportRowFields())
      {
      IField fld=selectedField.getField();
      cube.addField(fld.getName());
      }
      for (IField fld : getGroupByFields())
         cube.addField(fld.getName());

      cube.addGroups(getGroupByFields());
      for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
      {
      if (!selectedField.getEvaluatesSplit())
         cube.addGroupsWithNoEvalSplit(selectedField.getField());
      }

      dg.setupReportCounts(getGroupBySelectedFields());
      dg.addReportTransactionID("QuoteID");

      for (FilterEntry filterEntry : getFieldFilters().values())
         cube.addFilter(filterEntry);

      //generate the cube
      q2c.queryToCube(gs, "", cube, strBaseQuery);

      //document generation
      if (gs != null)
         gs.setStatus("Formatting ...", 100);

      //setup document generator
      dg.reset();
      dg.setReportTitle(getReportTitle());

      XMLParser parser = XMLParser.getInstance();
      ReportDesign rd = ReportDesign.getInstance();
      rd.setContent(parser.getReportContent(this));

      if (rd.isOnceInVLine("Parameters"))
         {
         String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
         if (!NString.blank(strVisualParameters))
            strVisualParameters += "...";
         dg.setVisualParameters(strVisualParameters);
         }

      else
         dg.setVisualParameters(find.getVisualParameters(getContext()));

      if (rd.isOnceInVLine("Filter"))
         {
         String strVisualFilter = NString.left(getFilterText(), 97);
         if (!NString.blank(strVisualFilter))
            strVisualFilter += "...";
         dg.setVisualFilter(strVisualFilter);
         }
      else
         dg.setVisualFilter(getFilterText());

      dg.setVisualGrouping(getGroupByFieldNamesForReport());

      //get all document groups
      FieldFactory fact = cube.getFieldFactory();

      HashSet<String> hs = new HashSet<String>();
      hs.addAll(cube.getTableKeys());

      if (hs.isEmpty())
         hs.add(""); //only one group, so report from that
      else
         hs = SortHeadings.sort(hs);

      if (gs != null)
         gs.setStatus("Formatting ...", 100);

      Document doc = dg.getBlankDocument();
      // The comparison document has one page named "Revision"; each group key adds a Content named
      // after the key, each row a Line named "QuoteID=<id>", and each other column a Field with
      // the column's field name as text and the row's value as data.
      norian.print.templates.xml.Document compareDoc = new norian.print.templates.xml.Document();
      compareDoc.setName("RBQuoteRevision");
      compareDoc.setTitleText("Quote Revision");
      compareDoc.setVersion("3.0");
      Page comparePage = new Page(compareDoc);
      comparePage.setName("Revision");
      compareDoc.addPage(comparePage);
      Vector v=new Vector();

      SubTotalGenerator stg=new SubTotalGenerator(this);
      DynamicTable dtPrev=null;
      Table tablePrev=null;
      String strPreviousPageBreakKey=hs.iterator().next();
      for (String strKey :hs)
         {
         //add document if new page
         if (isPageBreak(strKey,strPreviousPageBreakKey))
            {
            strPreviousPageBreakKey=strKey;
            //adds previous table to current document and start new one
            doc.setData("DetailTables",v);
            doc = dg.getBlankDocument();
            v=new Vector();
            }

         Table t = cube.getTableForKey(strKey);
         if (t != null)
            {
            //sort rows by QuoteID
            IField fID = fact.getField("QuoteID");
            // The user's sort fields are replaced by a single QuoteID sort so that rows line up by
            // quote when two revisions are compared.
            ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField sortField = new ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField(fID, true, false);
            ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField> alSortFields = new ArrayList<ingen.oasis.genreports2.rb.dc.rf.sort.SelectedField>();
            alSortFields.add(0, sortField);

            t.sortTable(alSortFields);

            //create total line and set name to key
            DynamicTable dt = dg.getDynamicTable(t);         // no total line
            // create new Comparison doc page
            Content compareContent = new Content(comparePage);
            compareContent.setName(strKey);
            comparePage.addContent(compareContent);
            //add table data to xml document for comparison report
            Line compareLine = null;

            // For each row, the QuoteID column is located first to start a new line; the remaining
            // columns are then attached to that line. If no QuoteID column is found, compareLine
            // stays as it was: null before any line exists, or the previous row's line.
            for (int nRow = 0; nRow < t.getRowCount(); nRow++)
               {
               // find next quoteID
               for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
                  {
                  String strField = t.getColumnName(nCol);
                  IField fld = fact.getField(strField);
                  if (fld.getName().equalsIgnoreCase("QuoteID"))
                     {
                     compareLine = new Line(compareContent);
                     String strID = t.getValueFormatted(nRow, nCol);
                     compareLine.setName("QuoteID=" + strID);
                     compareContent.addLine(compareLine);
                     break;
                     }
                  }
               if (null != compareLine)
                  {
                  for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
                     {
                     String strField = t.getColumnName(nCol);
                     IField fld = fact.getField(strField);
                     if (!fld.getName().equalsIgnoreCase("QuoteID"))
                        {
                        Field compareField = new Field(compareLine);
                        compareField.setText(fld.getName());
                        String strValue = t.getValueFormatted(nRow, nCol);
                        // The formatted value is passed through Internet.normalize before being
                        // stored as the field's data.
                        strValue = Internet.normalize(strValue);
                        compareField.setData(strValue);
                        compareLine.addElement(compareField);
                        }
                     }
                  }
               }

            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey)); //make it readable
            dg.resetReportCountTransactions(getGroupBySelectedFields().size()-1);
            dg.setReportCountTransactions(getGroupBySelectedFields().size()-1,t);
            dt.set("SUBTOTAL_COUNT",dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size()-1,"Totals"));
            dg.setReportCountTransactions("GRANDTOTAL",t); //set GrandTotal's baseline. Grand Total is a special term.

            //include subtotals in the total line
            for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
               {
               String strField = t.getColumnName(nCol);
               IField fld = fact.getField(strField);
               if (fld.isTotalable())
                  {
                  String str = fld.formatValue(getContext(), t.getTotal(nCol));
                  dt.setData("GroupTotal_" + strField, str); //support GroupTotal_ colID tag
                  dt.set(nCol, str);
                  }
               }

            stg.addDocumentsBreak(getContext(), dtPrev, strKey);
            v.add(dt);
            stg.addTable(t, strKey);

            dtPrev=dt;
            tablePrev=t;
            }
         }

      String strFinalKey="";
      for (int nIndex=0;nIndex<getGroupByFields().size();nIndex++)
         strFinalKey+="__;";
      stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

      //adds final table to current document
      doc.setData("DetailTables",v);

      //add grand totals to report
      dg.addGrandTotals(doc, cube);


      //add the grand total row
      if (dtPrev != null)
         {
         dtPrev.addRow();
         dtPrev.set("__LINETYPE__", "Grand Total");
         dtPrev.set("SUBTOTAL_COUNT",dg.getFormattedCountForReportLevel("GRANDTOTAL","Grand Totals")); //set countID for GrandTotals.
         }

      // The comparison document is stored on the generator rather than returned; the returned list
      // comes from dg.getDocuments.
      setRevisionDocument(compareDoc);

      return dg.getDocuments();
      }

   /**
    * Formats a cube the caller has already queried and filled, so there is no base query, no
    * parameter or filter header text and no per-level counts; only the group total sums, subtotal
    * breaks and a grand total row without a count are produced.
    */
   public ArrayList<Document> getComparisonDocuments(IGeneratorStatus gs,Cube cube) throws Exception
      {
      DocumentGenerator dg=(DocumentGenerator)getDocumentGenerator();

      //setup document generator
      dg.reset();
      dg.setReportTitle(getReportTitle());

      XMLParser parser = XMLParser.getInstance();
      ReportDesign rd = ReportDesign.getInstance();
      rd.setContent(parser.getReportContent(this));
      // A compare-status line is added to the design, and if the design then has custom XML, that
      // XML replaces the generator's form for this run.
      rd.createCompareStatusVLine();
      // use the custom design as the form xml
      if (null != rd.getCustomXML())
         getDocumentGenerator().setCustomFormXML(rd.getCustomXML());

      dg.setVisualGrouping(getGroupByFieldNamesForReport());

      //get all document groups
      FieldFactory fact = cube.getFieldFactory();

      HashSet<String> hs = new HashSet<String>();
      hs.addAll(cube.getTableKeys());

      if (hs.isEmpty())
         hs.add(""); //only one group, so report from that
      else
         hs = SortHeadings.sort(hs);

      if (gs != null)
         gs.setStatus("Formatting ...", 100);

      Document doc = dg.getBlankDocument();
      Vector v=new Vector();

      SubTotalGenerator stg=new SubTotalGenerator(this);
      DynamicTable dtPrev=null;
      Table tablePrev=null;
      // The same first-key rule as in getDocuments keeps the first table from starting a new page.
      String strPreviousPageBreakKey=hs.iterator().next();
      for (String strKey :hs)
         {
         //add document if new page
         if (isPageBreak(strKey,strPreviousPageBreakKey))
            {
            strPreviousPageBreakKey=strKey;
            //adds previous table to current document and start new one
            doc.setData("DetailTables",v);
            doc = dg.getBlankDocument();
            v=new Vector();
            }

         Table t = cube.getTableForKey(strKey);
         if (t != null)
            {
            //sort rows in sort order
            t.sortTable(getSortFields());

            //create total line and set name to key
            DynamicTable dt = dg.getDynamicTable(t);         // no total line

            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey)); //make it readable

            //include subtotals in the total line
            for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
               {
               String strField = t.getColumnName(nCol);
               IField fld = fact.getField(strField);
               if (fld.isTotalable())
                  {
                  String str = fld.formatValue(getContext(), t.getTotal(nCol));
                  dt.setData("GroupTotal_" + strField, str); //support GroupTotal_ colID tag
                  dt.set(nCol, str);
                  }
               }

            stg.addDocumentsBreak(getContext(), dtPrev, strKey);
            v.add(dt);
            stg.addTable(t, strKey);

            dtPrev=dt;
            tablePrev=t;
            }
         }

      // The closing "__;" key works as in getDocuments, giving the subtotal generator one last
      // break after the final table.
      String strFinalKey="";
      for (int nIndex=0;nIndex<getGroupByFields().size();nIndex++)
         strFinalKey+="__;";
      stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

      //adds final table to current document
      doc.setData("DetailTables",v);

      //add grand totals to report
      dg.addGrandTotals(doc, cube);


      //add the grand total row
      if (dtPrev != null)
         {
         // The grand total row here carries only its line type; no SUBTOTAL_COUNT is set because
         // this method sets up no report counts.
         dtPrev.addRow();
         dtPrev.set("__LINETYPE__", "Grand Total");
         }

      return dg.getDocuments();
      }

   /**
    * Returns the class name of the loader used for this report type, not an instance of it.
    */
   public String getReportLoaderClass()
      {
      return ReportBuilder_loader.class.getName();
      }
    }
