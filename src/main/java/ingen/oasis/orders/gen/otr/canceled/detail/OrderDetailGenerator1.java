/*
 * Builds the canceled-orders detail report with a default selection and a full document build.
 * getDocuments turns the selection into a query and loads the chosen report, row and group-by
 * fields into a cube. It then walks the cube's tables in sorted key order, giving each table a
 * group-total row and starting a new document whenever the page-break value changes. A grand total
 * ends the run. getCountEstimate runs a COUNT over the same selection. The cached document
 * generator is shared by both the count setup and the formatting steps.
 */
package ingen.oasis.orders.gen.otr.canceled.detail;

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
        FieldFactory fact = new FieldFactory(context, url);
        setFieldFactory(fact);
        setReportKeys("order");
        reset();
    }
    
    public void reset() throws Exception
    { 
    	// After the base reset, the report type, title and default selection are reapplied.
    	super.reset();
    	getFieldFactory();
    	setReportType("Orders");
        setReportTitle("Canceled Orders");
        // The default selection is an XML list of key/value pairs, some kept as encoded strings;
        // the second argument is a readable summary of the same filter.
        setSelection("<X>" + 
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
    
    public String getGeneratorDescription()
    {
        return "Orders that are canceled";
    }
    
    
    public void editSelection(Component cmp) throws Exception
    {
        FindOrders.activate(cmp, this);
    }
    
    public long getCountEstimate() throws SQLException
    {
        // The filter comes from the selection XML through a find panel, and only its WHERE part is
        // used, so the estimate counts matching order rows without running the full report query.
        POFindPanel pnl = new POFindPanel();
        pnl.setXML(getSelectionXML());
        String strFilter = pnl.getFilterOnly(getContext(), "po");
        return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }            
    
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator()
    {
        if (dgP == null) 
            dgP = new DocumentGenerator(getContext());
        return dgP;
    }
    
    public ArrayList<Document> getDocuments (IGeneratorStatus gs)
    throws Exception 
    {
        // This cast holds because getDocumentGenerator only ever creates this package's
        // DocumentGenerator.
        DocumentGenerator dg = (DocumentGenerator)getDocumentGenerator();
        POFindPanel find = new POFindPanel();
        QueryToCube_Order q2c = new QueryToCube_Order(this, find);
        find.setXML (getSelectionXML ());
        // The base query comes from the selection, and the transaction filter is ANDed onto it
        // only when that filter is non-blank.
        String strBaseQuery = find.getQuery (getContext());
        
        String strFilter = getTransactionFilter().getSQLFilter("PO");
        if (!StringExtras.isBlankNULL(strFilter))
            strBaseQuery = strBaseQuery + " AND " + strFilter;
        
        Cube cube = new Cube(getContext(), getFieldFactory());
        // Every report, row and group-by field is added as a cube column before the query runs;
        // fields added later would not be filled.
        for(SelectedField selectedField : getReportFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }
        for(SelectedField selectedField : getReportRowFields()) {
            IField fld = selectedField.getField();
            cube.addField(fld.getName());
        }
        for(IField fld : getGroupByFields())
            cube.addField(fld.getName());   
        cube.addGroups(getGroupByFields());
        
        for(ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields()) {
            // Group-by fields that do not evaluate splits are registered separately so the cube
            // handles them differently.
            if (!selectedField.getEvaluatesSplit())
                cube.addGroupsWithNoEvalSplit(selectedField.getField());
        }
        
        // Count tracking has to be set up for the grouping levels before the per-table count calls
        // in the loop below.
        dg.setupReportCounts(getGroupBySelectedFields());
        
        // POID is always fetched and marked as the transaction ID so the report counts can track
        // distinct orders.
        cube.addField("POID");
        dg.addReportTransactionID("POID");
        
        for(FilterEntry filterEntry : getFieldFilters().values())
            cube.addFilter(filterEntry);
        
        // The query runs only after all fields, groups and filters are on the cube.
        q2c.queryToCube(gs, "", cube, strBaseQuery);
        
        if (gs != null)
            gs.setStatus("Formatting ...", 100);
        // Reset here clears state left on the cached generator by an earlier run before the title
        // and visual texts are set.
        dg.reset();
        dg.setReportTitle(getReportTitle());
        
        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        
        rd.setContent(parser.getReportContent(this));
        
        // When the design puts parameters on one line, the text is cut to 97 characters and given
        // an ellipsis, so it is at most 100 characters; otherwise the full text is used.
        if (rd.isOnceInVLine("Parameters"))
        {
            String strVisualParameters = NString.left(find.getVisualParameters(getContext()), 97);
            if (!NString.blank(strVisualParameters))
                strVisualParameters = strVisualParameters + "...";
            dg.setVisualParameters(strVisualParameters);
        }
        else
            dg.setVisualParameters(find.getVisualParameters(getContext()));
        
        if (rd.isOnceInVLine("Filter"))
        {
            String strVisualFilter = NString.left(getFilterText(), 97);
            if (!NString.blank(strVisualFilter))
                strVisualFilter = strVisualFilter + "...";
            dg.setVisualFilter(strVisualFilter);
        }
        else
            dg.setVisualFilter(getFilterText());
        dg.setVisualGrouping(getGroupByFieldNamesForReport());
        
        FieldFactory fact = cube.getFieldFactory();
        HashSet<String> hs = new HashSet<String>();
        hs.addAll(cube.getTableKeys());
        // With no table keys, a single empty key is added so the loop runs once and the first-key
        // lookup below does not fail on an empty set.
        if (hs.isEmpty())
            hs.add("");
        else
            hs = SortHeadings.sort(hs);
        
        Document doc = dg.getBlankDocument();
        Vector v = new Vector();
        SubTotalGenerator stg = new SubTotalGenerator(this);
        DynamicTable dtPrev = null;
        Table tablePrev = null;
        
        // Starting from the first key means the first table never triggers a page break.
        String strPreviousPageBreakKey = hs.iterator().next();
        for(String strKey : hs) {

            // we're moving to the next page-break 
            if (isPageBreak(strKey, strPreviousPageBreakKey)) {

                // On a change of page-break value, the tables gathered so far are stored on the
                // current document, and a fresh blank document and vector are started for the new
                // group.
                strPreviousPageBreakKey = strKey;
                
                // convert our working (temp) vector of tables to the detail-table array
                doc.setData("DetailTables", v);

                doc = dg.getBlankDocument();

                // get a new (empty) vector of tables
                v = new Vector();
            }
            
            Table t = cube.getTableForKey(strKey);
            
            // Keys with no table are skipped and do not change the previous-table tracking.
            if (t != null) {
                t.sortTable(getSortFields());
                // Each table gets one extra row at the end as its group-total line, holding the
                // group label, the count at the deepest grouping level and the totals of every
                // totalable column.
                DynamicTable dt = dg.getDynamicTable(t);
                dt.addRow("");
                dt.set("__LINETYPE__", "Group Total");
                dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
                // For example, with three group-by fields the deepest level is index 2; it is
                // reset and then filled from this table only, while GRANDTOTAL keeps adding across
                // all tables.
                dg.resetReportCountTransactions(getGroupBySelectedFields().size() - 1);
                dg.setReportCountTransactions(getGroupBySelectedFields().size() - 1, t);
                dt.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel(getGroupBySelectedFields().size() - 1, "Totals"));
                dg.setReportCountTransactions("GRANDTOTAL", t);
                for(int nCol = 0; nCol < t.getColumnCount(); nCol++)  {
                    String strField = t.getColumnName(nCol);
                    IField fld = fact.getField(strField);
                    if (fld.isTotalable()) {
                        String str = fld.formatValue(getContext(), t.getTotal(nCol));
                        dt.set(nCol, str);
                    }
                }
                
                // The subtotal generator is given the previous table and the new key before this
                // table is added, so it can emit any break that falls between them.
                stg.addDocumentsBreak(getContext(), dtPrev, strKey);
                
                v.add(dt);
                
                stg.addTable(t, strKey);
                dtPrev = dt;
                tablePrev = t;                    
            }
        }
        
        // The final key has one "__;" per group-by field, for example "__;__;" for two fields, and
        // is passed as the last break after every table has been added.
        String strFinalKey = "";
        for(int nIndex = 0; nIndex < getGroupByFields().size(); nIndex++)
            strFinalKey = strFinalKey + "__;";
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
        
        // convert our working (temp) vector of tables to the detail-table array
        doc.setData("DetailTables", v);

        dg.addGrandTotals(doc, cube);
        
        // prepare the footer on the last table
        if (dtPrev != null) {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel("GRANDTOTAL", "Grand Totals"));
        }
        
        return dg.getDocuments();
    }
    
    /**
     * Two keys are on the same page when their page-break values match exactly.
     */
    public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
    {
        return !NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
    }
    
    /**
     * Builds the page-break value from the key's ";"-separated "name=value" segments, keeping only
     * the segments whose name matches a group-by field flagged for page breaks.
     */
    public String getPageBreakValue(String strKey)
    {
        String strPageBreakKey = "";
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
        // The loop runs from the last field to the first and prepends each match, so the result is
        // in group-by order; for fields Region and Rep, both flagged, and key
        // "Region=East;Rep=Smith", Rep gives "Rep=Smith" first and Region then makes
        // "Region=EastRep=Smith".
        for(int nIndex = alFields.size() - 1; nIndex >= 0; nIndex--) {
            if (alFields.get(nIndex).getPageBreak()) {
                IField field = alFields.get(nIndex).getField();
                String strGroupByName = field.getName();
                String[] arEvalKeys = NString.tokenize(strKey, ";");
                for(String strEvalKey : arEvalKeys) {
                    String[] arEvalField = NString.tokenize(strEvalKey, "=");
                    if (arEvalField.length > 0) {
                        String strEvalFieldName = arEvalField[0];
                        // Only the first matching segment per field is used, and names are
                        // compared after trimming.
                        if (NString.equals(strGroupByName, strEvalFieldName.trim())) {
                            strPageBreakKey = strEvalKey + strPageBreakKey;
                            break;
                        }
                    }
                }
            }
        }
        // Returns an empty string when no fields are flagged for page breaks, so all keys then
        // share one page.
        return strPageBreakKey;
    }
    
	public String getReportLoaderClass()
	{
		return ReportBuilder_loader.class.getName();
	}
    
}
