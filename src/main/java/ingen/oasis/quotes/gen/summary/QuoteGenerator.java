/*
 * Runs the quote summary report. Quotes chosen by a saved selection are loaded into a cube,
 * grouped by the chosen fields and split into columns by one column field. The cube's tables are
 * then written into dynamic tables with group totals, subtotals and grand totals. The constructor
 * must set the field factory before reset, because reset looks up its default fields there.
 * getDocuments builds the query from the selection, fills the cube, and then fills the cached
 * document generator table by table in sorted key order.
 */
package ingen.oasis.quotes.gen.summary;

import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.quotes.feature.summary.ReportBuilder_loader;
import ingen.oasis.quotes2.QuoteFindPanel;
import ingen.oasis.reports2.srb.IGeneratorStatus;
import ingen.oasis.reports2.srb.QueryToCube_Quote;
import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.SubTotalGenerator;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.dc.rp.util.ReportDesign;
import ingen.oasis.reports2.srb.dc.rp.util.XMLParser;
import ingen.oasis.reports2.srb.gen.util.FindQuotes;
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

/**
 *  This report generator builds a cube from the selected quotes, grouped and totalled
 *  by the chosen fields, and converts it into an srb document suitable for printing.
 */
public class QuoteGenerator extends ReportGenerator {
   /**
    * Created on first request and reused afterwards, so getDocuments resets it before each run.
    */
   DocumentGenerator dgP;

