/*
 * Builds a summary report from the static list of Sale rows, defaulting to Amount by Month with
 * Region groups. getDocuments loads the sales into a cube, has the order summary generator lay out
 * a document and one dynamic table per group key in sorted order, and appends a Group Total row to
 * each table. While tables are built, cell values feed the generator's grand totals and the
 * subtotal generator receives a break and a table per key. After the loop a closing break and the
 * grand totals go on the last table. The document generator is made lazily and reset on each run,
 * so one instance serves repeated runs.
 */
package ingen.oasis.reports2.srb;

import ingen.oasis.interapp.reports.IField;
import ingen.oasis.reports2.srb.cube.CrossTable;
import ingen.oasis.reports2.srb.cube.Cube;
import ingen.oasis.reports2.srb.cube.Sale;
import ingen.oasis.reports2.srb.cube.Table;
import ingen.oasis.reports2.srb.gen.dg.DocumentGenerator;

import istad.chs.UserContext;
import istad.print.templates.Document;
import istad.print.templates.DynamicTable;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * A summary report of the tests' own sales, joined to the summary report builder as a report type
 * joins it: its cube, the summary document generator (the order summary form of srb/gen/osum),
 * group totals, subtotals of the outer groups and grand totals.
 */
public class SaleSummaryGenerator extends ReportGenerator {
    /**
     * Shared by every instance; tests fill it before building documents, and getCountEstimate
     * reports its size.
     */
    static List<Sale> sales = new ArrayList<>();
    /**
     * Created on the first call to getDocumentGenerator and kept for later runs.
     */
    ingen.oasis.reports2.srb.gen.osum.DocumentGenerator dg;

    public SaleSummaryGenerator(UserContext context) throws Exception {
        super(context);
        setFieldFactory(Sale.newFieldFactory(context));
        // The defaults are set in the constructor so that a new generator is ready to run without
        // further setup.
        reset();
    }

    @Override
    public void reset() throws Exception {
        // The base reset runs first, so the defaults below are set on cleared settings.
        super.reset();
        setReportTitle("Sales by Month");
        setColumnField(getFieldFactory().getField("Month"));
        addShowingField(getFieldFactory().getField("Amount"));
        addGroupByField(getFieldFactory().getField("Region"));
    }

    public String getGeneratorDescription() {
        return "Sales of the tests.";
    }

    public void editSelection(Component cmp) {
    }

    public long getCountEstimate() {
        return sales.size();
    }

    public DocumentGenerator getDocumentGenerator() {
        if (dg == null) {
            dg = new ingen.oasis.reports2.srb.gen.osum.DocumentGenerator(getContext());
        }
        return dg;
    }

    public String getReportLoaderClass() {
        return "ingen.oasis.reports2.feature.SummaryReportBuilder_loader";
    }

    public ArrayList<Document> getDocuments(IGeneratorStatus gs) throws Exception {
        Cube cube = new Cube(getContext(), getFieldFactory());
        for (IField fld : getGroupByFields()) {
            // Group fields are added to the cube before the column field and the showing fields.
            cube.addField(fld.getName());
        }
        cube.addField(getColumnField().getName());
        cube.addFields(getShowingFields());
        cube.addGroups(getGroupByFields());
        for (Sale sale : sales) {
            cube.addRow(sale);
        }
        // Makes sure dg exists, since the code below uses the field directly.
        getDocumentGenerator();
        // Clears whatever the previous run left in the generator.
        dg.reset();
        dg.setReportTitle(getReportTitle());
        dg.setVisualGrouping(getGroupByFieldNamesForReport());
        dg.setVisualColumn(getColumnName());
        // The column values, months by default, name each Col_ cell and the grand total entries
        // below.
        String[] astrColumns = dg.getSRBColumnValues(cube, getColumnField());
        Document doc = dg.getBDocument(cube, getReportLayoutOption(), getColumnField(), getShowingFields(),
            getFilterRegistry());
        Vector<DynamicTable> v = new Vector<>();
        SubTotalGenerator stg = new SubTotalGenerator();
        // The grand totals are started once, before any group's values are added.
        dg.initGrandTotals();
        // A TreeSet sorts the group keys, so the tables, their breaks and the last table all
        // follow key order.
        for (String strKey : new TreeSet<>(cube.getTableKeys())) {
            Table t = cube.getTableForKey(strKey);
            CrossTable ct = t.getCrossTable(getColumnField().getName());
            DynamicTable dt = dg.getDynamicTable(t, ct, getFilterRegistry(), getShowingFields(), astrColumns);
            // A row is added to the group's table to hold its Group Total line.
            dt.addRow("");
            dt.set("__LINETYPE__", "Group Total");
            dt.set("SUBTOTAL", DocumentGenerator.formatGroupValue(strKey));
            for (int nField = 0; nField < getShowingFields().size(); nField++) {
                IField field = getShowingFields().get(nField);
                dt.set("Showing_" + field.getName(), field.getColumnName());
                for (String strCol : astrColumns) {
                    for (String strRow : ct.getRowValues()) {
                        dt.set("Col_" + strCol + "_" + field.getName(), ct.getValueFormatted(strRow, strCol, nField));
                        // Every cross-table row's value for this column is added to the grand
                        // total under the same cell name.
                        dg.addToGrandTotals(field, "Col_" + strCol + "_" + field.getName(), ct.getValue(strRow, strCol, nField));
                    }
                }
                // The row total of this group is taken under the cross table's row key made from
                // the group key.
                String strRowKey = ct.getCrossTableRowKey(strKey);
                dt.set("RowTotal_" + field.getName(), ct.getRowTotalFormatted(strRowKey, nField));
                dg.addToGrandTotals(field, "RowTotal_" + field.getName(), ct.getRowTotal(strRowKey, nField));
            }
            // A break is added between the previous table and this key; the first group has no
            // previous table and passes null.
            stg.addDocumentsBreak(getContext(), v.isEmpty() ? null : v.lastElement(), strKey);
            v.add(dt);
            // The group's table is passed to the subtotal generator after its break, with the
            // number of columns.
            stg.addTable(t, ct, strKey, astrColumns.length);
        }
        if (!v.isEmpty()) {
            // The closing key repeats "__;" once per group field, for example "__;" for the single
            // Region grouping, and closes the last groups' subtotals.
            stg.addDocumentsBreak(getContext(), v.lastElement(), "__;".repeat(getGroupByFields().size()));
            dg.setGrandTotals(v.lastElement(), getShowingFields());
            // With no sales there are no tables, and the document gets no SummaryTables data.
            doc.setData("SummaryTables", v);
        }
        return dg.getDocuments();
    }
}
