package ingen.oasis.reports2.srb.gen.dg;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.dc.rp.util.ReportDesign;
import ingen.oasis.reports2.srb.dc.rp.util.XMLParser;
import ingen.oasis.reports2.srb.filter.FilterRegistry;

import istad.chs.UserContext;
import istad.print.templates.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import norian.util.NString;

/**
 * DocumentGeneration which dynamically generates a customized document.
 */
public abstract class SummaryDocumentGenerator extends DocumentGenerator
    {

    /**
      * Initialize SRB document generation given a users context.
      * @param context The user's context.
    */
    public SummaryDocumentGenerator(UserContext context)
        {
        super(context);
        }

    /**
     * Get the sorted, distinct column values which appear in the given cube.
     *
     * @param cube The cube from which the column values will be extracted.
     *
     * @param fldCols Field which are the column fields.
     *
     * @return List of column strings.
     */
    public String[] getSRBColumnValues(Cube cube, IField fldCols)
        throws Exception
        {
        // Distinct values are counted after formatting and cleaning. Two raw values whose cleaned
        // names are equal become one column.
        HashSet<String> hsColumnNames = new HashSet<String>();
        for (Table t : cube.getAllTables())
            {
            int nCol = t.getColumnIndex(fldCols.getName());
            for (int nRow = 0; nRow < t.getRowCount(); nRow++)
                {
                Object oValue = t.getValue(nRow, nCol);

                // Convert it to a sortable string.
                String str = fldCols.formatSortValue(context, oValue);

                // Make a legal column name out of it.
                String strCN = cleanColumnName(str);

                hsColumnNames.add(strCN);
                }
            }

        return istad.util.HashSet.getAndSortKeys(hsColumnNames);
        }

    /**
     * Convert the given cube with the given field objects and the given filter registry
     *  into a dynamic document.
     *
     * @param cube The cube to convert to a SRB document.
     *
     * @param strReportOrientation Direction the pages of pdf will be orientated if the
     *  document is changed to a pdf.
     *
     * @param fldCols Field which represents the "columns" of the report.
     *
     * @param alShowing List of fields which in the final report will appear as
     *  text field columns. The common term is "fields showing".
     *
     * @param fr Registry into which new filters should be registered.
     *
     * @return Document representing the summary document.
     *
     * @throws Exception If the document cannot be constructed.
     */
    public Document getBDocument(Cube cube, String strReportOrientation, IField fldCols,
        ArrayList<IField> alShowing, FilterRegistry fr)
        throws Exception
        {
        // The registry is reset first, so the only keys it holds afterwards are the column filters
        // registered below.
        fr.reset();

        // When no custom form XML is set, the base document XML is used instead.
        if (NString.blank(strCustomFormXML))
            strCustomFormXML = getBaseDocumentXML();

        HashSet<String> hsColumnNames = new HashSet<String>();

        HashMap<String, String> hColumnFilters = new HashMap<String, String>();

        for (Table t : cube.getAllTables())
            {
            int nCol = t.getColumnIndex(fldCols.getName());
            for (int nRow = 0; nRow < t.getRowCount(); nRow++)
                {
                Object oValue = t.getValue(nRow, nCol);

                // Convert it to a sortable string.
                String str = fldCols.formatSortValue(context, oValue);

                // Make a legal column name out of it.
                String strCN = cleanColumnName(str);

                // Only the first raw value seen for each cleaned name gets a filter. Later values
                // that clean to the same name share that column and its filter.
                if (!hsColumnNames.contains(strCN))
                    {
                    hsColumnNames.add(strCN);

                    // A one-value list builds a filter that selects just this column value.
                    ArrayList al = new ArrayList();
                    al.add(oValue);

                    // Create and register a filter for this one column value.
                    IFilter filter = fldCols.getFilter(context, al);
                    String strKey = fr.register(filter);
                    hColumnFilters.put(strCN, strKey);
                    }
                }
            }
        String[] strColumnNames = istad.util.HashSet.getAndSortKeys(hsColumnNames);

        XMLParser parser = XMLParser.getInstance();
        ReportDesign rd = ReportDesign.getInstance();
        rd.setContent(parser.getReportContent(strCustomFormXML));

        rd.setReportOrientation(strReportOrientation);

        // Add the new list.
        rd.clearReportContent();
        rd.addColumnFields(fldCols, strColumnNames, alShowing);

        // If the design returns no custom XML, the current custom form XML is left as it is.
        if (rd.getCustomXML() != null)
            setCustomFormXML(rd.getCustomXML());

        return getBlankDocument();
        }
    }
