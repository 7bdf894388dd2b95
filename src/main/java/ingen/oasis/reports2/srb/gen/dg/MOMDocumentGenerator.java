/*
 * Builds a DynamicTable that compares this year's and last year's sales and profit for each row
 * value of two month-keyed cross-tables, for MOM documents. getMonthKey produces the "year-month"
 * keys that getDynamicTable uses to look up cross-table cells. getDynamicTable takes its field
 * factory, cell-field indices, headings and group header from whichever table is non-null. It
 * merges and sorts the row values of both tables and adds one table row for each, holding a
 * registered row filter as its link and the current-month, year-to-date and full-year figures. Raw
 * values are summed into group totals, which are stored as named data once all rows are done.
 */
package ingen.oasis.reports2.srb.gen.dg;

import ingen.oasis.interapp.reports.FieldFactory;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.interapp.reports.IFilter;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.filter.FilterRegistry;

import istad.chs.UserContext;
import istad.print.templates.DynamicTable;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * DocumentGeneration which generates MOM documents.
 */
public abstract class MOMDocumentGenerator extends DocumentGenerator
    {

    /**
     * Initialize MOM document generation given a users context.
     * @param context The user's context.
     */
    public MOMDocumentGenerator(UserContext context)
        {
        // The superclass keeps the context, which this class later reads as the inherited context
        // field for formatting values and building filters.
        super(context);
        }

    /**
     * Create a string which represents the indicated year/month,
     * suitable for use as a key into a cross-table.
     * @param nYear The given year.
     * @param nMonth The given month.
     * @return String which represents the indicated month in the form: 2004-11
     */
    String getMonthKey(int nYear, int nMonth)
        {
        // The year is appended as is, with no padding.
        String str = "" + nYear + "-";
        // Single-digit months get a leading zero, so (2004, 3) gives "2004-03" and (2004, 11)
        // gives "2004-11"; the keys must equal the cross-table's column values exactly for
        // getValue lookups to find them.
        if (nMonth < 10)
            str += "0";
        str += nMonth;
        return str;
        }

    /**
     * Returns a dynamic table representing the information needed to generate a MOM
     *  document which is a combination of "this year" and "last year" information.
     *
     * @param tableThisYearA Information from this year.
     * @param tableLastYearA Information from last year.
     *
     * @param fr Registry into which new filters should be registered.
     *
     * @param nThisYear Year-part of this month.
     * @param nThisMonth Month-part of this year.
     *
     * @return DynamicTable representing the indicated information.
     *
     * @throws Exception If the table cannot be constructed.
     */
    public DynamicTable getDynamicTable(
        CrossTable tableThisYearA,
        CrossTable tableLastYearA,
        FilterRegistry fr,
        int nThisYear,
        int nThisMonth)
        throws Exception
        {
        // Each name serves twice: to find the cell-field index inside a cross-table and to fetch
        // the matching IField from the factory, so both must exist in the cube.
        String strSellField = "SellPrice";
        String strEarnginsField = "Profit";

        // These five are declared without values because both branches below assign every one of
        // them.
        FieldFactory fact;
        int nFieldSales;
        int nFieldEarnings;
        String strRowHeadings;
        String strColumnHeadings;

        // The metadata comes from this year's table when it exists, otherwise from last year's, so
        // at least one table must be non-null or the else branch dereferences null. The indices
        // found here are also used with the other table, so both tables must share the same
        // cell-field order.
        if (tableThisYearA != null)
            {
            fact = tableThisYearA.getCube().getFieldFactory();
            nFieldSales = tableThisYearA.getCellFieldIndex(strSellField);
            nFieldEarnings = tableThisYearA.getCellFieldIndex(strEarnginsField);
            strRowHeadings = tableThisYearA.getRowField().getName();
            strColumnHeadings = tableThisYearA.getColumnField().getName();
            }
        else
            {
            fact = tableLastYearA.getCube().getFieldFactory();
            nFieldSales = tableLastYearA.getCellFieldIndex(strSellField);
            nFieldEarnings = tableLastYearA.getCellFieldIndex(strEarnginsField);
            strRowHeadings = tableLastYearA.getRowField().getName();
            strColumnHeadings = tableLastYearA.getColumnField().getName();
            }

        // fieldSales and fieldEarnings format every output cell and sum values through add, which
        // the code calls with a null accumulator on the first pass.
        IField fieldSales = fact.getField(strSellField);
        IField fieldEarnings = fact.getField(strEarnginsField);

        // Column positions in the DynamicTable; each index must be distinct and below COLS, the
        // width passed to the constructor.
        final int COL_ROW_HEADER = 0;
        final int COL_ROW_LINK = 1;
        final int COL_ThisYearPercentOfTotalSales = 2;
        final int COL_CurrentMonthSalesThisYear = 3;
        final int COL_CurrentMonthSalesLastYear = 4;
        final int COL_ThisYearToDateSales = 5;
        final int COL_LastYearToDateSales = 6;
        final int COL_YearToDateSalesChange = 7;
        final int COL_TotalSalesThisYear = 8;
        final int COL_TotalSalesLastYear = 9;
        final int COL_TotalEarningsThisYear = 10;
        final int COL_TotalEarningsLastYear = 11;
        final int COL_ThisYearToDateEarnings = 12;
        final int COL_LastYearToDateEarnings = 13;
        final int COL_CurrentMonthEarningsThisYear = 14;
        final int COL_CurrentMonthEarningsLastYear = 15;
        final int COL_CurrentMonthEarningsRate = 16;
        final int COL_ThisYearPercentOfTotalEarnings = 17;
        final int COLS = 18;

        // For example, nThisYear 2005 and nThisMonth 3 give the keys "2005-03" and "2004-03" for
        // the current month in each year.
        int nLastYear = nThisYear - 1;

        String strThisMonthThisYear = getMonthKey(nThisYear, nThisMonth);
        String strThisMonthLastYear = getMonthKey(nLastYear, nThisMonth);

        // Headers are set by column index, so the order of these setHeader calls does not matter.
        DynamicTable dt = new DynamicTable(COLS);
        dt.setHeader(COL_ROW_HEADER, "RowHeader");
        dt.setHeader(COL_ROW_LINK, "RowLink");
        dt.setHeader(COL_ThisYearPercentOfTotalSales, "ThisYear%OfTotalSales");
        dt.setHeader(COL_CurrentMonthSalesThisYear, "CurrentMonthSalesThisYear");
        dt.setHeader(COL_CurrentMonthSalesLastYear, "CurrentMonthSalesLastYear");
        dt.setHeader(COL_ThisYearToDateSales, "ThisYearToDateSales");
        dt.setHeader(COL_LastYearToDateSales, "LastYearToDateSales");
        dt.setHeader(COL_YearToDateSalesChange, "YearToDateSalesChange");
        dt.setHeader(COL_TotalSalesLastYear, "TotalSalesLastYear");
        dt.setHeader(COL_TotalSalesThisYear, "TotalSalesThisYear");
        dt.setHeader(COL_ThisYearToDateEarnings, "ThisYearToDateEarnings");
        dt.setHeader(COL_LastYearToDateEarnings, "LastYearToDateEarnings");
        dt.setHeader(COL_CurrentMonthEarningsThisYear, "CurrentMonthEarningsThisYear");
        dt.setHeader(COL_CurrentMonthEarningsLastYear, "CurrentMonthEarningsLastYear");
        dt.setHeader(COL_CurrentMonthEarningsRate, "CurrentMonthEarningsRate");
        dt.setHeader(COL_ThisYearPercentOfTotalEarnings, "ThisYear%OfTotalEarnings");
        dt.setHeader(COL_TotalEarningsThisYear, "TotalEarningsThisYear");
        dt.setHeader(COL_TotalEarningsLastYear, "TotalEarningsLastYear");
        // setData stores values on the table as a whole, apart from its rows; these carry the
        // cross-table's row and column field names.
        dt.setData("RowHeadings", strRowHeadings);
        dt.setData("ColumnHeadings", strColumnHeadings);


        // The group header comes from the same non-null table chosen for the metadata above.
        if (tableThisYearA != null)
            setGroupHeaderForSRB(tableThisYearA, dt);
        else
            setGroupHeaderForSRB(tableLastYearA, dt);

        // The set joins the row values of both years, so a row present in only one year still gets
        // a table row.
        HashSet<String> hs = new HashSet<String>();

        // Go through this year's rows and add all rows to a hash set to eliminate duplicates.
        if (tableThisYearA != null)
            for (String strRow : tableThisYearA.getRowValues())
                hs.add(strRow);

        // ... there is no guarantee that all rows from this year were in last year
        // ... and vice-versa, so we just get all of them.
        if (tableLastYearA != null)
            for (String strRow : tableLastYearA.getRowValues())
                hs.add(strRow);

        // Total Numeric Fields, for the group totals.
        Object GROUPTOTAL_CurrentMonthSalesThisYear = null;
        // Every group total starts as null and is built only through IField.add, one row at a
        // time.
        Object GROUPTOTAL_CurrentMonthSalesLastYear = null;
        Object GROUPTOTAL_ThisYearToDateSales = null;
        Object GROUPTOTAL_LastYearToDateSales = null;
        Object GROUPTOTAL_TotalSalesLastYear = null;
        Object GROUPTOTAL_TotalSalesThisYear = null;
        Object GROUPTOTAL_ThisYearToDateEarnings = null;
        Object GROUPTOTAL_LastYearToDateEarnings = null;
        Object GROUPTOTAL_CurrentMonthEarningsThisYear = null;
        Object GROUPTOTAL_CurrentMonthEarningsLastYear = null;
        Object GROUPTOTAL_TotalEarningsThisYear = null;
        Object GROUPTOTAL_TotalEarningsLastYear = null;

        // Sorted list of all of the rows for this year and last year.
        String[] astr = istad.util.HashSet.getAndSortKeys(hs);
        // If getAndSortKeys gives null, no rows are added, but the group totals below are still
        // stored as formatted nulls.
        if (astr != null)
            for (String strRow : astr)
                {
                // The set calls that follow carry no row index, so they fill the row just added.
                dt.addRow("");
                dt.set(COL_ROW_HEADER, strRow);

                // A one-element list holding this row value makes getFilter return a filter for
                // just this row; the key from fr.register becomes the row's link.
                ArrayList alV = new ArrayList();
                alV.add(strRow);

                IFilter filter;

                // The filter comes from the non-null table's row field, following the same rule as
                // the metadata.
                if (tableThisYearA != null)
                    filter = tableThisYearA.getRowField().getFilter(context, alV);
                else
                    filter = tableLastYearA.getRowField().getFilter(context, alV);

                // Put this filter as the link for "RowHeader"
                dt.set(COL_ROW_LINK, fr.register(filter));

                // A missing table leaves its value null, and the null is still passed to
                // formatValue and later added to the group total.
                Object oCurrentMonthSalesThisYear, oCurrentMonthSalesLastYear;
                oCurrentMonthSalesThisYear = tableThisYearA == null ? null
                    : tableThisYearA.getValue(strRow, strThisMonthThisYear, nFieldSales);
                dt.set(COL_CurrentMonthSalesThisYear,
                    fieldSales.formatValue(context, oCurrentMonthSalesThisYear));

                oCurrentMonthSalesLastYear = tableLastYearA == null ? null
                    : tableLastYearA.getValue(strRow, strThisMonthLastYear, nFieldSales);
                dt.set(COL_CurrentMonthSalesLastYear,
                    fieldSales.formatValue(context, oCurrentMonthSalesLastYear));

                // The earnings cells follow the same rules as the sales cells, using the earnings
                // field index and formatter.
                Object oCurrentMonthEarningsThisYear, oCurrentMonthEarningsLastYear;
                oCurrentMonthEarningsThisYear = tableThisYearA == null ? null
                    : tableThisYearA.getValue(strRow, strThisMonthThisYear, nFieldEarnings);
                dt.set(COL_CurrentMonthEarningsThisYear,
                    fieldEarnings.formatValue(context, oCurrentMonthEarningsThisYear));

                oCurrentMonthEarningsLastYear = tableLastYearA == null ? null
                    : tableLastYearA.getValue(strRow, strThisMonthLastYear, nFieldEarnings);
                dt.set(COL_CurrentMonthEarningsLastYear,
                    fieldEarnings.formatValue(context, oCurrentMonthEarningsLastYear));

                // Year to date sales are summed here as we iterate over the months of the year.
                Object oThisYearToDateSales = null;
                // Year-to-date accumulators start null and are combined through IField.add, so a
                // year whose table is missing stays null.
                Object oLastYearToDateSales = null;

               // And we do the same for "this year to date" and "last year's to date" earnings.
                Object oThisYearToDateEarnings = null;
                // These earnings accumulators follow the same rules as the sales accumulators
                // above.
                Object oLastYearToDateEarnings = null;

                // Months run from 1 through nThisMonth inclusive; with nThisMonth 3 this sums the
                // keys "2005-01" to "2005-03" and "2004-01" to "2004-03". If nThisMonth is below 1
                // the loop does not run and all four sums stay null.
                for (int nMonth = 1; nMonth <= nThisMonth; nMonth++)
                    {
                    // Keys for the same month number in each year, so both years cover the same
                    // span of months.
                    String strTMTY = getMonthKey(nThisYear, nMonth);
                    String strTMLY = getMonthKey(nLastYear, nMonth);

                    // Each table is checked on its own, so one missing year does not stop the
                    // other year's sums.
                    if (tableThisYearA != null)
                        oThisYearToDateSales = fieldSales.add(oThisYearToDateSales,
                            tableThisYearA.getValue(strRow, strTMTY, nFieldSales));

                    if (tableLastYearA != null)
                        oLastYearToDateSales = fieldSales.add(oLastYearToDateSales,
                            tableLastYearA.getValue(strRow, strTMLY, nFieldSales));

                    if (tableThisYearA != null)
                        oThisYearToDateEarnings = fieldEarnings.add(oThisYearToDateEarnings,
                            tableThisYearA.getValue(strRow, strTMTY, nFieldEarnings));

                    if (tableLastYearA != null)
                        oLastYearToDateEarnings = fieldEarnings.add(oLastYearToDateEarnings,
                            tableLastYearA.getValue(strRow, strTMLY, nFieldEarnings));
                    }

                // Put this year and last years year to date sales and earnings.
                dt.set(COL_ThisYearToDateSales,
                    fieldSales.formatValue(context, oThisYearToDateSales));

                // Formatting happens only after the month loop, so the sums stay raw values until
                // here.
                dt.set(COL_LastYearToDateSales,
                    fieldSales.formatValue(context, oLastYearToDateSales));

                dt.set(COL_ThisYearToDateEarnings,
                    fieldEarnings.formatValue(context, oThisYearToDateEarnings));

                dt.set(COL_LastYearToDateEarnings,
                    fieldEarnings.formatValue(context, oLastYearToDateEarnings));

                // The full-year figure is the cross-table's own row total rather than a sum from
                // the month loop; it is null when this year's table is missing.
                Object oTotalSalesThisYear = tableThisYearA == null ? null :
                    tableThisYearA.getRowTotal(strRow, nFieldSales);

                // Put total sales.
                dt.set(COL_TotalSalesThisYear,
                    fieldSales.formatValue(context, oTotalSalesThisYear));

                // Put total earnings.
                Object oTotalEarningsThisYear = tableThisYearA == null ? null :
                    tableThisYearA.getRowTotal(strRow, nFieldEarnings);
                // The earnings total follows the same rule as the sales total.
                dt.set(COL_TotalEarningsThisYear,
                    fieldEarnings.formatValue(context, oTotalEarningsThisYear));

                // Put last year sales
                Object oTotalSalesLastYear = tableLastYearA == null ? null :
                    tableLastYearA.getRowTotal(strRow, nFieldSales);
                // Last year's totals mirror this year's and are null when last year's table is
                // missing.
                dt.set(COL_TotalSalesLastYear,
                    fieldSales.formatValue(context, oTotalSalesLastYear));

                // Last year earnings
                Object oTotalEarningsLastYear = tableLastYearA == null ? null :
                    tableLastYearA.getRowTotal(strRow, nFieldEarnings);
                dt.set(COL_TotalEarningsLastYear,
                    fieldEarnings.formatValue(context, oTotalEarningsLastYear));

                // The three percentage columns receive a fixed text string; this method computes
                // no numbers for them.
                dt.set(COL_CurrentMonthEarningsRate, "field.percent()");
                dt.set(COL_ThisYearPercentOfTotalEarnings, "field.percent()");
                dt.set(COL_ThisYearPercentOfTotalSales, "field.percent()");

                // Totals
                GROUPTOTAL_CurrentMonthSalesThisYear = fieldSales.add(GROUPTOTAL_CurrentMonthSalesThisYear, oCurrentMonthSalesThisYear);
                // The group totals accumulate the raw row values, not the formatted strings, so
                // each sum is formatted only once after the loop.
                GROUPTOTAL_CurrentMonthSalesLastYear = fieldSales.add(GROUPTOTAL_CurrentMonthSalesLastYear, oCurrentMonthSalesLastYear);
                GROUPTOTAL_ThisYearToDateSales = fieldSales.add(GROUPTOTAL_ThisYearToDateSales, oThisYearToDateSales);
                GROUPTOTAL_LastYearToDateSales = fieldSales.add(GROUPTOTAL_LastYearToDateSales, oLastYearToDateSales);
                GROUPTOTAL_TotalSalesLastYear = fieldSales.add(GROUPTOTAL_TotalSalesLastYear, oTotalSalesLastYear);
                GROUPTOTAL_TotalSalesThisYear = fieldSales.add(GROUPTOTAL_TotalSalesThisYear, oTotalSalesThisYear);
                GROUPTOTAL_ThisYearToDateEarnings = fieldEarnings.add(GROUPTOTAL_ThisYearToDateEarnings, oThisYearToDateEarnings);
                GROUPTOTAL_LastYearToDateEarnings = fieldEarnings.add(GROUPTOTAL_LastYearToDateEarnings, oLastYearToDateEarnings);
                GROUPTOTAL_CurrentMonthEarningsThisYear = fieldEarnings.add(GROUPTOTAL_CurrentMonthEarningsThisYear, oCurrentMonthEarningsThisYear);
                GROUPTOTAL_CurrentMonthEarningsLastYear = fieldEarnings.add(GROUPTOTAL_CurrentMonthEarningsLastYear, oCurrentMonthEarningsLastYear);
                GROUPTOTAL_TotalEarningsThisYear = fieldEarnings.add(GROUPTOTAL_TotalEarningsThisYear, oTotalEarningsThisYear);
                GROUPTOTAL_TotalEarningsLastYear = fieldEarnings.add(GROUPTOTAL_TotalEarningsLastYear, oTotalEarningsLastYear);
                }
        // After all rows, each group total is formatted and stored as named table data; with no
        // rows each is the formatting of null.
        dt.setData("GROUPTOTAL_TotalSalesThisYear", fieldSales.formatValue(context, GROUPTOTAL_TotalSalesThisYear));
        dt.setData("GROUPTOTAL_CurrentMonthSalesThisYear", fieldSales.formatValue(context, GROUPTOTAL_CurrentMonthSalesThisYear));
        dt.setData("GROUPTOTAL_CurrentMonthSalesLastYear", fieldSales.formatValue(context, GROUPTOTAL_CurrentMonthSalesLastYear));
        dt.setData("GROUPTOTAL_ThisYearToDateSales", fieldSales.formatValue(context, GROUPTOTAL_ThisYearToDateSales));
        dt.setData("GROUPTOTAL_LastYearToDateSales", fieldSales.formatValue(context, GROUPTOTAL_LastYearToDateSales));
        dt.setData("GROUPTOTAL_TotalSalesLastYear", fieldSales.formatValue(context, GROUPTOTAL_TotalSalesLastYear));
        dt.setData("GROUPTOTAL_TotalSalesThisYear", fieldSales.formatValue(context, GROUPTOTAL_TotalSalesThisYear));
        dt.setData("GROUPTOTAL_ThisYearToDateEarnings", fieldSales.formatValue(context, GROUPTOTAL_ThisYearToDateEarnings));
        dt.setData("GROUPTOTAL_LastYearToDateEarnings", fieldSales.formatValue(context, GROUPTOTAL_LastYearToDateEarnings));
        dt.setData("GROUPTOTAL_CurrentMonthEarningsThisYear", fieldSales.formatValue(context, GROUPTOTAL_CurrentMonthEarningsThisYear));
        dt.setData("GROUPTOTAL_CurrentMonthEarningsLastYear", fieldSales.formatValue(context, GROUPTOTAL_CurrentMonthEarningsLastYear));
        dt.setData("GROUPTOTAL_TotalEarningsThisYear", fieldSales.formatValue(context, GROUPTOTAL_TotalEarningsThisYear));
        dt.setData("GROUPTOTAL_TotalEarningsLastYear", fieldSales.formatValue(context, GROUPTOTAL_TotalEarningsLastYear));
        // The returned table holds one row per distinct row value from either year, in sorted
        // order.
        return dt;
        }
    }
