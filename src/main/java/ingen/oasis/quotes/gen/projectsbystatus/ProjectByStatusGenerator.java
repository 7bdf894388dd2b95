/*
 * Produces the projects-by-status report for quotes. getDocuments builds a SQL query from the
 * selection held by the base class and loads the chosen report, row and group-by fields into a
 * Cube. Each grouped table is written into print documents with group totals, subtotals from
 * SubTotalGenerator and a closing grand total row. Page-break group fields split the output into
 * separate documents whenever their values change between consecutive table keys. No default
 * selection is set here, and find settings passed in are discarded.
 */
package ingen.oasis.quotes.gen.projectsbystatus;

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
import ingen.oasis.quotes.feature.projectbystatus.ReportBuilder_loader;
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

import norian.util.NString;

/**
 * Generate detailed information about quotes.
 */
public class ProjectByStatusGenerator extends ReportGenerator_Detail {
 /* interpreter classes */
    DocumentGenerator dgP;
 
    /**
     * Constructor.
     */
    public ProjectByStatusGenerator ( UserContext context ) throws Exception {
        super ( context );

        // The field list resource is looked up relative to this class, so the file must be in this
        // package on the classpath.
        URL url = getClass ().getResource ( "QuoteDetailGenerator_FieldList.xml" );
        FieldFactory fact = new FieldFactory ( context, url );
        setFieldFactory ( fact );

        setReportKeys ( "quote" );
  
     setEditLayout(false);
        // reset() runs after the field factory, report key and layout flag are set.
        reset ();
    }

    /**
     * Reset.
     */
    public void reset () throws Exception {
        // The base reset comes first, then the type and title are set. No selection is applied
        // here, unlike reports that reapply one on reset.
        super.reset ();

        getFieldFactory ();
        setReportType ( "Projects By Status" );
        setReportTitle ( "Projects By Status" );
    }

    /* settings */
    /**
     * Get the generator description.
     */
    public String getGeneratorDescription () {
        return ( "Project By Status Report" );
    }
  
    /* transaction settings */
    /**
     * Set the find settings; this report ignores them.
     */
    public void setFindSettings ( String strXML, String strVisual ) {
    }

    /**
     * Let the user edit the current selection.
     */
    public void editSelection ( Component cmp ) throws Exception {
        FindQuotes.activate ( cmp, this );
    }
    
    /**
     * Get a count estimate.
     */
    public long getCountEstimate () throws SQLException {
        // Only the find selection is counted. The transaction filter and field filters used by
        // getDocuments are not applied, so the figure can be higher than the rows reported.
        QuoteFindPanel pnl = new QuoteFindPanel ();
        pnl.setXML ( getSelectionXML () );
        String strFilter = pnl.getFilterOnly ( getContext (), "quote" );

        // The filter text was built for the alias quote, matching the alias given to the table
        // here.
        String strSql = "SELECT COUNT(*) FROM CHSC_QUOTE quote WHERE " + strFilter;

        return ( SQL.getInt ( getContext ().getAnyConnection (), strSql ) );
    }

    /* generation */
    /**
     * Get the document generator.
     */
    public ingen.oasis.reports2.srb.gen.dg.DocumentGenerator getDocumentGenerator () {
        // Lazily built and cached, so later calls and the cast in getDocuments see this package's
        // DocumentGenerator instance.
        if ( dgP == null ) {
            dgP = new DocumentGenerator ( getContext () );
        }

        return ( dgP );
    }

