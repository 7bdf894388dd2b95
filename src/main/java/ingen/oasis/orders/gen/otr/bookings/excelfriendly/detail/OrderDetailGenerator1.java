/*
 * Builds the order bookings report. reset installs a default selection and title, and the saved
 * selection drives both a row-count estimate and the main query. getDocuments loads the matching
 * orders into a cube keyed by group values and turns each cube table into a detail table with a
 * group total row. Tables are split across documents wherever the page-break group values change,
 * and subtotals and a grand total row are added before the document generator returns its
 * documents. The document generator is created once and shared by later calls.
 */
package ingen.oasis.orders.gen.otr.bookings.excelfriendly.detail;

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
    DocumentGenerator dgP;
    public OrderDetailGenerator1(UserContext context) throws Exception
    {
        super(context);

        URL url = getClass().getResource("OrderDetailGenerator_FieldList.xml");

        FieldFactory fact = new FieldFactory(context,url);

        setFieldFactory(fact);

        setReportKeys("order");

        reset();
    }

    public void reset() throws Exception
    {
        super.reset();

        FieldFactory fact = getFieldFactory();

        setReportType("Orders");

        setReportTitle("Order Bookings");

        // Installs a fixed default selection, given as XML followed by a separate plain-text
        // description string.
        setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>","Timeframe  = 'This Year:This Year' AND Commissioned Sell");
    }

    public String getGeneratorDescription()
    {
        return "All orders.";
    }

    @Override
    public void editSelection(Component cmp) throws Exception
    {
        FindOrders.activate(cmp,this);
    }

    public long getCountEstimate() throws SQLException
    {
        // The find panel turns the saved selection XML into an SQL filter on the po alias, and
        // that filter is appended straight into the count query.
        POFindPanel pnl = new POFindPanel();
        pnl.setXML(getSelectionXML());

        String strFilter = pnl.getFilterOnly(getContext(),"po");

        return SQL.getInt(getContext().getAnyConnection(),"SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }

    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
    {
        if(dgP==null){
            dgP = new DocumentGenerator(getContext());
        }

        return dgP;
    }

    @Override
    public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception
    {
        // The cast is valid because getDocumentGenerator only ever creates this package's
        // DocumentGenerator.
        DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();

        POFindPanel find = new POFindPanel();

        QueryToCube_Order q2c = new QueryToCube_Order(this,find);

        find.setXML(getSelectionXML());

        // The base query comes from the selection; a non-blank transaction filter is then joined
        // on with AND.
        String strBaseQuery = find.getQuery(getContext());

        String strFilter = getTransactionFilter().getSQLFilter("PO");

        if(!StringExtras.isBlankNULL(strFilter))
        {
            strBaseQuery += " AND " + strFilter;
        }

        // Every report field, row field and group-by field is added as a cube column before the
        // groups themselves are registered.
        Cube cube = new Cube(getContext(),getFieldFactory());

        for(SelectedField selectedField : getReportFields()){
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        for(SelectedField selectedField : getReportRowFields()){
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }

        for(IField fld : getGroupByFields()){
            cube.addField(fld.getName());
        }

        cube.addGroups(getGroupByFields());

        for(ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()){
            // Group levels that do not evaluate a split are also registered separately with the
            // cube.
            if(!selectedField.getEvaluatesSplit()){
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
            }
        }

        dg.setupReportCounts(getGroupBySelectedFields());

        //Additional fields required

        cube.addField("POID");

        // POID is both fetched and registered as the transaction ID, so counts at each group level
        // are based on distinct orders.
        dg.addReportTransactionID("POID");

        //Filters

        for(FilterEntry filterEntry :getFieldFilters().values()){
            cube.addFilter(filterEntry);
        }

        // The query runs only after all fields, groups and filters are on the cube, because they
        // shape what it loads.
        q2c.queryToCube(gs,"",cube,strBaseQuery);

      if(gs!=null)gs.setStatus("Formatting ...",100);

      //Reset Document Generator

      dg.reset();

      dg.setReportTitle(getReportTitle());

      XMLParser parser = XMLParser.getInstance();
      ReportDesign rd = ReportDesign.getInstance();
      rd.setContent(parser.getReportContent(this));

      String strVisualParameters;

      // When a value has to fit on one line, it is cut to 97 characters and "..." is added, giving
      // at most 100 characters; an empty value stays empty.
      if(rd.isOnceInVLine("Parameters")){
        strVisualParameters = NString.left(find.getVisualParameters(getContext()),97);
        if (!NString.blank(strVisualParameters))strVisualParameters += "...";
      }else{
        strVisualParameters = find.getVisualParameters(getContext());
      }

      dg.setVisualParameters(strVisualParameters);

      String strVisualFilter;

      if(rd.isOnceInVLine("Filter")){
        strVisualFilter = NString.left(getFilterText(),97);
        if (!NString.blank(strVisualFilter)) strVisualFilter += "...";
      }else{
        strVisualFilter = getFilterText();
      }

      dg.setVisualFilter(strVisualFilter);

      dg.setVisualGrouping(getGroupByFieldNamesForReport());

      //Calculate totals at transaction level if neccessary

      FieldFactory fact = cube.getFieldFactory();

      HashSet<String> hs = new HashSet<>();
      hs.addAll(cube.getTableKeys());

      // With no tables, a single empty key makes the loop run once, so at least one document is
      // produced.
      if(hs.isEmpty()){
          hs.add(""); //Ensure there is a document with data
      }else{
          hs = SortHeadings.sort(hs);
      }

      Document doc = dg.getBlankDocument();
      Vector v = new Vector();

      SubTotalGenerator stg = new SubTotalGenerator(this);

      DynamicTable dtPrev = null;
      Table tablePrev = null;

      // This needs a non-empty set, which the step above guarantees. Because the first key is
      // compared with itself, it never starts a page break.
      String strPreviousPageBreakKey = hs.iterator().next();

      for(String strKey : hs)
      {
        // The tables gathered so far go into the current document before a new blank document and
        // vector replace them.
        if(isPageBreak(strKey,strPreviousPageBreakKey))
        {
            strPreviousPageBreakKey = strKey;
            doc.setData("DetailTables",v);
            doc = dg.getBlankDocument();
            v = new Vector();
        }

        Table t = cube.getTableForKey(strKey);

        if(t != null && true)
        {
            t.sortTable(getSortFields());

            DynamicTable dt = dg.getDynamicTable(t);

            // The extra row after the data is the group total line, labelled with the formatted
            // group key.
            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

            // The deepest group level is index size-1; its count is reset and then filled from
            // this table alone, while the grand total count keeps adding up across tables.
            dg.resetReportCountTransactions(getGroupBySelectedFields().size() -1);
            dg.setReportCountTransactions(getGroupBySelectedFields().size() -1,t);

            dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() -1,"Totals"));

            dg.setReportCountTransactions("GRANDTOTAL",t);

            for(int nCol = 0; nCol < t.getColumnCount(); nCol++)
            {
                String strField = t.getColumnName(nCol);

                IField fld = fact.getField(strField);

                // Only totalable fields get a value in the total row, formatted from the column
                // total.
                if(fld.isTotalable())
                {
                   String str = fld.formatValue(getContext(),t.getTotal(nCol));
                   dt.set(nCol, str);
                }
            }

            // The break is handled against the previous table before this table is recorded, so
            // dtPrev is null on the first pass.
            stg.addDocumentsBreak(getContext(),dtPrev,strKey);
            v.add(dt);
            stg.addTable(t,strKey);

            dtPrev = dt;
            tablePrev = t;
        }
      }

      String strFinalKey = "";

      // The closing key holds one "__;" per group-by field; with two fields it is "__;__;". It is
      // used to close the trailing groups against the last table.
      for(int nIndex=0;nIndex < getGroupByFields().size();nIndex++){
          strFinalKey += "__;";
      }

      stg.addDocumentsBreak( getContext(),dtPrev, strFinalKey);

      doc.setData("DetailTables",v);

      dg.addGrandTotals(doc,cube);

      // The grand total row goes on the last table only, after the closing break, so it follows
      // any final subtotals.
      if(dtPrev != null){
        dtPrev.addRow();
        dtPrev.set("__LINETYPE__", "Grand Total");
        dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL","Grand Totals"));
      }

      return dg.getDocuments();
  }

    public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
    {
        // Two keys are on the same page when their page-break parts match, even if other group
        // values differ.
        return !NString.equals(getPageBreakValue(strCurrentKey),getPageBreakValue(strPreviousKey));
    }

    /**
     * Keys have the form "name=value;name=value". For each page-break field, read from last to
     * first, the matching "name=value" piece is put in front of the result, so the pieces keep
     * their forward order but have no separator. For example, with page breaks on both F1 and F2,
     * "F1=a;F2=b" yields "F1=aF2=b". If no field has a page break, the result is empty, so no page
     * breaks occur.
     */
    public String getPageBreakValue(String strKey)
    {
        //Building a key of evaluation criteria for those fields selected
        //for page breaks.

        //Order item :  key format = "key1=value1;key2=value2;key3=value2"


        String strPageBreakKey = "";

        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();

        //Loop backwards through the fields list and search for fields with their page break option selected.

        for(int nIndex = alFields.size()-1;nIndex >= 0;nIndex--){

            if(alFields.get(nIndex).getPageBreak()){ //you have got a page break field

                IField field = alFields.get(nIndex).getField();

                String strGroupByName = field.getName();

                //Find the evaluation key from evaluation criteria

                String[] arEvalKeys = NString.tokenize(strKey,";");

                for(String strEvalKey : arEvalKeys){

                    String[] arEvalField = NString.tokenize(strEvalKey,"=");

                    if(arEvalField.length > 0){

                        String strEvalFieldName = arEvalField[0];

                        // Only the first piece whose trimmed name matches is used for each field.
                        if(NString.equals(strGroupByName,strEvalFieldName.trim())){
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
    public String getReportLoaderClass() {
        return ReportBuilder_loader.class.getName();
    }
}
