/*
 * Builds the open-to-invoice order report. getDocuments turns the saved selection XML into a PO
 * query, loads the report, row and group-by fields into a Cube and fills it through
 * QueryToCube_Order. It then walks the cube's group keys, emitting one DynamicTable per group with
 * a Group Total row, and starts a new Document whenever the page-break fields change.
 * SubTotalGenerator is given each break and table in turn, and the last table gets the Grand Total
 * row. getCountEstimate counts matching PO rows from the same selection.
 */
package ingen.oasis.orders.gen.otr.opentoinvoices.excelfriendly.detail;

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

public class OrderDetailGenerator1
   extends ingen.oasis.orders.gen.detail.OrderDetailGenerator
{

   /**
    * Cached on first getDocumentGenerator call; getDocuments casts it back to this package's
    * DocumentGenerator.
    */
   DocumentGenerator dgP;

   public OrderDetailGenerator1( UserContext ucxt )
         throws Exception
   {
      super( ucxt );
      // getClass() resolves the name against the runtime class's package, so a subclass elsewhere
      // would look in its own package.
      URL url = getClass().getResource( "OrderDetailGenerator_FieldList.xml" );
      FieldFactory fact = new FieldFactory( ucxt, url );
      setFieldFactory( fact );
      setReportKeys( "order" );

      reset();

   }

   public void reset()
         throws Exception
   {
      super.reset();

      getFieldFactory();

      setReportType( "Orders" );
      setReportTitle( "Order - Open To Invoice" );
      // Default selection as XML key/value pairs, with its readable summary as the second
      // argument; editSelection replaces it through FindOrders.
      setSelection( "<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>",
            "Timeframe  = 'This Year:This Year' AND Commissioned Sell" );

   }

   public String getGeneratorDescription()
   {
      return "Orders open to invoice.";
   }

   public void editSelection( Component cmp )
         throws Exception
   {
      FindOrders.activate( cmp, this );

   }

   public long getCountEstimate()
         throws SQLException
   {
      // Rebuilds the WHERE filter from the selection XML with alias po to match CHSC_PO PO; the
      // transaction and field filters that getDocuments adds are not part of this count.
      POFindPanel pnl = new POFindPanel();
      pnl.setXML( getSelectionXML() );
      String strFilter = pnl.getFilterOnly( getContext(), "po" );
      return SQL.getInt( getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter );
   }

   public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
   {
      if (dgP == null)
         {
            dgP = new DocumentGenerator( getContext() );
         }
      return dgP;
   }

   public ArrayList<Document> getDocuments( IGeneratorStatus gs )
         throws Exception
   {
      DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();

      POFindPanel find = new POFindPanel();
      QueryToCube_Order q2c = new QueryToCube_Order( this, find );

      find.setXML( getSelectionXML() );
      String strBaseQuery = find.getQuery( getContext() );
      String strFilter = getTransactionFilter().getSQLFilter( "PO" );
      // A blank transaction filter leaves the base query as is; otherwise it is appended as " AND
      // " plus the PO-aliased filter.
      if (!StringExtras.isBlankNULL( strFilter ))
         {
            strBaseQuery += " AND " + strFilter;
         }

      Cube cube = new Cube( getContext(), getFieldFactory() );

      for (SelectedField selectedField : getReportFields())
         {
            IField fld = selectedField.getField();
            cube.addField( fld.getName() );

         }

      for (SelectedField selectedField : getReportRowFields())
         {
            IField fld = selectedField.getField();
            cube.addField( fld.getName() );
         }

      for (IField fld : getGroupByFields())
         {
            cube.addField( fld.getName() );
         }
      cube.addGroups( getGroupByFields() );
      for (ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields())
         {
            if (!selectedField.getEvaluatesSplit())
               {
                  cube.addGroupsWithNoEvalSplit( selectedField.getField() );
               }
         }

      // Counts are set up per group-by level and later addressed by index, the deepest level being
      // size() - 1.
      dg.setupReportCounts( getGroupBySelectedFields() );

      // POID is always fetched and registered as the transaction ID, so the group and grand-total
      // counts have an ID per row.
      cube.addField( "POID" );
      dg.addReportTransactionID( "POID" );

      for (FilterEntry filterEntry : getFieldFilters().values())
         {
            cube.addFilter( filterEntry );
         }

      // The field filters were added to the cube above, not to the SQL text built here.
      q2c.queryToCube( gs, "", cube, strBaseQuery );

      if (gs != null)
         {
            gs.setStatus( "Formatting ...", 100 );
         }

      dg.reset();

      dg.setReportTitle( getReportTitle() );

      XMLParser parser = XMLParser.getInstance();
      ReportDesign rd = ReportDesign.getInstance();
      rd.setContent( parser.getReportContent( this ) );
      // When the design marks Parameters as once-in-VLine, the text goes through NString.left with
      // 97 and any non-blank result gets "..." appended; otherwise the full text is used.
      if (rd.isOnceInVLine( "Parameters" ))
         {
            String strVisualParameters = NString.left( find.getVisualParameters( getContext() ), 97 );
            if (!NString.blank( strVisualParameters ))
               {
                  strVisualParameters = strVisualParameters + "...";
               }
            dg.setVisualParameters( strVisualParameters );
         }
      else
         {
            dg.setVisualParameters( find.getVisualParameters( getContext() ) );
         }

      // Same 97-character shortening as for Parameters, applied to the filter text.
      if (rd.isOnceInVLine( "Filter" ))
         {
            String strVisualFilter = NString.left( getFilterText(), 97 );
            if (!NString.blank( strVisualFilter ))
               {
                  strVisualFilter = strVisualFilter + "...";
               }
            dg.setVisualFilter( strVisualFilter );
         }
      else
         {
            dg.setVisualFilter( getFilterText() );
         }

      dg.setVisualGrouping( getGroupByFieldNamesForReport() );

      FieldFactory fact = cube.getFieldFactory();

      HashSet<String> hs = new HashSet<String>();
      hs.addAll( cube.getTableKeys() );
      // An empty cube still gets one empty key, so hs.iterator().next() below has an element and
      // one document is produced; getTableForKey decides whether a table exists for it.
      if (hs.isEmpty() == true)
         {
            hs.add( "" );
         }
      else
         {
            hs = SortHeadings.sort( hs );
         }

      Document doc = dg.getBlankDocument();
      Vector v = new Vector();

      SubTotalGenerator stg = new SubTotalGenerator( this );

      DynamicTable dtPrev = null;
      Table tablePrev = null;

      // Seeding the previous key with the first key means the first iteration never breaks the
      // page, as isPageBreak then compares equal values.
      String strPreviousPageBreakKey = hs.iterator().next();
      for (String strKey : hs)
         {
            if (isPageBreak( strKey, strPreviousPageBreakKey ))
               {
                  strPreviousPageBreakKey = strKey;
                  //end the current document, add a new document
                  doc.setData( "DetailTables", v );
                  doc = dg.getBlankDocument();
                  v = new Vector();
               }

            Table t = cube.getTableForKey( strKey );
            if (t != null)
               {
                  t.sortTable( getSortFields() );
                  DynamicTable dt = dg.getDynamicTable( t );

                  // A blank row is appended and filled as the Group Total line: label, formatted
                  // group key, order count for the deepest level, then per-column totals.
                  dt.addRow( "" );
                  dt.set( "__LINETYPE__", "Group Total" );
                  dt.set( "SUBTOTAL", dg.formatGroupValue( strKey ) );
                  // The deepest level's count is reset and filled from this table alone, while
                  // GRANDTOTAL is fed every table and never reset here.
                  dg.resetReportCountTransactions( getGroupBySelectedFields().size() - 1 );
                  dg.setReportCountTransactions( getGroupBySelectedFields().size() - 1, t );

                  dt.set( "SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel( getGroupBySelectedFields().size() - 1, "Totals" ) );

                  dg.setReportCountTransactions( "GRANDTOTAL", t );

                  for (int nCol = 0; nCol < t.getColumnCount(); nCol++)
                     {
                        String strField = t.getColumnName( nCol );
                        IField fld = fact.getField( strField );
                        // Only totalable fields get a total, written at the same index nCol in the
                        // DynamicTable row, so both must keep the cube table's column order.
                        if (fld.isTotalable())
                           {
                              String str = fld.formatValue( getContext(), t.getTotal( nCol ) );
                              dt.set( nCol, str );
                           }
                     }
                  // The break is emitted with the previous table and the new key before this table
                  // reaches stg; on the first group dtPrev is still null.
                  stg.addDocumentsBreak( getContext(), dtPrev, strKey );

                  v.add( dt );

                  stg.addTable( t, strKey );
                  dtPrev = dt;
                  tablePrev = t;
               }
         }

      //add the last subtotals
      String strFinalKey = "";
      // One "__;" per group-by field, e.g. two fields give "__;__;", used as the closing break
      // after the last table.
      for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
         {
            strFinalKey += "__;";
         }

      stg.addDocumentsBreak( getContext(), dtPrev, strFinalKey );

      // Only the last page's vector is attached here; earlier pages were attached at their breaks.
      doc.setData( "DetailTables", v );

      dg.addGrandTotals( doc, cube );

      // With no tables dtPrev stays null and no Grand Total row is added; otherwise the row goes
      // on the last table with the GRANDTOTAL count.
      if (dtPrev != null)
         {
            dtPrev.addRow();
            dtPrev.set( "__LINETYPE__", "Grand Total" );

            dtPrev.set( "SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel( "GRANDTOTAL", "Grand Totals" ) );

         }

      return dg.getDocuments();
   }

   public boolean isPageBreak( String strCurrentKey, String strPreviousKey )
   {
      // Keys share a page when their page-break values match; with no page-break fields both
      // values are empty and no break ever occurs.
      return !NString.equals( getPageBreakValue( strCurrentKey ), getPageBreakValue( strPreviousKey ) );
   }

   public String getPageBreakValue( String strKey )
   {   //joins the parts of the group key that belong to group-by fields marked for page break;
      //two keys with different values belong on different pages

      String strPageBreakKey = "";

      // Walking fields from last to first and prepending each match keeps group-by order; e.g. key
      // "Region=East;Rep=R1" with only Region marked gives "Region=East", with both marked
      // "Region=EastRep=R1".
      ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
      for (int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--)
         {
            if (alFields.get( nIndex ).getPageBreak())
               {
                  IField field = alFields.get( nIndex ).getField();
                  String strGroupByName = field.getName();

                  String[] arEvalKeys = NString.tokenize( strKey, ";" );
                  for (String strEvalKey : arEvalKeys)
                     {
                        String[] arEvalField = NString.tokenize( strEvalKey, "=" );
                        // Only the trimmed name before "=" is compared; the first matching token
                        // wins and the rest are skipped.
                        if (arEvalField.length > 0)
                           {
                              String strEvalFieldName = arEvalField[0];
                              if (NString.equals( strGroupByName, strEvalFieldName.trim() ))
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