    /**
     * Get the documents.
     */
    public ArrayList< Document > getDocuments ( IGeneratorStatus gs )
    throws Exception {

        // set up Query to Cube
        QuoteFindPanel find = new QuoteFindPanel ();
        QueryToCube_Quote q2c = new QueryToCube_Quote ( this, find );
        find.setXML ( getSelectionXML () );
        // setXML must run before getQuery so that the base query reflects the stored selection.
        String strBaseQuery = find.getQuery ( getContext () );

        // set up the filter
        String strFilter = getTransactionFilter ().getSQLFilter ( "quote" );
        // A non-blank transaction filter is joined with AND, and a blank or null one adds nothing.
        if ( !StringExtras.isBlankNULL ( strFilter ) ) {
            strBaseQuery += ( " AND " + strFilter );
        }

        // configure the cube
        Cube cube = new Cube ( getContext (), getFieldFactory () );

        // add the fields
        for ( SelectedField selectedField : getReportFields () ) {
            IField fld = selectedField.getField ();
            cube.addField ( fld.getName () );
        }

        // Row and group-by fields are loaded into the cube too, so grouping and row columns exist
        // alongside the report fields.
        for ( SelectedField selectedField : getReportRowFields () ) {
            IField fld = selectedField.getField ();
            cube.addField ( fld.getName () );
        }

        for ( IField fld : getGroupByFields () ) {
            cube.addField ( fld.getName () );
        }
        
        cube.addGroups ( getGroupByFields () );
        
        for ( ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField selectedField : getGroupBySelectedFields () ) {
            // Group-by fields whose evaluates-split flag is off are registered a second time
            // through addGroupsWithNoEvalSplit.
            if ( selectedField.getEvaluatesSplit () == false ) {
                cube.addGroupsWithNoEvalSplit ( selectedField.getField () );
            }
        }

        // add any filters
        for ( FilterEntry filterEntry : getFieldFilters ().values () ) {
            cube.addFilter ( filterEntry );
        }
        
        // build the cube
        q2c.queryToCube ( gs, "", cube, strBaseQuery );
        
        // get ready to format
        if ( gs != null ) {
            // Progress is reported only when a status object was given, since gs may be null.
            gs.setStatus ( "Formatting ...", 100 );
        }

        DocumentGenerator dg = ( DocumentGenerator ) getDocumentGenerator ();
        // Clears state left on the cached generator by an earlier run.
        dg.reset ();

        dg.setReportTitle ( getReportTitle () );
        
        XMLParser parser = XMLParser.getInstance ();        
        ReportDesign rd = ReportDesign.getInstance ();
        rd.setContent ( parser.getReportContent ( this ) );
        
        // In a once-per-line layout, NString.left keeps at most 97 characters of the parameters.
        // "..." is then added to any non-blank text, so the result is at most 100 characters;
        // other layouts get the full text.
        if ( rd.isOnceInVLine ( "Parameters" ) ) {
            String strVisualParameters = NString.left ( find.getVisualParameters ( getContext () ), 97 );
            if ( !NString.blank ( strVisualParameters ) ) {
                strVisualParameters += "...";
            }
            dg.setVisualParameters ( strVisualParameters );
        } else {
            dg.setVisualParameters ( find.getVisualParameters ( getContext () ) );
        }
        
        // The filter text gets the same cut and suffix as the parameters.
        if ( rd.isOnceInVLine ( "Filter" ) ) {
            String strVisualFilter = NString.left ( getFilterText (), 97 );
            if ( !NString.blank ( strVisualFilter ) ) {
                strVisualFilter += "...";
            }
            
            dg.setVisualFilter ( strVisualFilter );
        } else {
            dg.setVisualFilter ( getFilterText () );
        }
        
        dg.setVisualGrouping ( getGroupByFieldNamesForReport () );
        
        // fill in the document tables
        FieldFactory fact = cube.getFieldFactory ();
        
        HashSet hs = new HashSet ();
        hs.addAll ( cube.getTableKeys () );
        // An empty key set gets one empty key so the loop still runs once; a null table for that
        // key writes nothing.
        if ( hs.isEmpty () ) {
            hs.add ( "" );
        } else {
            // The order of the returned set drives the table order and the page break checks
            // below.
            hs = SortHeadings.sort ( hs ); // sort the table keys
        }
        
        // the document is the template
        Document doc = dg.getBlankDocument ();
        
        // the tables vector is added to the document
        Vector v = new Vector ();
        
        // process what the user selected
        SubTotalGenerator stg = new SubTotalGenerator ( this );
        
        // remember where we are between tables
        DynamicTable dtPrev = null;
        Table       tablePrev = null;
        
        // Starting from the first key means the first iteration compares a key with itself, so it
        // never breaks.
        String strPreviousPageBreakKey = ( String ) hs.iterator ().next ();
        for ( String strKey : ( HashSet< String > ) hs ) {
            // The finished tables go onto the current document as DetailTables, and then a new
            // blank document and vector are started for the following tables.
            if ( isPageBreak ( strKey, strPreviousPageBreakKey ) ) {
                // start a new document if a page break is needed
                strPreviousPageBreakKey = strKey;

                doc.setData ( "DetailTables", v );
                doc = dg.getBlankDocument ();
                v = new Vector ();
            }

            Table t = cube.getTableForKey ( strKey );

            if ( t != null ) {
                t.sortTable ( getSortFields () );
                DynamicTable dt = dg.getDynamicTable ( t );

                // Extra row holding the label one column past the data and the group key two
                // columns past it. For example, a 4-column table gets "Group Total" at index 4 and
                // the key at index 5.
                dt.addRow ( "" );
                dt.set ( t.getColumnCount (), "Group Total" );
                dt.set ( t.getColumnCount () + 1, DocumentGenerator.formatGroupValue ( strKey ) );

                for ( int nCol = 0; nCol < t.getColumnCount(); nCol++ ) {
                    String strField = t.getColumnName ( nCol );
                    IField fld = fact.getField ( strField );
                    // Totals are written only for totalable fields, as GroupTotal_ plus the field
                    // name data and in the matching cell.
                    if ( fld.isTotalable () ) {
                        String str = fld.formatValue ( getContext (), t.getTotal ( nCol ) );
                        dt.setData ( "GroupTotal_" + strField, str );
                        dt.set ( nCol, str );
                    }
                }

                // add in the first subtotal level (deepest)
                stg.addDocumentsBreak ( getContext (), dtPrev, strKey );

                // The subtotal break above used the previous table, so subtotals for a closed
                // group land on dtPrev before this table is added.
                v.add ( dt );
                stg.addTable ( t, strKey );

                dtPrev = dt;                   // one finished
                tablePrev = t;
            }
        }

        // add in the remaining subtotal levels
        String strFinalKey = "";
        // One "__;" per group-by field forms the closing key; for example, three group fields give
        // "__;__;__;". It flushes every remaining subtotal level onto the last table.
        for ( int nIndex = 0; nIndex < getGroupByFields ().size(); nIndex++ ) {
            strFinalKey += "__;";
        }

        stg.addDocumentsBreak ( getContext (), dtPrev, strFinalKey );

        // add the document tables to the document
        doc.setData ( "DetailTables", v );

        // fill out the grand totals
        dg.addGrandTotals( doc, cube );

        // indicate the group total (last line)
        if ( dtPrev != null ) {
            // Only when at least one table was written does the last table get a Grand Total row.
            dtPrev.addRow ();
            dtPrev.set ( tablePrev.getColumnCount (), "Grand Total" );
        }

        // Returns every document dg holds, including those begun at page breaks, not just the
        // local doc.
        return ( dg.getDocuments () );
    }

