/*
 * Runs the summary report generators end to end. Each test builds a generator on the shared
 * context and adjusts its column, group or showing fields. It then prints getDocuments through
 * PrinterJob to a PDF or XML file in a JUnit temp directory and checks the extracted text. The PDF
 * text is collapsed to single spaces and matched with whole-string regexes, so an expected row
 * reads as its label, one word, the month cells and the row total. signIn must run first: it opens
 * the test database and points the static SaleSummaryGenerator.sales at the four fixture sales.
 * The combo helper walks a parameter form to find a choice by an item it lists.
 */
package ingen.oasis.reports2.srb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ingen.oasis.TestData;
import ingen.oasis.interapp.reports.IField;
import ingen.oasis.invoices.InvoiceData;
import ingen.oasis.reports2.srb.cube.Sale;
import ingen.oasis.reports2.srb.dc.ReportParameters;
import ingen.oasis.reports2.srb.gen.omom.OrderMOMGenerator;

import istad.chs.UserContext;
import istad.chs.reports.CHSC_REPORT;
import istad.chs.swing.PrinterJob;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.sql.Statement;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The summary report builder's job: a cross-tab printed into a PDF, saved and reopened. */
class SummaryReportTest {
    /**
     * Shared by every test. The month-over-month test merges and commits rows through it, so the
     * data it writes stays for the tests that run after it.
     */
    static UserContext context;

    @BeforeAll
    static void signIn() throws Exception {
        context = TestData.open("summaryreport", "/ingen/oasis/orders/orders-data.sql");
        // The field is static, so every generator built afterwards reads these same four sales
        // rather than its own source.
        SaleSummaryGenerator.sales = Sale.SALES;
    }

    @Test
    void crossTabPrintsGroupAndGrandTotals(@TempDir File dir) throws Exception {
        SaleSummaryGenerator rg = new SaleSummaryGenerator(context);
        File pdf = new File(dir, "summary.pdf");
        PrinterJob.print(null, context, "file:pdf:" + pdf, rg.getDocuments(null), false);
        // Collapsing every run of whitespace, line breaks included, to one space lets a single
        // regex follow a row across the cells the PDF text splits apart.
        String str = InvoiceData.text(pdf).replaceAll("\\s+", " ");
        assertTrue(str.contains("Sales by Month"), str);
        // a column a month and a total column; a group total row a region, then the grand totals
        assertTrue(str.contains("2026-01 2026-02 Total"), str);
        // String.matches must match the whole text, hence the leading and trailing ".*". East is
        // 100 in the first month and 10 + 250.50 = 260.5 in the second, 360.5 in all. West has
        // only 40, so its row has no second-month cell. The grand totals are 140, 260.5 and 400.5,
        // printed without trailing zeros.
        assertTrue(str.matches(".* East \\S+ 100 260.5 360.5 West \\S+ 40 40 Grand Totals \\S+ 140 260.5 400.5 .*"), str);
        // a single group level has no subtotals of its own
        assertTrue(!str.contains("Subtotal:"), str);
    }

    @Test
    void outerGroupsGetSubtotalsAndTheInnermostNone(@TempDir File dir) throws Exception {
        SaleSummaryGenerator rg = new SaleSummaryGenerator(context);
        // Rep is added after the default Region group, so Region becomes the outer level and Rep
        // the innermost one.
        rg.addGroupByField(rg.getFieldFactory().getField("Rep"));
        File pdf = new File(dir, "subtotals.pdf");
        PrinterJob.print(null, context, "file:pdf:" + pdf, rg.getDocuments(null), false);
        String str = InvoiceData.text(pdf).replaceAll("\\s+", " ");
        // East: Ann 100 | 10, Cy | 250.50; its subtotal sums both reps, month by month
        assertTrue(str.matches(".* East by Ann \\S+ 100 10 110 East by Cy \\S+ 250.5 250.5 Subtotal: East \\S+ 100 260.5 360.5 .*"), str);
        // West has one rep with 40 in the first month only, so its subtotal repeats the same two
        // numbers.
        assertTrue(str.matches(".* West by Bob \\S+ 40 40 Subtotal: West \\S+ 40 40 Grand Totals .*"), str);
        // The -1 limit keeps trailing empty pieces, so pieces minus one counts every "Subtotal:"
        // even at the end of the text. Two means one for each region and none for the innermost
        // Rep level.
        assertEquals(2, str.split("Subtotal:", -1).length - 1, str);
    }

