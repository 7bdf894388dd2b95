/*
 * Builds the invoice summary report. The constructor loads the field list from a resource next to
 * the class, and reset applies the default layout and selection. getDocuments turns the selection
 * XML into a query, fills a Cube from it, and prepares the shared DocumentGenerator with title,
 * parameters, grouping and column text. It then walks the cube's table keys in sorted order and
 * builds one DynamicTable per group, each with an appended group total row. Along the way it feeds
 * a SubTotalGenerator with breaks between groups and builds up grand totals, which are written
 * into the last table before the tables are attached to the document.
 */
package ingen.oasis.invoices.gen.summary;

import ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField;
import ingen.oasis.genreports2.rb.dc.rf.util.ReportFormUtil;
import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.invoices.InvoiceFindPanel;
import ingen.oasis.invoices.feature.summary.ReportBuilder_loader;
import ingen.oasis.reports2.srb.IGeneratorStatus;
import ingen.oasis.reports2.srb.QueryToCube_Invoice;
import ingen.oasis.reports2.srb.ReportGenerator;
import ingen.oasis.reports2.srb.SubTotalGenerator;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.dc.rp.util.ReportDesign;
import ingen.oasis.reports2.srb.dc.rp.util.XMLParser;
import ingen.oasis.reports2.srb.gen.util.FindInvoices;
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

public class InvoiceGenerator extends ReportGenerator {
  /**
   * Created on the first call to getDocumentGenerator and reused after that; getDocuments calls
   * reset on it before each run.
   */
  DocumentGenerator dgP;

  public InvoiceGenerator(UserContext context) throws Exception {
    super(context);
    // getResource resolves the name relative to this class's package.
    URL url = getClass().getResource("InvoiceSummaryGenerator_FieldList.xml");
    FieldFactory fact = new FieldFactory(context, url);
    setFieldFactory(fact);
    setReportKeys("invoice");

    // reset reads fields from the factory, so it must run after setFieldFactory.
    reset();
  }
  
  /**
   * Default layout: invoice month across the columns, sell amount shown, and rows grouped by
   * manufacturer.
   */
  public void reset() throws Exception {
    super.reset();
    FieldFactory fact = getFieldFactory();
    setReportTitle("Invoice Summary Report");
    setColumnField(fact.getField("InvoiceMonth"));
    addShowingField(fact.getField("InvoiceSellAmount"));
    addGroupByField(fact.getField("Manufacturer"));
    // The first argument is the selection XML and the second is its readable description.
    setSelection("<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Invoice Date</K>    <V>5468697320596561723A546869732059656172</V>  </P></X>", "Invoice Date = 'This Year:This Year'");
  }
  
  public String getGeneratorDescription() {
    return "Report from invoice data.";
  }
  
  public void editSelection(Component cmp) throws Exception {
    FindInvoices.activate(cmp, this);
    System.out.println(getSelectionXML());
  }
  
  /**
   * The filter comes from the same selection XML as the report and is written against the alias
   * invoice, which is why the table carries that alias in the query.
   */
  public long getCountEstimate() throws SQLException {
    InvoiceFindPanel pnl = new InvoiceFindPanel();
    pnl.setXML(getSelectionXML());
    String strFilter = pnl.getFilterOnly(getContext(), "invoice");
    return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_INVOICE invoice WHERE " + strFilter);
  }

  public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator() {
    if (dgP == null)
      dgP = new DocumentGenerator(getContext());
    return dgP;
  }

  public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
        InvoiceFindPanel find = new InvoiceFindPanel();
        find.setXML(getSelectionXML());
        String strQuery = find.getQuery(getContext());

        // The transaction filter is added with AND only when it is non-blank.
        String strFilter = getTransactionFilter().getSQLFilter("invoice");
        if(!StringExtras.isBlankNULL(strFilter))
           strQuery += " AND " + strFilter;

        QueryToCube_Invoice q2c = new QueryToCube_Invoice(this, find);
        Cube cube = new Cube(getContext(), getFieldFactory());
        // Group-by fields go into the cube first, then the column field and showing fields; groups
        // whose selected field does not evaluate splits are also registered through
        // addGroupsWithNoEvalSplit.
        for (IField fld : getGroupByFields()) cube.addField(fld.getName());

        cube.addField(getColumnField().getName());
        cube.addFields(getShowingFields());
        cube.addGroups(getGroupByFields());
        for (SelectedField selectedField : getGroupBySelectedFields()) {
          if (!selectedField.getEvaluatesSplit()) cube.addGroupsWithNoEvalSplit(selectedField.getField());
          }
        // gs may be null here; the cube is filled before any formatting starts.
        q2c.queryToCube(gs, "", cube, strQuery);

