/*
 * Builds the written-off orders report. It sets a default selection, turns the stored selection
 * into an order query plus a transaction filter, loads matching orders into a Cube keyed by group
 * values, and lays out each group's table as a DynamicTable ending in a group-total row.
 * getDocuments drives the whole pass: tables collect in a document's DetailTables vector, a fresh
 * blank document starts whenever the page-break value from getPageBreakValue changes, and a
 * SubTotalGenerator is given each table for subtotal breaks. The document generator is created
 * once, cached in m_dgP and reset on each pass.
 */
package ingen.oasis.orders.gen.otr.writtenoff.excelfriendly.detail;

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
    //==========================================================================
    //VARIABLES
    //==========================================================================
    //
    ingen.oasis.orders.gen.otr.writtenoff.detail.DocumentGenerator m_dgP;
		
    //==========================================================================
    //CONSTRUCTOR
    //==========================================================================
    //
    /** Creates a new instance of OrderDetailGenerator1 */
    public OrderDetailGenerator1( UserContext context ) throws Exception
    {
        super( context );
        
        URL url	= this.getClass().getResource( "OrderDetailGenerator_FieldList.xml" );
        FieldFactory fact = new FieldFactory ( context, url );
            
        setFieldFactory( fact );
        setReportKeys( "order" );
            
        // reset is called only after the field factory and keys are in place.
        reset();
    }
    //
    //==========================================================================
    //PUBLIC
    //==========================================================================
    //

    @Override
    public void reset() throws Exception
    {
        super.reset();
        
        FieldFactory fact = getFieldFactory();
        
        setReportType( "Orders" );
        setReportTitle( "Orders Written Off" );
        
        // The first argument is the selection in XML form and the second is its readable summary.
        setSelection(
            "<X>  <P>    <K>2.7</K>    <V>59</V>  </P>  <P>    <K>Timeframe</K>    <V>5468697320596561723A546869732059656172</V>  </P>  <P>    <K>Find_CommissionedBuySell</K>    <V>3C583E3C503E3C4B3E636253656C6C3C2F4B3E3C563E35393C2F563E3C2F503E3C503E3C4B3E6362436F6E736F6C69646174696F6E3C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E63624275793C2F4B3E3C563E34453C2F563E3C2F503E3C503E3C4B3E6362436F6D6D697373696F6E65643C2F4B3E3C563E35393C2F563E3C2F503E3C2F583E</V>  </P></X>",
            "Timeframe  = 'This Year:This Year' AND Commissioned Sell"
        );
    }    
    
    public String getGeneratorDescription ()
    {
        return "Closed orders with balance due.";
    }
    
    public void editSelection ( Component cmp ) throws Exception
    {
        FindOrders.activate( cmp, this );
    }
	
    public long getCountEstimate () throws SQLException
    {
        POFindPanel pnl = new POFindPanel();
        pnl.setXML(getSelectionXML());
        // The selection XML becomes a WHERE clause over the alias po, and only matching CHSC_PO
        // rows are counted, without building the report.
        String strFilter = pnl.getFilterOnly(getContext(), "po");
	return SQL.getInt(getContext().getAnyConnection(), "SELECT COUNT(*) FROM CHSC_PO PO WHERE " + strFilter);
    }
    
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator ()
    {
        if ( m_dgP == null )
        { 
            m_dgP = new ingen.oasis.orders.gen.otr.writtenoff.detail.DocumentGenerator ( getContext () );
        }
        return m_dgP;
    }
    
    public ArrayList<Document> getDocuments( IGeneratorStatus gs ) throws Exception
    {
        // The cast depends on getDocumentGenerator building the writtenoff.detail
        // DocumentGenerator, not the one in this package.
        ingen.oasis.orders.gen.otr.writtenoff.detail.DocumentGenerator dg = ( ingen.oasis.orders.gen.otr.writtenoff.detail.DocumentGenerator ) getDocumentGenerator();
        
        POFindPanel find = new POFindPanel();
        QueryToCube_Order q2c = new QueryToCube_Order( this, find );
        
        find.setXML( getSelectionXML() );
		
        // The base query comes from the find panel after it has been given the selection XML.
        String strBaseQuery = find.getQuery( getContext() );
        
        String strFilter = getTransactionFilter().getSQLFilter ( "PO" );
        
        // The transaction filter is joined with AND only when it is non-blank, so an empty filter
        // leaves the base query unchanged.
        if ( !StringExtras.isBlankNULL ( strFilter ) )
        {
            strBaseQuery += " AND " + strFilter;
        }
        
        Cube cube = new Cube( getContext(), getFieldFactory() );
		
        // The cube must hold every shown column, every row field and every group-by field before
        // any data is loaded.
        for ( SelectedField selectedField : getReportFields() )
        {
            IField fld = selectedField.getField();
            cube.addField( fld.getName() );
        }
		
        for ( SelectedField selectedField : getReportRowFields() )
        {
            IField fld = selectedField.getField();
            cube.addField( fld.getName() );
        }
		
        for ( IField fld : getGroupByFields() )
        {
            cube.addField( fld.getName() );
        }

        // Group-by fields set the cube's grouping; fields whose getEvaluatesSplit is false are
        // also registered separately.
        cube.addGroups( getGroupByFields() );
		
        for ( ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields() )
        {
            if ( !selectedField.getEvaluatesSplit() )
            {
                cube.addGroupsWithNoEvalSplit( selectedField.getField() );
            }
        }

        dg.setupReportCounts( getGroupBySelectedFields() );
		
        // POID is added as a cube column and as the transaction ID for the report counts.
        cube.addField( "POID" );
        
        dg.addReportTransactionID( "POID" );
		
        for ( FilterEntry filterEntry : getFieldFilters().values() )
        {
            cube.addFilter( filterEntry );
        }
		
        // The cube is filled only after all fields, groups and filters are registered.
        q2c.queryToCube( gs , "" , cube , strBaseQuery );
		
        if ( gs != null )
        {
            gs.setStatus( "Formatting ...", 100 );
        }
		
        // dg is shared across calls through m_dgP, so it is reset before this run's title,
        // parameters, filter and grouping text are set.
        dg.reset();	
		
        dg.setReportTitle( getReportTitle() );
		
        XMLParser parser = XMLParser.getInstance(); 
        ReportDesign rd = ReportDesign.getInstance(); 
        rd.setContent( parser.getReportContent( this ) );
		
        // When isOnceInVLine reports Parameters, the text is cut to 97 characters and, if not
        // blank, "..." is appended, so it is at most 100 characters long; otherwise the full text
        // is used.
        if ( rd.isOnceInVLine( "Parameters" ) )
        {
            String strVisualParameters = find.getVisualParameters ( getContext() );
            strVisualParameters = NString.left( strVisualParameters, 97 );
            if ( !NString.blank( strVisualParameters ) )
            {
                strVisualParameters += "...";
            }
            dg.setVisualParameters( strVisualParameters );
        }
        else
        {
            dg.setVisualParameters( find.getVisualParameters ( getContext() ) );
        }
		
        // The filter text follows the same 97-character rule as the parameters.
        if ( rd.isOnceInVLine( "Filter" ) )
        {
            String strVisualFilter = getFilterText();
            strVisualFilter = NString.left( strVisualFilter, 97 );
            if ( !NString.blank( strVisualFilter ) )
            {
                strVisualFilter += "...";
            }
            dg.setVisualFilter( strVisualFilter );
        }
        else
        {
            dg.setVisualFilter( getFilterText() );
        }
		
        dg.setVisualGrouping( getGroupByFieldNamesForReport() ); 

        FieldFactory fact = cube.getFieldFactory();

        HashSet<String> hs = new HashSet<>();
        hs.addAll( cube.getTableKeys() );
        // An empty key set gets a single empty key, so the loop runs once and hs.iterator().next()
        // has an element to return.
        if( hs.isEmpty() )
        {
            hs.add( "" );
        }
        else
        {
            hs = SortHeadings.sort( hs );
        }

        Document doc = dg.getBlankDocument();
        Vector v = new Vector();
        
        SubTotalGenerator stg = new SubTotalGenerator(this);
        DynamicTable dtPrev = null;
        Table tablePrev = null;
        // To check the previous iteration's page break
        // value
        String strPreviousPageBreakKey = hs.iterator().next();
        // strPreviousPageBreakKey starts as the first key, so the first pass compares a key with
        // itself and opens no new document.
        for( String strKey : hs )
		{
            // Page break if grouping is on
            if (this.isPageBreak(strKey, strPreviousPageBreakKey))
            {
                // The finished tables are stored on the current document before a blank one
                // replaces it; the previous key changes only on a break, so each key is compared
                // with the key that opened the current page.
                strPreviousPageBreakKey = strKey;
                doc.setData( "DetailTables" , v );
                doc = dg.getBlankDocument();
                v = new Vector();
            }
            
            Table t = cube.getTableForKey( strKey );
			
            // Keys for which the cube has no table are skipped and add nothing to the document.
            if ( t != null )
            {
                t.sortTable( getSortFields() );

                DynamicTable dt = dg.getDynamicTable( t );
				
                // A blank row is appended and marked Group Total, and its SUBTOTAL cell carries
                // the formatted group key.
                dt.addRow( "" );
				
                dt.set( "__LINETYPE__", "Group Total" );
                dt.set( "SUBTOTAL", ingen.oasis.orders.gen.otr.writtenoff.detail.DocumentGenerator.formatGroupValue( strKey ) );

                // Counts are taken at the deepest group level, index size minus one, and the same
                // table is also added to the GRANDTOTAL count.
                dg.resetReportCountTransactions( getGroupBySelectedFields().size() - 1 );
                dg.setReportCountTransactions( getGroupBySelectedFields().size() - 1, t );
                dt.set( "SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel( getGroupBySelectedFields().size() - 1, "Totals" ) );
                dg.setReportCountTransactions( "GRANDTOTAL", t );
					
                // Only totalable columns get a value in the total row, formatted by their own
                // field.
                for ( int nCol = 0 ; nCol < t.getColumnCount() ; nCol++ )
                {
                    String strField = t.getColumnName( nCol );
                    IField fld = fact.getField( strField );
                    if ( fld.isTotalable() )
                    {
                        String str = fld.formatValue( getContext(), t.getTotal( nCol ) );
                        dt.set( nCol, str );
                    }
                }
		
                // Add a break for the subtotal of a group
                stg.addDocumentsBreak(getContext(), dtPrev, strKey);
			
                // Each table joins the current page's vector and is handed to the
                // SubTotalGenerator; it is kept as dtPrev so the next break and the grand-total
                // row have a table to attach to.
                v.add( dt );
                // add table to SubTotalGenerator to calculate the total
                // for a particular column
                stg.addTable(t, strKey);
                dtPrev = dt;
                tablePrev = t;

            }
        }
        
        // The final key holds one "__;" per group-by field, for example "__;__;" with two, and is
        // passed to addDocumentsBreak after the last group.
        String strFinalKey = "";
        for(int nIndex = 0; nIndex < getGroupByFields().size(); nIndex ++)
        {
            strFinalKey += "__;";
        }
        
        stg.addDocumentsBreak(getContext(), dtPrev, strFinalKey);
		
        // The last document gets its tables here, since the loop stores them only when a page
        // break occurs.
        doc.setData( "DetailTables" , v );

        dg.addGrandTotals( doc, cube );
        
        // The grand-total row goes on the last detail table; with no tables at all it is skipped.
        if (dtPrev != null)
        {
            dtPrev.addRow();
            dtPrev.set("__LINETYPE__", "Grand Total");
            dtPrev.set("SUBTOTAL_COUNT", dg.getFormattedCountForReportLevel( "GRANDTOTAL", "Grand Totals" ) );
        }
        return dg.getDocuments();
    }
    
    // Page break if grouping is on
    public boolean isPageBreak(String strCurrentKey, String strPreviousKey)
    {
        // Keys whose page-break values are equal stay on the same document.
        return ! NString.equals(getPageBreakValue(strCurrentKey), getPageBreakValue(strPreviousKey));
    }
    
    public String getPageBreakValue(String strKey)
    {
        // Keys are read as "name=value" parts joined by ";". For each page-break group-by field,
        // walked from last to first, the first part whose trimmed name matches is prepended, which
        // keeps the parts in group order. For example, key "Region=East;Rep=R1" with only Region
        // flagged gives "Region=East". If no field is flagged the result is empty and no page
        // breaks occur.
        String strPageBreakKey = "";
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields();
        for(int nIndex = alFields.size()-1; nIndex >= 0; nIndex --)
        {
            if (alFields.get(nIndex).getPageBreak())
            {
                IField field = alFields.get(nIndex).getField();
                String strGroupByName = field.getName();
                String[] arEvalKeys = NString.tokenize(strKey, ";");
                String strEvalKey;
                String strEvalFieldName;
                String[] arEvalField;
                for(int nIndexKey = 0; nIndexKey < arEvalKeys.length; nIndexKey++)
                {
                    strEvalKey = arEvalKeys[nIndexKey];

                    arEvalField = NString.tokenize(strEvalKey, "=");
                    if(arEvalField.length > 0)
                    {
                        strEvalFieldName = arEvalField[0];
                        if(NString.equals(strGroupByName, strEvalFieldName.trim())) {
                            strPageBreakKey =  strEvalKey + strPageBreakKey;
                            break;
                        }
                    }
                }            
            }
        }
        return strPageBreakKey;
    }

    public String getReportLoaderClass ()
    {
        return ReportBuilder_loader.class.getName ();
    }
    
    //==========================================================================
    //PRIVATE
    //==========================================================================
    //
}