    @Test
    void subtotalsOfAFieldWithAnUnderscoreInItsName(@TempDir File dir) throws Exception {
        SaleSummaryGenerator rg = new SaleSummaryGenerator(context);
        // named with an underscore, like the report keys (SearchKey_...) that join the factory the same way
        IField net = new Sale.Amount() {
            public String getName() {
                return "Net_Amount";
            }
        };
        rg.getFieldFactory().addReportKey(net);
        // Clearing the default showing fields leaves the renamed field as the only value in each
        // cell.
        rg.getShowingFields().clear();
        rg.addShowingField(net);
        rg.addGroupByField(rg.getFieldFactory().getField("Rep"));
        File pdf = new File(dir, "underscore.pdf");
        PrinterJob.print(null, context, "file:pdf:" + pdf, rg.getDocuments(null), false);
        String str = InvoiceData.text(pdf).replaceAll("\\s+", " ");
        // The same East figures as with Amount (100, 260.5, 360.5) show that the underscore in the
        // name does not break the subtotal lookup.
        assertTrue(str.matches(".* Subtotal: East \\S+ 100 260.5 360.5 .*"), str);
    }

    @Test
    void savedReportReopensWithItsLayout() throws Exception {
        SaleSummaryGenerator rg = new SaleSummaryGenerator(context);
        rg.setReportTitle("Sales by Rep");
        rg.setColumnField(rg.getFieldFactory().getField("Rep"));
        rg.addGroupByField(rg.getFieldFactory().getField("Month"));
        // Returns true once the report is saved; getReportDBO then gives the saved record that a
        // fresh generator reloads from.
        assertTrue(rg.saveParameters(null));
        CHSC_REPORT rpt = rg.getReportDBO();

        SaleSummaryGenerator rg2 = new SaleSummaryGenerator(context);
        rg2.loadParameters(rpt);
        assertEquals("Sales by Rep", rg2.getReportTitle());
        assertEquals("Rep", rg2.getColumnField().getName());
        // Region, the default group, stays first, and Month is appended after it. Rep has moved to
        // the column.
        assertEquals("Region - full values, Month - full values", rg2.getGroupByFieldNames());
        assertEquals("Landscape", rg2.getReportLayoutOption());
        // the form the run laid out is saved with the report and read back
        rg.getDocuments(null);
        rg.saveParameters(null);
        rg2.loadParameters(rpt);
        // The column names join "Col_", a column value and the shown field's name.
        assertTrue(rg2.getDocumentGenerator().getCustomFormXML().contains("Col_Ann_Amount"));
    }