    public boolean isPageBreak ( String strCurrentKey, String strPreviousKey ) {
        // Compares only the page-break segments of the two keys, so changes in other group values
        // never start a new document.
        return ( !NString.equals ( getPageBreakValue ( strCurrentKey ), getPageBreakValue ( strPreviousKey ) ) );
    }
    
    public String getPageBreakValue ( String strKey ) {
        String strPageBreakKey = "";
        ArrayList<ingen.oasis.genreports2.rb.dc.rf.groupby.SelectedField> alFields = getGroupBySelectedFields ();
        // Fields are scanned last to first with matches prepended, which keeps the segments in
        // group order. For example, "Status=Open;Region=West" with both fields flagged yields
        // "Status=OpenRegion=West".
        for ( int nIndex = alFields.size()-1; nIndex >= 0; nIndex-- ) {
            if ( alFields.get ( nIndex ).getPageBreak () ) {
                IField field = alFields.get ( nIndex ).getField ();
                String strGroupByName = field.getName ();
                String arEvalKeys[] = NString.tokenize ( strKey, ";" );
                for ( String strEvalKey: arEvalKeys ) {
                    String arEvalField[] = NString.tokenize ( strEvalKey, "=" );
                    if ( arEvalField.length > 0 ) {
                        String strEvalFieldName = arEvalField[0];
                        if ( NString.equals ( strGroupByName, strEvalFieldName.trim() ) ) {
                            strPageBreakKey = strEvalKey + strPageBreakKey;
                            // Stops at the first segment whose trimmed name matches the field.
                            break;
                        }
                    }
                }
            }
        }
        return strPageBreakKey;
    }

    /**
     * The class name of the loader.
     */
     public String getReportLoaderClass () {
        return ( ReportBuilder_loader.class.getName () );
     }

}