        if (gs != null)
            gs.setStatus("Formatting ...", 100);

        DocumentGenerator dg = (DocumentGenerator) getDocumentGenerator();
        dg.reset();
        dg.setReportTitle(getReportTitle());

        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        // A custom form takes priority, and a blank one falls back to the base document XML.
        String strXML = dg.getCustomFormXML();
        if (NString.blank(strXML)) strXML = dg.getBaseDocumentXML();
        rd.setContent(parser.getReportContent(strXML));

        // When rd.isOnceInVLine("Parameters") holds, the parameter text is abridged with a limit
        // of 90; otherwise it is passed in full.
        if (rd.isOnceInVLine("Parameters")) {
          String strVisualParameters = ReportFormUtil.abridgeSelectStatement(find.getVisualParameters(getContext()),90);
          dg.setVisualParameters(strVisualParameters);
        } else {
          dg.setVisualParameters(find.getVisualParameters(getContext()));
        }

        dg.setVisualGrouping(getGroupByFieldNamesForReport());
        dg.setVisualColumn(getColumnName());


        // An empty cube gets one blank key so the loop still runs once; getTableForKey decides
        // whether a table exists for a key, and null tables are skipped.
        HashSet<String> hs = new HashSet<String>();
        hs.addAll(cube.getTableKeys());

        if (hs.isEmpty())
        {
            hs.add("");
        }
        else
        {
            hs = SortHeadings.sort(hs);
        }

        String[] strColumnValues = dg.getSRBColumnValues(cube, getColumnField());

        Document doc = dg.getBDocument(cube, getReportLayoutOption(), getColumnField(), getShowingFields(), getFilterRegistry());

        Vector v = new Vector();
        SubTotalGenerator stg = new SubTotalGenerator();
        DynamicTable dtPrev = null;
        // Grand totals are cleared here and built up inside the loop.
        dg.initGrandTotals();
        for (String strKey : hs) {
            Table t = cube.getTableForKey(strKey);
            if (t != null) {
                CrossTable ct = t.getCrossTable(getColumnField().getName());
                DynamicTable dt = dg.getDynamicTable(t, ct, getFilterRegistry(), getShowingFields(), strColumnValues);
                // Append the group total row
                dt.addRow("");
                // The new last row is marked as a group total and labelled with the formatted
                // group key.
                dt.set("__LINETYPE__", "Group Total");
                dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));

                ArrayList<IField> alShowing = getShowingFields();
                for (int nRow = 0; nRow < alShowing.size(); nRow++) {
                    IField field = alShowing.get(nRow);
                    // nRow indexes the showing field, not a table row, and picks that field's
                    // value inside the cross table.
                    dt.set("Showing_" + field.getName(), field.getColumnName());
                    for (String strColumnValue : strColumnValues) {
                        String[] arrRows = ct.getRowValues();
                        for (String strRow: arrRows) {
                            String str = ct.getValueFormatted(strRow, strColumnValue, nRow);
                            // Cells are keyed Col_<column value>_<field name>; a column value M1
                            // with field InvoiceSellAmount gives Col_M1_InvoiceSellAmount.
                            dt.set("Col_" + strColumnValue + "_" + field.getName(), str);
                            dg.addToGrandTotals(field, "Col_" + strColumnValue + "_" + field.getName(), ct.getValue(strRow, strColumnValue, nRow));
                        }
                    }

                    // The row total for this group is found through the cross table row key built
                    // from strKey.
                    String strValue = ct.getRowTotalFormatted(ct.getCrossTableRowKey(strKey), nRow);
                    dt.set("RowTotal_" + field.getName(), strValue);
                    dg.addToGrandTotals(field, "RowTotal_" + field.getName(), ct.getRowTotal(ct.getCrossTableRowKey(strKey), nRow));
                }

                // The break is added before this table is stored, passing the previous table,
                // which is null for the first group.
                stg.addDocumentsBreak(getContext(), dtPrev, strKey);

                v.add(dt);

                stg.addTable(t, ct, strKey, strColumnValues.length);

                dtPrev = dt;
            }
        }


        // The closing key repeats "__;" once per group-by field, so two groups give "__;__;", and
        // it marks the break after the last group.
        String strFinalKey = "";
        for (int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
            strFinalKey += "__;";

        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);

        // Grand totals go into the last table, and the tables are attached as SummaryTables, only
        // when at least one table was built.
        if (dtPrev != null) {
            dg.setGrandTotals(dtPrev, getShowingFields());

            doc.setData("SummaryTables", v);
        }

        // Returns the documents held by dg rather than doc itself.
        return dg.getDocuments();
    }

    public String getReportLoaderClass() {
        return ReportBuilder_loader.class.getName();
    }

}