    @Test
    void monthOverMonthTakesTheMonthChosenInItsCombo(@TempDir File dir) throws Exception {
        // Lumen Co's orders of this year: March (500), October (70) and November (30)
        try (Statement st = context.getAnyConnection().createStatement()) {
            // MERGE with KEY inserts a row or replaces the one with the same key columns, so a
            // rerun on the same database does not add the orders twice.
            st.execute("MERGE INTO CHSC_PO (DBID, POID, PONUMBER, BUYSELL, STATUS, MANUFACTURERID, ENTRYDATE) KEY (DBID, POID) VALUES"
                + " ('1', 5, 'P-1005', 'C', 1, 'M1', TIMESTAMP '2026-10-07 00:00:00'), ('1', 6, 'P-1006', 'C', 1, 'M1', TIMESTAMP '2026-11-02 00:00:00')");
            st.execute("MERGE INTO CHSC_POLINE (DBID, POID, LINEUID, LINETYPE, CANCELLED, MANUFACTURERID, QUANTITY, SELLPRICE) KEY (DBID, POID, LINEUID)"
                + " VALUES ('1', 5, 1, 'P', 'N', 'M1', 1, 70), ('1', 6, 1, 'P', 'N', 'M1', 1, 30)");
        }
        context.commit();
        ReportParameters rp = new ReportParameters();
        // bind builds the parameter form from the generator. ReportParameters is a Container, so
        // combo can search it.
        rp.bind(context, new OrderMOMGenerator(context));
        // The form's combos carry no names, so each is found by an item it lists, and that text
        // must match the item exactly.
        combo(rp, "10 - October").setSelectedItem("10 - October");
        combo(rp, "2026").setSelectedItem("2026");
        File pdf = new File(dir, "mom.pdf");
        // getReportGenerator gives the bound generator with the combo choices applied. The lambda
        // ignores the progress reports.
        PrinterJob.print(null, context, "file:pdf:" + pdf, rp.getReportGenerator().getDocuments((strStatus, nCount) -> { }), false);
        String str = InvoiceData.text(pdf).replaceAll("\\s+", " ");
        // October's 70, to date 570, all this year 600 against last year's 900
        assertTrue(str.contains("Lumen Co$70.00$570.00$600.00$900.00"), str);
    }

    @Test
    void aLaterGroupSplitsAfterOneThatCannot(@TempDir File dir) throws Exception {
        // Acme Electric's P-1001 (500) is split 60/40 between the sales accounts EAST and WEST
        ingen.oasis.orders.gen.summary.OrderGenerator rg = new ingen.oasis.orders.gen.summary.OrderGenerator(context);
        rg.setSelection("<X></X>", "");
        // Clears the default groups, so Customer is the outer level and SalesAccount the inner
        // one.
        rg.getGroupBySelectedFields().clear();
        rg.addGroupByField(rg.getFieldFactory().getField("Customer"));
        rg.addGroupByField(rg.getFieldFactory().getField("SalesAccount"));
        File xml = new File(dir, "split.xml");
        PrinterJob.print(null, context, "file:xml:" + xml, rg.getDocuments(null), false);
        String str = java.nio.file.Files.readString(xml.toPath());
        // The XML keeps cell names, so the split cell can be checked directly: 500 × 60% = 300 for
        // EAST in the order's month.
        assertTrue(str.contains(">Acme Electric by EAST</Cell><Cell Name=\"Showing_SellPrice\">Sell</Cell><Cell Name=\"Col_2026-03_SellPrice\">$300.00</Cell>"), str);
    }

    @Test
    void summaryFormOffersTheChartType() throws Exception {
        ReportParameters rp = new ReportParameters();
        rp.bind(context, new SaleSummaryGenerator(context));
        // the chart type and the PDF or Clickable choice are on the form of a summary report
        assertNotNull(combo(rp, "Pie"));
    }

    /** The panel's combo that lists the item. */
    static JComboBox<?> combo(Container c, String strItem) {
        // Searches depth first in component order, returning the first combo that lists the item,
        // or null when none does.
        for (Component cmp : c.getComponents()) {
            // Assumes a DefaultComboBoxModel; a combo with any other model fails the cast.
            if (cmp instanceof JComboBox<?> cb && ((DefaultComboBoxModel<?>) cb.getModel()).getIndexOf(strItem) >= 0) {
                return cb;
            }
            // A JComboBox is itself a Container, so a combo without the item is also searched into
            // before moving on.
            JComboBox<?> cb = cmp instanceof Container cc ? combo(cc, strItem) : null;
            if (cb != null) {
                return cb;
            }
        }
        return null;
    }
}