   public QuoteGenerator(UserContext userContext) throws Exception {
      super(userContext);

      // The field list is read from an XML resource located beside this class in its package.
      URL url = getClass().getResource("QuoteSummaryGenerator_FieldList.xml");

      FieldFactory fact = new FieldFactory(userContext, url);
      setFieldFactory(fact);

      setReportKeys("quote");
      reset();
   }
   public void reset() throws Exception {
      super.reset();

      FieldFactory fact = getFieldFactory();
      setReportTitle("Quote Summary Report");

      // Default layout: one column per bid month, Sell values shown, rows grouped by manufacturer.
      setColumnField(fact.getField("BidMonth"));
      addShowingField(fact.getField("Sell"));
      addGroupByField(fact.getField("Manufacturer"));
      // The selection pairs the find panel's XML form with its readable filter text.
      setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Create Date</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Active</K>    <V>59</V>  </P></X>", "Create Date = 'This Year:This Year' AND Active = 'Y'");
   }
   public String getGeneratorDescription() {
      return "Report from quote data.";
   }
   public void editSelection(Component cmpParam) throws Exception {
      // This opens the quote find dialog on this generator, then prints the resulting selection
      // XML to standard output.
      FindQuotes.activate(cmpParam, this);
      System.out.println(getSelectionXML());
   }
   public long getCountEstimate() throws SQLException {
      QuoteFindPanel pnl = new QuoteFindPanel();
      pnl.setXML(getSelectionXML());
      // The filter is built for the alias "quote", which matches the alias used in the COUNT query
      // below.
      String strFilter = pnl.getFilterOnly(getContext(), "quote");
      return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_QUOTE quote WHERE " + strFilter);
   }
   public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
      if (dgP==null) dgP = new DocumentGenerator(getContext());
      return dgP;
   }
   public ArrayList<Document> getDocuments(IGeneratorStatus igsParam) throws Exception {
      // The transaction filter is appended with AND only when it is not blank, so an empty filter
      // leaves the find panel's query unchanged.
      QueryToCube_Quote q2c = new QueryToCube_Quote(this);
      QuoteFindPanel find = new QuoteFindPanel();
      find.setXML(getSelectionXML());
      String strQuery = find.getQuery(getContext());
      String strFilter = getTransactionFilter().getSQLFilter("quote");
      if (!StringExtras.isBlankNULL(strFilter)) {
         strQuery += " AND " + strFilter;
      }

      // The cube receives the group-by fields, then the column field, then the showing fields, and
      // the group-by fields also become its groups.
      Cube cube = new Cube(getContext(), getFieldFactory());
      for (IField fld : getGroupByFields())
         cube.addField(fld.getName());
      cube.addField(this.getColumnField().getName());
      cube.addFields(getShowingFields());
      cube.addGroups(getGroupByFields());
      for (SelectedField sf : getGroupBySelectedFields()) {
         // Group-by fields whose selection does not evaluate split are registered a second time
         // through their own call.
         if (!sf.getEvaluatesSplit())
            cube.addGroupsWithNoEvalSplit(sf.getField());
      }

      q2c.queryToCube(igsParam, "", cube, strQuery);
      if (igsParam !=null) igsParam.setStatus("Formatting ...", 100);

      DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();
      // The generator is cached, so it is reset here before this run's title and settings are
      // applied.
      dg.reset();
      dg.setReportTitle(getReportTitle());

      XMLParser parser = XMLParser.getInstance();
      ReportDesign rd = ReportDesign.getInstance();
      // A custom form takes precedence; the base document XML is used only when no custom form is
      // set.
      String strXML = dg.getCustomFormXML();
      if (NString.blank(strXML)) {
         strXML = dg.getBaseDocumentXML();
      }

      rd.setContent(parser.getReportContent(strXML));
      // When the Parameters placeholder sits once on a line, the parameter text is abridged with a
      // limit of 90; otherwise it is passed in full.
      if (rd.isOnceInVLine("Parameters")) {
         String strVisualParameters = ReportFormUtil.abridgeSelectStatement(find.getVisualParameters(getContext()), 90);
         dg.setVisualParameters(strVisualParameters);
      }
      else
         dg.setVisualParameters(find.getVisualParameters(getContext()));
      dg.setVisualGrouping(getGroupByFieldNamesForReport());
      dg.setVisualColumn(getColumnName());

      HashSet<String> hs = new HashSet<>();
      hs.addAll(cube.getTableKeys());
      // With no tables, the single empty key lets the loop run once. If the cube has no table for
      // it, nothing is added, dtPrev stays null and SummaryTables is never set.
      if (hs.isEmpty()) hs.add("");
      else hs = SortHeadings.sort(hs);

      // The column values are computed once and shared by every table, so all groups show the same
      // columns.
      String[] strColumnValues = dg.getSRBColumnValues(cube, getColumnField());

      Document doc = dg.getBDocument(cube, getReportLayoutOption(), this.getColumnField(), getShowingFields(), getFilterRegistry());
      Vector v = new Vector();
      SubTotalGenerator stg = new SubTotalGenerator();
      DynamicTable dtPrev = null;
      // Grand totals are cleared before the loop, accumulated cell by cell inside it, and written
      // onto the last table afterwards.
      dg.initGrandTotals();
      for (String strKey : hs) {
         Table t = cube.getTableForKey(strKey);
         if (t==null) {
            continue;
         }
         CrossTable ct = t.getCrossTable(this.getColumnField().getName());
         DynamicTable dt = dg.getDynamicTable(t, ct, getFilterRegistry(), getShowingFields(), strColumnValues);
         // Each table gets an extra Group Total row, whose subtotal label is the formatted group
         // key.
         dt.addRow("");
         dt.set("__LINETYPE__", "Group Total");
         dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
         // Populate Column Values And Column Showing Values

         ArrayList<IField> alShowing = getShowingFields();
         // nRow indexes the showing fields and is also passed to the cross table as its value
         // index. This relies on the showing fields having been added to the cube in the same
         // order.
         for (int nRow=0; nRow<alShowing.size(); nRow++) {
            IField field = alShowing.get(nRow);
            dt.set("Showing_" + field.getName(), field.getColumnName());
            for (String strColumnValue : strColumnValues) {
               String[] arrRows = ct.getRowValues();
               for (String strRow : arrRows) {
                  String str = ct.getValueFormatted(strRow, strColumnValue, nRow);
                  dt.set("Col_" + strColumnValue + "_" + field.getName(), str);
                  // The cell holds formatted text, while grand totals receive the raw value. For
                  // column value X and field Sell the key is "Col_X_Sell".
                  dg.addToGrandTotals(field, "Col_" + strColumnValue + "_" + field.getName(), ct.getValue(strRow, strColumnValue, nRow));
               }
            }
            String strValue = ct.getRowTotalFormatted(ct.getCrossTableRowKey(strKey), nRow);
            dt.set("RowTotal_" + field.getName(), strValue);
            dg.addToGrandTotals(field, "RowTotal_" + field.getName(), ct.getRowTotal(ct.getCrossTableRowKey(strKey), nRow));
         }
         // Add Subtotal line if needed
         stg.addDocumentsBreak(getContext(), dtPrev, strKey);
            v.add(dt);
         // Add this line to SubTotal
         stg.addTable(t, ct, strKey, strColumnValues.length);
         dtPrev = dt;
      }
      // The final key has one "__;" per group-by field, so two groups give "__;__;". It is passed
      // to the last break to close the remaining subtotals.
      String strFinalKey = "";
      for (int nIndex=0; nIndex<getGroupByFields().size(); nIndex++) {
         strFinalKey += "__;";
      }
      stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
      // Grand totals and the summary tables are attached only when at least one table was built.
      if (dtPrev != null) {
         dg.setGrandTotals(dtPrev, getShowingFields());
         doc.setData("SummaryTables", v);
      }

      return dg.getDocuments();
   }
   /**
    * Returns the name of the loader class for the report builder.
    */
   public String getReportLoaderClass() {
      return ReportBuilder_loader.class.getName();
   }
}
